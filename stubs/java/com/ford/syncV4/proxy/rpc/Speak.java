// Stand-in for the car head-unit link SDK (not served here): the request that has the head unit speak.
// A plain holder of what AppLinkService sets.
package com.ford.syncV4.proxy.rpc;

import java.util.Vector;

public class Speak extends RpcRequest {
    private Vector<SpeechChunk> speech;

    public void setSpeech(Vector<SpeechChunk> speech) {
        this.speech = speech;
    }

    public Vector<SpeechChunk> getSpeech() {
        return speech;
    }
}
