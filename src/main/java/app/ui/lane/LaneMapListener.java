package app.ui.lane;

/**
 * The lane web page's "chooseVaccine" bridge: the page asks for a photo to upload to the url
 * under the key.
 */
public interface LaneMapListener {
    String postMessage(String url, String key);
}
