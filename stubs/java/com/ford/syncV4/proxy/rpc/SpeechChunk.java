// Stand-in for the car head-unit link SDK (not served here): one piece of text to speak.
// A plain holder of what AppLinkService sets.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.rpc.enums.SpeechType;

public class SpeechChunk {
    private String text;
    private SpeechType kind;

    public void setText(String text) {
        this.text = text;
    }

    public void setType(SpeechType kind) {
        this.kind = kind;
    }

    public String getText() {
        return text;
    }

    public SpeechType getType() {
        return kind;
    }
}
