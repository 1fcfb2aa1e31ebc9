package com.quareren.minshi.greatteacher.activity;

import android.os.Bundle;

import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.greatteacher.R;

/**
 * The launcher: hosts the pages in R.id.fragment_container and the TabsFragment bar below them,
 * which opens the home page at once.
 */
public class EcmobileMainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity adds nothing beyond the base class; this screen comes entirely from its
		// layout.
		setContentView(R.layout.ecmobile_main);
	}
}
