/*
 * Wheel adapter over a contiguous integer range that builds each label from its index on demand
 * instead of storing a list.
 */
package com.quareren.minshi.greatteacher.adapter;

/**
 * 数字滚轮的 Adapter：第 i 项为 minValue + i，共 maxValue - minValue + 1 项
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public String getItem(int index) {
		// An out-of-range index returns null. For example, min 1 and max 12 give 12 items: index 0
		// is "1", index 11 is "12" and index 12 is null.
		if (index >= 0 && index < getItemsCount()) {
			return Integer.toString(minValue + index);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// Width in characters of the longer end label, with a minus sign counted. For example, min
		// -10 and max 5 give 3.
		return Math.max(Integer.toString(maxValue).length(), Integer.toString(minValue).length());
	}
}
