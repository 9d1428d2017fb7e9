/*
 * Callback that receives per-student result maps after a call, or an error code with its message.
 */
package app.calling;

import java.util.ArrayList;
import java.util.Map;

public interface StudentCallListener {
    public void onStudentsCalled( int code, ArrayList<Map> students );
    public void onCallError( int code, String message );
}
