package com.lorlavex.mobile.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens opened in this process, oldest first.
 */
public class AtyManager {
	private static final AtyManager INSTANCE = new AtyManager();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static AtyManager getInstance() {
		return INSTANCE;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Finishes every screen opened before the newest one.
	 */
	public void finishAtyBeforeThis() {
		// With one screen or none, last is 0 or -1: nothing finishes, and max keeps subList from a
		// negative index.
		int last = activities.size() - 1;
		for (int i = 0; i < last; i++) {
			activities.get(i).finish();
		}
		activities.subList(0, Math.max(last, 0)).clear();
	}
}
