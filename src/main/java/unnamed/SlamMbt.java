/*
 * Runs an AR session on a SlamEngine that is sized and configured from the given parameters and
 * fed camera frames through feedFrame. updateTrackData reads the engine's tracking data under its
 * lock. While tracking, it turns the pose into a model transform: it orients the pose to the
 * device rotation, flips and rotates it into the renderer's axes, then either scales it down or
 * multiplies it by the given model transform.
 */
package unnamed;

import android.content.Context;

import com.tmall.wireless.ali3d.a3d.A3dSwigHelper;
import com.tmall.wireless.ali3d.a3d.Matrix;
import com.tmall.wireless.ar.slam.jni.TrackingData;

public class SlamMbt implements ArSession {

    static {
        // The native library is loaded once, when the class is initialised, before any SlamEngine
        // is built.
        NativeLoader.load();
    }

    /**
     * Set by start and cleared by pause. Resume restarts the engine only while it is set, so a
     * resume after stop restarts it and a resume after pause does not.
     */
    private boolean running;

    private Context context;
    private SlamEngine slamEngine;
    private float[] projectionMatrix;
    private TrackingData trackingData;
    private float[] modelTransform;

    /**
     * A single matrix reused for every tracked update rather than allocated each time.
     */
    private Matrix poseMatrix = new Matrix();

    public SlamMbt(Context context, ArParameter parameter, float[] transform) {
        this.context = context;

        slamEngine = new SlamEngine(context);
        slamEngine.setImageSize(parameter.imageWidth, parameter.imageHeight);
        // Both the base and the extra config go to the same setter, base first.
        slamEngine.setConfig(parameter.config);
        slamEngine.setConfig(parameter.extraConfig);

        this.trackingData = new TrackingData();

        this.modelTransform = transform;
    }

    @Override
    public void setCameraIntrinsic(CameraIntrinsic intrinsic) {
        // Rescales the intrinsic to a 480-pixel width, for example by 0.5 for a 960-wide preview,
        // before building the projection with near 0.5 and far 100.
        intrinsic.scale(480.0f / intrinsic.width);
        this.projectionMatrix = ArMath.buildProjectionMatrix(intrinsic, 0.5f, 100.0f, true);
    }

    @Override
    public void start() {
        running = true;
        slamEngine.start();
    }

    @Override
    public void pause() {
        running = false;
        slamEngine.stop();
    }

    @Override
    public void resume() {
        if (running) {
            slamEngine.start();
        }
    }

    @Override
    public void stop() {
        slamEngine.stop();
    }

    @Override
    public void release() {
        slamEngine.destroy();
    }

    @Override
    public void feedFrame(byte[] data, int width, int height) {
        slamEngine.onPreviewFrame(data, width, height);
    }

    @Override
    public void updateTrackData(RenderState trackData) {
        if (!running) {
            trackData.state = RenderState.STATE_IDLE;
        } else {
            slamEngine.lock();
            slamEngine.readTrackingData(trackingData);
            slamEngine.unlock();

            if (!trackingData.isTracking()) {
                trackData.state = RenderState.STATE_SEARCHING;
            } else {
                trackData.state = RenderState.STATE_TRACKING;

                trackData.projectionMatrix = projectionMatrix;

                // orient the tracked pose to the device rotation
                int defaultDeviceOrientation = RotationUtil.getDeviceOrientation(context);
                int sensorRotation = ArMath.getCameraRotation(0);
                // Adding 4 before the modulo keeps the result in 0..3 when both rotations are in
                // 0..3; device 0 with sensor 1 gives (0 - 1 - 1 + 4) % 4 = 2.
                int modelRotation = (defaultDeviceOrientation - sensorRotation - 1 + 4) % 4;
                RotationUtil.applyPose(poseMatrix, trackingData.getPose(), modelRotation);
                poseMatrix.scale(1f, -1f, -1f);
                // Each of these rotations is a quarter turn, pi / 2 radians.
                poseMatrix.rotateX(1.5707964f);
                poseMatrix.rotateY(1.5707964f);
                trackData.transformMatrix = trackingData.getPose();

                // Without a model transform, the pose is scaled by 0.01 and used alone; otherwise
                // pose times model transform is written into the transformMatrix array.
                if (modelTransform == null) {
                    poseMatrix.scale(0.01f);
                    trackData.transformMatrix = A3dSwigHelper.getFloatArray(
                            poseMatrix.getM(), 16);
                } else {
                    android.opengl.Matrix.multiplyMM(trackData.transformMatrix, 0,
                            A3dSwigHelper.getFloatArray(poseMatrix.getM(), 16), 0,
                            modelTransform, 0);
                }
            }
        }
    }
}
