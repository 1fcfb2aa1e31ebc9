/*
 * Specializes AbstractSpinerAdapter for COURSECOMMISSIONENTITY items and adds nothing beyond
 * passing the context to the superclass constructor.
 */
package com.quareren.minshi.greatteacher.adapter;

import android.content.Context;

import com.quareren.minshi.greatteacher.protocol.COURSECOMMISSIONENTITY;

/**
 * 自定义示例 Adapter
 * 
 */

public class CustemSpinerAdapter extends
		AbstractSpinerAdapter<COURSECOMMISSIONENTITY> {

	public CustemSpinerAdapter(Context context) {
		
		super(context);
		
	}

}
