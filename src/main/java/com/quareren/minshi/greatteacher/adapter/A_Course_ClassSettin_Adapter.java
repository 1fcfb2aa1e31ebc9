/*
 * Renders the caller's COURSE_ENTITY list as course cards, filling in title, date title, price per
 * person, duration, teaching mode, booked/capacity count, the join and quit rules, the
 * minimum-size tag and review status. Duration is derived from the first entry of the course's
 * datas list by parsing its start and end times. Taps on the delete and edit labels are forwarded
 * to the caller's Handler as messages carrying the row position and course id. A tap on the show
 * label starts B_Course_Details directly with the course id and c_type.
 */
package com.quareren.minshi.greatteacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.quareren.minshi.greatteacher.activity.B_Course_Details;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.COURSE_DATAS_ENTITY;
import com.quareren.minshi.greatteacher.protocol.COURSE_ENTITY;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class A_Course_ClassSettin_Adapter extends BaseAdapter {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options_low = EcmobileApp.options_low;
	private Context context;
	private List<COURSE_ENTITY> items;
	private LayoutInflater inflator;
	private Handler handler;

	/**
	 * The list is stored by reference, so getCount and getView read whatever the caller's list
	 * holds at the time they run.
	 */
	public A_Course_ClassSettin_Adapter(Context context, Handler handler,
			List<COURSE_ENTITY> items) {
		super();
		this.context = context;
		this.inflator = LayoutInflater.from(context);
		this.items = items;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int index) {
		return this.items.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder myHolder = null;

		// Views are looked up once per inflated row and cached in the tag; recycled rows reuse the
		// holder, which is why every branch below must reset the text or visibility it touches.
		if (convertView == null) {
			myHolder = new ViewHolder();
			convertView = this.inflator.inflate(
					R.layout.a_home_coursesetting_class_ly_list_item, parent,
					false);

			myHolder.course_one2one_setting_ly = (LinearLayout) convertView
					.findViewById(R.id.course_one2one_setting_ly);

			myHolder.a_home_coursesetting_class_title_tv = (TextView) convertView
					.findViewById(R.id.a_home_coursesetting_class_title_tv);
			myHolder.a_home_coursesetting_class_show_tv = (TextView) convertView
					.findViewById(R.id.a_home_coursesetting_class_show_tv);
			myHolder.a_home_coursesetting_class_long_tv = (TextView) convertView
					.findViewById(R.id.a_home_coursesetting_class_long_tv);
			myHolder.a_home_coursesetting_class_times_tv = (TextView) convertView
					.findViewById(R.id.a_home_coursesetting_class_times_tv);
			myHolder.a_home_coursesetting_class_type_tv = (TextView) convertView
					.findViewById(R.id.a_home_coursesetting_class_type_tv);
			myHolder.a_home_coursesetting_class_price_tv = (TextView) convertView
					.findViewById(R.id.a_home_coursesetting_class_price_tv);
			myHolder.a_home_coursesetting_class_reasonnumber_tv = (TextView) convertView
					.findViewById(R.id.a_home_coursesetting_class_reasonnumber_tv);
			myHolder.a_home_coursesetting_class_exit_tv = (TextView) convertView
					.findViewById(R.id.a_home_coursesetting_class_exit_tv);
			myHolder.a_home_coursesetting_class_insert_tv = (TextView) convertView
					.findViewById(R.id.a_home_coursesetting_class_insert_tv);
			myHolder.a_home_coursesetting_class_minimum_tv = (TextView) convertView
					.findViewById(R.id.a_home_coursesetting_class_minimum_tv);
			myHolder.a_home_coursesetting_class_sumbit_tv = (TextView) convertView
					.findViewById(R.id.a_home_coursesetting_class_sumbit_tv);
			myHolder.a_home_coursesetting_class_del_tv = (TextView) convertView
					.findViewById(R.id.a_home_coursesetting_class_del_tv);

			myHolder.a_home_coursesetting_class_edit_tv = (TextView) convertView
					.findViewById(R.id.a_home_coursesetting_class_edit_tv);
			convertView.setTag(myHolder);
		} else {
			myHolder = (ViewHolder) convertView.getTag();
		}
		COURSE_ENTITY c = items.get(position);
		myHolder.a_home_coursesetting_class_title_tv.setText(c.getTitle());

		// 开课日期
		myHolder.a_home_coursesetting_class_times_tv.setText(c.getData_title());

		// 课程价格
		myHolder.a_home_coursesetting_class_price_tv.setText("￥"
				+ c.getPrice() + "/人");

		// 课程时长
		List<COURSE_DATAS_ENTITY> datasEntity = new ArrayList<COURSE_DATAS_ENTITY>();
		// The empty ArrayList is discarded at once; the size check below works on whatever list
		// getDatas returns.
		datasEntity = c.getDatas();

		// Only the first datas entry decides the duration; with an empty list the duration text is
		// left as it was.
		if (datasEntity.size() > 0) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
			Date d1;
			try {
				// The date, the HH:mm time and a literal ":00" are joined to fit the yyyy-MM-dd
				// HH:mm:ss pattern; a time in any other shape throws ParseException.
				d1 = df.parse(datasEntity.get(0).getDatetime() + " "
						+ datasEntity.get(0).getStart_time() + ":00");
				Date d2 = df.parse(datasEntity.get(0).getDatetime() + " "
						+ datasEntity.get(0).getEnd_time() + ":00");
				long diff = d2.getTime() - d1.getTime();// 这样得到的差值是毫秒级别
				// This is long division, so whole days are truncated before being widened to
				// double; for a same-day session it is 0.
				double days = diff / (1000 * 60 * 60 * 24);

				// For 08:00 to 09:30, diff is 5,400,000 ms; diff/60000 is 90 minutes, less 0 days
				// of minutes, and 90/60 gives 1.5 hours.
				double hours = (diff / (1000 * 60) - 24 * days * 60) / 60;

				DecimalFormat df0 = new DecimalFormat("###");
				DecimalFormat df1 = new DecimalFormat("###.0");

				// A half-hour remainder keeps one decimal; for 30 minutes, "###.0" formats 0.5 as
				// ".5", so the "0" prefix makes it read 0.5.
				if (hours % 1 == 0.5) {
					if (hours < 1) {

						myHolder.a_home_coursesetting_class_long_tv
								.setText("0" + df1.format(hours) + "课时");
					} else {
						myHolder.a_home_coursesetting_class_long_tv
								.setText(df1.format(hours) + "课时");
					}

				} else {
					// Any other value is rounded to a whole number by "###", which uses half-even
					// rounding; for example 2.0 becomes "2" and 80 minutes (1.333) becomes "1".
					myHolder.a_home_coursesetting_class_long_tv
							.setText(df0.format(hours) + "课时");
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		// 上课模式
		if (c.getOnline() == 0) {
			myHolder.a_home_coursesetting_class_type_tv.setText("线下授课");
		} else {

			myHolder.a_home_coursesetting_class_type_tv.setText("线上授课");
		}
		// 注册人数/最大可预约人数
		myHolder.a_home_coursesetting_class_reasonnumber_tv.setText(c
				.getReg_count() + "/" + c.getStudents() + "人");

		// 如果此处为0，则说明该课程没有课时。则隐藏插班
		int chaban_length = c.getChaban_length();
		int chaban_flag = c.getChaban_flag();

		// Flags 1 and 2 show fixed labels, flag 3 embeds chaban_length in the label, and any other
		// value hides the view.
		if (chaban_flag == 1) {
			myHolder.a_home_coursesetting_class_insert_tv
					.setVisibility(View.VISIBLE);
			myHolder.a_home_coursesetting_class_insert_tv.setText("不可插班");
		} else if (chaban_flag == 2) {
			myHolder.a_home_coursesetting_class_insert_tv
					.setVisibility(View.VISIBLE);
			myHolder.a_home_coursesetting_class_insert_tv.setText("随时插班");
		} else if (chaban_flag == 3) {
			myHolder.a_home_coursesetting_class_insert_tv
					.setVisibility(View.VISIBLE);
			myHolder.a_home_coursesetting_class_insert_tv
					.setText("第" + chaban_length + "节课前可插班");

		} else {
			myHolder.a_home_coursesetting_class_insert_tv
					.setVisibility(View.GONE);
		}

		// 如果此处为0，则说明该课程没有课时。则隐藏退班
		int tuiban_length = c.getTuiban_length();
		int tuiban_flag = c.getTuiban_flag();

		// Same scheme as the join rule: flags 1 and 2 show fixed text, flag 3 embeds
		// tuiban_length, and anything else hides the view.
		if (tuiban_flag == 1) {
			myHolder.a_home_coursesetting_class_exit_tv
					.setVisibility(View.VISIBLE);
			myHolder.a_home_coursesetting_class_exit_tv.setText("开班前一小时不可退");
		} else if (tuiban_flag == 2) {
			myHolder.a_home_coursesetting_class_exit_tv
					.setVisibility(View.VISIBLE);
			myHolder.a_home_coursesetting_class_exit_tv.setText("随时退班");
		} else if (tuiban_flag == 3) {
			myHolder.a_home_coursesetting_class_exit_tv
					.setVisibility(View.VISIBLE);
			myHolder.a_home_coursesetting_class_exit_tv.setText("第"
					+ tuiban_length + "节课后不可退班");

		} else {
			myHolder.a_home_coursesetting_class_exit_tv
					.setVisibility(View.GONE);
		}

		// 最少开班人数

		if (c.getMin_student() > 0) {
			myHolder.a_home_coursesetting_class_minimum_tv
					.setVisibility(View.VISIBLE);
		} else {
			myHolder.a_home_coursesetting_class_minimum_tv
					.setVisibility(View.GONE);
		}

		// 审核状态
		int classStatus = c.getStatus();

		// Only status 1 gets the first label in red; every other status gets the second label in
		// the other color.
		if (classStatus == 1) {

			myHolder.a_home_coursesetting_class_sumbit_tv.setText("已审核");
			myHolder.a_home_coursesetting_class_sumbit_tv
					.setTextColor(Color.parseColor("#FF0000"));
		} else {
			myHolder.a_home_coursesetting_class_sumbit_tv.setText("审核中");
			myHolder.a_home_coursesetting_class_sumbit_tv
					.setTextColor(Color.parseColor("#839A3F"));
		}

		// One listener per bind carries this row's position and course id; it is shared by all
		// three labels, and onClick tells them apart by view id.
		MyClickListener listener = new MyClickListener(myHolder, position,
				c.getId());

		myHolder.a_home_coursesetting_class_show_tv.setOnClickListener(listener);

		myHolder.a_home_coursesetting_class_del_tv.setOnClickListener(listener);

		myHolder.a_home_coursesetting_class_edit_tv
				.setOnClickListener(listener);

		return convertView;
	}

	private class MyClickListener implements View.OnClickListener {
		private ViewHolder myHolder;
		private int pos;
		private int itemID;

		public MyClickListener(ViewHolder myHolder, int pos, int oneId) {
			this.myHolder = myHolder;
			this.pos = pos;
			this.itemID = oneId;
		}

		@Override
		public void onClick(View v) {
			// The handler messages put the row position in arg1 and the course id in arg2, so the
			// receiver can update the list and call the server without looking the row up again.
			Message msg = handler.obtainMessage();
			switch (v.getId()) {

			case R.id.a_home_coursesetting_class_sumbit_tv:
				msg.what = HttpModeBase.ID_SHOWCOURSECLASSSUMBIT;
				msg.arg1 = pos;
				msg.arg2 = itemID;
				handler.sendMessage(msg);
				break;
			case R.id.a_home_coursesetting_class_del_tv:
				msg.what = HttpModeBase.ID_SHOWCOURSECLASSDEL;
				msg.arg1 = pos;
				msg.arg2 = itemID;
				handler.sendMessage(msg);
				break;
			case R.id.a_home_coursesetting_class_edit_tv:
				msg.what = HttpModeBase.ID_EDITSHOWCOURSECLASS;
				msg.arg1 = pos;
				msg.arg2 = itemID;
				handler.sendMessage(msg);
				break;
			// The id and c_type are read again from items at the captured position, so they
			// reflect the list as it is when the tap happens.
			case R.id.a_home_coursesetting_class_show_tv:
				Intent details_i = new Intent(context, B_Course_Details.class);
				int d_ID = items.get(pos).getId();
				int d_c_type = items.get(pos).getC_type();
				details_i.putExtra("d_ID", d_ID);
				details_i.putExtra("d_c_type", d_c_type);
				context.startActivity(details_i);
				break;
			}
		}
	}

	/**
	 * Caches the row's child views so that getView can rebind a recycled row without repeating the
	 * findViewById calls.
	 */
	private static class ViewHolder {
		LinearLayout course_one2one_setting_ly;
		TextView a_home_coursesetting_class_title_tv,
				a_home_coursesetting_class_show_tv,
				a_home_coursesetting_class_long_tv,
				a_home_coursesetting_class_times_tv,
				a_home_coursesetting_class_type_tv,
				a_home_coursesetting_class_price_tv,
				a_home_coursesetting_class_reasonnumber_tv,
				a_home_coursesetting_class_exit_tv,
				a_home_coursesetting_class_insert_tv,
				a_home_coursesetting_class_minimum_tv,
				a_home_coursesetting_class_sumbit_tv,
				a_home_coursesetting_class_del_tv,
				a_home_coursesetting_class_edit_tv;
	}

}
