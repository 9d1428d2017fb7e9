// Stand-in for the car head-unit link SDK (not served here): the menu entry of a command (a_2).
// AppLinkService sets only its name.
package b.c.a.d.n;

public class a0 {
    private String menuName;

    public void g(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuName() {
        return menuName;
    }
}
