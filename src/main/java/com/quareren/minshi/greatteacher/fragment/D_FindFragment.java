/*
 * Find tab page. It inflates the shared titled frame, hides the frame's left title area and sets
 * the title. It adds nothing to the content container, so everything below the title is the frame
 * layout's own content.
 */
package com.quareren.minshi.greatteacher.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quareren.minshi.BeeFramework.fragment.BaseFragment;
import com.quareren.minshi.greatteacher.R;

/**
 * 发现 (tab four): a titled page and no content.
 */
public class D_FindFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent; the container argument is not used.
		View mainView = inflater.inflate(R.layout.content_layout, null);
		LinearLayout title_left_ly = (LinearLayout) mainView.findViewById(R.id.title_left_ly);
		title_left_ly.setVisibility(View.GONE);
		TextView title_content = (TextView) mainView.findViewById(R.id.title_content);
		title_content.setText("发现");
		return mainView;
	}
}
