/*
 * A Gallery that only forwards its two constructors, so the photo layout can refer to this class
 * by name.
 */
package com.quareren.minshi.greatteacher.Photos;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 全屏画廊（photos_gallery 布局中的 R.id.ga）。
 */
public class GalleryExt extends Gallery {

	public GalleryExt(Context context) {
		super(context);
	}

	public GalleryExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
