package unnamed;

/**
 * state is meant to hold one of the TYPE_ values. These static fields are not final.
 */
public class RenderState {
    public static int TYPE_FIRST = 0;
    public static int TYPE_SECOND = 1;
    public static int TYPE_THIRD = 2;

    public int state; // 0: 1st, 1: 2nd, 2: 3rd;
    /**
     * Each array holds a 4x4 matrix as 16 floats.
     */
    public float[] transformMatrix = new float[16];
    public float[] projectionMatrix = new float[16];
}
