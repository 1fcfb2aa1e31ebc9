/*
 * Shows one conversation as a list and sends typed text to the other party. onCreate reads the two
 * ids and two icons from the intent as text, builds the views and requests the full history. Every
 * history reply and every ID_ERROR passes through nextPoll, which queues the next unread-only
 * request while the activity is resumed. Both kinds of reply reach handleMessage by their what id
 * and are appended to chat_list, which ChatAdapter renders as left or right rows.
 */
package com.quareren.minshi.greatteacher.qqchat;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.BeeFramework.view.RoundedWebImageView;
import com.quareren.minshi.greatteacher.EcmobileApp;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.qqchat.bean.ChatInfo;
import com.quareren.minshi.greatteacher.qqchat.util.URLImgBitMapGetter;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.quareren.minshi.greatteacher.view.ToastFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天: the conversation between the user (userID, myHead_Icon) and one contact (contact_id,
 * toHead_Icon), as the messages tab (String extras) and the bookings screen (int extras) open it.
 * It loads the whole conversation (real_msg_list_get, isAll 1), then asks every few seconds for
 * the messages not yet read (isAll 0); 发送 posts real_msg_set. Both calls show no progress
 * dialog (ID_GETCHATMESSAGE / ID_ADDCHATMESSAGE).
 */
public class C_Contact_Chat extends BaseActivity implements View.OnClickListener {

	/**
	 * Single endpoint that both the history request and the send request post to; the query string
	 * fixes the app and protocol versions, and each request adds its own ApiInterface parameters.
	 */
	private static final String URL = "https://app.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=";
	/** 轮询新消息的间隔 */
	public static final int POLL_MILLIS = 3000;
	/** 对方的用户类型：老师端的联系人为学员 */
	private static final int TO_USER_TYPE = 1;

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

	// 发送单独用一个请求对象：HttpModeBase 只记一个请求 id，轮询与发送同时进行时会互相串号
	private HttpModeBase sendHttp;
	/**
	 * Only grows: history, polled messages and confirmed sends are appended in arrival order, and
	 * ChatAdapter reads it directly by position.
	 */
	private List<ChatInfo> chat_list = new ArrayList<ChatInfo>();
	private ChatAdapter chat_adt;
	/**
	 * True only between onResume and onPause; a reply that lands after onPause sees false and
	 * schedules nothing.
	 */
	private boolean polling = false;

