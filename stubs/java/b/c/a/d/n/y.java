// Stand-in for the car head-unit link SDK (not served here): a reference to an image (a file name on
// the head unit). A plain holder of what AppLinkService sets.
package b.c.a.d.n;

import com.ford.syncV4.proxy.rpc.enums.ImageType;

public class y {
    private String value;
    private ImageType kind;

    public void h(String value) {
        this.value = value;
    }

    public void g(ImageType kind) {
        this.kind = kind;
    }

    public String getValue() {
        return value;
    }

    public ImageType getKind() {
        return kind;
    }
}
