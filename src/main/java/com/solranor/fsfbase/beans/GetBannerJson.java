/*
 * Holds a two-part response: an Info part carrying one BannerBeans, and an InfoReturn part
 * carrying a numeric return ID with its description.
 */
package com.solranor.fsfbase.beans;

import com.galraria.fsf_library.Beans.Beans.BannerBeans;

public class GetBannerJson {
    private Info info;
    private InfoReturn infoReturn;

    /**
     * This is a non-static inner class, so each instance is bound to an enclosing GetBannerJson.
     */
    public class Info {
        private BannerBeans banner;

        public BannerBeans getBanner() {
            return this.banner;
        }

        public void setBanner(BannerBeans banner) {
            this.banner = banner;
        }
    }

    public class InfoReturn {
        private String returnDescr;
        /**
         * This is an int, so it reads 0 when it is never set.
         */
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
    }

    public void setInfoReturn(InfoReturn infoReturn) {
        this.infoReturn = infoReturn;
    }
}
