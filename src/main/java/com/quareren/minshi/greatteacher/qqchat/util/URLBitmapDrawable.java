/*
 * Placeholder drawable that draws nothing until its public bitmap field is set, then draws that
 * bitmap unscaled from the top-left corner; alpha and colour filters are ignored.
 */
package com.quareren.minshi.greatteacher.qqchat.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * 网络图片占位 Drawable：加载完成后画自己的 bitmap
 */
public class URLBitmapDrawable extends Drawable {

	public Bitmap bitmap;

	public URLBitmapDrawable() {
	}

	@Override
	public void draw(Canvas canvas) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, 0, 0, null);
		}
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
