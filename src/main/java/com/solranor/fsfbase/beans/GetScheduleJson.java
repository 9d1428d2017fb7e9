/*
 * Holds a schedule response: Info wraps a list of ScheduleDataParentBeans under monthSchedule, and
 * InfoReturn carries a numeric return ID with its description. The classes only store and return
 * references; nothing here checks or copies the list.
 */
package com.solranor.fsfbase.beans;

import java.util.ArrayList;

public class GetScheduleJson {
    private Info info;
    private InfoReturn infoReturn;

    public class Info {
        /**
         * Null until set. A caller walking getInfo().getMonthSchedule() meets null at either level
         * when that part is absent.
         */
        private ArrayList<ScheduleDataParentBeans> monthSchedule;

        public ArrayList<ScheduleDataParentBeans> getMonthSchedule() {
            return this.monthSchedule;
        }

        public void setMonthSchedule(ArrayList<ScheduleDataParentBeans> monthSchedule) {
            this.monthSchedule = monthSchedule;
        }
    }

    public class InfoReturn {
        private String returnDescr;
        private int returnID;

        public String getReturnDescr() {
            return this.returnDescr;
        }

        public int getReturnID() {
            return this.returnID;
        }

        public void setReturnDescr(String returnDescr) {
            this.returnDescr = returnDescr;
        }

        public void setReturnID(int returnID) {
            this.returnID = returnID;
        }
    }

    public Info getInfo() {
        return this.info;
    }

    public InfoReturn getInfoReturn() {
        return this.infoReturn;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public void setInfoReturn(InfoReturn infoReturn) {
        this.infoReturn = infoReturn;
    }
}
