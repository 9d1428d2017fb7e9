/*
 * Callback registered in the session through setLocationCallback; it receives an integer code.
 */
package app.calling;

public interface LocationUpdateListener {
    public void onLocationUpdated( int code );
}
