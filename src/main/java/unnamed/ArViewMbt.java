/*
 * Drives an AR session through an ARView that is added to a given container and fed camera frames.
 * The constructor starts a model download; unless the session has been released by the time it
 * finishes, the view receives the local model file and the given transform as its track node.
 * Callers start, pause, resume, stop and release the session, and push preview frames through
 * feedFrame. They poll updateTrackData, which reads tracker state under the tracker lock and fills
 * a RenderState with a state code, the projection matrix and either a view matrix or view times
 * model.
 */
package unnamed;

import android.view.ViewGroup;

import com.tmall.wireless.ali3d.a3d.A3dSwigHelper;
import com.tmall.wireless.ali3d.a3d.Matrix;
import com.tmall.wireless.ar.slam.ARView;
import com.tmall.wireless.ar.slam.jni.TrackingData;

public class ArViewMbt implements ArSession {
    /**
     * Set by release and checked by the download callback, so a model that arrives after release
     * is not attached to the destroyed view.
     */
    public boolean destroyed;

    public ARView arView;
    private TrackingData trackingData;

    /**
     * True from start until pause. Resume restarts the view only while it is true, and stop leaves
     * it set, so a resume after stop restarts the view.
     */
    private boolean running;

    private float[] projectionMatrix;

    public ArViewMbt(ViewGroup container, ArParameter parameter, final float[] transform, String modelPath) {
        arView = new ARView(container.getContext());
        arView.initialise(parameter);

        Downloader.getInstance(container.getContext())
                .download(RemoteFile.forModel(modelPath), new DownloadManager.DownloadCallback() {
                    @Override
                    public void onSuccess(RemoteFile remoteFile, LocalFile localFile) {
                        if (!destroyed) {
                            TrackNode trackNode = new TrackNode();
                            trackNode.transform = transform;
                            trackNode.modelPath = localFile.path;
                            arView.setTrackNode(trackNode);
                        }
                    }
                });

        this.trackingData = new TrackingData();

        container.addView(arView);
    }

    @Override
    public void setCameraIntrinsic(CameraIntrinsic intrinsic) {
        arView.setCameraIntrinsic(intrinsic);

        // The view gets the intrinsic before this scale, which rescales it to a 480-pixel width; a
        // 1920-wide intrinsic is scaled by 0.25. The projection then uses near 0.5 and far 100.
        intrinsic.scale(480.0f / intrinsic.width);
        this.projectionMatrix = ArMath.buildProjectionMatrix(intrinsic, 0.5f, 100.0f, true);
    }

    @Override
    public void start() {
        running = true;
        arView.resume();
    }

    @Override
    public void pause() {
        running = false;
        arView.pause();
    }

    @Override
    public void resume() {
        if (running) {
            arView.resume();
        }
    }

    @Override
    public void stop() {
        arView.pause();
    }

    @Override
    public void release() {
        arView.destroy();
        if (arView.getParent() != null) {
            ((ViewGroup) arView.getParent()).removeView(arView);
        }
        destroyed = true;
    }

    @Override
    public void feedFrame(byte[] data, int width, int height) {
        arView.onPreviewFrame(data, width, height);
    }

    @Override
    public void updateTrackData(RenderState trackData) {
        // STATE_IDLE while not started or before a scene exists, STATE_SEARCHING while not
        // tracking, STATE_TRACKING with matrices filled in.
        if (!running || arView.getEngine().getScene() == null) {
            trackData.state = RenderState.STATE_IDLE;
        } else {
            // The read is bracketed by the tracker lock, so trackingData is copied while the
            // tracker holds that lock.
            arView.getTracker().lock();
            arView.getTracker().readTrackingData(trackingData);
            arView.getTracker().unlock();

            if (!trackingData.isTracking()) {
                trackData.state = RenderState.STATE_SEARCHING;
            } else {
                trackData.state = RenderState.STATE_TRACKING;

                trackData.projectionMatrix = projectionMatrix;

                Matrix vm = new Matrix();
                // Inverting the camera node's matrix gives the view matrix, which is then copied
                // out as 16 floats.
                arView.getEngine().getCamera().getNode().getMatrix().invert(vm);

                final float[] viewMatrix = A3dSwigHelper.getFloatArray(vm.getM(), 16);

                // Without a node, the view matrix alone is reported; otherwise view times model is
                // written into the existing transformMatrix array.
                if (arView.getNode() == null) {
                    trackData.transformMatrix = viewMatrix;
                } else {
                    final float[] modelMatrix = A3dSwigHelper.getFloatArray(
                            arView.getNode().getMatrix().getM(), 16);
                    android.opengl.Matrix.multiplyMM(trackData.transformMatrix, 0, viewMatrix, 0,
                            modelMatrix, 0);
                }
            }
        }
    }
}
