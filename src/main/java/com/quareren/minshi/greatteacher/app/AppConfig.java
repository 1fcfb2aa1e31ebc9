package com.quareren.minshi.greatteacher.app;

/**
 * 应用程序自用的常量类
 */
public class AppConfig {
	/** 打开相机 */
	public final static int TAKE_PHOTO = 10;
	/** 从图库中选择 */
	public final static int GET_PHOTO = 11;
	/** 裁切的标识 */
	public final static int CROP_PHOTO = 12;
	/** 版本号较低 */
	public final static int KITKAT_LESS = 8;

	/** 版本号较高 */
	public final static int KITKAT_ABOVE = 9;

	/** 我个人工作界面的 请求标识 */
	public final static int PERSONAL_TECH = 2457;
}
