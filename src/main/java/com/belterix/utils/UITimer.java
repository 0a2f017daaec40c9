package com.belterix.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task again and again on the UI thread, every period ms, until cancelled.
 */
public class UITimer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tick;

    public void schedule(final Runnable task, final long period) {
        // One task per timer: scheduling again replaces the previous task.
        cancel();
        tick = new Runnable() {
            @Override
            public void run() {
                task.run();
                // A tick that cancel or a later schedule replaced stops rescheduling, even when
                // task itself called cancel.
                if (tick == this) {
                    handler.postDelayed(this, period);
                }
            }
        };
        // The first run comes one period after scheduling, not at once.
        handler.postDelayed(tick, period);
    }

    public void cancel() {
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }
}
