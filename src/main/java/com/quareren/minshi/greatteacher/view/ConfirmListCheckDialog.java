/*
 * Shows a dialog listing items with check boxes and returns the checked item names as one string
 * to a ConFirmListDialogListener. init, run from onCreate, sets up the list through
 * WeekCheckItemAdapter. When the sure button is tapped, the checked state is read back from that
 * adapter's static isSelected map. Tapping sure reports code 1 with the joined names; tapping
 * cancel reports code 0 with null. The dialog does not dismiss itself on either tap.
 */
package com.quareren.minshi.greatteacher.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.adapter.WeekCheckItemAdapter;
import com.quareren.minshi.greatteacher.callback.ConFirmListDialogListener;
import com.quareren.minshi.greatteacher.protocol.CHOOSE_DAILOG_ITEMS;
import com.quareren.minshi.greatteacher.utils.ListViewUtils;
import com.quareren.minshi.greatteacher.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfirmListCheckDialog extends Dialog implements android.view.View.OnClickListener{

	private Context context;
	private String title;
	private List<CHOOSE_DAILOG_ITEMS> datas;
	private ConFirmListDialogListener conFirmListDialogListener;
	private TextView title_tv;
	private ListView content_list;
	private WeekCheckItemAdapter listAdapter;
	private TextView dialog_cancel_tvbtn;
	private TextView dialog_sure_tvbtn;
	private Handler handler;
	/**用于记录每一项是否被选中*/
	public static Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	
	 
	public ConfirmListCheckDialog(Context context,Handler handler,String title, List<CHOOSE_DAILOG_ITEMS> datas,
			ConFirmListDialogListener listener) {
		super(context, R.style.dialog);
		this.context=context;
		this.title=title;
		this.datas=datas;
		this.conFirmListDialogListener=listener;
		this.handler=handler;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	public void init() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_confirm_list_button_layout, null);
		setContentView(view);
		title_tv= (TextView) view.findViewById(R.id.dialog_title);
		dialog_sure_tvbtn=(TextView) view.findViewById(R.id.dialog_sure_tvbtn);
		dialog_sure_tvbtn.setOnClickListener(this);
		dialog_cancel_tvbtn=(TextView) view.findViewById(R.id.dialog_cancel_tvbtn);
		dialog_cancel_tvbtn.setOnClickListener(this);
		content_list = (ListView) view.findViewById(R.id.dialog_items_ls);
		// The adapter receives the same datas list, so adapter position i matches datas index i
		// when the dialog reads the checked rows on confirm.
		listAdapter = new WeekCheckItemAdapter(context, datas);
		content_list.setAdapter(listAdapter);
		listAdapter.notifyDataSetChanged();
		ListViewUtils.getTotalHeightofListView(content_list);
		if (!StringUtils.isEmpty(title)) {
			title_tv.setVisibility(View.VISIBLE);
			title_tv.setText(title);
		} else {
			title_tv.setVisibility(View.GONE);
		}


	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.dialog_sure_tvbtn:
			 // Names of checked rows are joined in list order with "、"; for example, items A, B
			 // and C with A and C checked give "A、C". With no row checked, checkStr stays null and
			 // null is passed with code 1.
			 isSelected=WeekCheckItemAdapter.isSelected;
			 String checkStr=null;
			 int len=datas.size();
			 if(datas!=null&&datas.size()>0) {
				 for (int i = 0; i < len; i++) {
					if(isSelected.get(i)) {
						if(StringUtils.isEmpty(checkStr)) {
							checkStr=datas.get(i).getItemName();
						}else {
							checkStr=checkStr+"、"+datas.get(i).getItemName();
						}
					}
				}
			 }
			 conFirmListDialogListener.refreshPriorityUI(1,checkStr);
			break;

			case R.id.dialog_cancel_tvbtn:
				conFirmListDialogListener.refreshPriorityUI(0,null);
				break;
		}
		
	}
	
	
}
