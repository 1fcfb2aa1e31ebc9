/*
 * Binds AbstractSpinerAdapter to CHOOSE_DAILOG_ITEMS entries; all of its behaviour comes from the
 * superclass, built from a context.
 */
package com.quareren.minshi.greatteacher.adapter;

import android.content.Context;

import com.quareren.minshi.greatteacher.protocol.CHOOSE_DAILOG_ITEMS;

public class CustemDiaoLogAdapter extends
		AbstractSpinerAdapter<CHOOSE_DAILOG_ITEMS> {

	public CustemDiaoLogAdapter(Context context) {
		super(context);
	}

}
