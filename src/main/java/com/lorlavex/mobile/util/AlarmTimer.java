package com.lorlavex.mobile.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Counts 60 seconds down on a timer thread: onTimeUpdate once a second with the seconds left,
 * then timeout.
 */
public abstract class AlarmTimer {
	private static final int SECONDS = 60;

	public void start() {
		final Timer timer = new Timer();
		// Delay 0: the first update comes at once with 60 and the last with 1; timeout follows a
		// second later.
		timer.schedule(new TimerTask() {
			private int left = SECONDS;

			@Override
			public void run() {
				if (left > 0) {
					onTimeUpdate(left--);
				} else {
					// Both callbacks run on the Timer thread; each start makes its own timer.
					timer.cancel();
					timeout();
				}
			}
		}, 0, 1000);
	}

	public abstract void timeout();

	public abstract void onTimeUpdate(int count);
}
