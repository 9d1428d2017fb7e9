/*
 * Holds a photo path in Info and a numeric result ID with a description in InfoReturn. Each part
 * has its own getter and setter on the outer object.
 */
package com.galraria.fsf_library.Beans.Gson;

public class AddStudentPhotoJson {

    private Info info;
    private InfoReturn infoReturn;

    public Info getInfo() {
        return info;
    }

    public void setInfo(final Info info){

        this.info = info;
    }

    /**
     * Info and InfoReturn are non-static inner classes, so creating one directly needs an
     * enclosing instance, as in outer.new Info().
     */
    public class Info {

        private String path_photo;

        public String getPath_photo() {
            return path_photo;
        }

        public void setPath_photo(final String path_photo){
            this.path_photo = path_photo;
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
