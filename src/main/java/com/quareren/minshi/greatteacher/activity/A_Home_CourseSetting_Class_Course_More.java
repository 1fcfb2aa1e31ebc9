/*
 * Collects a weekly lesson schedule and returns it to the calling activity as a JSON list of time
 * slots. The user picks weekdays in a multi-select dialog, a day range in a day-to-day picker and
 * a start and end time in a time picker. Each picker writes its choice into a TextView. The
 * confirm click reads those three texts back, walks the days of the range and keeps one slot per
 * day whose weekday was chosen, then returns the list under "moreTime_str" with result code 515. A
 * message handler separately caches successful order responses in shared preferences under the uID
 * field.
 */
package com.quareren.minshi.greatteacher.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.adapter.B_Course_Adapter;
import com.quareren.minshi.greatteacher.callback.ConFirmListDialogListener;
import com.quareren.minshi.greatteacher.callback.PriorityListener;
import com.quareren.minshi.greatteacher.json.Json2ObjectUtil;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.CHOOSE_DAILOG_ITEMS;
import com.quareren.minshi.greatteacher.protocol.COURSE_ENTITY;
import com.quareren.minshi.greatteacher.utils.CalendarUtil;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.utils.SharedPreferencesUtil;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.quareren.minshi.greatteacher.view.ConfirmListCheckDialog;
import com.quareren.minshi.greatteacher.view.ToastFactory;
import com.quareren.minshi.greatteacher.widget.DayToDayPickerDialog;
import com.quareren.minshi.greatteacher.widget.TimeToTimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class A_Home_CourseSetting_Class_Course_More extends BaseActivity implements View.OnClickListener {

	private ImageButton title_left, title_right;
	private TextView title_content, topbar_one, topbar_two, topbar_three;
	private LinearLayout title_left_ly, title_right_ly, title_content_ly;
	private LinearLayout content_layout_ly;

	private LayoutInflater flater;
	private View mainView, headView, contentView, filterView;

	private B_Course_Adapter order_list_adt;

	/**
	 * Id handed to SharedPreferencesUtil.writeOrderData in handleMessage; the login id read in
	 * onCreate is only printed, not stored here.
	 */
	private int uID = 46;
	/**
	 * Compared with 2 in handleMessage and never reassigned in this class, so every successful
	 * non-empty response is cached.
	 */
	private int c_type = 2;
	private int order_status = 1;
	private int page = 0;
	private boolean isRefresh = false;

	private List<COURSE_ENTITY> order_data_adt = new ArrayList<COURSE_ENTITY>();

	private PriorityListener priorityListener;
	private ConfirmListCheckDialog confirmDialog;

	private RelativeLayout class_course_setting_weekcounts_rl;
	private TextView class_course_setting_weekcounts_tv;

	private RelativeLayout class_course_setting_daycounts_rl;
	private TextView class_course_setting_daycounts_tv;

	private RelativeLayout class_course_setting_timecounts_rt;
	private TextView class_course_setting_timecounts_tv;

	/**
	 * Weekday choices for the multi-select dialog, filled in onCreate with seven entries.
	 */
	private List<CHOOSE_DAILOG_ITEMS> items = new ArrayList<CHOOSE_DAILOG_ITEMS>();

	private TextView course_setting_class_comfirm_tvBtn;

	/**
	 * Slots built by the confirm click, appended in day order and then serialized into the result.
	 */
	List<CHOOSE_DAILOG_ITEMS> itemsResult = new ArrayList<CHOOSE_DAILOG_ITEMS>();

	/**
	 * Starts as the current time and is replaced by the time picker's calendar; confirm reads only
	 * its year and month.
	 */
	private Calendar mDate = Calendar.getInstance();

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case HttpModeBase.ID_GETORDERINFO: {
			String result_o = (String) msg.obj;
			// A leading byte-order mark is removed so the text handed to JSONObject starts with
			// the JSON itself.
			if (result_o.startsWith("\uFEFF")) {
				result_o = result_o.substring(1);
			}
			LogUtils.e("我的订单返回：", result_o);
			try {
				JSONObject obj_o = new JSONObject(result_o);
				// getInt throws JSONException when "status" is missing, which the catch below
				// swallows; optString yields an empty string for a missing "result", which the
				// isEmpty check skips.
				int status = obj_o.getInt("status");
				String result_json = obj_o.optString("result");
				if (status == 1) {
					if (!StringUtils.isEmpty(result_json)) {
						if (c_type == 2) {
							SharedPreferencesUtil.writeOrderData(mContext,
									result_json, uID);
						}
						List<COURSE_ENTITY> order_data = new ArrayList<COURSE_ENTITY>();
						order_data = JsonUtil
								.jsonObject(result_json,
										new TypeToken<List<COURSE_ENTITY>>() {
										});
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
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
		contentView = flater.inflate(
				R.layout.coursesetting_class_content_morecourse, null);

		int uid = LoginUtils.getUserInfo(mContext).getId();
		System.out.println("uid===" + uid);
		for (int i = 0; i < 7; i++) {
			CHOOSE_DAILOG_ITEMS weekItem = new CHOOSE_DAILOG_ITEMS();
			switch (i) {
			case 0:
				// Ids run from 1 for Sunday to 7 for Saturday; the names are what the dialog shows
				// and what confirm compares with CalendarUtil.getWeekByDateStr output.
				weekItem.setD_ID(i + 1);
				weekItem.setItemName("星期日");
				items.add(weekItem);
				break;
			case 1:
				weekItem.setD_ID(i + 1);
				weekItem.setItemName("星期一");
				items.add(weekItem);
				break;

			case 2:
				weekItem.setD_ID(i + 1);
				weekItem.setItemName("星期二");
				items.add(weekItem);
				break;

			case 3:
				weekItem.setD_ID(i + 1);
				weekItem.setItemName("星期三");
				items.add(weekItem);
				break;

			case 4:
				weekItem.setD_ID(i + 1);
				weekItem.setItemName("星期四");
				items.add(weekItem);
				break;

			case 5:
				weekItem.setD_ID(i + 1);
				weekItem.setItemName("星期五");
				items.add(weekItem);
				break;

			case 6:
				weekItem.setD_ID(i + 1);
				weekItem.setItemName("星期六");
				items.add(weekItem);
				break;
			default:
				break;
			}

		}

		// Both methods look views up in mainView and contentView, so they must run after the
		// inflates above.
		initTitle();
		initMainView();
		setContentView(mainView);
	}

	private void initTitle() {

		title_content_ly = (LinearLayout) mainView
				.findViewById(R.id.title_content_ly);

		title_left_ly = (LinearLayout) mainView
				.findViewById(R.id.title_left_ly);

		title_left = (ImageButton) mainView.findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_left_ly.setOnClickListener(this);

		title_content = (TextView) mainView.findViewById(R.id.title_content);
		title_content.setText("添加多课时");
		title_content.setVisibility(View.VISIBLE);
	}

	private void initMainView() {

		content_layout_ly = (LinearLayout) mainView
				.findViewById(R.id.content_layout_ly);

		// The container is emptied first so contentView ends up as its only child.
		content_layout_ly.removeAllViews();
		content_layout_ly.addView(contentView);

		class_course_setting_weekcounts_rl = (RelativeLayout) contentView
				.findViewById(R.id.class_course_setting_weekcounts_rl);
		class_course_setting_weekcounts_rl.setOnClickListener(this);

		class_course_setting_daycounts_rl = (RelativeLayout) contentView
				.findViewById(R.id.class_course_setting_daycounts_rl);
		class_course_setting_daycounts_rl.setOnClickListener(this);

		class_course_setting_timecounts_rt = (RelativeLayout) contentView
				.findViewById(R.id.class_course_setting_timecounts_rt);
		class_course_setting_timecounts_rt.setOnClickListener(this);

		class_course_setting_weekcounts_tv = (TextView) contentView
				.findViewById(R.id.class_course_setting_weekcounts_tv);

		class_course_setting_daycounts_tv = (TextView) contentView
				.findViewById(R.id.class_course_setting_daycounts_tv);

		class_course_setting_timecounts_tv = (TextView) contentView
				.findViewById(R.id.class_course_setting_timecounts_tv);

		course_setting_class_comfirm_tvBtn = (TextView) contentView
				.findViewById(R.id.course_setting_class_comfirm_tvBtn);
		course_setting_class_comfirm_tvBtn.setOnClickListener(this);
		course_setting_class_comfirm_tvBtn.setSelected(true);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.course_setting_class_comfirm_tvBtn: {
			String weekCourse = class_course_setting_weekcounts_tv.getText()
					.toString();
			String dayCourse = class_course_setting_daycounts_tv.getText()
					.toString();
			String timeCourse = class_course_setting_timecounts_tv.getText()
					.toString();
			// Each check stops at the first empty field, shows a toast and leaves the screen open
			// without returning a result.
			if (StringUtils.isEmpty(weekCourse)) {
				ToastFactory.getToast(mContext, "请设置频次").show();
				break;
			}
			if (StringUtils.isEmpty(dayCourse)) {
				ToastFactory.getToast(mContext, "请设置上课区间").show();
				break;
			}
			if (StringUtils.isEmpty(timeCourse)) {
				ToastFactory.getToast(mContext, "请设置上课时间").show();
				break;
			}
			// The year comes from mDate (now, or the time picker's calendar). The day picker's
			// days run forward from today, so a start month before mDate's month is next year's.
			int mYear = mDate.get(Calendar.YEAR);
			if (Integer.parseInt(dayCourse.substring(0, 2)) < mDate.get(Calendar.MONTH) + 1) {
				mYear += 1;
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
			// Each half of dayCourse must begin with six characters in the form "MM月dd日";
			// prefixing the year makes tOne match sdf's "yyyy年MM月dd日" pattern.
			String tOne = mYear + "年"
					+ dayCourse.split("-")[0].substring(0, 6);
			int starM = Integer.parseInt(dayCourse.split("-")[0].substring(0, 2));
			// Example: a start month of 11 and an end month of 2 makes starM greater than endM, so
			// the end gets mYear plus one.
			int endM=Integer.parseInt(dayCourse.split("-")[1].substring(0, 2));
			String tTwo = "";
			// an end month before the start month means the range runs into next year
			if (starM > endM) {
				tTwo = (mYear+1) + "年"
						+ dayCourse.split("-")[1].substring(0, 6);
			}else{
				tTwo = mYear + "年"
						+ dayCourse.split("-")[1].substring(0, 6);
			}
			int len = 0;
			try {
				// If dayDist throws, len stays 0 and the single-day branch below runs.
				len = CalendarUtil.dayDist(tOne, tTwo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A length of zero tests only the start day's weekday, and its slot repeats the date
			// before the end time: "MM月dd日" start time, "~", then "MM月dd日" end time.
			if (len == 0) {
				String[] weekArray = weekCourse.split("、");
				int wLen = weekArray.length;
				try {
					Date starD = sdf.parse(tOne);
					String daystr = CalendarUtil.beforNumDay(starD, 0);
					String timeWeek = CalendarUtil.getWeekByDateStr(daystr);
					boolean isExit = false;
					// The break after a match ensures a weekday listed twice still yields one slot
					// for that day.
					for (int j = 0; j < wLen; j++) {
						CHOOSE_DAILOG_ITEMS items = new CHOOSE_DAILOG_ITEMS();
						if (timeWeek.equals(weekArray[j])) {
							isExit = true;
							String itemTime = dayCourse.split("-")[0].substring(0, 6)
									+ timeCourse.split("-")[0] + "~"
									+ dayCourse.split("-")[0].substring(0, 6)
									+ timeCourse.split("-")[1];
							items.setItemName(itemTime);
							itemsResult.add(items);
							break;
						}
					}
					// The toast only warns; the code still falls through, returns the list as it
					// stands and finishes.
					if (!isExit) {
						ToastFactory.getToast(mContext, "没有所属的区间").show();
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				String[] weekArray = weekCourse.split("、");
				int wLen = weekArray.length;
				try {
					Date starD = sdf.parse(tOne);
					boolean isExit = false;
					// Offsets run from 0 through len inclusive; for example len 6 visits seven
					// consecutive days starting at tOne.
					for (int i = 0; i < len + 1; i++) {
						String timeWeek = CalendarUtil
								.getWeekByDateStr(CalendarUtil.beforNumDay(starD, i));
						for (int j = 0; j < wLen; j++) {
							CHOOSE_DAILOG_ITEMS items = new CHOOSE_DAILOG_ITEMS();
							if (timeWeek.equals(weekArray[j])) {
								isExit = true;

								// beforNumDay gives a "yyyy-MM-dd" string here, since sdf2 parses
								// it; sdf reformats it and substring(5) drops the "yyyy年" prefix,
								// leaving "MM月dd日" before the start and end times.
								String dayStr = CalendarUtil.beforNumDay(starD, i);
								Date itemD = sdf2.parse(dayStr);
								String itemStr = sdf.format(itemD);

								String itemTime = itemStr.substring(5, itemStr.length())
										+ timeCourse.split("-")[0] + "~"
										+ timeCourse.split("-")[1];
								items.setItemName(itemTime);
								itemsResult.add(items);
								break;
							}
						}
					}
					if (!isExit) {
						ToastFactory.getToast(mContext, "没有所属的区间").show();
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			Intent i = new Intent();
			Bundle b = new Bundle();
			String moreTime_str = null;

			// A null class list is passed; if the conversion throws, moreTime_str stays null and
			// that null is still stored in the extras.
			List<Class> lis = null;
			try {
				moreTime_str = Json2ObjectUtil.simpleListToJsonStr(
						itemsResult, lis);
			} catch (Exception e) {
				e.printStackTrace();
			}
			b.putString("moreTime_str", moreTime_str);
			i.putExtras(b);
			// The caller must check result code 515 and read the "moreTime_str" extra.
			setResult(515, i);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}

			break;
		case R.id.title_left_ly:
			// Leaving here without setResult gives the caller RESULT_CANCELED.
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.class_course_setting_weekcounts_rl:

			if ((null != items) && (items.size() > 0)) {
				// 0.3 dims this activity's window while the weekday dialog is open.
				confirmListCheckDialog("周几上课", items, (float) 0.3);
			}
			break;
		case R.id.class_course_setting_daycounts_rl:
			showDayToDayPickerDialog();
			break;
		case R.id.class_course_setting_timecounts_rt:
			showTimeToTimePickerDialog();
			break;
		default:
			break;
		}
	}

	private void confirmListCheckDialog(String title, List<CHOOSE_DAILOG_ITEMS> items,
			float bg) {

		// The listener restores full opacity, writes the chosen weekday names and closes the
		// dialog; confirm later splits this text on "、", so the dialog's data must use that
		// separator.
		confirmDialog = new ConfirmListCheckDialog(mContext, mHandler, null,
				items, new ConFirmListDialogListener() {

					@Override
					public void refreshPriorityUI(int id, String data) {
						setTransparency(1f);
						class_course_setting_weekcounts_tv.setText(data);
						if (confirmDialog.isShowing()) {
							confirmDialog.dismiss();
						}
					}

				});
		if (!confirmDialog.isShowing()) {
			confirmDialog.show();
		}
		// Touches outside cannot cancel the dialog; the listener is the code path that restores
		// opacity to 1.
		confirmDialog.setCanceledOnTouchOutside(false);
		setTransparency(bg);
	}

	/**
	 * Sets the alpha of the whole activity window: 1 is fully opaque, and smaller values such as
	 * 0.3 let what lies behind show through.
	 */
	public void setTransparency(float f) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = f;
		getWindow().setAttributes(lp);
	}

	public void showDayToDayPickerDialog() {

		DayToDayPickerDialog datedialog = new DayToDayPickerDialog(this,
				System.currentTimeMillis());
		datedialog
				.setOnDayToDaySetListener(new DayToDayPickerDialog.OnDayToDaySetListener() {

					@Override
					public void OnDayToDaySet(AlertDialog dialog, Calendar cal,
							String reStr) {
						String re_Str;
						// With no picker text the range falls back to today through tomorrow,
						// joined with "-" so confirm can parse both halves; getStringDateMonth
						// must therefore return text that begins with "MM月dd日".
						if (StringUtils.isEmpty(reStr)) {
							Date date = new Date();
							String oneStr = CalendarUtil.beforNumDay(date, 0);
							String twoStr = CalendarUtil.beforNumDay(date, 1);
							String day_one = CalendarUtil.getStringDateMonth(oneStr, 0, 1, 1, 1, 0);
							String day_two = CalendarUtil.getStringDateMonth(twoStr, 0, 1, 1, 1, 0);
							re_Str = day_one + "-" + day_two;
						} else {
							re_Str = reStr;
						}
						class_course_setting_daycounts_tv
								.setText(re_Str);
					}

				});

		if (!datedialog.isShowing()) {
			datedialog.show();
		}
	}

	public void showTimeToTimePickerDialog() {

		TimeToTimePickerDialog timedialog = new TimeToTimePickerDialog(this,
				System.currentTimeMillis());
		timedialog.setOnTimeToTimeSetListener(new TimeToTimePickerDialog.OnTimeToTimeSetListener() {

			@Override
			public void OnTimeToTimeSet(AlertDialog dialog, Calendar cal,
					String reStr) {
				String re_Str = null;
				// Replacing mDate makes confirm take its year and month from the chosen calendar
				// rather than from the time this screen opened.
				mDate = cal;
				int mYear = mDate.get(Calendar.YEAR);
				// With an empty reStr, re_Str stays null; a TextView shows null as empty text, so
				// confirm will ask for the time again.
				if (StringUtils.isEmpty(reStr)) {
				} else {
					re_Str = reStr;
				}
				class_course_setting_timecounts_tv.setText(re_Str);
			}

		});

		if (!timedialog.isShowing()) {
			timedialog.show();
		}
	}
}
