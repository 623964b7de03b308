package unnamed;

/** A marker of an AR result: its id, local image and what shows on it. */
public class ArMarker extends Trackable {

    public ArMarker(String id, String markerPath, Listener listener) {
        super(id, markerPath, listener);
    }
}
