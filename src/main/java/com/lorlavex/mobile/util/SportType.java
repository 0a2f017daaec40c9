package com.lorlavex.mobile.util;

/**
 * A ride towards a target distance in metres.
 */
public class SportType {
	private final int targetDistance;

	private SportType(int targetDistance) {
		this.targetDistance = targetDistance;
	}

	/**
	 * Stored as given; zero or negative values are not rejected.
	 */
	public static SportType fromDistance(int distanceInMeters) {
		return new SportType(distanceInMeters);
	}

	public int getTargetDistance() {
		return targetDistance;
	}
}
