package com.tmall.wireless.ar.nft.jni;

/** Stand-in of the native NFT tracker's marker: id, image path and its tracking state. */
public class TMNftMarker {
    private String id;
    private String markerPath;
    TrackaleState state = TrackaleState.NOT_TRACKED;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setMarkerPath(String markerPath) {
        this.markerPath = markerPath;
    }

    String getMarkerPath() {
        return markerPath;
    }

    public TrackaleState getTrackableState() {
        return state;
    }
}
