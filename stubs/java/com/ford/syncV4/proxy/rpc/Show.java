// Stand-in for the car head-unit link SDK (not served here): the show request (main text fields,
// graphic and soft buttons of the app's screen). A plain holder of what AppLinkService sets.
package com.ford.syncV4.proxy.rpc;

import java.util.Vector;

public class Show extends RpcRequest {
    private Image graphic;
    private String field1;
    private String field2;
    private String field3;
    private String field4;
    private Vector<SoftButton> softButtons;

    public void setGraphic(Image graphic) {
        this.graphic = graphic;
    }

    public void setMainField1(String field1) {
        this.field1 = field1;
    }

    public void setMainField2(String field2) {
        this.field2 = field2;
    }

    public void setMainField3(String field3) {
        this.field3 = field3;
    }

    public void setMainField4(String field4) {
        this.field4 = field4;
    }

    public void setSoftButtons(Vector<SoftButton> softButtons) {
        this.softButtons = softButtons;
    }

    public Image getGraphic() {
        return graphic;
    }

    public String getMainField1() {
        return field1;
    }

    public String getMainField2() {
        return field2;
    }

    public String getMainField3() {
        return field3;
    }

    public String getMainField4() {
        return field4;
    }

    public Vector<SoftButton> getSoftButtons() {
        return softButtons;
    }
}
