package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in of the host app's loader of native AR modules (module 2 = the marker tracker). The
 * modules are the stand-ins on the class path, so loading succeeds on the main thread unless
 * cancelled first.
 */
public class ModuleInitializer {

    public abstract static class ModuleInitListener {
        public void onSuccess() {
        }

        public void onError(int errCode, String msg) {
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean cancelled;

    public ModuleInitializer(Context context) {
    }

    public ModuleInitializer setModules(int[] modules) {
        return this;
    }

    public void start(final ModuleInitListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    listener.onSuccess();
                }
            }
        });
    }

    public void cancel() {
        cancelled = true;
    }
}
