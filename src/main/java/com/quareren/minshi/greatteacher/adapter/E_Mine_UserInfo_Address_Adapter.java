/*
 * Lists the user's saved addresses; each row shows the street address, a province>city>district
 * path and a marker for the default entry. Binding has a side effect: any rendered row whose
 * isdefault is above zero writes its address into the static
 * E_Mine_UserInfo_Address.addressDefault. That field therefore reflects only rows that have been
 * drawn, and the last one drawn wins. Tapping a row posts message 69 to the constructor's handler,
 * with the position in arg1 and the entity id in arg2. Views are recycled through a ViewHolder
 * tag.
 */
package com.quareren.minshi.greatteacher.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quareren.minshi.greatteacher.EcmobileApp;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.activity.E_Mine_UserInfo_Address;
import com.quareren.minshi.greatteacher.protocol.E_USER_ADDRESS;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class E_Mine_UserInfo_Address_Adapter extends BaseAdapter {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater inflator;
	private List<E_USER_ADDRESS> items;
	private Context context;
	private Handler handler;
	DisplayImageOptions options_low=EcmobileApp.options_low;
	
	public E_Mine_UserInfo_Address_Adapter(Context context,Handler handler, List<E_USER_ADDRESS> items) {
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
			view = inflator.inflate(R.layout.e_mineinfo_address_ly_list_item, parent, false);
			
			myHolder.address_info_ly = (LinearLayout) view.findViewById(R.id.address_info_ly);
			myHolder.address_info_tv = (TextView) view.findViewById(R.id.address_info_tv);
			myHolder.area_info_tv = (TextView) view.findViewById(R.id.area_info_tv);
			myHolder.address_info_use_tv = (TextView) view.findViewById(R.id.address_info_use_tv);

			view.setTag(myHolder);
		} else {
			myHolder = (ViewHolder) view.getTag();
		}
		
		final E_USER_ADDRESS e = items.get(position);
		myHolder.address_info_tv.setText(e.getAddress());
		// The parts are joined with ">": a province "A", city "B" and district "C" show as
		// "A>B>C". A null part appears as the text "null".
		String areaTemp=e.getProvince()+">"+e.getCity()+">"+e.getDistrict();
		myHolder.area_info_tv.setText(areaTemp);
		// Visibility is set in both branches because a recycled view may still show the marker
		// left from a default row bound earlier.
		if(e.getIsdefault()>0)
		{
			myHolder.address_info_use_tv.setVisibility(View.VISIBLE);
			E_Mine_UserInfo_Address.addressDefault=e.getAddress();
		}
		else
		{
			myHolder.address_info_use_tv.setVisibility(View.GONE);
		}
			

		// The id is captured at bind time, so the click can send it without reading the list
		// again.
		final MyClickListener listener = new MyClickListener(myHolder, position, e.getId());
		myHolder.address_info_ly.setOnClickListener(listener);

		return view;
	}

	private static class ViewHolder {
		LinearLayout address_info_ly;
		TextView address_info_tv, area_info_tv, address_info_use_tv;
	}

	private class MyClickListener implements View.OnClickListener {
		private int pos;
		private int addressID;
		private ViewHolder myHolder;

		public MyClickListener(ViewHolder myHolder, int pos, int addressID) {
			this.myHolder = myHolder;
			this.pos = pos;
			this.addressID = addressID;
		}

		/*
		 * action click
		 */
		@Override
		public void onClick(View src) {
			Message msg = null;
			
			switch (src.getId()) {
			case R.id.address_info_ly:
				msg= handler.obtainMessage();
				msg.what = 69;
				msg.arg1 = pos;
				msg.arg2 = addressID;
				handler.sendMessage(msg);
				
				break;
			
			default:
				break;
			}

		}
	}
}
