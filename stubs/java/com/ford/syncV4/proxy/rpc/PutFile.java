// Stand-in for the car head-unit link SDK (not served here): the request that uploads a file (an image)
// to the head unit. A plain holder of what AppLinkService sets.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.rpc.enums.FileType;

public class PutFile extends RpcRequest {
    private String fileName;
    private FileType fileType;
    private boolean overwrite;
    private boolean systemFile;
    private byte[] data;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }

    public void setSystemFile(boolean systemFile) {
        this.systemFile = systemFile;
    }

    public void setFileData(byte[] data) {
        this.data = data;
    }

    public String getFileName() {
        return fileName;
    }

    public FileType getFileType() {
        return fileType;
    }

    public boolean isOverwrite() {
        return overwrite;
    }

    public boolean isSystemFile() {
        return systemFile;
    }

    public byte[] getFileData() {
        return data;
    }
}
