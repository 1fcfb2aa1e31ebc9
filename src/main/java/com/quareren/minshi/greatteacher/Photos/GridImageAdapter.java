/*
 * Grid adapter over a list of strings. Entries that start with "http" are loaded through the
 * shared ImageLoader, and any other entry shows the userinfo_update_photos drawable. Cells are
 * built once, reused through convertView, and sized from the static dm.
 */
package com.quareren.minshi.greatteacher.Photos;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quareren.minshi.greatteacher.EcmobileApp;
import com.quareren.minshi.greatteacher.R;

import java.util.ArrayList;

/**
 * 相册网格适配器：网址显示为图片，其他项（上传占位）显示上传按钮。格子边长按屏宽 dm 的三分之一。
 */
public class GridImageAdapter extends BaseAdapter {

	/**
	 * Screen metrics read when a new cell is built; when this is null, cells get wrap_content
	 * height.
	 */
	public static DisplayMetrics dm;
	private Context mContext;
	private ArrayList<String> imgList;

	public GridImageAdapter(Context context, ArrayList<String> list) {
		this.mContext = context;
		this.imgList = list;
	}

	@Override
	public int getCount() {
		return imgList.size();
	}

	@Override
	public Object getItem(int position) {
		return imgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(mContext);
			// The cell height is a third of the screen width when dm is set. For example, a width
			// of 1080 px gives cells 360 px tall.
			int side = dm == null ? AbsListView.LayoutParams.WRAP_CONTENT : dm.widthPixels / 3;
			imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, side));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(4, 4, 4, 4);
		} else {
			imageView = (ImageView) convertView;
		}
		String src = imgList.get(position);
		// A null entry also takes the placeholder branch.
		if (src != null && src.startsWith("http")) {
			ImageLoader.getInstance().displayImage(src, imageView, EcmobileApp.options_low);
		} else {
			// A recycled view may still have a pending load for the URL it showed before.
			// Cancelling it stops that load from later replacing the placeholder.
			ImageLoader.getInstance().cancelDisplayTask(imageView);
			imageView.setImageResource(R.drawable.userinfo_update_photos);
		}
		return imageView;
	}
}
