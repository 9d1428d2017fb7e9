package app.calling;

// Receives login errors and refresh notifications from the call flow.

public interface GeofenceListener {
    public void onCallResult( int stage, int code, String message );
    public void onRefresh();
}
