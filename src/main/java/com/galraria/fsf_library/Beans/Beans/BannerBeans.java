package com.galraria.fsf_library.Beans.Beans;

import android.graphics.Bitmap;

/**
 * The school's banner as the server sends it: the image address and the link it opens. The image
 * itself, once loaded, is kept on the device only.
 */
public class BannerBeans {

    private String banner;
    private String link;
    private transient Bitmap imgBanner;

    public String getBanner() {
        return banner;
    }

    public String getLink() {
        return link;
    }

    public Bitmap getImgBanner() {
        return imgBanner;
    }
}
