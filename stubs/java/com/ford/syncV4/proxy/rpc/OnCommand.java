// Stand-in for the car head-unit link SDK (not served here): the notification that a command (menu
// entry or voice phrase) was chosen on the head unit. Built by the proxy stand-in (SyncProxy).
package com.ford.syncV4.proxy.rpc;

public class OnCommand {
    private final Integer commandId;

    public OnCommand(Integer commandId) {
        this.commandId = commandId;
    }

    public Integer getCommandId() {
        return commandId;
    }
}
