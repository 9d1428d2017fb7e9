// Stand-in for the car head-unit link SDK (not served here): one choice of a choice set (j): its ID,
// voice phrases, menu text and image. A plain holder of what AppLinkService sets.
package b.c.a.d.n;

import java.util.Vector;

public class i {
    private int choiceId;
    private Vector<String> voiceCommands;
    private String menuName;
    private y image;

    public void g(int choiceId) {
        this.choiceId = choiceId;
    }

    public void j(Vector<String> voiceCommands) {
        this.voiceCommands = voiceCommands;
    }

    public void i(String menuName) {
        this.menuName = menuName;
    }

    public void h(y image) {
        this.image = image;
    }

    public int getChoiceId() {
        return choiceId;
    }

    public Vector<String> getVoiceCommands() {
        return voiceCommands;
    }

    public String getMenuName() {
        return menuName;
    }

    public y getImage() {
        return image;
    }
}
