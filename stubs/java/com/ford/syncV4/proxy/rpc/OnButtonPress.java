// Stand-in for the car head-unit link SDK (not served here): the notification that a button was
// pressed on the head unit. Built by the proxy stand-in (SyncProxy).
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.rpc.enums.ButtonKind;

public class OnButtonPress {
    private final ButtonKind kind;
    private final Integer buttonId;

    public OnButtonPress(ButtonKind kind, Integer buttonId) {
        this.kind = kind;
        this.buttonId = buttonId;
    }

    public ButtonKind getButtonKind() {
        return kind;
    }

    public Integer getCustomButtonId() {
        return buttonId;
    }
}
