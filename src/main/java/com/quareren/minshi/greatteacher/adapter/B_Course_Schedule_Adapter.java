/*
 * Renders an endless day-by-day timetable in which each row is one date split into morning,
 * afternoon and evening slots. getView maps a list position either onto the server-supplied items
 * or onto a date entry synthesized from nowDate. It highlights the row whose date equals today and
 * sorts each lesson of the day into a slot by its end time. Every bind attaches a new
 * MyClickListener carrying the day's entry serialized to JSON. Tapping an empty slot toggles its
 * add button, and tapping the add button posts a message naming the slot to the handler given to
 * the constructor.
 */
package com.quareren.minshi.greatteacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quareren.minshi.greatteacher.EcmobileApp;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.B_COURSE_DETAILS_DATES_LIST;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class B_Course_Schedule_Adapter extends BaseAdapter {

	/**
	 * Days returned by the server; they occupy positions 100000 onward, and getView indexes them
	 * directly, so the list must be non-null.
	 */
	private List<B_COURSE_DETAILS_DATES_LIST> items;
	// 当前的时间
	private Date nowDate = null;
	private SimpleDateFormat sdf = null;

	/**
	 * Row height in pixels forced onto every row; 0 leaves the layout's own height.
	 */
	private int item_height = 0;

	DisplayImageOptions options_low = EcmobileApp.options_low;
	private Context context;

	private LayoutInflater inflator;

	/**
	 * Receives the ID_KBADDCLASSCOURSE messages sent by the add buttons.
	 */
	private Handler handler;

	public B_Course_Schedule_Adapter(Context context, Handler handler,
			List<B_COURSE_DETAILS_DATES_LIST> items, int itemHeigh) {
		this.context = context;
		inflator = LayoutInflater.from(context);
		this.items = items;
		this.handler = handler;
		this.item_height = itemHeigh;
		// nowDate is captured once here, so both the synthesized dates and the today highlight
		// stay fixed to when the adapter was built; sdf parses the synthesized yyyy-MM-dd strings.
		nowDate = new Date();
		sdf = new SimpleDateFormat("yyyy-MM-dd");
	}

	public List<B_COURSE_DETAILS_DATES_LIST> getItems() {
		return items;
	}

	public void setItems(List<B_COURSE_DETAILS_DATES_LIST> items) {
		this.items = items;
	}

	public int getCount() {
		// The count is effectively unbounded so the list can scroll in both directions. Position
		// 100100 is today, and positions from 100000 to 100000 + items.size() - 1 map onto items
		// in order.
		return Integer.MAX_VALUE;
	}

	/**
	 * Returns the boxed position rather than a day entry, since most positions have no backing
	 * item.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder myHolder;

		if (convertView == null) {
			myHolder = new ViewHolder();

			convertView = inflator.inflate(R.layout.b_course_schedule_item,
					parent, false);

			myHolder.gdv_item_ly = (LinearLayout) convertView
					.findViewById(R.id.gdv_item_ly);
			myHolder.am_rl = (RelativeLayout) convertView
					.findViewById(R.id.am_rl);
			myHolder.pm_rl = (RelativeLayout) convertView
					.findViewById(R.id.pm_rl);
			myHolder.night_rl = (RelativeLayout) convertView
					.findViewById(R.id.night_rl);

			myHolder.am_time_iv_rl = (RelativeLayout) convertView
					.findViewById(R.id.am_time_iv_rl);
			myHolder.pm_time_iv_rl = (RelativeLayout) convertView
					.findViewById(R.id.pm_time_iv_rl);
			myHolder.night_time_iv_rl = (RelativeLayout) convertView
					.findViewById(R.id.night_time_iv_rl);

			myHolder.week_tv = (TextView) convertView
					.findViewById(R.id.week_tv);
			myHolder.day_tv = (TextView) convertView.findViewById(R.id.day_tv);
			myHolder.am_title_tv = (TextView) convertView
					.findViewById(R.id.am_title_tv);
			myHolder.am_time_tv = (TextView) convertView
					.findViewById(R.id.am_time_tv);
			myHolder.pm_title_tv = (TextView) convertView
					.findViewById(R.id.pm_title_tv);
			myHolder.pm_time_tv = (TextView) convertView
					.findViewById(R.id.pm_time_tv);
			myHolder.night_title_tv = (TextView) convertView
					.findViewById(R.id.night_title_tv);
			myHolder.night_time_tv = (TextView) convertView
					.findViewById(R.id.night_time_tv);

			convertView.setTag(myHolder);
		} else {
			myHolder = (ViewHolder) convertView.getTag();
		}

		// A non-zero height is applied to the row layout on every bind, with the width set to
		// match the parent.
		if (item_height != 0) {
			ViewGroup.LayoutParams params = myHolder.gdv_item_ly.getLayoutParams();
			params.height = item_height;
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			myHolder.gdv_item_ly.setLayoutParams(params);
		}

		B_COURSE_DETAILS_DATES_LIST cb = null;
		System.out.println("position=" + position);
		// Positions outside the server range get a synthesized date entry. For example, position
		// 99998 becomes nowDate offset by -102, which has no date_key entries.
		if (position < 100000 || position >= (100000 + items.size())) {
			// The date string comes from StringUtils.beforNumDay with the offset from 100100, for
			// example 5 for position 100105. The week label and display date are both derived from
			// that same string, so all three stay consistent.
			try {
				String nextDay = StringUtils.beforNumDay(nowDate, position
						- 100100);
				B_COURSE_DETAILS_DATES_LIST dataEntity = new B_COURSE_DETAILS_DATES_LIST();
				dataEntity.setDate_time(nextDay);
				String weekstr = StringUtils.getWeekByDateStr(nextDay);
				dataEntity.setWeek(weekstr);
				String day_str = StringUtils.getDateStrByDate(sdf
						.parse(nextDay));
				dataEntity.setDatestr(day_str);
				cb = dataEntity;
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			// Position 100000 maps to items[0], so the list is assumed to start 100 days before
			// the current date.
			cb = items.get(position - 100000);
		}

		// Today's date is formatted in the same yyyy-MM-dd pattern, so only a row whose date_time
		// equals it character for character gets the highlight colour on week_tv; every other row
		// is reset to white.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String time = formatter.format(nowDate);

		myHolder.week_tv.setText(cb.getWeek());
		if (cb.getDate_time().equals(time)) {
			System.out.println("getdate=" + cb.getDate_time() + "time=" + time);
			myHolder.week_tv.setBackgroundColor(Color.parseColor("#F7A239"));
		} else {
			myHolder.week_tv.setBackgroundColor(Color.WHITE);
		}
		myHolder.day_tv.setText(cb.getDatestr());

		// Lessons are placed one at a time; the three flags record which slots already hold a
		// lesson from this pass, so later lessons do not clear them.
		if (cb.getDate_key() != null && cb.getDate_key().size() > 0) {
			int len = cb.getDate_key().size();

			boolean firstState = false;
			boolean secondState = false;
			boolean threeState = false;

			// Each lesson fills its slot. End times are compared as strings, so an unpadded hour
			// such as "9:30" is padded to "09:30" first.
			for (int i = 0; i < len; i++) {
				String end_time = cb.getDate_key().get(i).getEnd_time();
				if (end_time.length() == 4) {
					end_time = "0" + end_time;
				}
				// This result is used only for logging; the branch below compares the padded
				// end_time.
				int result = cb.getDate_key().get(i).getEnd_time()
						.compareTo("13:00");
				System.out.println("compareTo=" + result);
				// String comparison works because both sides are zero-padded HH:mm. Ends of 11:45
				// or exactly 13:00 go to the morning slot, 13:01 to 18:59 or 19:00 to the
				// afternoon slot, and 20:15 to the evening slot. An end time that sorts after
				// 24:00 matches no branch.
				if (end_time
						.compareTo("13:00") <= 0) {
					myHolder.am_rl.setBackgroundColor(Color
							.parseColor("#FB8EAE"));
					// If two lessons fall in the same slot, the later one in the list overwrites
					// the earlier one's text.
					myHolder.am_title_tv.setText(cb.getDate_key().get(i)
							.getInfo());
					myHolder.am_title_tv.setTextColor(Color.WHITE);
					// The displayed range uses the end time as received, not the padded copy used
					// for the comparison.
					myHolder.am_time_tv.setText(cb.getDate_key().get(i)
							.getStart_time()
							+ "~"
							+ cb.getDate_key().get(i).getEnd_time());
					myHolder.am_time_tv.setTextColor(Color.WHITE);
					// A slot filled by an earlier lesson of the day is kept; the others are
					// cleared, which also clears any state left on a recycled view.
					if (!secondState) {
						myHolder.pm_rl
								.setBackgroundColor(android.graphics.Color.TRANSPARENT);
						myHolder.pm_title_tv.setText(null);
						myHolder.pm_time_tv.setText(null);

					}
					if (!threeState) {
						myHolder.night_rl
								.setBackgroundColor(android.graphics.Color.TRANSPARENT);
						myHolder.night_title_tv.setText(null);
						myHolder.night_time_tv.setText(null);

					}
					firstState = true;
				} else if (end_time
						.compareTo("19:00") <= 0) {
					myHolder.pm_rl.setBackgroundColor(Color
							.parseColor("#CA94EC"));
					myHolder.pm_title_tv.setText(cb.getDate_key().get(i)
							.getInfo());
					myHolder.pm_title_tv.setTextColor(Color.WHITE);
					myHolder.pm_time_tv.setText(cb.getDate_key().get(i)
							.getStart_time()
							+ "~"
							+ cb.getDate_key().get(i).getEnd_time());
					myHolder.pm_time_tv.setTextColor(Color.WHITE);
					if (!firstState) {
						myHolder.am_rl
								.setBackgroundColor(android.graphics.Color.TRANSPARENT);
						myHolder.am_title_tv.setText(null);
						myHolder.am_time_tv.setText(null);

					}
					if (!threeState) {
						myHolder.night_rl
								.setBackgroundColor(android.graphics.Color.TRANSPARENT);
						myHolder.night_title_tv.setText(null);
						myHolder.night_time_tv.setText(null);

					}
					secondState = true;
				} else if (end_time
						.compareTo("24:00") <= 0) {
					myHolder.night_rl.setBackgroundColor(Color
							.parseColor("#14CA99"));
					myHolder.night_title_tv.setText(cb.getDate_key().get(i)
							.getInfo());
					myHolder.night_title_tv.setTextColor(Color.WHITE);
					myHolder.night_time_tv.setText(cb.getDate_key().get(i)
							.getStart_time()
							+ "~"
							+ cb.getDate_key().get(i).getEnd_time());
					myHolder.night_time_tv.setTextColor(Color.WHITE);
					if (!firstState) {
						myHolder.am_rl
								.setBackgroundColor(android.graphics.Color.TRANSPARENT);
						myHolder.am_title_tv.setText(null);
						myHolder.am_time_tv.setText(null);

					}
					if (!secondState) {
						myHolder.pm_rl
								.setBackgroundColor(android.graphics.Color.TRANSPARENT);
						myHolder.pm_title_tv.setText(null);
						myHolder.pm_time_tv.setText(null);

					}
					threeState = true;
				}

			}
		} else {
			// With no lessons all three slots are emptied, so a recycled row shows no leftover
			// lesson text or colour.
			myHolder.am_rl.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			myHolder.am_title_tv.setText(null);
			myHolder.am_time_tv.setText(null);
			myHolder.pm_rl.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			myHolder.pm_title_tv.setText(null);
			myHolder.pm_time_tv.setText(null);
			myHolder.night_rl.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			myHolder.night_title_tv.setText(null);
			myHolder.night_time_tv.setText(null);
		}

		// One listener serves all six clickable views of the row and holds the day entry bound
		// here; because it is created per bind, it replaces the previous row's listener on a
		// recycled view.
		View.OnClickListener listener = new MyClickListener(myHolder, position,
				cb);
		myHolder.am_rl.setOnClickListener(listener);
		myHolder.am_time_iv_rl.setOnClickListener(listener);
		myHolder.pm_rl.setOnClickListener(listener);
		myHolder.pm_time_iv_rl.setOnClickListener(listener);
		myHolder.night_rl.setOnClickListener(listener);
		myHolder.night_time_iv_rl.setOnClickListener(listener);

		return convertView;
	}

	private static class ViewHolder {
		LinearLayout gdv_item_ly;
		RelativeLayout am_rl;
		RelativeLayout pm_rl;
		RelativeLayout night_rl;
		RelativeLayout am_time_iv_rl;
		RelativeLayout pm_time_iv_rl;
		RelativeLayout night_time_iv_rl;

		TextView week_tv;
		TextView day_tv;
		TextView am_title_tv;
		TextView am_time_tv;
		TextView pm_title_tv;
		TextView pm_time_tv;
		TextView night_title_tv;
		TextView night_time_tv;

	}

	private class MyClickListener implements View.OnClickListener {
		private ViewHolder myHolder;
		private int pos;
		private B_COURSE_DETAILS_DATES_LIST cb;
		private String jsonStr = null;

		public MyClickListener(ViewHolder myHolder, int position,
				B_COURSE_DETAILS_DATES_LIST cb) {
			super();
			this.myHolder = myHolder;
			this.pos = position;
			this.cb = cb;
			// The JSON form of the day entry is built once when the listener is made and is sent
			// as the message object by every add button of the row.
			jsonStr = JsonUtil.toJson(cb);
		}

		public void onClick(View v) {
			// The Message is taken from the handler up front, but only the three add-button cases
			// send it.
			Message msg = handler.obtainMessage();
			switch (v.getId()) {

			case R.id.am_rl:
				// an empty slot toggles its add button
				if (myHolder.am_time_iv_rl.getVisibility() == View.GONE
						&& StringUtils.isEmpty(myHolder.am_title_tv.getText()
								.toString())) {
					myHolder.am_time_iv_rl.setVisibility(View.VISIBLE);
				} else {
					myHolder.am_time_iv_rl.setVisibility(View.GONE);
				}
				break;
			case R.id.am_time_iv_rl:
				// arg1 identifies the slot: 1 for morning, 2 for afternoon and 3 for evening.
				msg.what = HttpModeBase.ID_KBADDCLASSCOURSE;
				msg.arg1 = 1;
				msg.obj = jsonStr;
				handler.sendMessage(msg);
				// The add button hides after sending, so the slot must be tapped again to show it.
				myHolder.am_time_iv_rl.setVisibility(View.GONE);
				break;

			// Same toggle rule as the morning slot, applied to the afternoon views.
			case R.id.pm_rl:
				if (myHolder.pm_time_iv_rl.getVisibility() == View.GONE
						&& StringUtils.isEmpty(myHolder.pm_title_tv.getText()
								.toString())) {
					myHolder.pm_time_iv_rl.setVisibility(View.VISIBLE);
				} else {
					myHolder.pm_time_iv_rl.setVisibility(View.GONE);
				}
				break;
			case R.id.pm_time_iv_rl:
				msg.what = HttpModeBase.ID_KBADDCLASSCOURSE;
				msg.arg1 = 2;
				msg.obj = jsonStr;
				handler.sendMessage(msg);
				myHolder.pm_time_iv_rl.setVisibility(View.GONE);
				break;

			// Same toggle rule again, applied to the evening views.
			case R.id.night_rl:
				if (myHolder.night_time_iv_rl.getVisibility() == View.GONE
						&& StringUtils.isEmpty(myHolder.night_title_tv
								.getText().toString())) {
					myHolder.night_time_iv_rl.setVisibility(View.VISIBLE);
				} else {
					myHolder.night_time_iv_rl.setVisibility(View.GONE);
				}
				break;
			case R.id.night_time_iv_rl:
				msg.what = HttpModeBase.ID_KBADDCLASSCOURSE;
				msg.arg1 = 3;
				msg.obj = jsonStr;
				handler.sendMessage(msg);
				myHolder.night_time_iv_rl.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

}
