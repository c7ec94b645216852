package com.garvorix.mall.flower.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * The SMS countdown: 60 seconds on the main thread, one timeCallback a second with the seconds
 * left, then timerComplete. Starting again restarts it; cancle stops it.
 */
public class TimerUtils {
    private static final int SECONDS = 60;
    private static final TimerUtils instance = new TimerUtils();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tick = null;

    public interface TimerCallBack {
        void timeCallback(int time);

        void timerComplete();
    }

    public static TimerUtils getInstance() {
        return instance;
    }

    public void startTimer(final TimerCallBack timerCallBack) {
        // Drops any running countdown, so only one callback is ever ticking.
        cancle();
        tick = new Runnable() {
            private int left = SECONDS;
            // Steps are timed from the start, so a late step does not push the later ones back.
            private final long start = SystemClock.uptimeMillis();

            @Override
            public void run() {
                if (left > 0) {
                    // Reports 60 first and 1 last, then completes one second after the 1.
                    timerCallBack.timeCallback(left--);
                    // Step n runs at start + n seconds. After the call with 60, left is 59 and the
                    // next step is at start + 1000 ms.
                    handler.postAtTime(this, start + (SECONDS - left) * 1000L);
                } else {
                    tick = null;
                    timerCallBack.timerComplete();
                }
            }
        };
        // The first tick runs at once on the caller's thread, and later ones run on the main
        // thread.
        tick.run();
    }

    public void cancle() {
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }
}
