/*
 * Contract for a presenter that routes an int event type with a value.
 */
package com.quareren.minshi.greatteacher.interfaces;

/**
 * 类描述： 处理DrawerLayout点击事件
 */
public interface IDrawerPresenter {
	public void dispatchEvent(int featherType ,int value);
	public IDrawerPresenter getInstance(); 
}
