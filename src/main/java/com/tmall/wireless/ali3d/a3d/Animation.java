/*
 * Non-owning Java view of a native animation. Clip creation and lookup, playback control and the
 * target test each forward to JNI with the stored pointer. Every Animation constructed in these
 * classes passes false for ownership, so these wrappers never free native memory.
 */
package com.tmall.wireless.ali3d.a3d;

public class Animation {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected Animation(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(Animation obj)
  {
    return (obj == null) ? 0L : obj.swigCPtr;
  }

  /**
   * No finalizer is declared. An owning wrapper throws because native destruction is not exposed,
   * but the ownership flag is cleared first, so a retry just zeroes the pointer.
   */
  public synchronized void delete()
  {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      this.swigCPtr = 0L;
    }
  }

  public String getId() {
    return ManagerJNI.Animation_getId(this.swigCPtr, this);
  }

  public long getDuration() {
    return ManagerJNI.Animation_getDuration(this.swigCPtr, this);
  }

  public void createClips(String url) {
    ManagerJNI.Animation_createClips(this.swigCPtr, this, url);
  }

  /**
   * Returns null when the native side returns pointer 0; the clip wrapper never owns its native
   * object.
   */
  public AnimationClip createClip(String id, long begin, long end) {
    long cPtr = ManagerJNI.Animation_createClip(this.swigCPtr, this, id, begin, end);
    return cPtr == 0L ? null : new AnimationClip(cPtr, false);
  }

  /**
   * There are three lookups, by clip id, with no argument and by index; each maps to its own
   * native function and returns null for pointer 0.
   */
  public AnimationClip getClip(String clipId) {
    long cPtr = ManagerJNI.Animation_getClip__SWIG_0(this.swigCPtr, this, clipId);
    return cPtr == 0L ? null : new AnimationClip(cPtr, false);
  }

  public AnimationClip getClip() {
    long cPtr = ManagerJNI.Animation_getClip__SWIG_1(this.swigCPtr, this);
    return cPtr == 0L ? null : new AnimationClip(cPtr, false);
  }

  public AnimationClip getClip(long index) {
    long cPtr = ManagerJNI.Animation_getClip__SWIG_2(this.swigCPtr, this, index);
    return cPtr == 0L ? null : new AnimationClip(cPtr, false);
  }

  public long getClipCount() {
    return ManagerJNI.Animation_getClipCount(this.swigCPtr, this);
  }

  public void play(String clipId) {
    ManagerJNI.Animation_play__SWIG_0(this.swigCPtr, this, clipId);
  }

  public void play() {
    ManagerJNI.Animation_play__SWIG_1(this.swigCPtr, this);
  }

  public void stop(String clipId) {
    ManagerJNI.Animation_stop__SWIG_0(this.swigCPtr, this, clipId);
  }

  public void stop() {
    ManagerJNI.Animation_stop__SWIG_1(this.swigCPtr, this);
  }

  public void pause(String clipId) {
    ManagerJNI.Animation_pause__SWIG_0(this.swigCPtr, this, clipId);
  }

  public void pause() {
    ManagerJNI.Animation_pause__SWIG_1(this.swigCPtr, this);
  }

  public boolean targets(AnimationTarget target) {
    // A null target is sent as pointer 0.
    return ManagerJNI.Animation_targets(this.swigCPtr, this, AnimationTarget.getCPtr(target), target);
  }
}
