// Stand-in for the car head-unit link SDK (not served here): the request that asks the driver to pick
// one choice of the listed choice sets (j). A plain holder of what AppLinkService sets.
package b.c.a.d.n;

import com.ford.syncV4.proxy.rpc.enums.InteractionMode;

import java.util.Vector;

public class s0 extends RpcRequest {
    private Vector<u1> initialPrompt;
    private Vector<u1> helpPrompts;
    private String initialText;
    private Vector<Integer> choiceSetIds;
    private InteractionMode mode;
    private int timeout;

    public void l(Vector<u1> initialPrompt) {
        this.initialPrompt = initialPrompt;
    }

    public void k(Vector<u1> helpPrompts) {
        this.helpPrompts = helpPrompts;
    }

    public void m(String initialText) {
        this.initialText = initialText;
    }

    public void n(Vector<Integer> choiceSetIds) {
        this.choiceSetIds = choiceSetIds;
    }

    public void o(InteractionMode mode) {
        this.mode = mode;
    }

    public void p(int timeout) {
        this.timeout = timeout;
    }

    public Vector<u1> getInitialPrompt() {
        return initialPrompt;
    }

    public Vector<u1> getHelpPrompts() {
        return helpPrompts;
    }

    public String getInitialText() {
        return initialText;
    }

    public Vector<Integer> getChoiceSetIds() {
        return choiceSetIds;
    }

    public InteractionMode getMode() {
        return mode;
    }

    public int getTimeout() {
        return timeout;
    }
}
