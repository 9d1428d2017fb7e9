/*
 * Holds a two-part response. The Info part has a single sign-on indicator, two text variants and a
 * URL; the InfoReturn part has a numeric return ID and its description. Both parts are non-static
 * inner classes tied to an enclosing instance, and each field is read and written only through its
 * plain getter and setter.
 */
package com.solranor.fsfbase.beans;

public class GetForgetPasswordJson {
    private Info info;
    private InfoReturn infoReturn;

    public class Info {
        /**
         * Kept as an int, so an unset value reads 0.
         */
        private int indSingleSignOn;
        private String textForgetPassword;
        private String textForgetPasswordEn;
        private String urlForgetPass;

        public int getIndSingleSignOn() {
            return this.indSingleSignOn;
        }

        public String getTextForgetPassword() {
            return this.textForgetPassword;
        }

        public String getTextForgetPasswordEn() {
            return this.textForgetPasswordEn;
        }

        public String getUrlForgetPass() {
            return this.urlForgetPass;
        }

        public void setIndSingleSignOn(int indSingleSignOn) {
            this.indSingleSignOn = indSingleSignOn;
        }

        public void setTextForgetPassword(String textForgetPassword) {
            this.textForgetPassword = textForgetPassword;
        }

        public void setTextForgetPasswordEn(String textForgetPasswordEn) {
            this.textForgetPasswordEn = textForgetPasswordEn;
        }

        public void setUrlForgetPass(String urlForgetPass) {
            this.urlForgetPass = urlForgetPass;
        }
    }

    public class InfoReturn {
        private String returnDescr;
        /**
         * Defaults to 0 when never set, so 0 here cannot be told apart from a missing value.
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
        this.info = info;
    }

    public void setInfoReturn(InfoReturn infoReturn) {
        this.infoReturn = infoReturn;
    }
}
