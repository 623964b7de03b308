/*
 * Markers are kept in a Java list, and getCPtr gives an identity hash, not a native pointer.
 */
package com.tmall.wireless.ar.nft.jni;

import java.util.ArrayList;
import java.util.List;

/** Stand-in of the native NFT tracker's marker vector. */
public class TMNftMarkerList {
    final List<TMNftMarker> markers = new ArrayList<>();

    public static long getCPtr(TMNftMarkerList list) {
        return list == null ? 0 : System.identityHashCode(list);
    }

    public void add(TMNftMarker marker) {
        markers.add(marker);
    }

    public long size() {
        return markers.size();
    }

    public TMNftMarker get(int i) {
        return markers.get(i);
    }

    public boolean isEmpty() {
        return markers.isEmpty();
    }
}
