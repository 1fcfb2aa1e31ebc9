package com.quareren.minshi.greatteacher;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: keeps the application context for the static helpers and sets up the image
 * loader with the display options the screens use.
 */
public class EcmobileApp extends Application {
	public static Context contxt;
	/** Chat pictures. */
	public static DisplayImageOptions options;
	/** Avatars: the default head picture while loading and on failure. */
	public static DisplayImageOptions options_head;
	/** Course covers, photos and other pictures, decoded in RGB_565 to save memory. */
	public static DisplayImageOptions options_low;

	@Override
	public void onCreate() {
		super.onCreate();
		// The application context outlives every screen, so static helpers can hold it.
		contxt = getApplicationContext();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image)
				.cacheInMemory(true).cacheOnDisk(true).build();
		options_head = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.mineheadportrait)
				.showImageForEmptyUri(R.drawable.mineheadportrait)
				.showImageOnFail(R.drawable.mineheadportrait)
				.cacheInMemory(true).cacheOnDisk(true).build();
		options_low = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisk(true).build();
		// options_low becomes the default, so displayImage calls without options decode in RGB_565
		// and show default_image while loading and on failure.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options_low).build();
		// Runs in Application.onCreate, before any screen is created, so the loader is ready
		// before the first displayImage call.
		ImageLoader.getInstance().init(config);
	}
}
