/*
 * Imitates the engine's JNI entry points with Java objects held in one static handle table. put
 * hands out increasing long handles, putWeak stores short-lived arrays behind weak references, and
 * get unwraps them, so a removed or collected handle gives null. A context makes its root node,
 * camera and scene when it is built, and tracks its size, a viewport and a run clock that update
 * advances and pause and resume freeze; resetCamera rebuilds the camera node's matrix from
 * distance and angle. Animation, picking, hit tests and alias loading are empty or return 0, false
 * or null, and file calls resolve relative paths against the resource path with java.io.
 */
package com.tmall.wireless.ali3d.a3d;

import android.os.SystemClock;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in of the native 3D engine's JNI bridge (there is no native library here). It keeps a
 * small Java scene (contexts, nodes, models, cameras, viewports) in a handle table so that the
 * SWIG wrappers run; nothing is drawn. Animations are not modelled (a 0 handle means "none").
 */
public class ManagerJNI {
    private static final Map<Long, Object> objects = new ConcurrentHashMap<>();
    private static final AtomicLong nextHandle = new AtomicLong(1);
    /** How long a played model clip lasts in the stand-in, in ms of context run time. */
    static final double CLIP_MS = 1000;
    private static long currentContext;
    private static String resourcePath = "";
    private static String assetPath = "";

    static long put(Object o) {
        long h = nextHandle.getAndIncrement();
        objects.put(h, o);
        return h;
    }

    /** Short-lived values (matrices) are held weakly: the wrapper keeps them alive. */
    static long putWeak(Object o) {
        return put(new WeakReference<>(o));
    }

    @SuppressWarnings("unchecked")
    static <T> T get(long h) {
        Object o = objects.get(h);
        return (T) (o instanceof WeakReference ? ((WeakReference<?>) o).get() : o);
    }

    static class NodeState {
        final float[] matrix = identity();
        final List<NodeState> children = new ArrayList<>();
    }

    static class ModelState extends NodeState {
        ContextState context;
        double playStart = -1;
    }

    static class ContextState {
        int width, height;
        final float[] viewport = new float[4];
        final long root = put(new NodeState());
        final long camera = put(new CameraState());
        final long scene = put(new Object());
        double startTime = SystemClock.uptimeMillis(), runTime, pausedAt = -1;
    }

    static class CameraState {
        final long node = put(new NodeState());
        final float[] projection = identity();
        float distance, radian;
    }

    static float[] identity() {
        float[] m = new float[16];
        android.opengl.Matrix.setIdentityM(m, 0);
        return m;
    }

    // ---- A3DContext ----
    public static long new_A3DContext(int width, int height) {
        ContextState c = new ContextState();
        c.width = width;
        c.height = height;
        c.viewport[2] = width;
        c.viewport[3] = height;
        return put(c);
    }

    public static void delete_A3DContext(long ptr) {
        objects.remove(ptr);
    }

    public static void A3DContext_setCurrentContext(long ptr, A3DContext context) {
        currentContext = ptr;
    }

    public static long A3DContext_getCurrentContext() {
        return currentContext;
    }

    public static int A3DContext_getWidth(long ptr, A3DContext self) {
        return ((ContextState) get(ptr)).width;
    }

    public static int A3DContext_getHeight(long ptr, A3DContext self) {
        return ((ContextState) get(ptr)).height;
    }

    public static void A3DContext_resize(long ptr, A3DContext self, int width, int height) {
        ContextState c = get(ptr);
        if (c != null) {
            c.width = width;
            c.height = height;
        }
    }

    public static long A3DContext_getViewport(long ptr, A3DContext self) {
        return putWeak(((ContextState) get(ptr)).viewport);
    }

    public static long A3DContext_getAnimationController(long ptr, A3DContext self) {
        return 0;
    }

    public static double A3DContext_getAbsoluteTime(long ptr, A3DContext self) {
        return SystemClock.uptimeMillis();
    }

    public static double A3DContext_getRunTime(long ptr, A3DContext self) {
        return ((ContextState) get(ptr)).runTime;
    }

    public static void A3DContext_pause(long ptr, A3DContext self) {
        ContextState c = get(ptr);
        c.pausedAt = c.runTime;
    }

    public static void A3DContext_resume(long ptr, A3DContext self) {
        ContextState c = get(ptr);
        if (c.pausedAt >= 0) {
            c.startTime = SystemClock.uptimeMillis() - c.pausedAt;
            c.pausedAt = -1;
        }
    }

