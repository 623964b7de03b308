package com.tmall.wireless.common.core;

/** Stand-in: the larger app's base constants interface, which this program extends and adds nothing from. */
public interface ITMBaseConstants {
}
