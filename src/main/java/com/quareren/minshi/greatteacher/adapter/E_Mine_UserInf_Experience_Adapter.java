/*
 * Fills a list with experience rows, each showing a date range and an intro text. getView reuses
 * recycled rows through a ViewHolder tag, builds the range from the entity's start and end year
 * and month, and puts a fresh click listener on the row container. A click does not act locally:
 * it posts a message to the handler given to the constructor, with HttpModeBase.ID_SHOWDIALOGUE as
 * what and the row position as arg1, and the receiver looks the entry up in items. setItems only
 * swaps the list reference, so the caller has to call notifyDataSetChanged afterwards.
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
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.EXPERIENC_ENTITY;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class E_Mine_UserInf_Experience_Adapter extends BaseAdapter {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater inflator;
	public List<EXPERIENC_ENTITY> items;
	private Context context;
	private Handler handler;
	DisplayImageOptions options_low=EcmobileApp.options_low;
	public List<EXPERIENC_ENTITY> getItems() {
		return items;
	}

	public void setItems(List<EXPERIENC_ENTITY> items) {
		this.items = items;
	}

	public E_Mine_UserInf_Experience_Adapter(Context context, Handler handler, List<EXPERIENC_ENTITY> items) {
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
			view = inflator.inflate(R.layout.e_mine_userinfo_experience_ly_list_item, parent, false);
			myHolder.experience_info_rl=(RelativeLayout) view.findViewById(R.id.experience_info_rl);
			myHolder.experience_info_times_tv=(TextView) view.findViewById(R.id.experience_info_times_tv);
			myHolder.experience_info_tv=(TextView) view.findViewById(R.id.experience_info_tv);
			
			view.setTag(myHolder);
		} else {
			myHolder = (ViewHolder) view.getTag();
		}
		
		final EXPERIENC_ENTITY c = items.get(position);
		String timeStr="";
			
		// An end year of the string "0" marks an open range. Start 2015 and month 3 give
		// "2015年3月-至今". Otherwise, an end of 2018 and month 6 give "2015年3月-2018年6月". A null end
		// year would throw here.
		if(c.getEnd_year().equals("0"))
		{
			timeStr=c.getStart_year()+"年"+c.getStart_month()+"月"+"-"+"至今";
		}else
		{
			
			timeStr=c.getStart_year()+"年"+c.getStart_month()+"月"+"-"+c.getEnd_year()+"年"+c.getEnd_month()+"月";
		}
		myHolder.experience_info_times_tv.setText(timeStr);
		
		myHolder.experience_info_tv.setText(c.getIntro());
		
		// A new listener is bound on every call because recycled rows change position; it replaces
		// the old one, so arg1 matches the row currently shown.
		final MyClickListener listener = new MyClickListener(myHolder, position);
		myHolder.experience_info_rl.setOnClickListener(listener);

		return view;
	}

	private static class ViewHolder {
		RelativeLayout experience_info_rl;
		TextView experience_info_times_tv;
		TextView experience_info_tv;
		

	}

	private class MyClickListener implements View.OnClickListener {
		private int pos;
		private int itemID;
		private ViewHolder myHolder;

		public MyClickListener(ViewHolder myHolder, int i) {
			this.myHolder = myHolder;
			this.pos = i;
			
		}

		/*
		 * action click
		 */
		@Override
		public void onClick(View src) {
			switch (src.getId()) {
			case R.id.experience_info_rl:				
				Message msg= handler.obtainMessage();
				msg.what = HttpModeBase.ID_SHOWDIALOGUE;
				msg.arg1 = pos;
				handler.sendMessage(msg);
				break;
			default:
				break;
			}

		}
	}
}
