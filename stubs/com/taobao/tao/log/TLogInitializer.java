package com.taobao.tao.log;

/** Stand-in: the remote-log SDK's initializer; isInitialized() tells whether it is up (always, here). */
public class TLogInitializer {
    public static boolean isInitialized() {
        return true;
    }
}
