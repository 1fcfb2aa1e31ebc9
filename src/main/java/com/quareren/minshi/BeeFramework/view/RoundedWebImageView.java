/*
 * An ImageView that draws its picture clipped to the largest circle centred in the view, and
 * builds that circle again from the current size on every draw.
 */
package com.quareren.minshi.BeeFramework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：按视图内切圆裁剪显示图片
 */
public class RoundedWebImageView extends ImageView {

	private final Path clipPath = new Path();

	public RoundedWebImageView(Context context) {
		super(context);
	}

	public RoundedWebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedWebImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		clipPath.reset();
		// The radius is half the shorter side. A 100×60 view gets a circle of radius 30 centred at
		// (50,30), and the parts of the image outside it are not drawn.
		clipPath.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
		// save and restore bracket the clip, so the circle does not limit later drawing on the
		// same canvas.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
