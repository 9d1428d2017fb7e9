package com.solranor.fsfbase.beans;

/**
 * One bulletin of the school (GetBulletinJson.Info.bulletin): its date, title and text.
 */
public class BulletinBeans {
    private String date;
    private String title;
    private String text;

    public String getDate() {
        return this.date;
    }

    public String getTitle() {
        return this.title;
    }

    public String getText() {
        return this.text;
    }
}
