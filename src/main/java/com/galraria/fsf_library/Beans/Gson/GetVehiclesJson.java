/*
 * Holds two lists inside Info, vehicles as VehiclesBeans and colors as VehiclesColorBeans,
 * alongside an InfoReturn of numeric result ID and description. The outer object has setters for
 * Info and InfoReturn, but Info itself exposes its lists only through getters.
 */
package com.galraria.fsf_library.Beans.Gson;

import com.galraria.fsf_library.Beans.Beans.Vehicles.VehiclesBeans;
import com.galraria.fsf_library.Beans.Beans.Vehicles.VehiclesColorBeans;

import java.util.ArrayList;

public class GetVehiclesJson {

    private Info info;
    private InfoReturn infoReturn;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info){
        this.info = info;
    }

    /**
     * With no setters, nothing in this class fills vehiclesParent or colors, so they stay null
     * unless something writes the private fields directly.
     */
    public class Info{

        private ArrayList<VehiclesBeans> vehiclesParent;
        private ArrayList<VehiclesColorBeans> colors;

        public ArrayList<VehiclesBeans> getVehiclesParent() {
            return vehiclesParent;
        }

        public ArrayList<VehiclesColorBeans> getColors() {
            return colors;
        }
    }

    public InfoReturn getInfoReturn() {
        return infoReturn;
    }

    public void setInfoReturn(InfoReturn infoReturn) {
        this.infoReturn = infoReturn;
    }

    public class InfoReturn {
        private String returnDescr;
        private int returnID;

        public String getReturnDescr() {
            return returnDescr;
        }

        public int getReturnID() {
            return returnID;
        }

        public void setReturnDescr(String returnDescr) {
            this.returnDescr = returnDescr;
        }

        public void setReturnID(int returnID) {
            this.returnID = returnID;
        }
    }
} // Class
