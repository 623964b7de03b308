package com.tmall.wireless.ar.slam;

import android.content.Context;

import com.tmall.wireless.ali3d.A3dGLView;
import com.tmall.wireless.ali3d.a3d.Matrix;
import com.tmall.wireless.ali3d.a3d.Node;

import java.io.File;

import unnamed.ArMath;
import unnamed.ArParameter;
import unnamed.CameraIntrinsic;
import unnamed.SlamEngine;
import unnamed.TrackNode;

/**
 * Stand-in of the native model-tracking AR view: the 3D engine's view (A3dGLView) with the SLAM
 * tracker stand-in fed by the camera frames, and the tracked model as a node of the scene.
 */
public class ARView extends A3dGLView {
    private final SlamEngine tracker;
    private volatile Node node;

    public ARView(Context context) {
        super(context);
        tracker = new SlamEngine(context);
    }

    public void initialise(ArParameter parameter) {
        tracker.setImageSize(parameter.imageWidth, parameter.imageHeight);
        tracker.setConfig(parameter.config);
        tracker.setConfig(parameter.extraConfig);
    }

    /** Loads the model (a file, or a folder holding model.a3d) with its transform into the scene. */
    public void setTrackNode(TrackNode trackNode) {
        File file = new File(trackNode.modelPath);
        Node model = getEngine().loadModel(file.isDirectory() ? new File(file, "model.a3d").getPath() : file.getPath());
        if (model != null) {
            if (trackNode.transform != null) {
                model.getMatrix().set(trackNode.transform);
            }
            getEngine().getRootNode().addChild(model);
            node = model;
        }
    }

    public void setCameraIntrinsic(CameraIntrinsic intrinsic) {
        Matrix projection = new Matrix();
        projection.set(ArMath.buildProjectionMatrix(intrinsic, 0.5f, 100f, true));
        getEngine().getCamera().setProjectionMatrix(projection);
    }

    public void onPreviewFrame(byte[] data, int width, int height) {
        tracker.onPreviewFrame(data, width, height);
    }

    @Override
    public void resume() {
        super.resume();
        tracker.start();
    }

    @Override
    public void pause() {
        tracker.stop();
        super.pause();
    }

    @Override
    public void destroy() {
        tracker.destroy();
        super.destroy();
    }

    public SlamEngine getTracker() {
        return tracker;
    }

    /** The tracked model; null until it is loaded. */
    public Node getNode() {
        return node;
    }
}
