package com.belnelor.ixSmart.util;

import android.os.Build;

import java.io.File;

public class SystemUtil {

	private static final String[] ROOT_FILES = { "/system/app/Superuser.apk", "/sbin/su",
			"/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su",
			"/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su" };

	/**
	 * True on a build signed with test keys, or where an su binary or Superuser.apk stands at one
	 * of the usual paths.
	 */
	public static boolean checkRooting() {
		// The null check keeps a missing TAGS from throwing.
		if (Build.TAGS != null && Build.TAGS.contains("test-keys"))
			return true;

		for (String path : ROOT_FILES) {
			// Only the file's existence is checked, not whether it can run.
			if (new File(path).exists())
				return true;
		}

		return false;
	}
}
