// Stand-in for the car head-unit link SDK (not served here): one piece of text to speak.
// A plain holder of what AppLinkService sets.
package b.c.a.d.n;

import com.ford.syncV4.proxy.rpc.enums.SpeechType;

public class u1 {
    private String text;
    private SpeechType kind;

    public void g(String text) {
        this.text = text;
    }

    public void h(SpeechType kind) {
        this.kind = kind;
    }

    public String getText() {
        return text;
    }

    public SpeechType getKind() {
        return kind;
    }
}
