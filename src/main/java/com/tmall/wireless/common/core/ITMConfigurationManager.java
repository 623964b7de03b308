package com.tmall.wireless.common.core;

/** The app's identity settings: app key, device id (utdid), extra parameters. */
public interface ITMConfigurationManager {
    String getAppKey();

    String getUtdid();

    String getExtraParams();
}
