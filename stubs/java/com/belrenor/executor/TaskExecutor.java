// Stand-in for the express-ad SDK's task executor: one background thread running tasks in order,
// and posts on the main Looper.
package com.belrenor.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService background = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "TaskExecutor");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler main = new Handler(Looper.getMainLooper());

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        background.execute(runnable);
    }

    public void post(Runnable runnable) {
        main.post(runnable);
    }

    public void postDelayed(long delayMillis, Runnable runnable) {
        main.postDelayed(runnable, delayMillis);
    }
}
