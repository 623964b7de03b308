package unnamed;

/** Stand-in of the native 3D engine's render callbacks (called on the engine's render loop). */
public interface RenderListener {
    void onGLInited(int width, int height);

    void beforeRender();

    void afterRender();

    void onGLDestroyed();
}
