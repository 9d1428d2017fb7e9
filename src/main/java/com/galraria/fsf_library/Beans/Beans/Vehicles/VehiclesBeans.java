package com.galraria.fsf_library.Beans.Beans.Vehicles;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One of the parent's vehicles as the server sends it (keys id, model, plate, color_id,
 * color_code, is_default). Parcelable so it can travel in a Bundle, e.g. back to the lane screen.
 */
public class VehiclesBeans implements Parcelable {

    private int id;
    private String model;
    private String plate;
    private int color_id;
    /**
     * A colour string Color.parseColor reads, such as "#RRGGBB".
     */
    private String color_code;
    /**
     * 1 when this is the user's default (selected) vehicle, else 0.
     */
    private int is_default;

    public VehiclesBeans() {
    }

    protected VehiclesBeans(Parcel in) {
        id = in.readInt();
        model = in.readString();
        plate = in.readString();
        color_id = in.readInt();
        color_code = in.readString();
        is_default = in.readInt();
    }

    public static final Creator<VehiclesBeans> CREATOR = new Creator<VehiclesBeans>() {
        @Override
        public VehiclesBeans createFromParcel(Parcel in) {
            return new VehiclesBeans(in);
        }

        @Override
        public VehiclesBeans[] newArray(int size) {
            return new VehiclesBeans[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getModel() {
        return model;
    }

    public String getPlate() {
        return plate;
    }

    public int getColor_id() {
        return color_id;
    }

    public String getColor_code() {
        return color_code;
    }

    public int getIs_default() {
        return is_default;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(model);
        dest.writeString(plate);
        dest.writeInt(color_id);
        dest.writeString(color_code);
        dest.writeInt(is_default);
    }
}
