// Stand-in for the car head-unit link SDK (not served here): the request that makes an uploaded file
// the app's icon on the head unit. A plain holder of what AppLinkService sets.
package b.c.a.d.n;

public class c1 extends RpcRequest {
    private String fileName;

    public void k(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
