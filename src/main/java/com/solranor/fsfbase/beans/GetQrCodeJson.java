package com.solranor.fsfbase.beans;

/**
 * Answer of the user's QR code request: infoReturn carries the status, info the code's text.
 */
public class GetQrCodeJson {
    private Info info;
    private InfoReturn infoReturn;

    public class Info {
        private String qrCode;

        public String getQrCode() {
            return this.qrCode;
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
    }

    public Info getInfo() {
        return this.info;
    }

    public InfoReturn getInfoReturn() {
        return this.infoReturn;
    }
}
