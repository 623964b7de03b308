package com.tmall.wireless.common.core;

/** The app's identity settings: c() app key, b() device id (utdid), e() extra parameters. */
public interface ITMConfigurationManager {
    String c();

    String b();

    String e();
}
