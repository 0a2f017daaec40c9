package com.lorlavex.mobile.util;

public class PatternUtils {

	/**
	 * An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits.
	 */
	public static boolean isMobilePhoneNum(String phone) {
		// matches needs the whole string, so spaces or a country prefix fail.
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}
