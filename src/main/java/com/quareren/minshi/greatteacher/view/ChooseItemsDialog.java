/*
 * Presents a full-screen popup list of items from which the user picks one and confirms with a
 * save button. The constructor that takes the item list builds the whole view at once: it fills
 * parallel text and id arrays from the items, pre-checks the entry whose name equals item_str, and
 * tracks the current choice in pos. On save, the choice is reported through the Handler or the
 * PriorityListener depending on what, and the popup then dismisses itself. The single-argument
 * constructor builds no view.
 */
package com.quareren.minshi.greatteacher.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.callback.PriorityListener;
import com.quareren.minshi.greatteacher.protocol.CHOOSE_DAILOG_ITEMS;

import java.util.List;

/**
 * 选项选择弹出框
 * 
 */
public class ChooseItemsDialog extends PopupWindow implements View.OnClickListener, View.OnKeyListener {

	private Context mContext;
	private View rootView;

	private LinearLayout dialog_title_type_ly;
	private LinearLayout content_empty;

	private TextView title;
	private TextView content_empty_tv;
	private Button saveButton;
	
	private PriorityListener listener;
	private String item_str = null;
	private String title_str=null;
	private List<CHOOSE_DAILOG_ITEMS> json;
	/**
	 * Index into arrayText and arrayValue of the chosen row. It stays 0 when no item matches
	 * item_str and no row is tapped, so saving then picks the first item.
	 */
	private int pos=0;
 private int what;
	public ChooseItemsDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	public ChooseItemsDialog(Handler handler,Context mContext, List<CHOOSE_DAILOG_ITEMS> json,String title_str, String item_str,PriorityListener listener,int what) {
		super(mContext);
		this.handler=handler;
		this.mContext = mContext;
		this.title_str=title_str;
		this.item_str = item_str;
		this.listener = listener;
		this.json = json;
		this.what=what;
		initView(mContext);

	}

	private void initView(Context mContext) {
		initRemindView(mContext);

		setContentView(rootView);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		rootView.setFocusableInTouchMode(true);
		setTouchable(true);

	}

	private ListView items_name_ls;
	private String[] arrayText;
	private int[] arrayValue;
	private Handler handler;
	private static final int CHANSEDORM=4096;
	private static final int CHANSEREGPAG=4097;
	private void initRemindView(Context mContext) {
		
		rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_popwin_chooseitems, null);
		rootView.setOnKeyListener(this);
		dialog_title_type_ly = (LinearLayout) rootView.findViewById(R.id.dialog_title_type_ly);

		dialog_title_type_ly = (LinearLayout) rootView.findViewById(R.id.dialog_title_type_ly);
		content_empty = (LinearLayout) rootView.findViewById(R.id.content_empty);
		content_empty_tv = (TextView) rootView.findViewById(R.id.content_empty_tv);
		title = (TextView) rootView.findViewById(R.id.dialog_title_type);
      // A null or empty title falls back to the default prompt.
      if(!TextUtils.isEmpty(title_str)&&!"".equals(title_str)) {
      	title.setText(title_str);
      }else {
      	title.setText("请选择下项选项");
			}
		items_name_ls = (ListView) rootView.findViewById(R.id.items_name_ls);
		saveButton = (Button) rootView.findViewById(R.id.add_remind_save);
		saveButton.setSelected(true);
		saveButton.setOnClickListener(this);

		if ((json != null) && (json.size() != 0)) {
			items_name_ls.setVisibility(View.VISIBLE);
			content_empty.setVisibility(View.GONE);
			List<CHOOSE_DAILOG_ITEMS> Items_list = json;

			// arrayText and arrayValue are filled in parallel, so index i in both refers to the
			// same item.
			arrayText = new String[Items_list.size()];
			arrayValue = new int[Items_list.size()];
         int checked=-1;
			for (int i = 0; i < Items_list.size(); i++) {

				String type = Items_list.get(i).getItemName();
				arrayText[i] = type.trim();
				// Compared against the untrimmed name. When several items match, the last one wins
				// because checked is overwritten on each match.
				if(item_str.equals(type)) {
				checked=i;
				}
				arrayValue[i] = Items_list.get(i).getD_ID();
					
			}
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext,android.R.layout.select_dialog_multichoice, arrayText);
			items_name_ls.setAdapter(arrayAdapter);
			// 设置ListView的选择模式为：单选.
			items_name_ls.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			if(checked!=-1) {
				items_name_ls.setItemChecked(checked, true);
				pos = checked;
			}
			
		} else {// 数据为空时显示空提示
			items_name_ls.setVisibility(View.GONE);
			content_empty.setVisibility(View.VISIBLE);
			content_empty_tv.setText("对不起，暂时没有分类数据");
		}
		items_name_ls.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						pos = position;
						items_name_ls.setItemChecked(position, true);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.add_remind_save:
			// With items present, what selects where the choice goes. A value of 2 posts
			// CHANSEREGPAG with the list position and skips the listener. Any other value calls
			// the listener with the item id and name, and a value of 1 also posts CHANSEDORM
			// carrying the item id first. For example, what 2 with the second row chosen sends
			// arg1 = 1.
			if(json!=null && json.size()!=0) {
					StringBuffer sbBuffer = new StringBuffer();
					 sbBuffer.append(arrayText[pos]);
					 int itemsid=arrayValue[pos];
					 if(what==1) {
					  Message msg=handler.obtainMessage();
					  msg.what=CHANSEDORM;
					  msg.arg1=arrayValue[pos];
					  handler.sendMessage(msg);
					 }
					 if(what==2) {
					  Message msg=handler.obtainMessage();
					  msg.what=CHANSEREGPAG;
					  msg.arg1=pos;
					  handler.sendMessage(msg);
					 }else {
						  listener.refreshPriorityUI(itemsid,sbBuffer.toString());
						}
			}else {
					// An empty list reports id 0 with a single space as the name.
					listener.refreshPriorityUI(0," ");
			}
			// Reached on every save tap, with or without items, so saving always closes the popup.
			dismiss();
			break;
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Back presses that reach the root view are consumed, so they do not close the popup.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return false;
	}

}
