package app.parent.main.screens.lane;

/**
 * A screen that wants the Back key first: true when it handled it.
 */
public interface LaneEventListener {
    boolean handleBackPressed();
}
