// Stand-in for the car head-unit link SDK (not served here): the request that has the head unit speak.
// A plain holder of what AppLinkService sets.
package b.c.a.d.n;

import java.util.Vector;

public class n1 extends RpcRequest {
    private Vector<u1> speech;

    public void k(Vector<u1> speech) {
        this.speech = speech;
    }

    public Vector<u1> getSpeech() {
        return speech;
    }
}
