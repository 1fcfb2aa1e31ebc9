/*
 * Shows the logged-in teacher's received evaluations: a rating summary, a filter bar with good,
 * middle and bad counts, and a pull-to-refresh comment list. onCreate builds the three sections
 * into one content layout, then posts a comment-list request for the user id, the current type and
 * the page. The reply comes back as a string in handleMessage, which caches it per user, fills the
 * summary from the "result" array and the list from the "comments" array. Filter taps and pull
 * gestures send the same request again with the chosen type. The isRefresh flag tells the reply
 * handler whether a pull indicator is waiting to be closed.
 */
package com.quareren.minshi.greatteacher.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.adapter.A_Home_Comment_Adapter;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.COMMENTBEAN_HEAD_ENTITY;
import com.quareren.minshi.greatteacher.protocol.COMMENT_ENTITY;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.utils.SharedPreferencesUtil;
import com.quareren.minshi.greatteacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 名师-个人主页-我的评价主页
 * */
public class A_Home_Evaluate extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Overwritten in onCreate with the logged-in user's id before any request is sent; it is both
	 * the request's user id and the key the raw reply is cached under.
	 */
	private int uID = 46; // 用户ID
	private int c_type = 2;
	private int order_status = 1;
	private int iscourse = 0;

	/**
	 * Sent as the filter in every request; onClick sets it to 1–4, and the pull refreshes reuse
	 * whatever value was chosen last.
	 */
	private int type = 1;// 1:全部,2:好评，3:中评, 4:差评
	private int page = 0; // 第几页

	private LayoutInflater flater;
	private View mainView;
	private View headView;
	private TextView title_content;
	private ImageButton title_left;
	private ImageButton title_right;
	private LinearLayout title_left_ly;
	private LinearLayout title_right_ly;
	private LinearLayout title_content_ly;
	private TextView topbar_one;
	private TextView topbar_two;
	private TextView topbar_three;

	private View mainHeadView;
	private View filterView;
	private View contentView;
	private LinearLayout content_layout_ly;
	private RatingBar evaluate_rating_state;
	private RatingBar evaluate_rating_ms;
	private RatingBar evaluate_rating_jx;
	private RatingBar evaluate_rating_xy;
	private TextView evaluate_tv_score;
	private TextView evaluate_tv_ms;
	private TextView evaluate_tv_jx;
	private TextView evaluate_tv_xy;

	private LinearLayout filter_one_ly;
	private LinearLayout filter_two_ly;
	private LinearLayout filter_three_ly;
	private LinearLayout filter_four_ly;
	private TextView filter_one_tv;
	private TextView filter_two_tv;
	private TextView filter_three_tv;
	private TextView filter_four_tv;

	private PullToRefreshListView ptrOrder;
	/**
	 * Set by either pull callback and cleared in handleMessage on success or on ID_ERROR, so the
	 * pull indicator is closed whichever way the request ends.
	 */
	private boolean isRefresh = false; // 是否正在刷新
	/**
	 * Holds the last header received; when a reply's result array is empty, this previous value
	 * (at first an empty entity) is shown again.
	 */
	private COMMENTBEAN_HEAD_ENTITY comment_head = new COMMENTBEAN_HEAD_ENTITY();
	private A_Home_Comment_Adapter comment_list_adt;
	/**
	 * After the first setAdapter this is the very list the adapter holds, so later replies must
	 * change it in place rather than reassign it.
	 */
	private List<COMMENT_ENTITY> comment_data_adt = new ArrayList<COMMENT_ENTITY>();

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case HttpModeBase.ID_GETEVALUATELISTINFO: // 老师评论列表查询
			if (isRefresh) {
				ptrOrder.onRefreshComplete();
				isRefresh = false;
			}
			String result_e = (String) msg.obj;
			// A leading byte-order mark would make JSONObject fail to parse, so it is cut off
			// first.
			if (result_e.startsWith("\ufeff")) {
				result_e = result_e.substring(1);
			}
			LogUtils.e("我的评价返回：", result_e);
			// The raw text is cached before parsing, so replies with a non-1 status or bad JSON
			// are stored as well.
			SharedPreferencesUtil.writeCommentData(mContext, result_e, uID);
			try {
				JSONObject obj_e = new JSONObject(result_e);
				// getInt throws JSONException if "status" is missing or not a number, which skips
				// both the summary and the list updates.
				int status = obj_e.getInt("status");
				String result_str = obj_e.optString("result");
				if (status == 1 && !StringUtils.isEmpty(result_str)) {
					List<COMMENTBEAN_HEAD_ENTITY> comment_data = new ArrayList<COMMENTBEAN_HEAD_ENTITY>();
					comment_data = JsonUtil.jsonObject(result_str,
							new TypeToken<List<COMMENTBEAN_HEAD_ENTITY>>() {
							});
					if (comment_data != null && comment_data.size() > 0) {
						// Only the last element of the result array feeds the summary; for
						// example, a three-item array uses item index 2.
						comment_head = comment_data.get(comment_data.size() - 1);
					}
					initMainDate(comment_head);
				}
				String re_comments = obj_e.optString("comments");
				// Parsed independently of "result": if "comments" is absent or empty, the list
				// keeps the rows from the previous reply.
				if (status == 1 && !StringUtils.isEmpty(re_comments)) {
					List<COMMENT_ENTITY> comments_data = new ArrayList<COMMENT_ENTITY>();
					comments_data = JsonUtil.jsonObject(re_comments,
							new TypeToken<List<COMMENT_ENTITY>>() {
							});
					setAdapter(comments_data);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}			
			break;
		case HttpModeBase.ID_ERROR:
			if (isRefresh) {
				isRefresh = false;
				ptrOrder.onRefreshComplete();
			}
			break;
		}

		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		flater = LayoutInflater.from(this);
		mainView = flater.inflate(R.layout.content_layout, null);
		mainHeadView = flater.inflate(R.layout.evaluate_head_layout, null);
		filterView = flater.inflate(R.layout.evaluate_filter_type, null);
		contentView = flater.inflate(R.layout.content_ptrlist, null);

		// Real user id replaces the field default here, before the first request uses it.
		int uid = LoginUtils.getUserInfo(mContext).getId();
		System.out.println("uid===" + uid);
		uID = uid;

		// Views must be looked up before the request goes out, because handleMessage writes to the
		// rating, filter and list views.
		initTitle();
		initMainView();
		tea_comment_list_get(uID, type, page);
		setContentView(mainView);

	}

	private void initTitle() {

		title_content_ly = (LinearLayout) mainView
				.findViewById(R.id.title_content_ly);
		title_left_ly = (LinearLayout) mainView.findViewById(R.id.title_left_ly);

		title_left = (ImageButton) mainView.findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_left_ly.setOnClickListener(this);

		title_content = (TextView) mainView.findViewById(R.id.title_content);
		title_content.setVisibility(View.VISIBLE);
		title_content.setText("我的评价");
	}

	private void initMainView() {
		content_layout_ly = (LinearLayout) mainView
				.findViewById(R.id.content_layout_ly);
		// Sections are attached in the order header, filter, list; each lookup through mainView
		// only works after its section has been added.
		content_layout_ly.addView(mainHeadView);
		evaluate_rating_state = (RatingBar) mainView
				.findViewById(R.id.evaluate_rating_state);
		evaluate_rating_ms = (RatingBar) mainView
				.findViewById(R.id.evaluate_rating_ms);
		evaluate_rating_jx = (RatingBar) mainView
				.findViewById(R.id.evaluate_rating_jx);
		evaluate_rating_xy = (RatingBar) mainView
				.findViewById(R.id.evaluate_rating_xy);

		evaluate_tv_score = (TextView) mainView
				.findViewById(R.id.evaluate_tv_score);
		evaluate_tv_ms = (TextView) mainView.findViewById(R.id.evaluate_tv_ms);
		evaluate_tv_jx = (TextView) mainView.findViewById(R.id.evaluate_tv_jx);
		evaluate_tv_xy = (TextView) mainView.findViewById(R.id.evaluate_tv_xy);

		content_layout_ly.addView(filterView);
		filter_one_ly = (LinearLayout) mainView.findViewById(R.id.filter_one_ly);
		filter_one_ly.setOnClickListener(this);
		filter_two_ly = (LinearLayout) mainView.findViewById(R.id.filter_two_ly);
		filter_two_ly.setOnClickListener(this);
		filter_three_ly = (LinearLayout) mainView
				.findViewById(R.id.filter_three_ly);
		filter_three_ly.setOnClickListener(this);
		filter_four_ly = (LinearLayout) mainView
				.findViewById(R.id.filter_four_ly);
		filter_four_ly.setOnClickListener(this);

		filter_one_tv = (TextView) mainView.findViewById(R.id.filter_one_tv);
		filter_one_tv.setText("全部");
		filter_two_tv = (TextView) mainView.findViewById(R.id.filter_two_tv);
		// Placeholder counts until the first reply sets the real ones in initMainDate.
		filter_two_tv.setText("好评(" + 0 + ")");
		filter_three_tv = (TextView) mainView.findViewById(R.id.filter_three_tv);
		filter_three_tv.setText("中评(" + 0 + ")");
		filter_four_tv = (TextView) mainView.findViewById(R.id.filter_four_tv);
		filter_four_tv.setText("差评(" + 0 + ")");

		content_layout_ly.addView(contentView);
		ptrOrder = (PullToRefreshListView) contentView
				.findViewById(R.id.listView);
		ptrOrder.setOnRefreshListener(this);
		// Only pull-down is enabled, so in this mode the pull-up callback is not triggered.
		ptrOrder.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		ptrOrder.getRefreshableView().setDivider(new ColorDrawable(0xffedefef));
		ptrOrder.getRefreshableView().setDividerHeight(1);		
	}

	/**
	 * Rating bars take the raw scores, while the text fields show them truncated toward zero; for
	 * example, a score of 4.8 becomes "4", and a score1 of 3.5 becomes "3分". A negative score
	 * leaves its text unchanged.
	 */
	private void initMainDate(COMMENTBEAN_HEAD_ENTITY entity) {
		evaluate_rating_state.setRating(entity.getScore());
		evaluate_rating_ms.setRating(entity.getScore1());
		evaluate_rating_jx.setRating(entity.getScore2());
		evaluate_rating_xy.setRating(entity.getScore3());

		if (entity.getScore() >= 0) {
			int sore = (int) entity.getScore();
			evaluate_tv_score.setText(sore + "");
		}
		if (entity.getScore1() >= 0) {
			int sore1 = (int) entity.getScore1();
			evaluate_tv_ms.setText(sore1 + "分");
		}
		if (entity.getScore2() >= 0) {
			int sore2 = (int) entity.getScore2();
			evaluate_tv_jx.setText(sore2 + "分");
		}
		if (entity.getScore3() >= 0) {
			int sore3 = (int) entity.getScore3();
			evaluate_tv_xy.setText(sore3 + "分");
		}

		filter_two_tv.setText("好评(" + entity.getGood_comm() + ")");
		filter_three_tv.setText("中评(" + entity.getMiddle_comm() + ")");
		filter_four_tv.setText("差评(" + entity.getBad_comm() + ")");
	}

	/**
	 * Posted under ID_GETEVALUATELISTINFO, so the reply reaches handleMessage in that case branch.
	 */
	private void tea_comment_list_get(int uid, int type, int page) {
		mHttpModeBase.doPost(HttpModeBase.ID_GETEVALUATELISTINFO, "https://api.example/api/api.php?appv=3.0.3&protocolv=2.0&version=v2&vars=", ApiInterface.tea_comment_list_get(uid, type, page));
	}

	@Override
	public void onClick(View v) {

		// Each filter asks the server again with the new type; nothing is filtered locally.
		switch (v.getId()) {
		case R.id.filter_one_ly: // 全部
			order_status = 1;
			type = 1;
			tea_comment_list_get(uID, type, page);
			break;
		case R.id.filter_two_ly: // 好评
			order_status = 2;
			type = 2;
			tea_comment_list_get(uID, type, page);
			break;
		case R.id.filter_three_ly: // 中评
			order_status = 3;
			type = 3;
			tea_comment_list_get(uID, type, page);
			break;
		case R.id.filter_four_ly: // 差评
			order_status = 4;
			type = 4;
			tea_comment_list_get(uID, type, page);
			break;
		case R.id.title_left_ly: // 关闭我的评价界面
			finish();
			// Slide-out animation played as the screen closes.
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		}
	}

	private void setAdapter(List<COMMENT_ENTITY> comments_json) {
		// The first reply's list becomes the adapter's backing list; later replies copy into it,
		// followed by notifyDataSetChanged.
		if (comment_list_adt == null) {
			comment_data_adt = comments_json;
			comment_list_adt = new A_Home_Comment_Adapter(mContext, mHandler,
					comment_data_adt);
			ptrOrder.setAdapter(comment_list_adt);
		} else {
			comment_data_adt.clear();
			comment_data_adt.addAll(comments_json);
			comment_list_adt.notifyDataSetChanged();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Both pull directions refetch the same type and page, so the list is replaced rather than
		// appended to.
		isRefresh = true;
		tea_comment_list_get(uID, type, page);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		tea_comment_list_get(uID, type, page);

	}

}
