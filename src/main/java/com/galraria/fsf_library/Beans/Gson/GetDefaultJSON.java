/*
 * Gives access to the status block, a numeric id and text, and setters let code build one without
 * any parsing.
 */
package com.galraria.fsf_library.Beans.Gson;

/**
 * The answer of the API calls that return no data: only the infoReturn block.
 */
public class GetDefaultJSON {

    private InfoReturn infoReturn;

    public InfoReturn getInfoReturn() {
        return infoReturn;
    }

    public void setInfoReturn(InfoReturn infoReturn) {
        this.infoReturn = infoReturn;
    }

    /**
     * This is a non-static inner class, so building one by hand needs an outer instance, as in
     * outer.new InfoReturn().
     */
    public class InfoReturn {
        private int returnID;
        private String returnDescr;

        public int getReturnID() {
            return returnID;
        }

        public String getReturnDescr() {
            return returnDescr;
        }

        public void setReturnID(int returnID) {
            this.returnID = returnID;
        }

        public void setReturnDescr(String returnDescr) {
            this.returnDescr = returnDescr;
        }
    }
}
