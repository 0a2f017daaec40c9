/*
 * Main-thread and view helpers built on the context, handler and main thread that EfitApplication
 * exposes. runOnMainThread either runs a task inline or posts it to the handler. showToast uses
 * it, so a toast can be requested from any thread. postDelay always posts.
 */
package com.lorlavex.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lorlavex.mobile.EfitApplication;

/**
 * Main-thread helpers over the context and handler that EfitApplication holds.
 */
public class UIUtil {

	public static Context getContext() {
		return EfitApplication.getContext();
	}

	public static Handler getHandler() {
		return EfitApplication.getHanlder();
	}

	public static Resources getResources() {
		return getContext().getResources();
	}

	public static void postDelay(Runnable runnable, long delayMillis) {
		getHandler().postDelayed(runnable, delayMillis);
	}

	/**
	 * Runs at once on the main thread, else posts to it.
	 */
	public static void runOnMainThread(Runnable runnable) {
		// On the main thread the task runs before this method returns; from any other thread it
		// runs later on the handler.
		if (Thread.currentThread() == EfitApplication.getMainThread()) {
			runnable.run();
		} else {
			getHandler().post(runnable);
		}
	}

	public static void showToast(final String text) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void closeInputMethod(Activity activity) {
		View view = activity.getCurrentFocus();
		// Hiding needs the focused view's window token; with no focused view, nothing is hidden.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static int getStatusBarHeight() {
		// Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
		// found, and the method then returns 0.
		int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
	}
}