    /** Advances the run time and returns the elapsed ms since the last update. */
    public static double A3DContext_update(long ptr, A3DContext self) {
        ContextState c = get(ptr);
        if (c.pausedAt >= 0) {
            return 0;
        }
        double now = SystemClock.uptimeMillis() - c.startTime;
        double elapsed = now - c.runTime;
        c.runTime = now;
        return elapsed;
    }

    public static long A3DContext_getScene(long ptr, A3DContext self) {
        return ((ContextState) get(ptr)).scene;
    }

    public static long A3DContext_getRootNode(long ptr, A3DContext self) {
        return ((ContextState) get(ptr)).root;
    }

    public static long A3DContext_getActiveCamera(long ptr, A3DContext self) {
        return ((ContextState) get(ptr)).camera;
    }

    /** A model loads when its file exists; it plays for CLIP_MS of run time once played. */
    public static long A3DContext_loadModel(long ptr, A3DContext self, String filename) {
        if (filename == null || !new File(filename).isFile()) {
            return 0;
        }
        ModelState m = new ModelState();
        m.context = get(ptr);
        return put(m);
    }

    public static void A3DContext_fixViewport(long ptr, A3DContext self, int width, int height) {
        ContextState c = get(ptr);
        // fits a width x height frame into the context, centred (aspect kept)
        float s = Math.min(c.width / (float) width, c.height / (float) height);
        float w = width * s, h = height * s;
        c.viewport[0] = (c.width - w) / 2;
        c.viewport[1] = (c.height - h) / 2;
        c.viewport[2] = c.viewport[0] + w;
        c.viewport[3] = c.viewport[1] + h;
    }

    public static long A3DContext_pickNodeAt(long ptr, A3DContext self, int x, int y) {
        return 0;
    }

    public static boolean A3DContext_isHit(long ptr, A3DContext self, int x, int y, String name) {
        return false;
    }

    public static void A3DContext_resetCamera__SWIG_0(long ptr, A3DContext self, float distance, float radian) {
        CameraState cam = get(((ContextState) get(ptr)).camera);
        cam.distance = distance;
        cam.radian = radian;
        NodeState node = get(cam.node);
        android.opengl.Matrix.setIdentityM(node.matrix, 0);
        android.opengl.Matrix.rotateM(node.matrix, 0, (float) Math.toDegrees(radian), 1, 0, 0);
        android.opengl.Matrix.translateM(node.matrix, 0, 0, 0, distance);
    }

    public static void A3DContext_resetCamera__SWIG_1(long ptr, A3DContext self, float distance) {
        A3DContext_resetCamera__SWIG_0(ptr, self, distance, 0);
    }

    public static void A3DContext_resetCamera__SWIG_2(long ptr, A3DContext self) {
        A3DContext_resetCamera__SWIG_0(ptr, self, 0, 0);
    }

    // ---- Animation / AnimationTarget: no animation objects in the stand-in ----
    public static String Animation_getId(long ptr, Animation self) { return null; }
    public static long Animation_getDuration(long ptr, Animation self) { return 0; }
    public static void Animation_createClips(long ptr, Animation self, String url) { }
    public static long Animation_createClip(long ptr, Animation self, String id, long begin, long end) { return 0; }
    public static long Animation_getClip__SWIG_0(long ptr, Animation self, String clipId) { return 0; }
    public static long Animation_getClip__SWIG_1(long ptr, Animation self) { return 0; }
    public static long Animation_getClip__SWIG_2(long ptr, Animation self, long index) { return 0; }
    public static long Animation_getClipCount(long ptr, Animation self) { return 0; }
    public static void Animation_play__SWIG_0(long ptr, Animation self, String clipId) { }
    public static void Animation_play__SWIG_1(long ptr, Animation self) { }
    public static void Animation_stop__SWIG_0(long ptr, Animation self, String clipId) { }
    public static void Animation_stop__SWIG_1(long ptr, Animation self) { }
    public static void Animation_pause__SWIG_0(long ptr, Animation self, String clipId) { }
    public static void Animation_pause__SWIG_1(long ptr, Animation self) { }
    public static boolean Animation_targets(long ptr, Animation self, long target, AnimationTarget t) { return false; }

