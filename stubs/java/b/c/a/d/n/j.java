// Stand-in for the car head-unit link SDK (not served here): the request that creates a choice set
// (the choices a later interaction s0 offers). A plain holder of what AppLinkService sets.
package b.c.a.d.n;

import java.util.Vector;

public class j extends RpcRequest {
    private int choiceSetId;
    private Vector<i> choices;

    public void l(int choiceSetId) {
        this.choiceSetId = choiceSetId;
    }

    public void k(Vector<i> choices) {
        this.choices = choices;
    }

    public int getChoiceSetId() {
        return choiceSetId;
    }

    public Vector<i> getChoices() {
        return choices;
    }
}
