// Stand-in for the car head-unit link SDK (not served here): the request that makes an uploaded file
// the app's icon on the head unit. A plain holder of what AppLinkService sets.
package com.ford.syncV4.proxy.rpc;

public class SetAppIcon extends RpcRequest {
    private String fileName;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
