package com.quareren.minshi.greatteacher.qqchat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.greatteacher.R;

/**
 * 聊天: the conversation between the user (userID, myHead_Icon) and one contact (contact_id,
 * toHead_Icon), as the messages tab and the bookings screen open it.
 */
public class C_Contact_Chat extends BaseActivity implements View.OnClickListener {

	private View mainView;
	private View contentView;
	private LinearLayout title_left_ly, title_content_ly, content_layout_ly;
	private ImageButton title_left;
	private TextView title_content;
	private ListView c_contact_chat_lv;//消息列表
	private EditText c_contact_chat_et;//输入框
	private TextView c_contact_chat_send_tv;//发送

	private String userID;
	private String contact_id;
	private String myHead_Icon;
	private String toHead_Icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater flater = LayoutInflater.from(this);
		mainView = flater.inflate(R.layout.content_layout, null);
		contentView = flater.inflate(R.layout.c_contact_chat, null);

		userID = getIntent().getStringExtra("userID");
		contact_id = getIntent().getStringExtra("contact_id");
		myHead_Icon = getIntent().getStringExtra("myHead_Icon");
		toHead_Icon = getIntent().getStringExtra("toHead_Icon");

		initTitle();
		initMainView();
		setContentView(mainView);
	}

	private void initTitle() {
		title_content_ly = (LinearLayout) mainView.findViewById(R.id.title_content_ly);
		title_left_ly = (LinearLayout) mainView.findViewById(R.id.title_left_ly);
		title_left = (ImageButton) mainView.findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_left_ly.setOnClickListener(this);
		title_content = (TextView) mainView.findViewById(R.id.title_content);
		title_content.setText("聊天");
	}

	private void initMainView() {
		content_layout_ly = (LinearLayout) mainView.findViewById(R.id.content_layout_ly);
		content_layout_ly.removeAllViews();
		content_layout_ly.addView(contentView);
		c_contact_chat_lv = (ListView) contentView.findViewById(R.id.c_contact_chat_lv);
		c_contact_chat_et = (EditText) contentView.findViewById(R.id.c_contact_chat_et);
		c_contact_chat_send_tv = (TextView) contentView.findViewById(R.id.c_contact_chat_send_tv);
		c_contact_chat_send_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_ly:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		default:
			break;
		}
	}
}
