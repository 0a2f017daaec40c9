/*
 * Wraps android.util.Log so that each level (verbose, debug, info, warn, error and wtf) is sent
 * only when the compile-time flag DEBUG is true; with DEBUG false, as set here, every call returns
 * without logging. The single-argument variants build a tag from the current thread's stack trace.
 * The two- and three-argument variants pass the given tag, message and throwable straight to Log.
 */
package com.lorlavex.mobile.util;

import android.util.Log;

public class LogUtils {
	/**
	 * Every public method tests this constant first, so setting it to true is the one change that
	 * turns all output on.
	 */
	private static final boolean DEBUG = false;
	private static final String TAG = "LogUtils.java";
	/**
	 * Builds the tag by walking the stack frames in order and taking the first one whose class
	 * name does not contain "LogUtils"; if no frame qualifies, the tag stays the empty string.
	 */
	public static void v(String msg) {
		if (DEBUG) {
			String name = "";
			StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
			for (StackTraceElement frame : stacks) {
				// This is a substring match, so any class whose name merely contains "LogUtils" is
				// skipped as well.
				if (frame.getClassName().contains("LogUtils"))
					continue;
				name = frame.getClassName();
				// Keeps the simple class name after the last '.'; a name without a '.' is kept
				// whole, because lastIndexOf returns -1 and substring then starts at 0.
				name = name.substring(name.lastIndexOf('.') + 1);
				// Cutting at the first '$' folds nested and anonymous classes into their outer
				// class, e.g. "com.x.MainActivity$1" becomes "MainActivity".
				int dollarIndex = name.indexOf('$');
				// A '$' at index 0 is left in place because only dollarIndex > 0 cuts the name.
				name = dollarIndex > 0 ? name.substring(0, dollarIndex) : name;
				break;
			}
			Log.v(name, msg);
		}
	}

	public static void v(String tag, String msg) {
		if (DEBUG) {
			Log.v(tag, msg);
		}
	}

	public static void v(String tag, String msg, Throwable e) {
		if (DEBUG) {
			Log.v(tag, msg, e);
		}
	}

	/**
	 * Builds the tag the same way as v(String), but sends at debug level.
	 */
	public static void d(String msg) {
		if (DEBUG) {
			String name = "";
			StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
			for (StackTraceElement frame : stacks) {
				if (frame.getClassName().contains("LogUtils")) {
					continue;
				}
				name = frame.getClassName();
				name = name.substring(name.lastIndexOf('.') + 1);
				int dollarIndex = name.indexOf('$');
				name = dollarIndex > 0 ? name.substring(0, dollarIndex) : name;
				break;
			}
			Log.d(name, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void d(String tag, String msg, Throwable e) {
		if (DEBUG) {
			Log.d(tag, msg, e);
		}
	}

	public static void i(String msg) {
		if (DEBUG) {

			String name = "";
			StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
			for (StackTraceElement frame : stacks) {
				if (frame.getClassName().contains("LogUtils")) {
					continue;
				}
				name = frame.getClassName();
				name = name.substring(name.lastIndexOf('.') + 1);
				int dollarIndex = name.indexOf('$');
				name = dollarIndex > 0 ? name.substring(0, dollarIndex) : name;
				break;
			}
			Log.i(name, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void i(String tag, String msg, Throwable e) {
		if (DEBUG) {
			Log.i(tag, msg, e);
		}
	}

	public static void w(String msg) {
		if (DEBUG) {

			String name = "";
			StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
			for (StackTraceElement frame : stacks) {
				if (frame.getClassName().contains("LogUtils")) {
					continue;
				}
				name = frame.getClassName();
				name = name.substring(name.lastIndexOf('.') + 1);
				int dollarIndex = name.indexOf('$');
				name = dollarIndex > 0 ? name.substring(0, dollarIndex) : name;
				break;
			}
			Log.w(name, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (DEBUG) {
			Log.w(tag, msg);
		}
	}

	public static void w(String tag, String msg, Throwable e) {
		if (DEBUG) {
			Log.w(tag, msg, e);
		}
	}

	/**
	 * Builds the tag the same way as the other single-argument methods and logs at error level.
	 */
	public static void e(String msg) {
		if (DEBUG) {
			String name = "";
			StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
			for (StackTraceElement frame : stacks) {
				if (frame.getClassName().contains("LogUtils")) {
					continue;
				}
				name = frame.getClassName();
				name = name.substring(name.lastIndexOf('.') + 1);
				int dollarIndex = name.indexOf('$');
				name = dollarIndex > 0 ? name.substring(0, dollarIndex) : name;
				break;
			}
			Log.e(name, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (DEBUG) {
			Log.e(tag, msg);
		}
	}

	public static void e(String tag, String msg, Throwable e) {
		if (DEBUG) {
			Log.e(tag, msg, e);
		}
	}
	public static void wtf(String tag, String msg){
		if (DEBUG) {
			Log.wtf(tag, msg);
		}

	}
	
	public static void wtf(String tag, String msg,Throwable tr){
		
		if (DEBUG) {
			Log.wtf(tag, msg,tr);
			
		}
		
	}
	
	
}
