/*
 * Callback that reports a changed call status as an integer.
 */
package app.calling;

public interface CallDelegate {
    public void onCallStatusChanged( int status );
}
