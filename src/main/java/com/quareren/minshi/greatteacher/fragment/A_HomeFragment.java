/*
 * Home tab page. It inflates a shared titled frame, hides the frame's left title area, sets the
 * title text, and adds the home content layout into the frame's content container. Two rows of
 * that content use this fragment as their click listener. onClick opens one of two activities
 * depending on the id of the view that was clicked.
 */
package com.quareren.minshi.greatteacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quareren.minshi.BeeFramework.fragment.BaseFragment;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.activity.A_Home_CourseSetting;
import com.quareren.minshi.greatteacher.fragment.child.TeacherInfoFragmentActivity;

/**
 * 首页 (tab one): the way into the teacher centre and the course settings.
 */
public class A_HomeFragment extends BaseFragment implements View.OnClickListener {

	private View mainView;
	private View contentView;
	private LinearLayout title_left_ly, title_content_ly, content_layout_ly;
	private TextView title_content;
	private RelativeLayout a_home_userinfo_rl;//个人中心
	private RelativeLayout a_home_coursesetting_rl;//课程设置

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Both layouts inflate with no parent, so the root layout attributes in each XML are
		// dropped. contentView gets layout params only when it is added to content_layout_ly
		// below.
		mainView = inflater.inflate(R.layout.content_layout, null);
		contentView = inflater.inflate(R.layout.a_home_content, null);
		title_left_ly = (LinearLayout) mainView.findViewById(R.id.title_left_ly);
		// The left title area is hidden on this page.
		title_left_ly.setVisibility(View.GONE);
		title_content = (TextView) mainView.findViewById(R.id.title_content);
		title_content.setText("首页");
		content_layout_ly = (LinearLayout) mainView.findViewById(R.id.content_layout_ly);
		content_layout_ly.addView(contentView);
		// The two rows are looked up in contentView, not mainView; they reach the screen only
		// through the addView above.
		a_home_userinfo_rl = (RelativeLayout) contentView.findViewById(R.id.a_home_userinfo_rl);
		a_home_userinfo_rl.setOnClickListener(this);
		a_home_coursesetting_rl = (RelativeLayout) contentView.findViewById(R.id.a_home_coursesetting_rl);
		a_home_coursesetting_rl.setOnClickListener(this);
		return mainView;
	}

	@Override
	public void onClick(View v) {
		// Clicks on views with any other id fall through to default and do nothing.
		switch (v.getId()) {
		case R.id.a_home_userinfo_rl://个人中心
			// getActivity() supplies the context, so this needs the fragment to be attached when
			// the click arrives.
			startActivity(new Intent(getActivity(), TeacherInfoFragmentActivity.class));
			break;
		case R.id.a_home_coursesetting_rl://课程设置
			startActivity(new Intent(getActivity(), A_Home_CourseSetting.class));
			break;
		default:
			break;
		}
	}
}
