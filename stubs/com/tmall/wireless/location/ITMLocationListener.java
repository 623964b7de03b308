package com.tmall.wireless.location;

/** Stand-in: listener of the larger app's location service. */
public interface ITMLocationListener {
    void onLocationChanged(TMLocation location);
}
