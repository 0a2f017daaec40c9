/*
 * Keeps the application Context in a static field so that code with no Context can reach resources
 * and strings. init must run first, because the two guarded getters throw a RuntimeException while
 * the field is null.
 */
package com.lorlavex.mobile.util;

import android.content.Context;
import android.content.res.Resources;

public class AppUtils {

    //Application上下文，因为Application在整个应用程序生命周期中存在，所以通过这个方式保存Application上下文是安全的
    private static Context sContext;

    //在Application里面初始化
    public static void init(Context context) {
        sContext = context;
    }

    /**
     * 获取application context
     */
    public synchronized static Context getAppContext() {
        if (sContext == null) {
            throw new RuntimeException("请调用init方法在Application里面进行初始化");
        }
        return sContext;
    }

    /**
     * 取得资源对象
     */
    public static Resources getResources() {
        if (sContext == null) {
            throw new RuntimeException("请调用init方法在Application里面进行初始化");
        }
        return sContext.getResources();
    }

    /**
     * This getter has no null guard, so calling it before init fails with a NullPointerException
     * rather than the RuntimeException.
     */
    public static String getString(int resId) {
        return sContext.getString(resId);
    }
}
