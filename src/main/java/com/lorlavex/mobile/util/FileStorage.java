package com.lorlavex.mobile.util;

import com.belterix.base.ProjConfig;

import java.io.File;

/**
 * Avatar pictures, in the app's external files folder that the FileProvider serves.
 */
public class FileStorage {
	private final File dir;

	public FileStorage() {
		// PRODUCT_ENV picks the folder, so test and product builds keep separate pictures.
		dir = new File(AppUtils.getAppContext().getExternalFilesDir(null),
				ProjConfig.PRODUCT_ENV ? ProjConfig.PRODUCT_PIC_DIR : ProjConfig.TEST_PIC_DIR);
		dir.mkdirs();
	}

	/** Where the camera writes a new photo. */
	public File createIconFile() {
		// Names are unique per millisecond; two calls in the same millisecond give the same file.
		return new File(dir, "icon_" + System.currentTimeMillis() + ".jpg");
	}

	/** Where the crop writes the avatar that is kept. */
	public File createCropFile() {
		return new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
	}
}
