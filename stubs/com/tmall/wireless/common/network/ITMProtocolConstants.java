package com.tmall.wireless.common.network;

/** Stand-in: the larger app's protocol constants interface, which this program extends and adds nothing from. */
public interface ITMProtocolConstants {
}
