/*
 * Empties the app's external cache directory when external storage is mounted, walking it
 * depth-first so each subdirectory is emptied before it is deleted; the cache directory itself
 * stays.
 */
package com.quareren.minshi.greatteacher.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 缓存清理
 */
public class DataCleanManager {

	/**
	 * 清除外部缓存目录（/mnt/sdcard/Android/data/包名/cache）下的内容
	 */
	public static void cleanExternalCache(Context context) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			deleteFilesByDirectory(context.getExternalCacheDir());
		}
	}

	private static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			File[] files = directory.listFiles();
			if (files == null) {
				return;
			}
			for (File item : files) {
				if (item.isDirectory()) {
					deleteFilesByDirectory(item);
				}
				// Delete results are ignored, so a file that cannot be removed is skipped without
				// notice.
				item.delete();
			}
		}
	}
}
