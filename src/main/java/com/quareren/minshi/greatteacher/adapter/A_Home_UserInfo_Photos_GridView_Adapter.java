/*
 * Fills a grid of photo addresses, one image per cell. It reuses the constructor, item list and
 * options_low display options of E_Mine_UserInfo_Photos_GridView_Adapter.
 */
package com.quareren.minshi.greatteacher.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quareren.minshi.greatteacher.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid adapter of the teacher centre's photos: unlike the album editor's adapter, every cell is a
 * photo.
 */
public class A_Home_UserInfo_Photos_GridView_Adapter extends E_Mine_UserInfo_Photos_GridView_Adapter {

	public A_Home_UserInfo_Photos_GridView_Adapter(Context context, Handler handler, ArrayList<String> dates) {
		super(context, handler, dates);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is, and only a missing one is inflated. Either way, its
		// image is replaced by the item at position.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.e_mine_userinfo_photoes_item,
					parent, false);
		}
		ImageLoader.getInstance().displayImage(getItems().get(position),
				(ImageView) convertView.findViewById(R.id.gridview_img_iv), options_low);
		return convertView;
	}

}
