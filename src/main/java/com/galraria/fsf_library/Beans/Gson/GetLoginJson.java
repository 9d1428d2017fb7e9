package com.galraria.fsf_library.Beans.Gson;

import com.solranor.fsfbase.beans.UserBeans;

/**
 * Answer of the login calls: the status block and, on success, the user.
 */
public class GetLoginJson {

    private InfoReturn infoReturn;
    private UserBeans userBeans;

    public InfoReturn getInfoReturn() {
        return infoReturn;
    }

    /**
     * Null when the login failed.
     */
    public UserBeans getUserBeans() {
        return userBeans;
    }

    /**
     * Status block with the same shape as the other responses in this package.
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
    }
}
