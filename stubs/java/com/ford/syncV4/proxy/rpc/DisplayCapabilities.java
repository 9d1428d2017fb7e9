// Stand-in for the car head-unit link SDK (not served here): what the head unit says of its display,
// as the proxy's getDisplayCapabilities() gives it: the display type, and whether graphics are
// supported (null when the head unit does not say). AppLinkService also calls i() and j() and drops
// their results, so they give nothing here.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.rpc.enums.DisplayType;

public class DisplayCapabilities {
    private final DisplayType displayType;
    private final Boolean graphicsSupported;

    public DisplayCapabilities(DisplayType displayType, Boolean graphicsSupported) {
        this.displayType = displayType;
        this.graphicsSupported = graphicsSupported;
    }

    public DisplayType getDisplayType() {
        return displayType;
    }

    public Boolean getGraphicSupported() {
        return graphicsSupported;
    }

    public void i() {
    }

    public void j() {
    }
}
