/*
 * Holds a link and a token string inside Info plus an InfoReturn of numeric result ID and
 * description, reached through getInfo() and getInfoReturn().
 */
package com.galraria.fsf_library.Beans.Gson.StudentApp;

public class GetLinkStudentApp {

    private Info info;
    private InfoReturn infoReturn;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info){

        this.info = info;
    }

    /**
     * Read-only from this class: link and token have getters but no setters, so they stay null
     * unless the private fields are written directly.
     */
    public class Info{
        private String link;
        private String token;

        public String getLink() {
            return link;
        }

        public String getToken() {
            return token;
        }
    }

    public InfoReturn getInfoReturn() {
        return infoReturn;
    }

    public void setInfoReturn(InfoReturn infoReturn){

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
