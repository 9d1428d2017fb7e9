/*
 * Wraps a drivers lookup result as a status (InfoReturn: numeric ID plus description) and a
 * payload (Info: list of DriverBeans); no method here assigns any field.
 */
package com.solranor.fsfbase.beans.SchoolBus;

import java.util.ArrayList;

public class GetAvailableDrivers {
    private InfoReturn infoReturn;
    private Info info;

    public Info getInfo() {
        return info;
    }

    public InfoReturn getInfoReturn() {
        return infoReturn;
    }

    public class Info{
        private ArrayList<DriverBeans> driver;

        /**
         * Returns the stored list itself, not a copy, or null if unset.
         */
        public ArrayList<DriverBeans> getDrivers() {
            return driver;
        }
    }

    public class InfoReturn{
        private int returnID;
        private String returnDescr;

        public String getReturnDescr() {
            return returnDescr;
        }

        public int getReturnID() {
            return returnID;
        }
    }
}
