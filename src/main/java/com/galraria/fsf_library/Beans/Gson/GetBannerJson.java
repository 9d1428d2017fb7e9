/*
 * Holds a single BannerBeans inside Info next to an InfoReturn that carries a numeric result ID
 * and a description. Callers reach the banner through getInfo().getBanner(), which needs info to
 * be non-null first.
 */
package com.galraria.fsf_library.Beans.Gson;

import com.galraria.fsf_library.Beans.Beans.BannerBeans;

public class GetBannerJson {

    private Info info;
    private InfoReturn infoReturn;

    public Info getInfo(){

        return info;
    }

    public void setInfo(final Info info){

    }

    /**
     * Non-static inner class, so constructing it directly requires an enclosing GetBannerJson
     * instance.
     */
    public class Info{
        private BannerBeans banner;

        //Gets
        public BannerBeans getBanner() {
            return banner;
        }

        //Set
        public void setBanner(BannerBeans banner) {
            this.banner = banner;
        }
    }


    public InfoReturn getInfoReturn(){

        return infoReturn;
    }

    public void setInfoReturn(InfoReturn infoReturn) {
        this.infoReturn = infoReturn;
    }

    /**
     * Has the same ID-and-description pair as the InfoReturn classes of the other holders in this
     * package, and returnID reads 0 until set.
     */
    public class InfoReturn{

        private int returnID;
        private String returnDescr;

        //Gets
        public String getReturnDescr() {
            return returnDescr;
        }

        public int getReturnID() {
            return returnID;
        }

        //Sets
        public void setReturnDescr(String returnDescr) {
            this.returnDescr = returnDescr;
        }

        public void setReturnID(int returnID) {
            this.returnID = returnID;
        }
    }








} //GetBannerJson Class
