/*
 * Wraps the system camera, gallery and crop activities around two fixed file names in the cache
 * directory, using the internal cache when the external one is unavailable. The usual order is
 * doTakePhoto or doPickPhotoFromGallery, then getCropPath with a null uri for the camera photo,
 * then getMyBitmap once the crop returns. getMyBitmap uploads image_crop.jpg on a worker thread
 * and posts the reply to a Handler. getCircleBitmap and getDiskBitmap are standalone bitmap
 * helpers.
 */
package com.quareren.minshi.greatteacher.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.quareren.minshi.greatteacher.impl.ShowServiceImpl;

import java.io.File;

/**
 * 图片工具：拍照、相册选图、裁剪，裁剪后的图片上传
 */
public class ImageUtil {

	private static final String PHOTO_NAME = "image_camera.jpg";
	private static final String CROP_NAME = "image_crop.jpg";

	private static File getImageDir(Activity activity) {
		File dir = activity.getExternalCacheDir();
		if (dir == null) {
			dir = activity.getCacheDir();
		}
		return dir;
	}

	/**
	 * 拍照，照片存到缓存目录，返回时 requestCode
	 */
	public static void doTakePhoto(Activity activity, int requestCode) {
		// The fixed name means each photo overwrites the previous one.
		File photo = new File(getImageDir(activity), PHOTO_NAME);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 从相册选图，返回时 requestCode，图片地址在 data.getData()
	 */
	public static void doPickPhotoFromGallery(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 裁剪图片：uri 为 null 时裁剪刚拍的照片；aspect 为 1 时裁剪框按 width:height 的比例；
	 * 裁剪结果存到缓存目录，返回时 requestCode
	 */
	public static void getCropPath(Activity activity, Uri uri, int aspect, int width, int height, int requestCode) {
		if (uri == null) {
			uri = Uri.fromFile(new File(getImageDir(activity), PHOTO_NAME));
		}
		File crop = new File(getImageDir(activity), CROP_NAME);
		// Deleting the old crop first means that if this crop is cancelled, getMyBitmap finds no
		// file and sends nothing.
		crop.delete();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// With any other aspect the frame is free, though outputX and outputY still ask for width
		// by height.
		if (aspect == 1) {
			intent.putExtra("aspectX", width);
			intent.putExtra("aspectY", height);
		}
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("scale", true);
		// The result is written to the EXTRA_OUTPUT file instead of coming back in the intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(crop));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 在后台线程上传裁剪好的图片，把服务器应答（{status, result}）作为 obj 发给 handler，
	 * what 为 what，arg1/arg2 原样带回；没有裁剪结果时不发送
	 */
	public static void getMyBitmap(Activity activity, final Handler handler, final int what, final int arg1, final int arg2) {
		final File crop = new File(getImageDir(activity), CROP_NAME);
		if (!crop.exists()) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				// Runs off the main thread because it does the network upload; the reply string is
				// passed on unchanged.
				String result = ShowServiceImpl.getThis().GetuploadImgPath(crop.getAbsolutePath(), "");
				Message msg = handler.obtainMessage(what, arg1, arg2, result);
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 圆形图片
	 */
	public static Bitmap getCircleBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		// The radius is half the shorter side: a 200x100 bitmap gets a circle of radius 50 centred
		// at (100, 50), and everything outside it stays transparent.
		float r = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2f;
		canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, r, paint);
		// SRC_IN keeps source pixels only where the circle was painted, so the paint colour itself
		// never shows.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 读取本地图片，不存在时返回 null
	 */
	public static Bitmap getDiskBitmap(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		// decodeFile can still return null if the file is not a decodable image.
		return BitmapFactory.decodeFile(path);
	}
}
