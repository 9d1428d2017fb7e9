// Stand-in for the car head-unit link SDK (not served here): one choice of a choice set
// (CreateChoiceSet): its ID, voice phrases, menu text and image. A plain holder of what AppLinkService
// sets.
package com.ford.syncV4.proxy.rpc;

import java.util.Vector;

public class Choice {
    private int choiceId;
    private Vector<String> voiceCommands;
    private String menuName;
    private Image image;

    public void setChoiceId(int choiceId) {
        this.choiceId = choiceId;
    }

    public void setVoiceCommands(Vector<String> voiceCommands) {
        this.voiceCommands = voiceCommands;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public void setImage(Image image) {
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

    public Image getImage() {
        return image;
    }
}
