/*
 * Holds a list of NoticeRecordsBeans inside Info, plus an InfoReturn with a numeric result ID and
 * a description. Both parts are read and replaced through getters and setters on the outer object.
 * The list is stored and returned as the same reference.
 */
package com.galraria.fsf_library.Beans.Gson;

import com.galraria.fsf_library.Beans.Beans.NoticeRecordsBeans;

import java.util.ArrayList;

public class GetExitRecordJson {

    private Info info;
    private InfoReturn infoReturn;

    public Info getInfo() {
        return info;
    }

    public void setInfo(final Info info){

        this.info = info;
    }

    /**
     * Non-static inner class, so building one directly needs an enclosing GetExitRecordJson
     * instance, and records is null until set.
     */
    public class Info {

        private ArrayList<NoticeRecordsBeans> records;

        public ArrayList<NoticeRecordsBeans> getRecords() {
            return records;
        }

        public void setRecords(final ArrayList<NoticeRecordsBeans> records){
            this.records = records;
        }
    }

    public InfoReturn getInfoReturn() {

        return infoReturn;
    }

    public void setInfoReturn(final InfoReturn infoReturn){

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
}
