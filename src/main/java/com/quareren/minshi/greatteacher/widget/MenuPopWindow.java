/*
 * Full-width popup that lists address entries, each showing an address and its city info, and
 * reports the picked entry to a Handler. The constructor inflates the layout, sets up a
 * PullToRefreshListView with pulling turned off, and binds the caller's list through a
 * CommonAdapter. A tap on the list row or on the row's inner menu_popwin_ly view sends a Message
 * whose what is ID_GETPOPWINITEMID, whose arg1 is the position, and whose obj is the
 * PopWinBean_Adr at that position.
 */
package com.quareren.minshi.greatteacher.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.adapter.CommonAdapter;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.PopWinBean_Adr;

import java.util.ArrayList;
import java.util.List;

public class MenuPopWindow extends PopupWindow {
	private Activity mActivity;
	private View mainView;
	private PullToRefreshListView prfPoPWin;
	private List<PopWinBean_Adr> mDatas = new ArrayList<PopWinBean_Adr>();
	private CommonAdapter<PopWinBean_Adr> mAdapter;
	private Handler mHandler;

	public MenuPopWindow() {
		super();
	}

	public MenuPopWindow(final Activity mActivity, Handler mHanlder,
			List<PopWinBean_Adr> list) {
		mainView = View.inflate(mActivity, R.layout.menu_popwin_layout, null);
		prfPoPWin = (PullToRefreshListView) mainView
				.findViewById(R.id.listView);
		this.mActivity = mActivity;

		this.setContentView(mainView);
		// 设置宽高
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// mDatas must be assigned before the adapter is built, because the adapter takes this
		// reference and so shows the caller's own list object.
		mDatas = list;
		mHandler = mHanlder;

		// DISABLED turns off both the pull-down and the pull-up gestures, leaving a plain list.
		prfPoPWin.setMode(PullToRefreshBase.Mode.DISABLED);
		prfPoPWin.getRefreshableView().setDivider(new ColorDrawable(0xffedefef));
		prfPoPWin.getRefreshableView().setDividerHeight(1);
		prfPoPWin.setVisibility(View.VISIBLE);
		// mAdapter is a fresh field at this point and so always null, which means each window
		// builds its own adapter.
		if (mAdapter == null) {
			mAdapter = new CommonAdapter<PopWinBean_Adr>(
					mActivity.getApplicationContext(), mDatas,
					R.layout.menu_popwin_list_item) {

				@Override
				public void convert(ViewHolder helper, PopWinBean_Adr item) {
					helper.setText(R.id.menu_popwin_item_titile_tv,
							item.getAddress());
					helper.setText(R.id.menu_popwin_item_info_tv,
							item.getLocationCityInfo());
					// A new listener is made each time a row is bound, so a recycled row's
					// listener carries the position of the item it now shows.
					MyClickListener listener = new MyClickListener(helper,
							helper.getPosition());
					helper.getView(R.id.menu_popwin_ly).setOnClickListener(
							listener);

				}

			};
			prfPoPWin.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}

		prfPoPWin.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Message msgP = mHandler.obtainMessage();
				msgP.what = HttpModeBase.ID_GETPOPWINITEMID;
				msgP.arg1 = position;
				msgP.obj = mDatas.get(position);
				mHandler.sendMessage(msgP);
			}
		});

	}

	private class MyClickListener implements View.OnClickListener {

		private ViewHolder myHolder;
		private int pos;
		private int productID;

		public MyClickListener(ViewHolder myHolder, int pos) {
			this.myHolder = myHolder;
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			// A message is obtained on every click, but only a click on the menu_popwin_ly id
			// sends it.
			Message msg = mHandler.obtainMessage();
			switch (v.getId()) {
			case R.id.menu_popwin_ly:
				msg.what = HttpModeBase.ID_GETPOPWINITEMID;
				msg.arg1 = pos;
				msg.obj = mDatas.get(pos);
				mHandler.sendMessage(msg);
				break;

			default:
				break;
			}
		}

	}

}
