/*
 * Reads the app's own version code and starts installing an APK from a file path. installApk
 * builds a view intent for the file. On Android N and later it uses a content URI instead of a
 * file URI, built with the authority of the FileProvider declared in the manifest, which
 * fileProviderAuthority finds.
 */
package com.lorlavex.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class PackageUtil {

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// 0 is returned when the package cannot be found.
			return 0;
		}
	}

	/**
	 * Hands the APK to the system installer; from Android N on through the app's FileProvider.
	 */
	public static void installApk(Activity activity, String path, int requestCode) {
		File apk = new File(path);
		Uri uri = Uri.fromFile(apk);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(activity, fileProviderAuthority(activity), apk);
			// The installer reads the file through the content URI, so it needs this read grant.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		activity.startActivityForResult(intent, requestCode);
	}

	private static String fileProviderAuthority(Context context) {
		try {
			ProviderInfo[] providers = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
			for (ProviderInfo provider : providers) {
				// Matches the exact FileProvider class name, so a subclass declared in the
				// manifest is not matched; the first match wins.
				if (FileProvider.class.getName().equals(provider.name)) {
					return provider.authority;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// the app's own package is always there
		}
		return null;
	}
}
