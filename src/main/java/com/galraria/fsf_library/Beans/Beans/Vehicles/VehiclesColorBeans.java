package com.galraria.fsf_library.Beans.Beans.Vehicles;

import java.io.Serializable;

/**
 * A colour a vehicle can be given (keys id, name, color_code). Serializable because the list is
 * handed to the add/edit screen through Bundle.putSerializable.
 */
public class VehiclesColorBeans implements Serializable {

    private int id;
    private String name;
    /**
     * A colour string Color.parseColor reads, such as "#RRGGBB".
     */
    private String color_code;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor_code() {
        return color_code;
    }
}
