/*
 * Bottom popup menu for picking a sex, labelled male and female, built on the same bottom_menu
 * layout as the photo menu and including a cancel entry. Both choices go to the caller's listener,
 * which can tell them apart by the clicked view's id. The window is full width and as tall as its
 * content, and cancel dismisses it and restores the activity window's alpha to 1.
 */
package com.quareren.minshi.greatteacher.widget;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quareren.minshi.greatteacher.R;

/**
 * 选择性别的弹出菜单
 *
 */
public class Sex_BottomMenuPopWindow extends PopupWindow {

	private View bottomMenuView;
	private TextView tv_cancle;
	private TextView tv01;
	private TextView tv02;

	public Sex_BottomMenuPopWindow() {
		super();
	}

	public Sex_BottomMenuPopWindow(final Activity mActivity,
			View.OnClickListener itemsOnClick) {
		super();
		bottomMenuView = View.inflate(mActivity, R.layout.bottom_menu, null);
		tv_cancle = (TextView) bottomMenuView.findViewById(R.id.tv_cancel);

		tv01 = (TextView) bottomMenuView.findViewById(R.id.tv_01);
		tv02 = (TextView) bottomMenuView.findViewById(R.id.tv_02);

		tv01.setText("男");
		tv02.setText("女");

		// 取消按钮
		tv_cancle.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 销毁弹出窗口
				dismiss();
				WindowManager.LayoutParams lp = mActivity.getWindow()
						.getAttributes();
				lp.alpha = 1f;
				mActivity.getWindow().setAttributes(lp);
			}
		});

		tv01.setOnClickListener(itemsOnClick);
		tv02.setOnClickListener(itemsOnClick);

		this.setContentView(bottomMenuView);
		// 设置宽高
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);


		// 点击菜单以外的区域时关闭弹出窗口
		bottomMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {


				// A touch counts as outside when it is released above the top edge of
				// ll_bottom_menu, measured in bottomMenuView's coordinates like getY. Returning
				// false lets the event carry on.
				int height = bottomMenuView.findViewById(R.id.ll_bottom_menu)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return false;
			}
		});

	}

}
