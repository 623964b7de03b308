package unnamed;

import android.app.Activity;

/**
 * Bundles the objects shared by the scan flows. arFragment stays null until setArFragment is
 * called.
 */
public class ScanContext {
    private Activity activity;
    /**
     * This field is named fragment but holds the ScannerView; getFragment returns it.
     */
    private ScannerView fragment;
    private PreviewFrameDispatcher flowController;
    private CameraPreview camera;
    private ArScanFragment arFragment;

    public ScanContext(Activity activity, ScannerView fragment, PreviewFrameDispatcher flowController, CameraPreview camera) {
        this.fragment = fragment;
        this.flowController = flowController;
        this.camera = camera;
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setArFragment(ArScanFragment fragment) {
        this.arFragment = fragment;
    }

    public ScannerView getFragment() {
        return fragment;
    }

    public PreviewFrameDispatcher getFlowController() {
        return flowController;
    }

    public ArScanFragment getArFragment() {
        return arFragment;
    }

    public CameraPreview getCamera() {
        return camera;
    }
}
