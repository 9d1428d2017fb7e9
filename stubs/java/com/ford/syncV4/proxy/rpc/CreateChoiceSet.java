// Stand-in for the car head-unit link SDK (not served here): the request that creates a choice set
// (the choices a later PerformInteraction offers). A plain holder of what AppLinkService sets.
package com.ford.syncV4.proxy.rpc;

import java.util.Vector;

public class CreateChoiceSet extends RpcRequest {
    private int choiceSetId;
    private Vector<Choice> choices;

    public void setChoiceSetId(int choiceSetId) {
        this.choiceSetId = choiceSetId;
    }

    public void setChoices(Vector<Choice> choices) {
        this.choices = choices;
    }

    public int getChoiceSetId() {
        return choiceSetId;
    }

    public Vector<Choice> getChoices() {
        return choices;
    }
}
