package app.ui.lane;

/**
 * The lane web page's "fsfStudentHandler" bridge: the page posts the students' status text.
 */
public interface LaneStatusListener {
    String postMessage(String text);
}
