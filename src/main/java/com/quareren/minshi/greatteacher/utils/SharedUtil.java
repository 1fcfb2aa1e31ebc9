/*
 * Keeps the app's small persistent settings and login data in one private SharedPreferences file,
 * through static get/set pairs that each read or write a single key. All methods share one static
 * preferences object and one static editor, both created when the class is first loaded, so
 * EcmobileApp.contxt must already hold a context by then. Every setter puts its value and commits
 * at once, so a later getter sees it. getUserinfo also parses the stored user-info string as JSON
 * to pull out one field.
 */
package com.quareren.minshi.greatteacher.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quareren.minshi.greatteacher.EcmobileApp;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedUtil {
	public static final String IS_FIRST = "isFirstRun";// 判断第一次运行

    public static final String SEX = "sex";
    public static final String MY_POINT = "mypoint";
    public static final String NAME = "name";

    public static final String CITY = "city";





    public static final String IS_LOGIN = "isLogin";
    public static final String IS_REMBER = "rember";// 自动登录

    public static final String USERINFO = "userInfo";// 个人信息
    public static final String NET_TYPE = "netType";// 网络类型
    public static final String IMAGE_TYPE = "imageType";// 图片类型
    public static final String PHOTO = "photo";

    public static final String MOBILE = "mobile";
    public static final String PASS = "password";
    public static final String STATUS = "status";
    public static final String ID = "memberId";

    public static final String UPDATE_NUM = "update_num";

    /**
     * USERINFO names the preferences file here, and setUserinfo and readUserInfo also use it as a
     * key inside that file.
     */
    private static SharedPreferences preferences = EcmobileApp.contxt
            .getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
    /**
     * One editor is shared by every setter; each setter commits right after its single put, so no
     * change is left pending for another setter.
     */
    private static SharedPreferences.Editor editor = preferences.edit();


    /**
     * Defaults to true, so a fresh install reports a first run until setFirstRun(false) has been
     * committed.
     */
    public static boolean getFirstRun() {
        return preferences.getBoolean(IS_FIRST, true);
    }

    public static void setFirstRun(boolean isFirst) {
        editor.putBoolean(IS_FIRST, isFirst);
        // commit writes synchronously; its success flag is ignored here and in every other setter.
        editor.commit();
    }



    public static void setSex(int sex) {
        editor.putInt(SEX, sex);
        editor.commit();
    }
    public static int getSex() {
        return preferences.getInt(SEX, 0);
    }

    public static void setPoint(int point) {
        editor.putInt(MY_POINT, point);
        editor.commit();
    }
    public static int getPoint() {
        return preferences.getInt(MY_POINT, 0);
    }


    public static void setName(String name) {
        editor.putString(NAME, name);
        editor.commit();
    }
    public static String getName() {
        return preferences.getString(NAME, "");
    }


    /**
     * Defaults to false when nothing has been stored yet, for example after a fresh install.
     */
    public static boolean getLoginState() {
        return preferences.getBoolean(IS_LOGIN, false);
    }
    public static boolean getRemberStatus() {
        return preferences.getBoolean(IS_REMBER, false);
    }

    public static void setRemberStatus(boolean isRemember) {
        editor.putBoolean(IS_REMBER, isRemember);
        editor.commit();
    }



    public static void setLoginState(Boolean islogin) {
        editor.putBoolean(IS_LOGIN, islogin);
        editor.commit();
    }




    /**
     * Reads the counter stored under UPDATE_NUM, which is 0 when it has never been set.
     */
    public static int getNewCart() {
        return preferences.getInt(UPDATE_NUM, 0);
    }


    public static void setNewCart(int num) {
        editor.putInt(UPDATE_NUM, num);
        editor.commit();
    }



	public static void setCity(String location) {
		editor.putString(CITY, location);
		editor.commit();
	}

	public static String getCity() {
		return preferences.getString(CITY, "");
	}

    public static String getMobile() {
        return preferences.getString(MOBILE, "");
    }

    public static void setMobile(String moible) {
        editor.putString(MOBILE, moible);
        editor.commit();
    }

    public static String getPassword() {
        return preferences.getString(PASS, "");
    }

    public static void setPassword(String pass) {
        editor.putString(PASS, pass);
        editor.commit();
    }

    public static int getStatus() {
        return preferences.getInt(STATUS, 0);
    }

    public static void setStatus(int status) {
        editor.putInt(STATUS, status);
        editor.commit();
    }

    public static void setId(int id) {
        editor.putInt(ID, id);
        editor.commit();
    }

    public static int getId() {
        return preferences.getInt(ID, 0);
    }


    /**
     * 获取网络图片的类型
     *
     * @return
     */
    public static String getImageType() {
        // Falls back to "low" when no image type has been saved.
        return preferences.getString(IMAGE_TYPE, "low");
    }

    /**
     * 设置 网络状态下图片的类型
     *
     * @param imageType
     */
    public static void setImageType(String imageType) {
        editor.putString(IMAGE_TYPE, imageType);
        editor.commit();
    }

    /**
     * 获取当前网络状态
     *
     * @return
     */
    public static String getNetType() {
        // Falls back to "wifi" until setNetType stores another value.
        return preferences.getString(NET_TYPE, "wifi");
    }

    /**
     * 设置当前网络状态
     *
     * @param netType
     */
    public static void setNetType(String netType) {
        editor.putString(NET_TYPE, netType);
        editor.commit();
    }


    /**
     * 读取 USER 信息
     *
     * @return
     */
    public static String readUserInfo() {
        // Returns the raw string saved by setUserinfo, or an empty string when none is stored.
        return preferences.getString(USERINFO, "");
    }

	/**
	 * 保存用户登陆信息
	 * @param userInfo
	 */
    public static void setUserinfo(String userInfo) {
        editor.putString(USERINFO, userInfo);
        editor.commit();
    }

    /**
     * Parses the stored user-info string and returns the field named str as text through string
     * concatenation, so a number such as 12 comes back as "12". When nothing is stored, the empty
     * string fails to parse. A missing key also throws JSONException. In both cases the stack
     * trace is printed and null is returned.
     */
    public static String getUserinfo(String str) {
        String userStr = readUserInfo();
        String value = null;
        JSONObject json = null;
        try {
            json = new JSONObject(userStr);
            value = json.get(str) + "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getPhoto() {
        // Unlike the other string getters, this defaults to null rather than an empty string, so
        // callers must handle null.
        return preferences.getString(PHOTO, null);
    }

    public static void setPhoto(String photo) {
        editor.putString(PHOTO, photo);
        editor.commit();
    }
}
