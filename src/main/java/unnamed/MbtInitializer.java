package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Prepares the model tracker's resource folder (in the app's files) and answers its path on the
 * main thread, or an error when it cannot be made.
 */
public class MbtInitializer {
    private final Context context;

    public interface MbtInitListener {
        void onSuccess(String arResourcePath);

        void onError(int errCode, String errMessage);
    }

    public MbtInitializer(Context context) {
        this.context = context;
    }

    public void start(final MbtInitListener listener) {
        final File dir = new File(context.getFilesDir(), "ar_mbt");
        final boolean ready = dir.isDirectory() || dir.mkdirs();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ready) {
                    listener.onSuccess(dir.getAbsolutePath());
                } else {
                    listener.onError(-1, "cannot create " + dir);
                }
            }
        });
    }
}
