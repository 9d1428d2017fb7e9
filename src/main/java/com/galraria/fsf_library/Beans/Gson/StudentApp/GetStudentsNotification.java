/*
 * Holds an integer allowedGoToOutAlone and a list of StudentNotificationBeans inside Info, next to
 * an InfoReturn of numeric result ID and description.
 */
package com.galraria.fsf_library.Beans.Gson.StudentApp;

import com.galraria.fsf_library.Beans.Beans.StudentApp.StudentNotificationBeans;

import java.util.ArrayList;

public class GetStudentsNotification {

    private Info info;
    private InfoReturn infoReturn;

    public Info getInfo() {
        return info;
    }

    public void setInfo(final Info info){

        this.info = info;
    }

    /**
     * Getter-only, so nothing in this class writes these fields: allowedGoToOutAlone reads 0 and
     * students reads null unless the private fields are set directly.
     */
    public class Info {

        private int allowedGoToOutAlone;
        private ArrayList<StudentNotificationBeans> students;

        public int getAllowedGoToOutAlone() {
            return allowedGoToOutAlone;
        }

        public ArrayList<StudentNotificationBeans> getStudents() {
            return students;
        }
    }

    public InfoReturn getInfoReturn() {
        return infoReturn;
    }

    public void setInfoReturn(final InfoReturn infoReturn){

        this.infoReturn = infoReturn;
    }

    /**
     * Has the same ID-and-description pair as the InfoReturn classes elsewhere in this package,
     * with returnID defaulting to 0.
     */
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
