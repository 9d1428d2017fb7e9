// Stand-in for the car head-unit link SDK (not served here): the alert request (two lines on the
// screen, spoken text, tone, duration). A plain holder of what AppLinkService sets.
package b.c.a.d.n;

import java.util.Vector;

public class d_2 extends RpcRequest {
    private Vector<u1> speech;
    private String line1;
    private String line2;
    private boolean playTone;
    private int duration;

    public void o(Vector<u1> speech) {
        this.speech = speech;
    }

    public void k(String line1) {
        this.line1 = line1;
    }

    public void l(String line2) {
        this.line2 = line2;
    }

    public void n(boolean playTone) {
        this.playTone = playTone;
    }

    public void m(int duration) {
        this.duration = duration;
    }

    public Vector<u1> getSpeech() {
        return speech;
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public boolean isPlayTone() {
        return playTone;
    }

    public int getDuration() {
        return duration;
    }
}
