// Stand-in for StarrySky 2.x (com.lzx.starrysky), not served by any registry here:
// only the members this app calls. Runs the progress task on the main thread once a second.
package com.lzx.starrysky.utils;

import android.os.Handler;
import android.os.Looper;

public class TimerTaskManager {
    private static final long PROGRESS_UPDATE_INTERVAL = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable updateProgressTask;
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            Runnable task = updateProgressTask;
            if (task != null) {
                task.run();
            }
            handler.postDelayed(this, PROGRESS_UPDATE_INTERVAL);
        }
    };

    public void setUpdateProgressTask(Runnable task) {
        this.updateProgressTask = task;
    }

    /** Runs the task now and then every second until stopped. */
    public void startToUpdateProgress() {
        handler.removeCallbacks(tick);
        running = true;
        handler.post(tick);
    }

    public void stopToUpdateProgress() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /** Stops all timing and drops the task. */
    public void cancelCountDownTask() {
        stopToUpdateProgress();
        handler.removeCallbacksAndMessages(null);
        updateProgressTask = null;
    }
}
