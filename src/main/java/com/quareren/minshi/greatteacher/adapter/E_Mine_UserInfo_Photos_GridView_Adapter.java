/*
 * Supplies cells for a photo grid from a list of image URL strings, loading each one through the
 * shared ImageLoader with EcmobileApp.options_low. The final index is reserved: its string is
 * never loaded, and the authentication_btn drawable is shown instead. A list of three entries
 * yields two photos plus that button, an empty list yields no cells, and a single entry yields
 * only the button. getItem and getItemId both return the position itself rather than the URL.
 * setItems swaps the list without notifying the grid, so the caller must do so.
 */
package com.quareren.minshi.greatteacher.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quareren.minshi.greatteacher.EcmobileApp;
import com.quareren.minshi.greatteacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class E_Mine_UserInfo_Photos_GridView_Adapter extends BaseAdapter {
	
	public  int what = 0;
	DisplayImageOptions options_low=EcmobileApp.options_low;
	private LayoutInflater inflator;
	private Context mContext;
	private ArrayList<String> items;
	private  Handler mHandler;
	
	public ArrayList<String> getItems() {
		return items;
	}

	public void setItems(ArrayList<String> items) {
		this.items = items;
	}

	public E_Mine_UserInfo_Photos_GridView_Adapter(Context context,Handler handler, ArrayList<String> dates) {
		mContext = context;
		inflator = LayoutInflater.from(mContext);
		items = dates;
		mHandler=handler;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int postion) {
		return postion;
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final   ViewHolder myHolder;
		if (convertView == null) {
			myHolder = new ViewHolder();
			convertView = inflator.inflate(R.layout.e_mine_userinfo_photoes_item,
					parent, false);
			myHolder.gridview_img_iv = (ImageView) convertView
					.findViewById(R.id.gridview_img_iv);
			convertView.setTag(myHolder);
		} else {
			myHolder = (ViewHolder) convertView.getTag();
		}

		// the last cell shows the add button instead of a photo
		if (position != items.size() - 1) {
			

			ImageLoader.getInstance().displayImage(items.get(position), myHolder.gridview_img_iv,options_low);

		} else {
			myHolder.gridview_img_iv
					.setImageResource(R.drawable.authentication_btn);
		}

		return convertView;
	}
	
	class ViewHolder {
		private ImageView gridview_img_iv;
	}

}