    public static long AnimationTarget_createAnimation__SWIG_0(long ptr, AnimationTarget self, String id, int propertyId, long keyCount, long keyTimes, long keyValues, long type) { return 0; }
    public static long AnimationTarget_createAnimation__SWIG_1(long ptr, AnimationTarget self, String id, int propertyId, long keyCount, long keyTimes, long keyValues, long keyIn, long keyOut, long type) { return 0; }
    public static long AnimationTarget_createAnimation__SWIG_2(long ptr, AnimationTarget self, String id, String url) { return 0; }
    public static long AnimationTarget_createAnimation__SWIG_3(long ptr, AnimationTarget self, String id, long properties) { return 0; }
    public static long AnimationTarget_createAnimationFromTo(long ptr, AnimationTarget self, String id, int propertyId, long from, long to, long type, long duration) { return 0; }
    public static long AnimationTarget_createAnimationFromBy(long ptr, AnimationTarget self, String id, int propertyId, long from, long by, long type, long duration) { return 0; }
    public static void AnimationTarget_destroyAnimation__SWIG_0(long ptr, AnimationTarget self, String id) { }
    public static void AnimationTarget_destroyAnimation__SWIG_1(long ptr, AnimationTarget self) { }
    public static long AnimationTarget_getAnimationPropertyComponentCount(long ptr, AnimationTarget self, int propertyId) { return 0; }
    public static void AnimationTarget_getAnimationPropertyValue(long ptr, AnimationTarget self, int propertyId, long value, AnimationValue v) { }
    public static void AnimationTarget_setAnimationPropertyValue__SWIG_0(long ptr, AnimationTarget self, int propertyId, long value, AnimationValue v, float blendWeight) { }
    public static void AnimationTarget_setAnimationPropertyValue__SWIG_1(long ptr, AnimationTarget self, int propertyId, long value, AnimationValue v) { }
    public static long AnimationTarget_getAnimation__SWIG_0(long ptr, AnimationTarget self, String id) { return 0; }
    public static long AnimationTarget_getAnimation__SWIG_1(long ptr, AnimationTarget self) { return 0; }

    // ---- FileSystem: plain java.io over the resource path ----
    public static void delete_FileSystem(long ptr) { objects.remove(ptr); }
    public static int FileSystem_READ_get() { return 1; }
    public static int FileSystem_WRITE_get() { return 2; }
    public static void FileSystem_setResourcePath(String path) { resourcePath = path == null ? "" : path; }
    public static String FileSystem_getResourcePath() { return resourcePath; }
    public static void FileSystem_setAssetPath(String path) { assetPath = path == null ? "" : path; }
    public static String FileSystem_getAssetPath() { return assetPath; }
    public static void FileSystem_loadResourceAliases__SWIG_0(String aliasFilePath) { }
    public static void FileSystem_loadResourceAliases__SWIG_1(long properties) { }
    public static void FileSystem_createFileFromAsset(String path) { }
    public static boolean FileSystem_isAbsolutePath(String filePath) { return filePath != null && filePath.startsWith("/"); }
    public static String FileSystem_resolvePath(String path) { return path; }
    public static String FileSystem_getFullPath(String path) { return FileSystem_isAbsolutePath(path) ? path : resourcePath + path; }
    public static boolean FileSystem_fileExists(String filePath) { return new File(FileSystem_getFullPath(filePath)).exists(); }
    public static boolean FileSystem_listFiles(String dirPath, long files) { return new File(FileSystem_getFullPath(dirPath)).isDirectory(); }
    public static long FileSystem_open__SWIG_0(String path, long streamMode) { return FileSystem_fileExists(path) || streamMode == 2 ? putWeak(new File(FileSystem_getFullPath(path))) : 0; }
    public static long FileSystem_open__SWIG_1(String path) { return FileSystem_open__SWIG_0(path, 1); }
    public static long FileSystem_openFile(String filePath, String mode) { return FileSystem_open__SWIG_0(filePath, mode != null && mode.contains("w") ? 2 : 1); }
    public static String FileSystem_readAll__SWIG_1(String filePath) {
        try {
            return new String(Files.readAllBytes(new File(FileSystem_getFullPath(filePath)).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
    public static String FileSystem_readAll__SWIG_0(String filePath, long fileSize) { return FileSystem_readAll__SWIG_1(filePath); }
    public static String FileSystem_getFileContent(String path, long filesize) { return FileSystem_readAll__SWIG_1(path); }
    public static String FileSystem_getDirectoryName(String path) {
        int i = path == null ? -1 : path.lastIndexOf('/');
        return i < 0 ? "" : path.substring(0, i + 1);
    }
    public static String FileSystem_getExtension(String path) {
        int i = path == null ? -1 : path.lastIndexOf('.');
        return i < 0 ? "" : path.substring(i).toUpperCase();
    }
}
