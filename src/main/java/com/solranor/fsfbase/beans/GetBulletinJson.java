/*
 * Holds a two-part response: Info wraps a list of BulletinBeans, and InfoReturn carries a numeric
 * return ID with its description. The getters hand back the stored objects, which stay null until
 * they are set.
 */
package com.solranor.fsfbase.beans;

import java.util.ArrayList;

public class GetBulletinJson {
    private Info info;
    private InfoReturn infoReturn;

    public class Info {
        /**
         * The list is stored and returned as the same reference. getBulletin gives null if no list
         * was ever set.
         */
        private ArrayList<BulletinBeans> bulletin;

        public ArrayList<BulletinBeans> getBulletin() {
            return this.bulletin;
        }

        public void setBulletin(ArrayList<BulletinBeans> bulletin) {
            this.bulletin = bulletin;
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
