// Stand-in for the car head-unit link SDK (not served here): a soft button of a show request (Show).
// A plain holder of what AppLinkService sets.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.rpc.enums.SoftButtonType;
import com.ford.syncV4.proxy.rpc.enums.SystemAction;

public class SoftButton {
    private int buttonId;
    private SoftButtonType kind;
    private String text;
    private Image image;
    private SystemAction action;
    private Boolean highlighted;

    public void setSoftButtonId(int buttonId) {
        this.buttonId = buttonId;
    }

    public void setType(SoftButtonType kind) {
        this.kind = kind;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setSystemAction(SystemAction action) {
        this.action = action;
    }

    public void setHighlighted(Boolean highlighted) {
        this.highlighted = highlighted;
    }

    public int getSoftButtonId() {
        return buttonId;
    }

    public SoftButtonType getType() {
        return kind;
    }

    public String getText() {
        return text;
    }

    public Image getImage() {
        return image;
    }

    public SystemAction getSystemAction() {
        return action;
    }

    public Boolean getHighlighted() {
        return highlighted;
    }
}
