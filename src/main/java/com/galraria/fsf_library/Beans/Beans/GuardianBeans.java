package com.galraria.fsf_library.Beans.Beans;

import android.graphics.Bitmap;

/**
 * One guardian of a student, as listed by v1/guardian/findGuardian. Gson fills the fields by their
 * names, so renaming a field changes the JSON key it reads.
 */
public class GuardianBeans {

    private String id;
    private String name;
    private String doc;
    private String email;
    private String photo;
    /**
     * -1 or 1: photo approved; 2: photo waiting for approval; any other value: no photo yet.
     */
    private int statusPhoto;
    /**
     * A photo picked on this device; transient, so Gson neither reads nor writes it.
     */
    private transient Bitmap bmp;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDoc() {
        return doc;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoto() {
        return photo;
    }

    public int getStatusPhoto() {
        return statusPhoto;
    }

    public Bitmap getBmp() {
        return bmp;
    }
}
