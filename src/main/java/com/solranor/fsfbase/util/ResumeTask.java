package com.solranor.fsfbase.util;

/**
 * Work a screen runs again when it comes back to the foreground.
 */
public abstract class ResumeTask {

    public abstract void resume();
}
