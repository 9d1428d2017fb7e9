// Stand-in for the car head-unit link SDK (not served here): a reference to an image (a file name on
// the head unit). A plain holder of what AppLinkService sets.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.rpc.enums.ImageType;

public class Image {
    private String value;
    private ImageType kind;

    public void setValue(String value) {
        this.value = value;
    }

    public void setImageType(ImageType kind) {
        this.kind = kind;
    }

    public String getValue() {
        return value;
    }

    public ImageType getImageType() {
        return kind;
    }
}
