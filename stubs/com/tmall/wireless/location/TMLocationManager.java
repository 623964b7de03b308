package com.tmall.wireless.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in: the larger app's location service. The device position is a setting, the system
 * property scanner.location = "latitude,longitude[,accuracy]"; with no setting there is no fix
 * (no cached location, requests answer nothing).
 */
public class TMLocationManager {
    private static final TMLocationManager INSTANCE = new TMLocationManager();
    private final List<ITMLocationListener> listeners = new ArrayList<ITMLocationListener>();

    public static TMLocationManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public TMLocation getCachedLocation() {
        String setting = System.getProperty("scanner.location");
        if (setting == null || setting.trim().isEmpty()) {
            return null;
        }
        String[] parts = setting.split(",");
        TMLocation location = new TMLocation();
        location.mLatitude = Double.parseDouble(parts[0].trim());
        location.mLongitude = Double.parseDouble(parts[1].trim());
        location.mAccuracy = parts.length > 2 ? Float.parseFloat(parts[2].trim()) : 0f;
        return location;
    }

    public synchronized void registerLocationListener(ITMLocationListener listener) {
        listeners.add(listener);
    }

    /** Answers the registered listeners with the current fix, if there is one. */
    public void requestLocation() {
        TMLocation location = getCachedLocation();
        if (location == null) {
            return;
        }
        List<ITMLocationListener> current;
        synchronized (this) {
            current = new ArrayList<ITMLocationListener>(listeners);
        }
        for (ITMLocationListener listener : current) {
            listener.onLocationChanged(location);
        }
    }

    public synchronized void stopLocation() {
        listeners.clear();
    }
}
