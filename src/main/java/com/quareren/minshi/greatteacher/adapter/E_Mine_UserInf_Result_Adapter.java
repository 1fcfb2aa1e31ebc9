/*
 * Fills a list with result rows built from RESULTS_ENTITY items, each showing a title, a start
 * date and an intro text. Rows are recycled through a ViewHolder kept in the view's tag, and each
 * bind attaches a new click listener to the row container. A click posts
 * HttpModeBase.ID_SHOWDIALOGUE to the constructor's handler with the row position in arg1, so the
 * receiving side resolves the entry from the same list. setItems only swaps the reference and
 * needs a notifyDataSetChanged call afterwards for the view to follow.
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
import com.quareren.minshi.greatteacher.protocol.RESULTS_ENTITY;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class E_Mine_UserInf_Result_Adapter extends BaseAdapter {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater inflator;
	public List<RESULTS_ENTITY> items;
	private Context context;
	private Handler handler;
	DisplayImageOptions options_low=EcmobileApp.options_low;
	public List<RESULTS_ENTITY> getItems() {
		return items;
	}

	public void setItems(List<RESULTS_ENTITY> items) {
		this.items = items;
	}

	public E_Mine_UserInf_Result_Adapter(Context context, Handler handler, List<RESULTS_ENTITY> items) {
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
			view = inflator.inflate(R.layout.e_mine_userinfo_result_ly_list_item, parent, false);
			myHolder.result_info_rl=(RelativeLayout) view.findViewById(R.id.result_info_rl);
			myHolder.result_info_title_tv=(TextView) view.findViewById(R.id.result_info_title_tv);
			myHolder.result_info_times_tv=(TextView) view.findViewById(R.id.result_info_times_tv);
			myHolder.result_info_tv=(TextView) view.findViewById(R.id.result_info_tv);
			
			view.setTag(myHolder);
		} else {
			myHolder = (ViewHolder) view.getTag();
		}
		
		final RESULTS_ENTITY r = items.get(position);
		String timeStr="";
		
		// Only the start is shown, with no end part: year 2016 and month 9 give "2016年9月".
		timeStr=r.getStart_year()+"年"+r.getStart_month()+"月";
		myHolder.result_info_title_tv.setText(r.getTitle());
		myHolder.result_info_times_tv.setText(timeStr);
		
		myHolder.result_info_tv.setText(r.getIntro());
		
		// Rebinding the listener on each call keeps pos tied to the row's current position after
		// recycling. getItemId is the position too, so ids do not stay with an entry when the list
		// changes.
		final MyClickListener listener = new MyClickListener(myHolder, position);
		myHolder.result_info_rl.setOnClickListener(listener);

		return view;
	}

	private static class ViewHolder {
		RelativeLayout result_info_rl;
		TextView result_info_title_tv;
		TextView result_info_times_tv;
		TextView result_info_tv;
		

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
			// The message carries no entity data, only the index, so the handler's owner must read
			// the same list that this adapter shows.
			case R.id.result_info_rl:				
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
