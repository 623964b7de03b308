package com.tmall.wireless.ar.nft.jni;

/** Stand-in of the native NFT tracker's trackable state (the SWIG enum, spelled as the SDK does). */
public enum TrackaleState {
    NOT_TRACKED,
    TRACKED
}
