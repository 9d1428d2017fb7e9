// Stand-in for the car head-unit link SDK (not served here): the request that uploads a file (an image)
// to the head unit. A plain holder of what AppLinkService sets.
package b.c.a.d.n;

import b.c.a.d.n.b2.f_2;

public class v0 extends RpcRequest {
    private String fileName;
    private f_2 fileType;
    private boolean overwrite;
    private boolean systemFile;
    private byte[] data;

    public void m(String fileName) {
        this.fileName = fileName;
    }

    public void k(f_2 fileType) {
        this.fileType = fileType;
    }

    public void l(boolean overwrite) {
        this.overwrite = overwrite;
    }

    public void n(boolean systemFile) {
        this.systemFile = systemFile;
    }

    public void f(byte[] data) {
        this.data = data;
    }

    public String getFileName() {
        return fileName;
    }

    public f_2 getFileType() {
        return fileType;
    }

    public boolean isOverwrite() {
        return overwrite;
    }

    public boolean isSystemFile() {
        return systemFile;
    }

    public byte[] getData() {
        return data;
    }
}
