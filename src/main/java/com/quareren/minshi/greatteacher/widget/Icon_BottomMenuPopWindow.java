/*
 * Bottom popup menu that offers two photo sources, taking a photo or choosing from the album, plus
 * a cancel entry. It inflates the shared bottom_menu layout, routes both choices to the caller's
 * click listener, and spans the full width at its content height. Cancel dismisses the menu and
 * sets the activity window's alpha back to 1. Releasing a touch above the menu block also
 * dismisses it but leaves alpha unchanged.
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
 * 获取头像方法
 *
 */
public class Icon_BottomMenuPopWindow extends PopupWindow {

	private View bottomMenuView;
	private TextView tv_cancle;
	private TextView tv01;
	private TextView tv02;

	public Icon_BottomMenuPopWindow() {
		super();
	}

	public Icon_BottomMenuPopWindow(final Activity mActivity,
			View.OnClickListener itemsOnClick) {
		super();
		bottomMenuView = View.inflate(mActivity, R.layout.bottom_menu, null);
		tv_cancle = (TextView) bottomMenuView.findViewById(R.id.tv_cancel);

		tv01 = (TextView) bottomMenuView.findViewById(R.id.tv_01);
		tv02 = (TextView) bottomMenuView.findViewById(R.id.tv_02);

		tv01.setText("拍照");
		tv02.setText("从相册选取");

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

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				

				// getTop is measured in bottomMenuView's own coordinates, the same frame as
				// event.getY, so a y smaller than it means a release above the menu block.
				int height = bottomMenuView.findViewById(R.id.ll_bottom_menu)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning false leaves the touch unconsumed.
				return false;
			}
		});

	}

}
