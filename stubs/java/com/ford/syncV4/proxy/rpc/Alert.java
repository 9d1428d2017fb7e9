// Stand-in for the car head-unit link SDK (not served here): the alert request (two lines on the
// screen, spoken text, tone, duration). A plain holder of what AppLinkService sets.
package com.ford.syncV4.proxy.rpc;

import java.util.Vector;

public class Alert extends RpcRequest {
    private Vector<SpeechChunk> speech;
    private String line1;
    private String line2;
    private boolean playTone;
    private int duration;

    public void setSpeech(Vector<SpeechChunk> speech) {
        this.speech = speech;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public void setPlayTone(boolean playTone) {
        this.playTone = playTone;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public Vector<SpeechChunk> getSpeech() {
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
