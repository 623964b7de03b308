package unnamed;

/**
 * A marker image that the marker view tracks. The view calls update on each render with state 1
 * (tracked, with the marker's model-view matrix) or 0 (lost); the listener draws for it.
 */
public abstract class Trackable {

    public interface Listener {
        void onUpdate(int state, float[] modelView);

        void reset();

        void onResume();

        void onPause();
    }

    public final String id;
    public final String markerPath;
    public final Listener listener;

    protected Trackable(String id, String markerPath, Listener listener) {
        this.id = id;
        this.markerPath = markerPath;
        this.listener = listener;
    }

    public void update(int state, float[] modelView) {
        listener.onUpdate(state, modelView);
    }
}
