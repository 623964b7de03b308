package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.tmall.wireless.module.TMActivity;

/** A main-thread Handler of a screen: messages it does not take go to handleMessageDelegate. */
public class ActivityHandler extends Handler {
    public ActivityHandler(TMActivity activity) {
        super(Looper.getMainLooper(), activity);
    }
}
