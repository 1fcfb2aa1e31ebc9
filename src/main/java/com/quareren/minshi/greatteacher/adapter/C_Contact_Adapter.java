/*
 * Binds C_CONTACT_ENTITY records to message contact rows, showing each contact's name, the
 * createDate text, an unread-count badge and an avatar. getView recycles rows through a ViewHolder
 * stored in the view tag and reads every value from the items list at the row's position.
 */
package com.quareren.minshi.greatteacher.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quareren.minshi.BeeFramework.view.RoundedWebImageView;
import com.quareren.minshi.greatteacher.EcmobileApp;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.protocol.C_CONTACT_ENTITY;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class C_Contact_Adapter extends BaseAdapter {

	/**
	 * Must be non-null, since getCount and getView use it directly.
	 */
	private List<C_CONTACT_ENTITY> items;

	DisplayImageOptions options_head = EcmobileApp.options_head;

	private Context context;

	private LayoutInflater inflator;

	private Handler handler;

	public C_Contact_Adapter(Context context, Handler handler,
			List<C_CONTACT_ENTITY> items) {
		this.context = context;
		inflator = LayoutInflater.from(context);
		this.items = items;
		this.handler = handler;
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Row ids are simply positions.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder myHolder;

		// A row is inflated and its four child views are looked up only when no recycled view is
		// offered; later binds read the holder back from the tag.
		if (convertView == null) {
			myHolder = new ViewHolder();

			convertView = inflator.inflate(R.layout.c_message_contact_list_item,
					parent, false);
			myHolder.evaluate_user_head_icon = (RoundedWebImageView) convertView
					.findViewById(R.id.evaluate_user_head_icon);
			myHolder.c_message_contact_tv_name = (TextView) convertView
					.findViewById(R.id.c_message_contact_tv_name);
			myHolder.c_message_contact_tv_times = (TextView) convertView
					.findViewById(R.id.c_message_contact_tv_times);
			myHolder.e_message_new_num_tv = (TextView) convertView
					.findViewById(R.id.e_message_new_num_tv);
			convertView.setTag(myHolder);
		} else {
			myHolder = (ViewHolder) convertView.getTag();
		}

		C_CONTACT_ENTITY C = items.get(position);
		myHolder.c_message_contact_tv_name.setText(C.getUserName());
		myHolder.c_message_contact_tv_times.setText(C.getCreateDate());
		// The badge shows only for a positive count, so a count of 3 shows the text 3. Zero or a
		// negative count hides it with GONE, which also frees the space it takes in the row.
		if (C.getCnt() > 0) {
			myHolder.e_message_new_num_tv.setVisibility(View.VISIBLE);
			myHolder.e_message_new_num_tv.setText(C.getCnt() + "");
		} else {
			myHolder.e_message_new_num_tv.setVisibility(View.GONE);
		}
		// The avatar is loaded by the shared ImageLoader into the rounded image view using the
		// application's options_head display options.
		ImageLoader.getInstance().displayImage(C.getAvatar(),
				myHolder.evaluate_user_head_icon, options_head);

		return convertView;
	}

	private static class ViewHolder {
		RoundedWebImageView evaluate_user_head_icon;
		TextView c_message_contact_tv_name;
		TextView c_message_contact_tv_times;
		TextView e_message_new_num_tv;
	}

	private class MyClickListener implements View.OnClickListener {
		private ViewHolder myHolder;
		private int productID;
		private int pos;

		public MyClickListener(ViewHolder myHolder, int position, int productID) {
			super();
			this.myHolder = myHolder;
			this.pos = position;
			this.productID = productID;
		}

		public void onClick(View v) {
			switch (v.getId()) {

			default:
				break;
			}
		}
	}

}
