/*
 * Callback receiving the three KEMU values picked in a cascading menu.
 */
package com.quareren.minshi.greatteacher.interfaces;

import com.quareren.minshi.greatteacher.protocol.KEMU;

public interface CascadingMenuViewOnSelectListener {
	public void getValue(KEMU mEduInfo,KEMU mSubjectCategory, KEMU mClassStyle);
}
