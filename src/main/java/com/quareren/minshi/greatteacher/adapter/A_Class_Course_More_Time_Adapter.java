/*
 * Shows a list of CHOOSE_DAILOG_ITEMS rows, each with the item's name, where a tag view appears
 * only on the first row. Tapping a row's container does not act locally. Instead it posts a
 * message to the Handler the caller passed in, with what set to 135 and arg1 set to the tapped
 * position. The caller owns both the list and the handler, and it decides what a tap means.
 */
package com.quareren.minshi.greatteacher.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quareren.minshi.greatteacher.EcmobileApp;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.protocol.CHOOSE_DAILOG_ITEMS;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class A_Class_Course_More_Time_Adapter extends BaseAdapter {
	DisplayImageOptions options_low = EcmobileApp.options_low;
	private Context context;
	private List<CHOOSE_DAILOG_ITEMS> items;

	private LayoutInflater inflator;
	private Handler handler;

	/**
	 * The list is kept by reference, not copied, so the caller's later edits to it appear once the
	 * list is redrawn.
	 */
	public A_Class_Course_More_Time_Adapter(Context context, Handler handler,
			List<CHOOSE_DAILOG_ITEMS> items) {
		super();
		this.context = context;
		this.inflator = LayoutInflater.from(context);
		this.items = items;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int index) {
		return this.items.get(index);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder myHolder = null;

		// A row is inflated only when there is no recycled view; the holder is cached in the
		// view's tag so that recycled rows skip the findViewById lookups.
		if (convertView == null) {
			myHolder = new ViewHolder();
			convertView = this.inflator.inflate(
					R.layout.a_course_setting_more_times_list_item, parent,
					false);

			myHolder.a_home_course_setting_class_time_rl = (RelativeLayout) convertView
					.findViewById(R.id.a_home_course_setting_class_time_rl);
			myHolder.a_home_course_setting_class_time_tv = (TextView) convertView
					.findViewById(R.id.a_home_course_setting_class_time_tv);

			myHolder.a_home_course_setting_class_price_tag_tv = (TextView) convertView
					.findViewById(R.id.a_home_course_setting_class_price_tag_tv);
			convertView.setTag(myHolder);
		} else {
			myHolder = (ViewHolder) convertView.getTag();
		}
		CHOOSE_DAILOG_ITEMS c = items.get(position);
		myHolder.a_home_course_setting_class_time_tv.setText(c.getItemName());

		// Both branches are needed because a recycled view may arrive in either state; INVISIBLE
		// keeps the tag's space, so rows stay the same size.
		if (position != 0) {

			myHolder.a_home_course_setting_class_price_tag_tv
					.setVisibility(View.INVISIBLE);
		} else {

			myHolder.a_home_course_setting_class_price_tag_tv
					.setVisibility(View.VISIBLE);
		}

		// A fresh listener is made on every bind so that a recycled row reports its current
		// position, not the one it was first built for.
		MyClickListener listener = new MyClickListener(myHolder, position);

		myHolder.a_home_course_setting_class_time_rl
				.setOnClickListener(listener);

		return convertView;
	}

	private class MyClickListener implements View.OnClickListener {
		private ViewHolder myHolder;
		private int pos;

		public MyClickListener(ViewHolder myHolder, int pos) {
			this.myHolder = myHolder;
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			// Only taps on the row container send a message; any other view id leaves the obtained
			// message unsent.
			Message msg = handler.obtainMessage();
			switch (v.getId()) {

			case R.id.a_home_course_setting_class_time_rl:
				msg.what = 135;
				msg.arg1 = pos;
				handler.sendMessage(msg);
				break;

			}
		}
	}

	private static class ViewHolder {
		TextView a_home_course_setting_class_time_tv,
				a_home_course_setting_class_price_tag_tv;
		RelativeLayout a_home_course_setting_class_time_rl;
	}

}
