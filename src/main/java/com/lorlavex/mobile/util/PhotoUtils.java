package com.lorlavex.mobile.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class PhotoUtils {
	public static final int REQUEST_TAKE_PHOTO = 6;

	/**
	 * Opens the system camera; it writes the photo to output, or returns a thumbnail when output
	 * is null.
	 */
	public static void takePhotoBySystem(Activity activity, Uri output) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (output != null) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		}
		activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}
}
