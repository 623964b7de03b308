/*
 * Background tasks share one cached pool, so idle threads are reused and new ones are created when
 * all are busy. Each delayed task builds a fresh main-looper Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** execute: on a background thread; postDelayed/schedule: on the main thread after a delay. */
public class TaskScheduler {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(final Runnable task) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Thread thread = Thread.currentThread();
                String old = thread.getName();
                // A NamedTask renames the pool thread for its run; the finally restores the old
                // name so a reused thread does not keep it, even when the task throws.
                if (task instanceof NamedTask) {
                    thread.setName(((NamedTask) task).name);
                }
                try {
                    task.run();
                } finally {
                    thread.setName(old);
                }
            }
        });
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    public static void schedule(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }
}
