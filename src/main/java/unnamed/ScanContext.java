/*
 * Holds the scanner screen's shared objects (activity, view wrapper, frame dispatcher and camera)
 * so that parts of the screen can reach them from one place. All but the AR fragment are fixed at
 * construction. The AR fragment is set later and stays null until setArFragment is called.
 */
package unnamed;

import android.app.Activity;

public class ScanContext {
    private Activity activity;
    private ScannerView scannerView;
    private PreviewFrameDispatcher flowController;
    private CameraPreview camera;
    private ArScanFragment arFragment;

    public ScanContext(Activity activity, ScannerView scannerView, PreviewFrameDispatcher flowController, CameraPreview camera) {
        this.scannerView = scannerView;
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

    public ScannerView getScannerView() {
        return scannerView;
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
