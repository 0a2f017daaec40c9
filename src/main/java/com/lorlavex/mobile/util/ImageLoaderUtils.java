package com.lorlavex.mobile.util;

import java.io.File;

/**
 * The app's cached images live in its cache folder.
 */
public class ImageLoaderUtils {
	private static final ImageLoaderUtils INSTANCE = new ImageLoaderUtils();

	public static ImageLoaderUtils getInstance() {
		return INSTANCE;
	}

	public void cleanCache() {
		File[] files = AppUtils.getAppContext().getCacheDir().listFiles();
		if (files != null) {
			for (File file : files) {
				// Only direct children go; a non-empty subfolder stays, since File.delete removes
				// empty folders only.
				file.delete();
			}
		}
	}
}
