/*
 * Reads the logged-in user's data from shared preferences and decodes it from JSON. When the
 * stored login state is false, these methods open the login screen instead.
 */
package com.quareren.minshi.greatteacher.utils;

import android.content.Context;
import android.content.Intent;

import com.quareren.minshi.greatteacher.activity.MinShi_LoginActivity;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.protocol.MINSHI_LOGIN;
import com.quareren.minshi.greatteacher.protocol.USER_ENTITY;

/**
 * @Description：登录工具类
 */

public class LoginUtils {

	/**
	 * 获取用户登录信息
	 */
	public static final MINSHI_LOGIN getUserInfo(Context context) {
		// An empty entity is the default result when the user is not logged in or the stored JSON
		// is empty, so callers get a blank object rather than cached data.
		MINSHI_LOGIN userEntity = new MINSHI_LOGIN();
		boolean isLogin = SharedPreferencesUtil.readLoginState(context);
		if (isLogin) {
			String userInfo = SharedPreferencesUtil.readUserLoginInfo(context);
			if (!StringUtils.isEmpty(userInfo)) {
				userEntity = JsonUtil
						.fromJson(userInfo, MINSHI_LOGIN.class);
			}
		} else {
			// Starting the login activity does not block, so this method still returns the empty
			// entity straight away.
			loginSystem(context);
		}
		return userEntity;
	}

	/**
	 * 获取用户个人基础信息
	 */
	public static final USER_ENTITY getUserBaseInfo(Context context) {
		USER_ENTITY userEntity = new USER_ENTITY();
		boolean isLogin = SharedPreferencesUtil.readLoginState(context);
		if (isLogin) {
			// This reads the separate stored user profile string, not the login record that
			// getUserInfo decodes.
			String userInfo = SharedPreferencesUtil.readUserInfo(context);
			if (!StringUtils.isEmpty(userInfo)) {
				userEntity = JsonUtil
						.fromJson(userInfo, USER_ENTITY.class);
			}
		} else {
			loginSystem(context);
		}
		return userEntity;
	}

	/**
	 * 打开登陆界面
	 */
	public static void loginSystem(Context context) {
		Intent login = new Intent(context, MinShi_LoginActivity.class);
		context.startActivity(login);
	}
}
