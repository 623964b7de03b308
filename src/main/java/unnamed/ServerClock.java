package unnamed;

/** Server time in epoch milliseconds (the device clock: no server offset is kept here). */
public class ServerClock {
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return currentTime();
    }
}
