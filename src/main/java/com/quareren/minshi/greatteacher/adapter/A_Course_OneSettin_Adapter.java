/*
 * Turns a list of course entries into rows of a one-to-one course settings list: title, category
 * name, up to four priced teaching modes, an intro and a review status. getView inflates a row
 * once, keeps its views in a ViewHolder stored as the row's tag, and on every call rebinds the
 * reused row to the entry at that position. The delete and edit labels do no work themselves.
 * Their listener posts a Message to the Handler given to the constructor, with the row position in
 * arg1 and the course id in arg2, and the owner of that Handler performs the action.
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
import android.widget.TextView;

import com.quareren.minshi.greatteacher.EcmobileApp;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.COURSE_DATAS_ENTITY;
import com.quareren.minshi.greatteacher.protocol.COURSE_ENTITY;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class A_Course_OneSettin_Adapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list is stored by reference, so getCount and getView read whatever it holds at
	 * the time they run.
	 */
	private List<COURSE_ENTITY> items;
	private LayoutInflater inflator;
	/**
	 * Receives every edit and delete message built in MyClickListener, so it must be non-null by
	 * the time a label is clicked.
	 */
	private Handler handler;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options_low = EcmobileApp.options_low;

	public A_Course_OneSettin_Adapter(Context context, Handler handler, List<COURSE_ENTITY> items) {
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
		// The row id is simply the position, so an id does not stay with a course when the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder myHolder;
		// A null convertView means there is no row to recycle. The row is inflated with
		// attachToRoot false so the list attaches it, and each child is looked up only once.
		if (convertView == null) {
			myHolder = new ViewHolder();
			convertView = inflator
					.inflate(
							R.layout.a_home_coursesetting_o2o_ly_list_item,
							parent, false);
			myHolder.course_one2one_setting_ly=(LinearLayout)convertView.findViewById(R.id.course_one2one_setting_ly);
			
			myHolder.a_home_coursesetting_o2o_item_titile_tv = (TextView) convertView
					.findViewById(R.id.a_home_coursesetting_o2o_item_titile_tv);
			myHolder.a_home_coursesetting_o2o_item_kemu_tv = (TextView) convertView
					.findViewById(R.id.a_home_coursesetting_o2o_item_kemu_tv);
			
			
			//价格
			myHolder.a_home_course_setting_one2one_teacher_tv=(TextView)convertView.findViewById(R.id.a_home_course_setting_one2one_teacher_tv);
			myHolder.a_home_course_setting_one2one_student_tv=(TextView)convertView.findViewById(R.id.a_home_course_setting_one2one_student_tv);
			myHolder.a_home_course_setting_one2one_online_tv=(TextView)convertView.findViewById(R.id.a_home_course_setting_one2one_online_tv);
			myHolder.a_home_course_setting_one2one_negotiate_tv=(TextView)convertView.findViewById(R.id.a_home_course_setting_one2one_negotiate_tv);
			myHolder.a_home_course_setting_one2one_intro_tv=(TextView)convertView.findViewById(R.id.a_home_course_setting_one2one_intro_tv);
			
			
			//审核状态
			myHolder.a_home_coursesetting_one2one_sumbit_tv = (TextView) convertView
					.findViewById(R.id.a_home_coursesetting_one2one_sumbit_tv);
			
			//删除、编辑
			myHolder.a_home_coursesetting_one2one_del_tv = (TextView) convertView
					.findViewById(R.id.a_home_coursesetting_one2one_del_tv);
			myHolder.a_home_coursesetting_one2one_edit_tv = (TextView) convertView
					.findViewById(R.id.a_home_coursesetting_one2one_edit_tv);
			
		
			convertView.setTag(myHolder);

		} else {
			// For a recycled row, the views found at first inflation are reused instead of being
			// searched for again.
			myHolder = (ViewHolder) convertView.getTag();
		}
		COURSE_ENTITY c = items.get(position);
		
		
		myHolder.a_home_coursesetting_o2o_item_titile_tv.setText(c.getTitle());

		myHolder.a_home_coursesetting_o2o_item_kemu_tv.setText(c.getCate_name());
		
		List<COURSE_DATAS_ENTITY> datasEntity=new ArrayList<COURSE_DATAS_ENTITY>();
		datasEntity=c.getDatas();
		// Each price starts hidden and the intro empty, as in a new row.
		myHolder.a_home_course_setting_one2one_teacher_tv.setVisibility(View.INVISIBLE);
		myHolder.a_home_course_setting_one2one_student_tv.setVisibility(View.INVISIBLE);
		myHolder.a_home_course_setting_one2one_online_tv.setVisibility(View.INVISIBLE);
		myHolder.a_home_course_setting_one2one_negotiate_tv.setVisibility(View.INVISIBLE);
		myHolder.a_home_course_setting_one2one_intro_tv.setText(null);
		// The resets above stop a recycled row from still showing the previous course's prices. An
		// entry list that is null or empty leaves all four price labels hidden and the intro
		// blank.
		if(datasEntity!=null&&datasEntity.size()>0){
			int lenD=datasEntity.size();
			// Entries are matched by type code, and each code drives one price label; an entry
			// whose code matches none is skipped. If two entries share a code, the later one wins.
			// Example: type 168 at 80.0 shows the teacher label with 80.0 per lesson hour, while
			// type 171 at 0.0 keeps the online label hidden.
			for(int i=0;i<lenD;i++){
				//老师-- 上门
				if(datasEntity.get(i).getType()==168){
					//老师上门
					Double tPrice=datasEntity.get(i).getPrice();
					// Only a positive price makes the label visible; zero or a negative price
					// keeps it hidden.
					if(tPrice>0){
						myHolder.a_home_course_setting_one2one_teacher_tv.setVisibility(View.VISIBLE);
						myHolder.a_home_course_setting_one2one_teacher_tv.setText("老师上门：￥"+datasEntity.get(i).getPrice()+"元/课时");
						
					}else{
						myHolder.a_home_course_setting_one2one_teacher_tv.setVisibility(View.INVISIBLE);
					}
					
				}
				//学生上门
				if(datasEntity.get(i).getType()==170){
					Double sPrice=datasEntity.get(i).getPrice();
					if(sPrice>0){
						myHolder.a_home_course_setting_one2one_student_tv.setVisibility(View.VISIBLE);
						myHolder.a_home_course_setting_one2one_student_tv.setText("学生上门：￥"+datasEntity.get(i).getPrice()+"元/课时");
						
					}else{
						myHolder.a_home_course_setting_one2one_student_tv.setVisibility(View.INVISIBLE);
					}
				}
				//在线教学
				if(datasEntity.get(i).getType()==171){
					Double oPrice=datasEntity.get(i).getPrice();
					if(oPrice>0){
						myHolder.a_home_course_setting_one2one_online_tv.setVisibility(View.VISIBLE);
						myHolder.a_home_course_setting_one2one_online_tv.setText("在线教学："+"￥"+datasEntity.get(i).getPrice()+"元/课时");
						
					}else{
						myHolder.a_home_course_setting_one2one_online_tv.setVisibility(View.INVISIBLE);
					}
				}
				//双方协商
				if(datasEntity.get(i).getType()==169){
					Double nPrice=datasEntity.get(i).getPrice();
					if(nPrice>0){
						myHolder.a_home_course_setting_one2one_negotiate_tv.setVisibility(View.VISIBLE);
						myHolder.a_home_course_setting_one2one_negotiate_tv.setText("双方协商：￥"+datasEntity.get(i).getPrice()+"元/课时");
						
					}else{
						myHolder.a_home_course_setting_one2one_negotiate_tv.setVisibility(View.INVISIBLE);
					}
				}
				// This runs for every entry whatever its type, so the intro ends up holding the
				// info of the last entry in the list.
				myHolder.a_home_course_setting_one2one_intro_tv.setText(datasEntity.get(i).getInfo());
			}
		}
		
		
		
		//审核状态
		if(c.getStatus()==1){
			myHolder.a_home_coursesetting_one2one_sumbit_tv.setText("已审核");
			myHolder.a_home_coursesetting_one2one_sumbit_tv.setTextColor(Color.parseColor("#FF0000"));
		}else{
			
			myHolder.a_home_coursesetting_one2one_sumbit_tv.setText("审核中");
			myHolder.a_home_coursesetting_one2one_sumbit_tv.setTextColor(Color.parseColor("#839A3F"));
		}

		//注册各个监听事件
		MyClickListener listener = new MyClickListener(myHolder, position,  c.getId());
		myHolder.a_home_coursesetting_one2one_del_tv.setOnClickListener(listener);
		myHolder.a_home_coursesetting_one2one_edit_tv.setOnClickListener(listener);
		return convertView;
	}

	/**
	 * Turns a click on one of a row's labels into a Handler message, choosing the action from the
	 * clicked view's id.
	 */
	private class MyClickListener implements View.OnClickListener {
		private ViewHolder myHolder;
		private int pos;
		private int itemID;
		
	
		public MyClickListener(ViewHolder myHolder, int pos, int oneId) {
			this.myHolder = myHolder;
			this.pos = pos;
			itemID=oneId;
		}

		@Override
		public void onClick(View v) {
			// The message is taken from the Handler's pool before the view id is checked, and only
			// a matching case sends it.
			Message msg=handler.obtainMessage();
			switch (v.getId()) {
			
			
			//审核状态
			case R.id.a_home_coursesetting_one2one_sumbit_tv:
				msg.what=HttpModeBase.ID_SUMBITCOURSEO2OINFO;
				msg.arg1=pos;
				msg.arg2=itemID;
				handler.sendMessage(msg);
				break;

				//编辑
			case R.id.a_home_coursesetting_one2one_edit_tv://编辑
				// In every case arg1 carries the position and arg2 the course id, so the receiver
				// tells the actions apart only by what.
				msg.what=HttpModeBase.ID_EDITCOURSEO2OACTION;
				msg.arg1=pos;
				msg.arg2=itemID;
				handler.sendMessage(msg);
				break;
				
			case R.id.a_home_coursesetting_one2one_del_tv://删除
				msg.what=HttpModeBase.ID_DELCOURSEO2OACTION;
				msg.arg1=pos;
				msg.arg2=itemID;
				handler.sendMessage(msg);
				break;
			
			
			}
			
			
		}

	}

	/**
	 * Holds the child views of one inflated row; they are found once and reused for as long as the
	 * row is recycled.
	 */
	private static class ViewHolder {

		LinearLayout course_one2one_setting_ly;
		TextView a_home_coursesetting_o2o_item_titile_tv;
		TextView a_home_coursesetting_o2o_item_kemu_tv;
		
		TextView a_home_course_setting_one2one_teacher_tv;//老师上门
		TextView a_home_course_setting_one2one_student_tv;//学生上门
		TextView a_home_course_setting_one2one_online_tv;//在线教学
		TextView a_home_course_setting_one2one_negotiate_tv;//双方协商
		TextView a_home_course_setting_one2one_intro_tv;//简介
		
		
		TextView a_home_coursesetting_one2one_sumbit_tv;//审核
		//编辑删除栏
		TextView a_home_coursesetting_one2one_del_tv;
		TextView a_home_coursesetting_one2one_edit_tv;

	}

}
