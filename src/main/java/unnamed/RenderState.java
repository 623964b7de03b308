package unnamed;

/**
 * state is meant to hold one of the STATE_ values. These static fields are not final.
 */
public class RenderState {
    public static int STATE_IDLE = 0;
    public static int STATE_SEARCHING = 1;
    public static int STATE_TRACKING = 2;

    public int state; // 0: idle, 1: searching, 2: tracking
    /**
     * Each array holds a 4x4 matrix as 16 floats.
     */
    public float[] transformMatrix = new float[16];
    public float[] projectionMatrix = new float[16];
}
