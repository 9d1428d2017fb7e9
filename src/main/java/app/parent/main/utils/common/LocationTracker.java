package app.parent.main.utils.common;

/**
 * Follows the parent's position after students were scheduled: while the radius check is on, the
 * lane stops the tracker at the next location change, and stop() tells the listener to pause the
 * radius check.
 */
public class LocationTracker {

    public interface LocationTrackerListener {
        void pauseRadiusCheck();
        void resumeRadiusCheck();
    }

    private LocationTrackerListener listener;

    public void setListener(LocationTrackerListener listener) {
        this.listener = listener;
    }

    public void stop() {
        if (listener != null)
            listener.pauseRadiusCheck();
    }
}
