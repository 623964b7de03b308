/*
 * Sends and receives broadcasts inside the app process through LocalBroadcastManager; dispatch and
 * sendBroadcast are the same call, as are from and getInstance.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/** In-process broadcasts of the app, over LocalBroadcastManager. */
public class IntentDispatcher {
    private final LocalBroadcastManager manager;

    private IntentDispatcher(Context context) {
        // Each call makes a new wrapper, but all share the one LocalBroadcastManager of the
        // application, so receivers registered through one wrapper get broadcasts sent through
        // another.
        manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    public static IntentDispatcher getInstance(Context context) {
        return new IntentDispatcher(context);
    }

    public static IntentDispatcher from(Context context) {
        return getInstance(context);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public boolean sendBroadcast(Intent intent) {
        // True when at least one registered receiver matched the intent.
        return manager.sendBroadcast(intent);
    }

    public boolean dispatch(Intent intent) {
        return sendBroadcast(intent);
    }
}
