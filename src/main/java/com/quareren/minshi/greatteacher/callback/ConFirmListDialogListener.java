package com.quareren.minshi.greatteacher.callback;

/**
 * Callback that hands back the selected priority's flag and its text.
 */
public interface ConFirmListDialogListener {

	/**
	 * 因为选择了优先级而刷新对应的UI
	 * @param flags 对应优先级的标识符
	 * @param result 对应优先级的说明文字
	 */
	void refreshPriorityUI(int flags , String result);
}
