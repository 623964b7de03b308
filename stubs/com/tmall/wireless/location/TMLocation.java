package com.tmall.wireless.location;

/** Stand-in: a location fix of the larger app's location service (degrees, accuracy in metres). */
public class TMLocation {
    public double mLatitude;
    public double mLongitude;
    public float mAccuracy;
}
