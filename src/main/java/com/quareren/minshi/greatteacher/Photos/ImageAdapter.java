/*
 * Adapter that serves the drawable ids in ImageSource.mThumbIds, one centre-fitted, full-size
 * ImageView per id. Count, item and view all index that one array.
 */
package com.quareren.minshi.greatteacher.Photos;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * 画廊适配器，图片来自 ImageSource.mThumbIds。
 */
public class ImageAdapter extends BaseAdapter {

	private Context mContext;

	public ImageAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return ImageSource.mThumbIds.length;
	}

	@Override
	public Object getItem(int position) {
		return ImageSource.mThumbIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as it is. Its image, scale type and layout params are set
		// again on every call, so nothing from its earlier position shows through.
		ImageView imageView = convertView == null ? new ImageView(mContext) : (ImageView) convertView;
		imageView.setImageResource(ImageSource.mThumbIds[position]);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
		return imageView;
	}
}
