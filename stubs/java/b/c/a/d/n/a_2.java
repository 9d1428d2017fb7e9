// Stand-in for the car head-unit link SDK (not served here): the request that adds a command (menu
// entry and voice phrases) on the head unit. A plain holder of what AppLinkService sets.
package b.c.a.d.n;

import java.util.Vector;

public class a_2 extends RpcRequest {
    private int commandId;
    private a0 menuParams;
    private Vector<String> voiceCommands;

    public void k(int commandId) {
        this.commandId = commandId;
    }

    public void l(a0 menuParams) {
        this.menuParams = menuParams;
    }

    public void m(Vector<String> voiceCommands) {
        this.voiceCommands = voiceCommands;
    }

    public int getCommandId() {
        return commandId;
    }

    public a0 getMenuParams() {
        return menuParams;
    }

    public Vector<String> getVoiceCommands() {
        return voiceCommands;
    }
}
