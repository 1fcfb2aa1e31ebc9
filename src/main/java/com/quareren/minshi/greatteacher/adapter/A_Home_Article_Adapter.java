/*
 * Shows course entries as short list rows with a trimmed title, a learner count and the current
 * price, and opens a course details screen when a row is tapped. getView recycles rows through a
 * ViewHolder kept in the view's tag and attaches a new listener bound to that row's position. On a
 * click, the listener reads the course at that position from the shared list and starts
 * B_Course_Details with the course id and class type as extras.
 */
package com.quareren.minshi.greatteacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quareren.minshi.greatteacher.EcmobileApp;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.activity.B_Course_Details;
import com.quareren.minshi.greatteacher.protocol.COURSE_ENTITY;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class A_Home_Article_Adapter extends BaseAdapter {
	private Context context;
	private List<COURSE_ENTITY> items;
	private LayoutInflater inflator;
	private Handler handler;
	DisplayImageOptions options_low = EcmobileApp.options_low;

	public A_Home_Article_Adapter(Context context, Handler handler, List<COURSE_ENTITY> items) {
		this.context = context;
		this.inflator = LayoutInflater.from(this.context);
		this.items = items;

		this.handler = handler;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, not the course id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder myHolder;
		// Inflate and look up the child views only when there is no row to recycle; otherwise
		// reuse the holder in the tag.
		if (convertView == null) {
			myHolder = new ViewHolder();
			convertView = inflator.inflate(
					R.layout.a_home_usermain_article_list_item, parent, false);
			myHolder.a_article_list_item=(LinearLayout)convertView.findViewById(R.id.a_article_list_item);
			myHolder.a_article_list_item_tv_name = (TextView) convertView.findViewById(R.id.a_article_list_item_tv_name);
			myHolder.a_article_list_item_tv_info = (TextView) convertView.findViewById(R.id.a_article_list_item_tv_info);
			myHolder.a_article_list_item_tv_time = (TextView) convertView.findViewById(R.id.a_article_list_item_tv_time);
			convertView.setTag(myHolder);
		} else {
			myHolder = (ViewHolder) convertView.getTag();
		}
		COURSE_ENTITY c=items.get(position);
		
		String name_tr=c.getTitle();
		String name="";
		// Titles longer than 12 characters are cut to their first 12 plus "...", so a 15-character
		// title becomes 12 characters and the ellipsis. A title of 12 characters or fewer is shown
		// unchanged.
		if(!StringUtils.isEmpty(name_tr)&&name_tr.length()>12){
			name=name_tr.substring(0, 12)+"...";
		}else{
			name=name_tr;
		}
		myHolder.a_article_list_item_tv_name.setText(name);//标题
		// The learner count and the price are joined into the label text as they are, with no
		// number formatting.
		myHolder.a_article_list_item_tv_info.setText(c.getReg_count()+"人在学习");
		myHolder.a_article_list_item_tv_time.setText("现价："+"￥"+c.getPrice());
		
		//注册各个监听事件
		MyClickListener listener = new MyClickListener(myHolder, position, c.getId());
		myHolder.a_article_list_item.setOnClickListener(listener);
		return convertView;
	}
	
	private class MyClickListener implements View.OnClickListener {
		private ViewHolder myHolder;
		private int pos;
		private int productID;
		
	
		public MyClickListener(ViewHolder myHolder, int pos, int productID) {
			this.myHolder = myHolder;
			this.pos = pos;
			this.productID=productID;
			
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Only the row's root layout is given this listener. The details screen receives the
			// course id under d_ID and the class type under d_c_type.
			case R.id.a_article_list_item://进入详情界面
				Intent details_i=new Intent(context,B_Course_Details.class);
				int d_ID=items.get(pos).getId();
				int d_c_type=items.get(pos).getC_type();//班级类型
				details_i.putExtra("d_ID", d_ID);
				details_i.putExtra("d_c_type", d_c_type);
				context.startActivity(details_i);
				
				
				break;

			
			
			
			
			}
			
			
		}

	}

	/**
	 * Caches the row layout and its three text views so a recycled row needs no further
	 * findViewById calls.
	 */
	private static class ViewHolder {

		LinearLayout a_article_list_item;
		TextView a_article_list_item_tv_name;
		TextView a_article_list_item_tv_info;
		TextView a_article_list_item_tv_time;

	}


}
