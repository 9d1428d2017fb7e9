package app.calling;

// Receives login errors and refresh notifications from the call flow.

public interface GeofenceListener {
    public void onLoginError( int stage, int code, String message );
    public void onRefresh();
}
