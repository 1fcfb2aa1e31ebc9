/*
 * Lists the user's bound bank cards; each row shows a bank logo and the bank name followed by the
 * card number masked to its last four digits. getView recycles rows through a ViewHolder, picks
 * the logo by searching the bank name for known bank names, and attaches a listener to the row
 * layout. Tapping a row sends a Message to the Handler given to the constructor, with what 69, the
 * position in arg1, the card entry's id in arg2 and the bank name in obj. The owner of that
 * Handler decides what the tap does.
 */
package com.quareren.minshi.greatteacher.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quareren.minshi.greatteacher.EcmobileApp;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.protocol.A_BIND_BANK_ENTITY;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class A_Home_Bind_Bank_Aadapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list is stored by reference, and getCount and getView read it directly.
	 */
	private List<A_BIND_BANK_ENTITY> items;
	private LayoutInflater inflator;
	private Handler handler;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options_low = EcmobileApp.options_low;

	public A_Home_Bind_Bank_Aadapter(Context context, Handler handler, List<A_BIND_BANK_ENTITY> items) {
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
		// The row id is the position, not the card entry's id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder myHolder;
		// A new row is inflated and its three child views are found once; recycled rows take them
		// from the tag.
		if (convertView == null) {
			myHolder = new ViewHolder();
			convertView = inflator
					.inflate(R.layout.a_home_bind_bank_list_item,
							parent, false);
			myHolder.bing_bank_rl=(RelativeLayout)convertView.findViewById(R.id.bing_bank_rl);
			myHolder.bing_bank_iv=(ImageView)convertView.findViewById(R.id.bing_bank_iv);
			myHolder.bing_bank_name_tv=(TextView)convertView.findViewById(R.id.bing_bank_name_tv);
			
			
		
			convertView.setTag(myHolder);

		} else {
			myHolder = (ViewHolder) convertView.getTag();
		}
		A_BIND_BANK_ENTITY b=items.get(position);
		
		//卡号只显示后四位
		String bankCardID=b.getCardnum();
		String cardStr=null;
		if(!StringUtils.isEmpty(bankCardID)){
			int lenStr=bankCardID.length();
			
			cardStr="("+"****"+bankCardID.substring(lenStr-4,lenStr)+")";
		}
		myHolder.bing_bank_name_tv.setText(b.getBankname()+cardStr);
		
		
		// Logos are chosen by checking the bank name for each known name in this order, and the
		// first match wins. A name that matches none of them leaves the image view untouched.
		if(b.getBankname().contains("农业银行")){
			myHolder.bing_bank_iv.setImageResource(R.drawable.bank_ny);
		}else if(b.getBankname().contains("招商银行")){
			myHolder.bing_bank_iv.setImageResource(R.drawable.bank_zhsh);
		}else if(b.getBankname().contains("建设银行")){
			myHolder.bing_bank_iv.setImageResource(R.drawable.bank_jsh);
		}else if(b.getBankname().contains("工商银行")){
			myHolder.bing_bank_iv.setImageResource(R.drawable.bank_gsh);
		}else if(b.getBankname().contains("交通银行")){
			myHolder.bing_bank_iv.setImageResource(R.drawable.bank_jt);
		}else if(b.getBankname().contains("广发银行")){
			myHolder.bing_bank_iv.setImageResource(R.drawable.bank_gf);
		}else if(b.getBankname().contains("中国银行")){
			myHolder.bing_bank_iv.setImageResource(R.drawable.bank_zhg);
		}else if(b.getBankname().contains("光大银行")){
			myHolder.bing_bank_iv.setImageResource(R.drawable.bank_gd);
		}else if(b.getBankname().contains("浦发银行")){
			myHolder.bing_bank_iv.setImageResource(R.drawable.bank_pf);
		}else if(b.getBankname().contains("邮政储蓄银行")){
			myHolder.bing_bank_iv.setImageResource(R.drawable.bank_yzh);
		}else if(b.getBankname().contains("民生银行")){
			myHolder.bing_bank_iv.setImageResource(R.drawable.bank_msh);
		}else if(b.getBankname().contains("华夏银行")){
			myHolder.bing_bank_iv.setImageResource(R.drawable.bank_hx);
		}else if(b.getBankname().contains("中信银行")){
			myHolder.bing_bank_iv.setImageResource(R.drawable.bank_zhx);
		}else if(b.getBankname().contains("平安银行")){
			myHolder.bing_bank_iv.setImageResource(R.drawable.bank_pan);
		}else if(b.getBankname().contains("北京银行")){
			myHolder.bing_bank_iv.setImageResource(R.drawable.bank_bj);
		}

		//注册各个监听事件
		MyClickListener listener = new MyClickListener(myHolder, position, b.getId(),b.getBankname());
		myHolder.bing_bank_rl.setOnClickListener(listener);
		return convertView;
	}

	private class MyClickListener implements View.OnClickListener {
		private ViewHolder myHolder;
		private int pos;
		private int bID;
		private String name;
		
	
		public MyClickListener(ViewHolder myHolder, int pos, int bid,String name) {
			this.myHolder = myHolder;
			this.pos = pos;
			this.bID=bid;
			this.name=name;
			
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// This is the only view given this listener, so every click that is delivered lands in
			// this case.
			case R.id.bing_bank_rl:
				Message msg=handler.obtainMessage();
				// arg2 carries the card entry's id and obj carries the bank name as a String.
				msg.what=69;
				msg.arg1=pos;
				msg.arg2=bID;
				msg.obj=name;
				handler.sendMessage(msg);
				break;

			}
			
			
		}

	}

	/**
	 * Holds the row layout, logo and name views, found once per inflation and reused while the row
	 * is recycled.
	 */
	private static class ViewHolder {

		RelativeLayout bing_bank_rl;
		ImageView bing_bank_iv;
		TextView bing_bank_name_tv;
		
	}

}
