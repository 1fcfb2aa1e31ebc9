/*
 * Binds a list of COURSE_ENTITY records to course list rows and opens a details screen when a row
 * is tapped. getView reuses recycled rows through a ViewHolder kept in the view tag. It fills the
 * title, type label, a type-dependent info line, price and image, then attaches a fresh
 * MyClickListener holding the row position. On tap the listener looks up the course at that
 * position in the adapter's current items list and starts B_Course_Details with its id and type.
 */
package com.quareren.minshi.greatteacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quareren.minshi.greatteacher.EcmobileApp;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.activity.B_Course_Details;
import com.quareren.minshi.greatteacher.protocol.COURSE_ENTITY;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class B_Course_Adapter extends BaseAdapter {

	/**
	 * Backing list shared by getView and the click listeners; getCount calls size() on it
	 * directly, so it must be non-null.
	 */
	private List<COURSE_ENTITY> items;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options_low = EcmobileApp.options_low;
	private Context context;

	private LayoutInflater inflator;

	private Handler handler;

	public B_Course_Adapter(Context context, Handler handler,
			List<COURSE_ENTITY> items) {
		this.context = context;
		inflator = LayoutInflater.from(context);
		this.items = items;
		this.handler = handler;
	}

	public List<COURSE_ENTITY> getItems() {
		return items;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the rows to redraw.
	 */
	public void setItems(List<COURSE_ENTITY> items) {
		this.items = items;
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder myHolder;

		// Child views are looked up once per inflated row and cached in a ViewHolder set as the
		// view's tag, which the else branch reads back on recycled rows.
		if (convertView == null) {
			myHolder = new ViewHolder();

			convertView = inflator.inflate(R.layout.b_course_list_item, parent,
					false);

			myHolder.b_course_list_item_ly = (LinearLayout) convertView
					.findViewById(R.id.b_course_list_item_ly);
			myHolder.b_course_list_item_iv = (ImageView) convertView
					.findViewById(R.id.b_course_list_item_iv);
			myHolder.b_course_list_item_tv_name = (TextView) convertView
					.findViewById(R.id.b_course_list_item_tv_name);
			myHolder.b_course_list_item_tv_type = (TextView) convertView
					.findViewById(R.id.b_course_list_item_tv_type);
			myHolder.b_course_list_item_tv_online = (TextView) convertView
					.findViewById(R.id.b_course_list_item_tv_online);
			myHolder.b_course_list_item_tv_now_price = (TextView) convertView
					.findViewById(R.id.b_course_list_item_tv_now_price);

			convertView.setTag(myHolder);
		} else {
			myHolder = (ViewHolder) convertView.getTag();
		}

		COURSE_ENTITY c = items.get(position);
		myHolder.b_course_list_item_tv_name.setText(c.getTitle());
		String strType = null;
		int typeNum = c.getC_type();
		if (typeNum == 1) {
			strType = "班课课程";
		} else if (typeNum == 2) {
			strType = "一对一课程";
		} else if (typeNum == 3) {
			strType = "视频课程";
		}
		myHolder.b_course_list_item_tv_type.setText("课程类型：" + strType);

		int isOnline = c.getOnline();
		// The info line depends on the type. Type 2 shows online or offline teaching according to
		// getOnline() == 1. Type 1 shows getData_title() when online and getAddress() otherwise.
		// Type 3 shows getReg_count() with a unit suffix.
		if (typeNum == 2) {
			if (isOnline == 1) {
				myHolder.b_course_list_item_tv_online.setText("上课方式:线上授课");
			} else {
				myHolder.b_course_list_item_tv_online.setText("上课方式:线下授课");
			}
		} else if (typeNum == 1) {
			if (isOnline == 1) {// 上课时间
				String openTimes = c.getData_title();
				myHolder.b_course_list_item_tv_online.setText("课程安排:"
						+ openTimes);
			} else {// 上课地点
				String openAddress = c.getAddress();
				myHolder.b_course_list_item_tv_online.setText("上课地点:"
						+ openAddress);
			}
		} else if (typeNum == 3) {
			String studentCount = c.getReg_count() + "";
			myHolder.b_course_list_item_tv_online.setText("学习人数:"
					+ studentCount + "人");
		}
		// A non-empty price gets the currency sign and is formatted by
		// StringUtils.getStringtoBigDecimal with 2 as its second argument; an empty one shows 0.00
		// with no sign.
		String priceStr = c.getPrice();
		if (!StringUtils.isEmpty(priceStr)) {
			myHolder.b_course_list_item_tv_now_price.setText("￥"
					+ StringUtils.getStringtoBigDecimal(priceStr, 2));
		} else {
			myHolder.b_course_list_item_tv_now_price.setText("0.00");
		}
		ImageLoader.getInstance().displayImage(c.getImg(),
				myHolder.b_course_list_item_iv, options_low);

		// Built on every bind so it carries this row's position; setting it replaces the listener
		// left over from the view's previous row.
		View.OnClickListener listener = new MyClickListener(myHolder, position,
				c.getId());
		myHolder.b_course_list_item_ly.setOnClickListener(listener);

		return convertView;
	}

	private static class ViewHolder {
		LinearLayout b_course_list_item_ly;
		ImageView b_course_list_item_iv;
		TextView b_course_list_item_tv_name;
		TextView b_course_list_item_tv_type;
		TextView b_course_list_item_tv_online;
		TextView b_course_list_item_tv_now_price;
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

			// Only the row layout is given this listener, so this is the case that fires.
			case R.id.b_course_list_item_ly:
				Intent details_i = new Intent(context, B_Course_Details.class);
				// The course is read again from items at click time, so the extras follow the list
				// as it stands when tapped, under the keys d_ID and d_c_type.
				int d_ID = items.get(pos).getId();
				int d_c_type = items.get(pos).getC_type();
				details_i.putExtra("d_ID", d_ID);
				details_i.putExtra("d_c_type", d_c_type);
				context.startActivity(details_i);
				break;
			default:
				break;
			}
		}
	}

}
