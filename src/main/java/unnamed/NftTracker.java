package unnamed;

import android.content.Context;
import android.opengl.Matrix;

import com.tmall.wireless.ar.nft.jni.TMNftManager;
import com.tmall.wireless.ar.nft.jni.TMNftMarker;
import com.tmall.wireless.ar.nft.jni.TMNftMarkerList;
import com.tmall.wireless.ar.nft.jni.TMNftTrackingData;
import com.tmall.wireless.ar.nft.jni.TrackaleState;

import java.util.List;

/**
 * NFT跟踪
 */
public class NftTracker{

    /**
     * 旋转角度
     */
    private int rotation;
    /**
     * 投影矩阵
     */
    private float[] projectionMatrix;
    /**
     * 是否在跟踪
     */
    private boolean tracking;
    /**
     * A single output object, refilled by every handleNFT call.
     */
    private TMNftTrackingData trackingData;

    /**
     * Every marker must already have localPath set. The native manager comes from getInstance, so
     * all instances share that one native tracker.
     */
    public NftTracker(Context context, List<MarkerInfo> markers) {
        TMNftManager.getInstance().init();

        TMNftMarkerList tmNftMarkerList = new TMNftMarkerList();
        for (MarkerInfo marker : markers) {
            TMNftMarker tmNftMarker = new TMNftMarker();
            tmNftMarker.setId(marker.id);
            tmNftMarker.setMarkerPath(marker.localPath);
            tmNftMarkerList.add(tmNftMarker);
        }
        TMNftManager.getInstance().loadMarkers(tmNftMarkerList);
        trackingData = new TMNftTrackingData();
        // The +4 keeps the value non-negative before the modulo. For orientation 1 and a camera
        // mounted at 90 degrees (1): (1-1-1+4)%4 = 3.
        rotation = (context.getResources().getConfiguration().orientation - ArMath.getCameraRotation(0) - 1 + 4) % 4;
    }

    /**
     * The native tracker gets the unscaled intrinsics; only the projection matrix uses values
     * scaled to 640 wide. A 1280-wide preview scales by 0.5. Near plane 0.5, far plane 100.
     */
    public void applyCameraIntrinsic(CameraIntrinsic cameraIntrinsic){
        //投影矩阵按缩放到640宽的相机参数计算
        TMNftManager.getInstance().setCameraIntrinsic(cameraIntrinsic.fx, cameraIntrinsic.fy, cameraIntrinsic.cx, cameraIntrinsic.cy);
        cameraIntrinsic.scale(640f/cameraIntrinsic.width);
        projectionMatrix = ArMath.buildProjectionMatrix(cameraIntrinsic, 0.5f, 100, true);
    }

    public void start() {
        tracking = true;
        TMNftManager.getInstance().start();
    }

    /**
     * Clearing the flag keeps resume from restarting a tracker that was explicitly paused.
     */
    public void pause() {
        tracking = false;
        TMNftManager.getInstance().stop();
    }

    /**
     * Restarts only after start() and no pause since, so a new tracker stays idle until start() is
     * called.
     */
    public void resume() {
        if(tracking){
            TMNftManager.getInstance().start();
        }
    }

    public void stop() {
        TMNftManager.getInstance().stop();
    }

    public void release() {
        TMNftManager.getInstance().release();
    }

    public void feedFrame(byte[] data, int width, int height) {
        TMNftManager.getInstance().onNewFrame(data, width, height);
    }

    /**
     * State is IDLE when not tracking, SEARCHING when tracking without a hit, and TRACKING when a
     * marker is tracked. With several tracked markers, the last one wins. Without a hit,
     * transformMatrix keeps its previous value.
     */
    public void updateTrackData(TrackData trackData) {
        if(!tracking){
            trackData.state = RenderState.STATE_IDLE;
            return;
        }
        TMNftMarkerList markerlist;
        trackData.state = RenderState.STATE_SEARCHING;
        trackData.projectionMatrix = projectionMatrix;
        //驱动底层
        TMNftManager.getInstance().handleNFT(trackingData);
        markerlist = trackingData.getMarkerIdList();
        if (markerlist == null || markerlist.isEmpty()) {
            return;
        }
        trackData.state = RenderState.STATE_SEARCHING;
        for (long i = 0, length = markerlist.size(); i < length; i++) {
            TMNftMarker status = markerlist.get((int) i);
            if (status.getTrackableState() == TrackaleState.TRACKED) {
                trackData.state = RenderState.STATE_TRACKING;
                trackData.markerId = status.getId();
                applyRotation(trackData.transformMatrix, trackingData.getModelViewMatrix(), rotation);
            }
        }
    }

    /**
     * Applies the display rotation to the model view matrix and then rotates the model by -90 degrees around the
     * x axis. For rotations 0 and 2 only the x axis rotation is performed; for 1 and 3 the camera is first rotated
     * by 90 or -90 degrees around the z axis.
     */
    private void applyRotation(float[] poseInCameraCoordinateSystem, float[] modelViewMatrix, int rotation) {
        if (rotation != 0 && rotation != 2) {
            // This matrix is used to multiply with original model view matrix to transform to target rotation.
            float[] matrixToTransformToTargetRotationInCameraCoordinateSystem = new float[16];
            Matrix.setIdentityM(matrixToTransformToTargetRotationInCameraCoordinateSystem, 0);
            if (rotation == 1) {
                Matrix.rotateM(matrixToTransformToTargetRotationInCameraCoordinateSystem, 0, 90.f, 0.f, 0.f, 1.f);
            } else {
                Matrix.rotateM(matrixToTransformToTargetRotationInCameraCoordinateSystem, 0, -90.f, 0.f, 0.f, 1.f);
            }
            Matrix.multiplyMM(poseInCameraCoordinateSystem, 0, matrixToTransformToTargetRotationInCameraCoordinateSystem, 0, modelViewMatrix, 0);
            Matrix.rotateM(poseInCameraCoordinateSystem, 0, -90.f, 1.f, 0.f, 0.f);
        } else {
            Matrix.rotateM(poseInCameraCoordinateSystem, 0, modelViewMatrix, 0, -90.f, 1.f, 0.f, 0.f);
        }
    }

}
