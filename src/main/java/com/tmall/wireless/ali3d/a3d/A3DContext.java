/*
 * Wraps a native 3D context behind a Java handle: size, viewport, timing, scene graph, camera,
 * model loading and hit testing. Every call forwards the stored native pointer plus the wrapper to
 * a JNI entry point. Only wrappers made by the public constructor own native memory and free it in
 * delete() or on finalization. Contexts, nodes, cameras and controllers returned by getters are
 * non-owning, so their delete() never frees anything.
 */
package com.tmall.wireless.ali3d.a3d;

public class A3DContext {
  /**
   * Native address; 0 means no object, either never attached or already released by delete().
   */
  private transient long swigCPtr;
  /**
   * True only when this wrapper must free the native object; it is cleared before freeing, so a
   * second delete() or the finalizer cannot free twice.
   */
  protected transient boolean swigCMemOwn;

  protected A3DContext(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(A3DContext obj)
  {
    return (obj == null) ? 0L : obj.swigCPtr;
  }

  @Override
  protected void finalize()
  {
    delete();
  }

  /**
   * Synchronized and idempotent: the first call frees the object if this wrapper owns it and
   * zeroes the pointer, and later calls see 0 and return. Methods called after that pass 0 to
   * native code.
   */
  public synchronized void delete()
  {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        ManagerJNI.delete_A3DContext(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  public static void setCurrentContext(A3DContext context)
  {
    // Passing null sends pointer 0.
    ManagerJNI.A3DContext_setCurrentContext(getCPtr(context), context);
  }

  public static A3DContext getCurrentContext()
  {
    long cPtr = ManagerJNI.A3DContext_getCurrentContext();
    // Each call builds a fresh non-owning wrapper, so the result is not the Java object given to
    // setCurrentContext, and deleting it leaves the native context alive.
    return cPtr == 0L ? null : new A3DContext(cPtr, false);
  }

  public A3DContext(int width, int height)
  {
    this(ManagerJNI.new_A3DContext(width, height), true);
  }

  public int getWidth()
  {
    return ManagerJNI.A3DContext_getWidth(this.swigCPtr, this);
  }

  public int getHeight() {
    return ManagerJNI.A3DContext_getHeight(this.swigCPtr, this);
  }

  public void resize(int width, int height) {
    ManagerJNI.A3DContext_resize(this.swigCPtr, this, width, height);
  }

  public Rectangle getViewport() {
    // Always returns a non-owning Rectangle, even when the native pointer is 0.
    return new Rectangle(ManagerJNI.A3DContext_getViewport(this.swigCPtr, this), false);
  }

  public AnimationController getAnimationController()
  {
    long cPtr = ManagerJNI.A3DContext_getAnimationController(this.swigCPtr, this);
    return cPtr == 0L ? null : new AnimationController(cPtr, false);
  }

  public double getAbsoluteTime() {
    return ManagerJNI.A3DContext_getAbsoluteTime(this.swigCPtr, this);
  }

  public double getRunTime() {
    return ManagerJNI.A3DContext_getRunTime(this.swigCPtr, this);
  }

  public void pause() {
    ManagerJNI.A3DContext_pause(this.swigCPtr, this);
  }

  public void resume() {
    ManagerJNI.A3DContext_resume(this.swigCPtr, this);
  }

  public double update() {
    return ManagerJNI.A3DContext_update(this.swigCPtr, this);
  }

  public SWIGTYPE_p_ali3d__Scene getScene() {
    long cPtr = ManagerJNI.A3DContext_getScene(this.swigCPtr, this);
    return cPtr == 0L ? null : new SWIGTYPE_p_ali3d__Scene(cPtr, false);
  }

  public Node getRootNode() {
    long cPtr = ManagerJNI.A3DContext_getRootNode(this.swigCPtr, this);
    return cPtr == 0L ? null : new Node(cPtr, false);
  }

  public Camera getActiveCamera() {
    long cPtr = ManagerJNI.A3DContext_getActiveCamera(this.swigCPtr, this);
    return cPtr == 0L ? null : new Camera(cPtr, false);
  }

  public ModelNode loadModel(String filename) {
    // Returns null when the native call returns pointer 0; the node wrapper never owns its native
    // object.
    long cPtr = ManagerJNI.A3DContext_loadModel(this.swigCPtr, this, filename);
    return cPtr == 0L ? null : new ModelNode(cPtr, false);
  }

  public void fixViewport(int width, int height) {
    ManagerJNI.A3DContext_fixViewport(this.swigCPtr, this, width, height);
  }

  public Node pickNodeAt(int x, int y) {
    long cPtr = ManagerJNI.A3DContext_pickNodeAt(this.swigCPtr, this, x, y);
    return cPtr == 0L ? null : new Node(cPtr, false);
  }

  public boolean isHit(int x, int y, String name) {
    return ManagerJNI.A3DContext_isHit(this.swigCPtr, this, x, y, name);
  }

  /**
   * The three overloads map to three separate native entry points; whatever is used for an omitted
   * distance or radian is decided natively.
   */
  public void resetCamera(float distance, float radian) {
    ManagerJNI.A3DContext_resetCamera__SWIG_0(this.swigCPtr, this, distance, radian);
  }

  public void resetCamera(float distance) {
    ManagerJNI.A3DContext_resetCamera__SWIG_1(this.swigCPtr, this, distance);
  }

  public void resetCamera() {
    ManagerJNI.A3DContext_resetCamera__SWIG_2(this.swigCPtr, this);
  }
}
