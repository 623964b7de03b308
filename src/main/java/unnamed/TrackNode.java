package unnamed;

/**
 * The 3D model drawn on a tracked object: its file and its 4x4 transform.
 */
public class TrackNode {
    public float[] transform;
    public String modelPath;
}
