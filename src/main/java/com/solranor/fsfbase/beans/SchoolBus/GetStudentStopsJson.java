/*
 * Holds a student-stops result as a status (InfoReturn: numeric ID plus description) and a payload
 * (Info: list of StudentStopsBeans); no method here assigns any field.
 */
package com.solranor.fsfbase.beans.SchoolBus;

import java.util.ArrayList;

public class GetStudentStopsJson {
    private InfoReturn infoReturn;
    private Info info;

    public Info getInfo() {
        return info;
    }

    public InfoReturn getInfoReturn() {
        return infoReturn;
    }

    public class Info{
        private ArrayList<StudentStopsBeans> student;

        /**
         * Reads field student despite the plural getter name; returns the list reference, or null
         * if unset.
         */
        public ArrayList<StudentStopsBeans> getStudents() {
            return student;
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
