/*
 * Non-owning handle to a native object that animations can drive. Callers can build, look up and
 * remove named animations and read or write animated property values. Each creation overload sends
 * raw key data, a URL or a properties object to its own native constructor and wraps a non-zero
 * result in a non-owning Animation, returning null otherwise. Property values pass through an
 * AnimationValue handle, with an optional blend weight on writes.
 */
package com.tmall.wireless.ali3d.a3d;

public class AnimationTarget {
  /**
   * Native address, zeroed by delete().
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected AnimationTarget(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(AnimationTarget obj)
  {
    return (obj == null) ? 0L : obj.swigCPtr;
  }

  /**
   * Same teardown as Animation: an owning wrapper throws because the native destructor is not
   * reachable, while a non-owning one just drops the pointer. No finalizer is declared.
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

  /**
   * Only raw pointers cross to native code; nothing on the Java side checks that the keyTimes and
   * keyValues buffers hold keyCount entries.
   */
  public Animation createAnimation(String id, int propertyId, long keyCount, SWIGTYPE_p_unsigned_int keyTimes, SWIGTYPE_p_float keyValues, SWIGTYPE_p_Curve__InterpolationType type) {
    long cPtr = ManagerJNI.AnimationTarget_createAnimation__SWIG_0(this.swigCPtr, this, id, propertyId, keyCount, SWIGTYPE_p_unsigned_int.getCPtr(keyTimes), SWIGTYPE_p_float.getCPtr(keyValues), SWIGTYPE_p_Curve__InterpolationType.getCPtr(type));
    return cPtr == 0L ? null : new Animation(cPtr, false);
  }

  /**
   * Adds per-key in and out values beside keyValues, passed the same raw way.
   */
  public Animation createAnimation(String id, int propertyId, long keyCount, SWIGTYPE_p_unsigned_int keyTimes, SWIGTYPE_p_float keyValues, SWIGTYPE_p_float keyInValue, SWIGTYPE_p_float keyOutValue, SWIGTYPE_p_Curve__InterpolationType type) {
    long cPtr = ManagerJNI.AnimationTarget_createAnimation__SWIG_1(this.swigCPtr, this, id, propertyId, keyCount, SWIGTYPE_p_unsigned_int.getCPtr(keyTimes), SWIGTYPE_p_float.getCPtr(keyValues), SWIGTYPE_p_float.getCPtr(keyInValue), SWIGTYPE_p_float.getCPtr(keyOutValue), SWIGTYPE_p_Curve__InterpolationType.getCPtr(type));
    return cPtr == 0L ? null : new Animation(cPtr, false);
  }

  public Animation createAnimation(String id, String url) {
    long cPtr = ManagerJNI.AnimationTarget_createAnimation__SWIG_2(this.swigCPtr, this, id, url);
    return cPtr == 0L ? null : new Animation(cPtr, false);
  }

  public Animation createAnimation(String id, SWIGTYPE_p_Properties animationProperties) {
    long cPtr = ManagerJNI.AnimationTarget_createAnimation__SWIG_3(this.swigCPtr, this, id, SWIGTYPE_p_Properties.getCPtr(animationProperties));
    return cPtr == 0L ? null : new Animation(cPtr, false);
  }

  /**
   * Describes the animation by from and to values plus a duration instead of key arrays;
   * createAnimationFromBy below takes a by value in place of to.
   */
  public Animation createAnimationFromTo(String id, int propertyId, SWIGTYPE_p_float from, SWIGTYPE_p_float to, SWIGTYPE_p_Curve__InterpolationType type, long duration) {
    long cPtr = ManagerJNI.AnimationTarget_createAnimationFromTo(this.swigCPtr, this, id, propertyId, SWIGTYPE_p_float.getCPtr(from), SWIGTYPE_p_float.getCPtr(to), SWIGTYPE_p_Curve__InterpolationType.getCPtr(type), duration);
    return cPtr == 0L ? null : new Animation(cPtr, false);
  }

  public Animation createAnimationFromBy(String id, int propertyId, SWIGTYPE_p_float from, SWIGTYPE_p_float by, SWIGTYPE_p_Curve__InterpolationType type, long duration) {
    long cPtr = ManagerJNI.AnimationTarget_createAnimationFromBy(this.swigCPtr, this, id, propertyId, SWIGTYPE_p_float.getCPtr(from), SWIGTYPE_p_float.getCPtr(by), SWIGTYPE_p_Curve__InterpolationType.getCPtr(type), duration);
    return cPtr == 0L ? null : new Animation(cPtr, false);
  }

  /**
   * The id form removes one named animation; the no-argument form calls a separate native
   * function.
   */
  public void destroyAnimation(String id) {
    ManagerJNI.AnimationTarget_destroyAnimation__SWIG_0(this.swigCPtr, this, id);
  }

  public void destroyAnimation() {
    ManagerJNI.AnimationTarget_destroyAnimation__SWIG_1(this.swigCPtr, this);
  }

  public long getAnimationPropertyComponentCount(int propertyId) {
    return ManagerJNI.AnimationTarget_getAnimationPropertyComponentCount(this.swigCPtr, this, propertyId);
  }

  /**
   * Returns nothing; the result comes back only through the AnimationValue the caller supplies.
   */
  public void getAnimationPropertyValue(int propertyId, AnimationValue value) {
    ManagerJNI.AnimationTarget_getAnimationPropertyValue(this.swigCPtr, this, propertyId, AnimationValue.getCPtr(value), value);
  }

  /**
   * blendWeight reaches native code unchanged; the two-argument overload calls a separate native
   * function that takes no weight.
   */
  public void setAnimationPropertyValue(int propertyId, AnimationValue value, float blendWeight) {
    ManagerJNI.AnimationTarget_setAnimationPropertyValue__SWIG_0(this.swigCPtr, this, propertyId, AnimationValue.getCPtr(value), value, blendWeight);
  }

  public void setAnimationPropertyValue(int propertyId, AnimationValue value) {
    ManagerJNI.AnimationTarget_setAnimationPropertyValue__SWIG_1(this.swigCPtr, this, propertyId, AnimationValue.getCPtr(value), value);
  }

  /**
   * Null when the native lookup returns pointer 0; the id-less form uses its own native lookup.
   */
  public Animation getAnimation(String id) {
    long cPtr = ManagerJNI.AnimationTarget_getAnimation__SWIG_0(this.swigCPtr, this, id);
    return cPtr == 0L ? null : new Animation(cPtr, false);
  }

  public Animation getAnimation() {
    long cPtr = ManagerJNI.AnimationTarget_getAnimation__SWIG_1(this.swigCPtr, this);
    return cPtr == 0L ? null : new Animation(cPtr, false);
  }
}
