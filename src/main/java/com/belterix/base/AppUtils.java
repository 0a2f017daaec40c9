package com.belterix.base;

import android.content.Context;

import com.lorlavex.mobile.EfitApplication;

/**
 * Application context and main-thread helpers for the belterix utilities.
 */
public class AppUtils {

    private static Context sContext;

    /**
     * Keeps the application context rather than the one passed in, so a passed Activity is not
     * held for the life of the process.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * Null until init has run.
     */
    public static Context getContext() {
        return sContext;
    }

    /**
     * The main thread is the one EfitApplication was created on.
     */
    public static boolean isUIThread() {
        return Thread.currentThread() == EfitApplication.getMainThread();
    }

    public static void runOnUI(Runnable runnable) {
        // Always posts, even from the main thread, so the runnable never runs inline.
        EfitApplication.getHanlder().post(runnable);
    }
}
