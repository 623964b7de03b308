package unnamed;

/** Stand-in of the native AR camera's configuration factory: a handle for the camera facing. */
public class ARCameraFactory {

    public static long create(int cameraFacing) {
        return cameraFacing + 1L;
    }
}
