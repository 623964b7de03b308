/*
 * Level-filtered logging front end: every public method funnels into log, which goes on only when
 * isLoggable finds the message level's Android priority at or above one static threshold, ERROR by
 * default.
 */
package unnamed;

import com.taobao.ma.common.log.LogLevel;

public class Logger {
    private static LogLevel level = LogLevel.ERROR;

    /**
     * MaGlobalConfig raises this to DEBUG or sets it back to ERROR.
     */
    public static void setLevel(LogLevel newLevel) {
        level = newLevel;
    }

    public static void trace(String msg) {
        log(LogLevel.TRACE, msg, null);
    }

    public static void trace(String msg, Throwable t) {
        log(LogLevel.TRACE, msg, t);
    }

    public static void info(String msg) {
        log(LogLevel.INFO, msg, null);
    }

    public static void warn(String msg) {
        log(LogLevel.WARN, msg, null);
    }

    public static void error(String msg) {
        log(LogLevel.ERROR, msg, null);
    }

    public static void trace(Throwable t) {
        log(LogLevel.TRACE, "", t);
    }

    public static void error(String msg, Throwable t) {
        log(LogLevel.ERROR, msg, t);
    }

    private static void log(LogLevel msgLevel, String msg, Throwable t) {
        if (isLoggable(msgLevel)) {
            int lvl = msgLevel.getAndroidLogLevel();
        }
    }

    protected static boolean isLoggable(LogLevel msgLevel) {
        // A message passes when its level's Android priority is at least the threshold's; a level
        // equal to the threshold passes.
        return msgLevel.getAndroidLogLevel() >= level.getAndroidLogLevel();
    }
}
