/*
 * Course-settings menu. It inflates one layout, wires the back button and three rows to onClick,
 * and routes each tap. The one-to-one and class-course rows open their settings activities with
 * request code 256. The video-course row only shows a toast. The back row closes the screen with
 * the slide-out animation used by the other screens.
 */
package com.quareren.minshi.greatteacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.view.ToastFactory;

/**
 * 课程设置：选择需要设置的课程
 */
public class A_Home_CourseSetting extends BaseActivity implements View.OnClickListener{

	private View mainView;
	private LayoutInflater flater;
	private ImageButton title_left;
	private ImageButton title_right;
	private TextView topbar_one;
	private TextView topbar_two;
	private TextView topbar_three;
	private TextView title_content;
	private LinearLayout title_content_ly;
	private LinearLayout title_left_ly;
	private LinearLayout title_right_ly;
	
	//Content_View
	private RelativeLayout a_home_course_setting_one2one_rl,a_home_course_setting_classcourse_rl,a_home_course_setting_videacourse_rl;
	private View headView;	
	private int uID = 46;
	private int c_type = 2;
	private int order_status = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		flater = LayoutInflater.from(this);
		// A single layout holds both the title bar and the rows, so initTitle and initMainView
		// search mainView and must run after this inflation.
		mainView = flater.inflate(R.layout.a_home_coursesetting_layout, null);
		
		// The logged-in user's id is read and printed to standard output.
		int uid = LoginUtils.getUserInfo(mContext).getId();
		System.out.println("uid==="+uid);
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
		title_content.setVisibility(View.VISIBLE);
		title_content.setText("课程设置");
	}
	
	private void initMainView(){
		a_home_course_setting_one2one_rl = (RelativeLayout) mainView.findViewById(R.id.a_home_course_setting_one2one_rl);
		a_home_course_setting_one2one_rl.setOnClickListener(this);
		a_home_course_setting_classcourse_rl = (RelativeLayout) mainView.findViewById(R.id.a_home_course_setting_classcourse_rl);
		a_home_course_setting_classcourse_rl.setOnClickListener(this);
		a_home_course_setting_videacourse_rl = (RelativeLayout) mainView.findViewById(R.id.a_home_course_setting_videacourse_rl);
		a_home_course_setting_videacourse_rl.setOnClickListener(this);
	}
		
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the one-to-one settings screen for a result; any result returns to
		// onActivityResult, which only calls super.
		case R.id.a_home_course_setting_one2one_rl://一对一课程设置--点击跳转至A_Home_CourseSetting_One2One此Activity下
			Intent o2o = new Intent(mContext, A_Home_CourseSetting_One2One.class);
			startActivityForResult(o2o,256);
			break;
		// Opens the class-course settings screen with the same request code, 256, so the two
		// launches cannot be told apart by request code.
		case R.id.a_home_course_setting_classcourse_rl://班课课程设置--点击跳转至A_Home_CourseSetting_ClassCourse此Activity下
			Intent classcourse = new Intent(mContext, A_Home_CourseSetting_ClassCourse.class);
			startActivityForResult(classcourse,256);
			break;
		case R.id.a_home_course_setting_videacourse_rl://视频课程设置
			// No screen is opened for this row; only a toast appears.
			ToastFactory.getToast(mContext, "该功能有待更新...").show();
			break;
			
		// The title's left area acts as back: it finishes the activity and plays the right-slide
		// transition.
		case R.id.title_left_ly:
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			break;
		
		default:
			break;
		}
		
	}
	

	/**
	 * Delegates to the base class and does nothing with results from either settings screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}



}
