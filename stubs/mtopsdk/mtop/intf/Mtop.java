package mtopsdk.mtop.intf;

import android.content.Context;

/**
 * Stand-in of the network SDK's entry point. Nothing to set up here: every call goes to the
 * gateway named by the system property of RemoteBusiness.
 */
public class Mtop {
    private static Mtop instance;

    public static void setAppKeyIndex(int onlineIndex, int dailyIndex) {
    }

    public static synchronized Mtop instance(Context context, String ttid) {
        if (instance == null) {
            instance = new Mtop();
        }
        return instance;
    }
}
