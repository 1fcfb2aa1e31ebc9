/*
 * Backs a list of message entries, where each row shows the entry's info text and its add time as
 * formatted by StringUtils.TimeStamp2Date. The list passed in is held by reference, so the count
 * and the rows follow whatever the caller's list holds when the view next asks. getItemId is
 * simply the position. Rows reuse recycled views through a ViewHolder stored as the view's tag, so
 * inflating and looking up the two TextViews happens only for fresh views.
 */
package com.quareren.minshi.greatteacher.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quareren.minshi.greatteacher.EcmobileApp;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.protocol.C_MESSAGE_ENTITY;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class C_Message_Adapter extends BaseAdapter {

	private LayoutInflater inflator;
	private List<C_MESSAGE_ENTITY> items;
	private Context context;
	private Handler handler;
	DisplayImageOptions options_low=EcmobileApp.options_low;

	public C_Message_Adapter(Context context, Handler handler, List<C_MESSAGE_ENTITY> items) {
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
		// A recycled view already carries its holder in its tag, so only a null view needs
		// inflating and the TextView lookups.
		if (view == null) {
			myHolder = new ViewHolder();
			view = inflator.inflate(R.layout.c_message_content_list_item,
					parent, false);
			myHolder.c_message_ls_title_tv = (TextView) view
					.findViewById(R.id.c_message_ls_title_tv);
			myHolder.c_message_ls_times_tv = (TextView) view
					.findViewById(R.id.c_message_ls_times_tv);
			view.setTag(myHolder);
		} else {
			myHolder = (ViewHolder) view.getTag();
		}

		// position comes from the list view and stays below getCount, so get stays in range as
		// long as the list is not shrunk without a refresh.
		final C_MESSAGE_ENTITY c = items.get(position);

		myHolder.c_message_ls_title_tv.setText(c.getInfo());
		// add_time is turned into a string with + "" before it is formatted, so any type the
		// getter returns is accepted.
		myHolder.c_message_ls_times_tv.setText(StringUtils.TimeStamp2Date(c
				.getAdd_time() + ""));

		return view;
	}

	private static class ViewHolder {
		TextView c_message_ls_title_tv, c_message_ls_times_tv;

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
			default:
				break;
			}

		}
	}
}