	private final Runnable poll = new Runnable() {
		public void run() {
			getChatMessage(0);
		}
	};

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case HttpModeBase.ID_GETCHATMESSAGE:
			try {
				// A leading byte-order mark is stripped first because JSONObject needs the text to
				// begin with '{' and would throw otherwise.
				JSONObject obj = new JSONObject(trim((String) msg.obj));
				String result = obj.optString("result");
				// isEmpty also treats the text "null" as empty, so a poll with nothing new adds no
				// rows.
				if (obj.getInt("status") == 1 && !StringUtils.isEmpty(result)) {
					List<ChatInfo> news = JsonUtil.jsonObject(result, new TypeToken<List<ChatInfo>>() {});
					chat_list.addAll(news);
					chat_adt.notifyDataSetChanged();
					c_contact_chat_lv.setSelection(chat_list.size() - 1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached after success, after a status other than 1 and after a JSONException alike,
			// so one bad reply does not end polling.
			nextPoll();
			break;
		case HttpModeBase.ID_ADDCHATMESSAGE:
			try {
				JSONObject obj = new JSONObject(trim((String) msg.obj));
				if (obj.getInt("status") == 1) {
					// The input is cleared only once the server confirms, so a failed send keeps
					// the text for another tap; the appended row is the server's copy of the
					// message.
					c_contact_chat_et.setText("");
					chat_list.add(JsonUtil.fromJson(obj.getString("result"), ChatInfo.class));
					chat_adt.notifyDataSetChanged();
					c_contact_chat_lv.setSelection(chat_list.size() - 1);
				} else {
					ToastFactory.getToast(mContext, obj.optString("message")).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case HttpModeBase.ID_ERROR:
			// An error from either request reschedules the poll; nextPoll drops any queued poll
			// first, so at most one stays pending.
			nextPoll();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater flater = LayoutInflater.from(this);
		mainView = flater.inflate(R.layout.content_layout, null);
		contentView = flater.inflate(R.layout.c_contact_chat, null);
		sendHttp = new HttpModeBase(mHandler, this);

		userID = extra("userID");
		contact_id = extra("contact_id");
		myHead_Icon = extra("myHead_Icon");
		toHead_Icon = extra("toHead_Icon");

		initTitle();
		initMainView();
		setContentView(mainView);
		// Full history; onResume also queues a poll three seconds out, and the history reply
		// reschedules it, so polling starts either way.
		getChatMessage(1);
	}

	/** 两个入口传的 id 一个是 String 一个是 int，这里都当文本读 */
	private String extra(String key) {
		Object value = getIntent().getExtras() == null ? null : getIntent().getExtras().get(key);
		// toString gives the same text for both entry points, for example an int 42 and a String
		// "42" both become "42"; a missing extras bundle or key yields null.
		return value == null ? null : value.toString();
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
		// 撑满内容区，输入栏在底部
		content_layout_ly.addView(contentView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		c_contact_chat_lv = (ListView) contentView.findViewById(R.id.c_contact_chat_lv);
		c_contact_chat_et = (EditText) contentView.findViewById(R.id.c_contact_chat_et);
		c_contact_chat_send_tv = (TextView) contentView.findViewById(R.id.c_contact_chat_send_tv);
		c_contact_chat_send_tv.setOnClickListener(this);
		chat_adt = new ChatAdapter();
		c_contact_chat_lv.setAdapter(chat_adt);
	}

	/** isAll 1: 整个对话；0: 只取还没读过的新消息 */
	private void getChatMessage(int isAll) {
		mHttpModeBase.doPost(HttpModeBase.ID_GETCHATMESSAGE, URL,
				ApiInterface.real_msg_list_get(userID, contact_id, isAll));
	}

	private void nextPoll() {
		// Removing first keeps at most one poll queued even when onResume and a reply both call
		// this.
		mHandler.removeCallbacks(poll);
		if (polling) {
			mHandler.postDelayed(poll, POLL_MILLIS);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		polling = true;
		nextPoll();
	}

	@Override
	protected void onPause() {
		super.onPause();
		polling = false;
		mHandler.removeCallbacks(poll);
	}

	private static String trim(String result) {
		return result.startsWith("\uFEFF") ? result.substring(1) : result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_ly:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.c_contact_chat_send_tv:
			// Whitespace-only input counts as empty, shows a prompt and sends nothing.
			String content = c_contact_chat_et.getText().toString().trim();
			if (StringUtils.isEmpty(content)) {
				ToastFactory.getToast(mContext, "请输入消息").show();
				break;
			}
			sendHttp.doPost(HttpModeBase.ID_ADDCHATMESSAGE, URL,
					ApiInterface.real_msg_set(userID, contact_id, content, TO_USER_TYPE));
			break;
		default:
			break;
		}
	}

	/** 消息行：自己发的靠右，对方发的靠左，各带头像 */
	private class ChatAdapter extends BaseAdapter {

		public int getCount() {
			return chat_list.size();
		}

		public Object getItem(int position) {
			return chat_list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.c_contact_chat_item, parent, false);
			}
			ChatInfo chat = chat_list.get(position);
			// String.valueOf turns a null userID into "null" instead of throwing; a row is the
			// user's own when its sender id equals userID as text.
			boolean mine = String.valueOf(userID).equals(chat.getFromUserGUID());
			RoundedWebImageView head = (RoundedWebImageView) view.findViewById(R.id.c_contact_chat_item_head);
			TextView content = (TextView) view.findViewById(R.id.c_contact_chat_item_content);
			TextView time = (TextView) view.findViewById(R.id.c_contact_chat_item_time);
			LinearLayout row = (LinearLayout) view.findViewById(R.id.c_contact_chat_item_ly);
			row.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
			// 头像在气泡的外侧
			row.removeView(head);
			row.addView(head, mine ? row.getChildCount() : 0);
			// Set on every bind because a recycled row may still carry the other side's colour.
			content.setBackgroundColor(mine ? 0xFFB8E0FF : 0xFFFFFFFF);
			// The message is rendered as HTML, with URLImgBitMapGetter supplying drawables for its
			// img tags, bound to this TextView.
			content.setText(Html.fromHtml(chat.getContent(), new URLImgBitMapGetter(mContext, content), null));
			time.setText(chat.getCreateDate());
			// Own rows show myHead_Icon and others toHead_Icon, loaded asynchronously with the
			// app's shared avatar options.
			ImageLoader.getInstance().displayImage(mine ? myHead_Icon : toHead_Icon, head, EcmobileApp.options_head);
			return view;
		}
	}
}
