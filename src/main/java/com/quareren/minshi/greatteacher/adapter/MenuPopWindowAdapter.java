/*
 * Backs a list of courses; each row shows the title, a learner count, the current price and a
 * cover image loaded through the shared ImageLoader with EcmobileApp.options_low. Rows reuse
 * recycled views through a ViewHolder tag and get a fresh click listener on each bind. Tapping a
 * row starts B_Course_Details, passing the course id as "d_ID" and its c_type as "d_c_type". Both
 * values are read from items at click time using the stored position, so the list must still hold
 * that course at that index when the tap lands.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MenuPopWindowAdapter extends BaseAdapter {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater inflator;
	private List<COURSE_ENTITY> items;
	private Context context;
	private Handler handler;
	DisplayImageOptions options_low=EcmobileApp.options_low;
	
	public MenuPopWindowAdapter(Context context,Handler handler, List<COURSE_ENTITY> items) {
		this.context = context;
		inflator = LayoutInflater.from(context);
		this.items = items;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder myHolder;
		if (view == null) {
			myHolder = new ViewHolder();
			view = inflator.inflate(R.layout.b_course_list_item, parent, false);
			myHolder.b_course_list_item_ly = (LinearLayout) view.findViewById(R.id.b_course_list_item_ly);
			myHolder.b_course_list_item_iv = (ImageView) view.findViewById(R.id.b_course_list_item_iv);
			myHolder.b_course_list_item_tv_name = (TextView) view.findViewById(R.id.b_course_list_item_tv_name);
			myHolder.b_course_list_item_tv_info = (TextView) view.findViewById(R.id.b_course_list_item_tv_info);
			myHolder.b_course_list_item_tv_now_price=(TextView) view.findViewById(R.id.b_course_list_item_tv_now_price);

			view.setTag(myHolder);
		} else {
			myHolder = (ViewHolder) view.getTag();
		}
		
		final COURSE_ENTITY c = items.get(position);
		myHolder.b_course_list_item_tv_name.setText(c.getTitle());
		// The count and the price are appended to fixed text: a reg_count of 120 shows "120人在学习",
		// and a price of 99 shows "现价：￥99".
		myHolder.b_course_list_item_tv_info.setText(c.getReg_count()+"人在学习");
		myHolder.b_course_list_item_tv_now_price.setText("现价：￥"+c.getPrice()+"");

		// Runs on every bind, so a recycled ImageView is pointed at this course's image URL rather
		// than keeping the earlier row's request.
		ImageLoader.getInstance().displayImage(c.getImg(), myHolder.b_course_list_item_iv,options_low);


		// The course id passed here is kept as productID, while onClick reads the id again from
		// items through pos.
		final MyClickListener listener = new MyClickListener(myHolder, position, c.getId());
		myHolder.b_course_list_item_ly.setOnClickListener(listener);

		return view;
	}

	private static class ViewHolder {
		ImageView b_course_list_item_iv ;
		LinearLayout b_course_list_item_ly;
		TextView b_course_list_item_tv_name, b_course_list_item_tv_info, b_course_list_item_tv_now_price;
	}

	private class MyClickListener implements View.OnClickListener {
		private int pos;
		private int productID;
		private ViewHolder myHolder;

		public MyClickListener(ViewHolder myHolder, int i, int j) {
			this.myHolder = myHolder;
			this.pos = i;
			this.productID = j;
		}

		/*
		 * action click
		 */
		@Override
		public void onClick(View src) {
			
			switch (src.getId()) {
			case R.id.b_course_list_item_ly:				
				Intent details_i = new Intent(context,
						B_Course_Details.class);
				// pos picks the course from the list as it stands at click time, so a list changed
				// without a refresh could open a different course.
				int d_ID =items.get(pos).getId();
				int d_c_type = items.get(pos).getC_type();
				details_i.putExtra("d_ID",d_ID);
				details_i.putExtra("d_c_type",d_c_type);
				context.startActivity(details_i);
				break;
			default:
				break;
			}

		}
	}
}
