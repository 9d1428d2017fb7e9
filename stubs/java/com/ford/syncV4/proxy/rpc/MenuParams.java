// Stand-in for the car head-unit link SDK (not served here): the menu entry of a command (AddCommand).
// AppLinkService sets only its name.
package com.ford.syncV4.proxy.rpc;

public class MenuParams {
    private String menuName;

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuName() {
        return menuName;
    }
}
