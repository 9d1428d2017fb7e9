// Stand-in for the car head-unit link SDK (not served here): the request that asks the driver to pick
// one choice of the listed choice sets (CreateChoiceSet). A plain holder of what AppLinkService sets.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.rpc.enums.InteractionMode;

import java.util.Vector;

public class PerformInteraction extends RpcRequest {
    private Vector<SpeechChunk> initialPrompt;
    private Vector<SpeechChunk> helpPrompts;
    private String initialText;
    private Vector<Integer> choiceSetIds;
    private InteractionMode mode;
    private int timeout;

    public void setInitialPrompt(Vector<SpeechChunk> initialPrompt) {
        this.initialPrompt = initialPrompt;
    }

    public void setHelpPrompt(Vector<SpeechChunk> helpPrompts) {
        this.helpPrompts = helpPrompts;
    }

    public void setInitialText(String initialText) {
        this.initialText = initialText;
    }

    public void setChoiceSetIds(Vector<Integer> choiceSetIds) {
        this.choiceSetIds = choiceSetIds;
    }

    public void setInteractionMode(InteractionMode mode) {
        this.mode = mode;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public Vector<SpeechChunk> getInitialPrompt() {
        return initialPrompt;
    }

    public Vector<SpeechChunk> getHelpPrompt() {
        return helpPrompts;
    }

    public String getInitialText() {
        return initialText;
    }

    public Vector<Integer> getChoiceSetIds() {
        return choiceSetIds;
    }

    public InteractionMode getInteractionMode() {
        return mode;
    }

    public int getTimeout() {
        return timeout;
    }
}
