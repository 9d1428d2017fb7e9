// Stand-in for the car head-unit link SDK (not served here): the show request (main text fields,
// graphic and soft buttons of the app's screen). A plain holder of what AppLinkService sets.
package b.c.a.d.n;

import java.util.Vector;

public class i1 extends RpcRequest {
    private y graphic;
    private String field1;
    private String field2;
    private String field3;
    private String field4;
    private Vector<l1> softButtons;

    public void l(y graphic) {
        this.graphic = graphic;
    }

    public void m(String field1) {
        this.field1 = field1;
    }

    public void n(String field2) {
        this.field2 = field2;
    }

    public void o(String field3) {
        this.field3 = field3;
    }

    public void p(String field4) {
        this.field4 = field4;
    }

    public void s(Vector<l1> softButtons) {
        this.softButtons = softButtons;
    }

    public y getGraphic() {
        return graphic;
    }

    public String getField1() {
        return field1;
    }

    public String getField2() {
        return field2;
    }

    public String getField3() {
        return field3;
    }

    public String getField4() {
        return field4;
    }

    public Vector<l1> getSoftButtons() {
        return softButtons;
    }
}
