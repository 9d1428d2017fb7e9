/*
 * Wraps a bus-line query result as a status (InfoReturn: numeric ID plus description) and a
 * payload (Info: list of BuslineStops); no method here assigns any field.
 */
package com.solranor.fsfbase.beans.SchoolBus;

import java.util.ArrayList;

public class GetSchoolBuslines {
    private InfoReturn infoReturn;
    private Info info;

    public Info getInfo() {
        return info;
    }

    public InfoReturn getInfoReturn() {
        return infoReturn;
    }

    public class Info{
        private ArrayList<BuslineStops> busStop;

        /**
         * Returns the stored list itself, so edits by callers change this object; null if unset.
         */
        public ArrayList<BuslineStops> getBusStop() {
            return busStop;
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
