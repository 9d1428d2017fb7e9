// Stand-in for the car head-unit link SDK (not served here): the request that adds a command (menu
// entry and voice phrases) on the head unit. A plain holder of what AppLinkService sets.
package com.ford.syncV4.proxy.rpc;

import java.util.Vector;

public class AddCommand extends RpcRequest {
    private int commandId;
    private MenuParams menuParams;
    private Vector<String> voiceCommands;

    public void setCommandId(int commandId) {
        this.commandId = commandId;
    }

    public void setMenuParams(MenuParams menuParams) {
        this.menuParams = menuParams;
    }

    public void setVoiceCommands(Vector<String> voiceCommands) {
        this.voiceCommands = voiceCommands;
    }

    public int getCommandId() {
        return commandId;
    }

    public MenuParams getMenuParams() {
        return menuParams;
    }

    public Vector<String> getVoiceCommands() {
        return voiceCommands;
    }
}
