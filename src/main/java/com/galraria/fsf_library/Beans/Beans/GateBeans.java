package com.galraria.fsf_library.Beans.Beans;

/**
 * One gate of a waiting area as the server sends it (keys id, name). The parent picks the gate a
 * student comes out of before a lane call.
 */
public class GateBeans {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
