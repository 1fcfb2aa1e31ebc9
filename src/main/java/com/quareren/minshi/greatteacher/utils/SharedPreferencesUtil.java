/*
 * Keeps small pieces of app state as key-value entries in one private SharedPreferences file named
 * "minshi", through static read and write methods that come in pairs sharing one key. Each method
 * looks the file up again from the given Context, so no instance or cached state is held here;
 * writers stage a value on an Editor and commit it synchronously on the calling thread. Many keys
 * are built by appending school, user, dorm or cart-type ids to a fixed prefix, so a reader finds
 * a value only when given the same ids the writer used. Missing keys yield the getter's default:
 * null for most cached JSON strings, "" for several others, and false, true or 0 for the flag and
 * id entries. readUserID parses the string kept by writeUserInfo as JSON, and
 * delSharedPreferencesDate removes any entry by its full key.
 */
package com.quareren.minshi.greatteacher.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SharePreferences的工具类
 */
public class SharedPreferencesUtil {

    /**
     * 是否是第一次使用APP
     *
     * @param context
     * @return
     */
    public static boolean readIsFirstUse(Context context) {
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        // The default of true means a fresh install, or one whose data was cleared, reports first
        // use until writeIsFirstUse stores false under the same "isUse" key.
        boolean isUse = shp.getBoolean("isUse",true);
        return isUse;
    }

    /**
     * Sets "isUse" to false; no method in this class writes true back, so readIsFirstUse then
     * returns false until the entry is removed, for example by delSharedPreferencesDate with
     * "isUse".
     */
    public static void writeIsFirstUse(Context context){
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        editor.putBoolean("isUse",false);
        // commit writes to storage before returning, so a read made right after this call sees the
        // new value.
        editor.commit();
    }

    /**
     * 是否登入过
     *
     * @param context
     * @return
     */
    public static boolean readIsUseOUT(Context context) {
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        // Returns false when "isOut" was never written, so only a prior writeIsUseOUT(context,
        // true) makes this return true.
        boolean isUse = shp.getBoolean("isOut", false);
        return isUse;
    }

    /**
     * The Boolean argument is unboxed for putBoolean, so passing null throws a
     * NullPointerException before anything is stored.
     */
    public static void writeIsUseOUT(Context context,Boolean isOut){
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        editor.putBoolean("isOut",isOut);
        editor.commit();
    }

    /**
     * 读取登入类型
     *
     * @return
     */
    public static boolean readLoginCategory(Context context) {
        boolean isUse = false;
        // The catch covers failures while opening or reading, for example a ClassCastException if
        // "isOrg" holds a non-boolean value; the trace is printed and the initial false is
        // returned.
        try {
            SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
            isUse = shp.getBoolean("isOrg", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUse;
    }


    /**
     * 存登入状态
     * @param context
     * @param isState
     */
    public static void writeLoginState(Context context,Boolean isState){
        // Stored under "isLoginState", the key readLoginState reads; as in writeIsUseOUT, a null
        // Boolean fails on unboxing.
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        editor.putBoolean("isLoginState",isState);
        editor.commit();
    }

    /*读取登入状态*/
    public static boolean readLoginState(Context context) {
        boolean isUse = false;
        // Falls back to false both when the key is absent and when reading throws, so callers
        // cannot tell a logged-out state from a read failure.
        try {
            SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
            isUse = shp.getBoolean("isLoginState", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUse;
    }

    /**
     * 写入输入的账号密码
     */
    public static void writeMobile(Context context, String tel, String pwd) {
        // Both values go into one Editor and one commit, so the two entries are updated together;
        // per the SharedPreferences contract a null string acts as a removal, and readMobile then
        // reads "" for that slot.
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        editor.putString("tel", tel);
        editor.putString("pwd", pwd);
        editor.commit();
    }

    /**
     * 读取输入的账号密码
     *
     * @return
     */
    public static String[] readMobile(Context context) {
        // Index 0 holds the "tel" value and index 1 the "pwd" value, each defaulting to ""; if
        // reading throws, slots not yet filled stay null, for example a failure on the "pwd" read
        // leaves strs[1] null while strs[0] keeps its value.
        String[] strs = new String[2];
        try {
            SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
            strs[0] = shp.getString("tel", "");
            strs[1] = shp.getString("pwd", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strs;
    }

    /*消息消息提示*/
    public static boolean readIsMessateAlret(Context context) {
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        // Defaults to true, so message alerts count as on until writeIsMessateAlret stores false
        // under "message_alert".
        boolean isHave = shp.getBoolean("message_alert",true);
        return isHave;
    }

    public static void writeIsMessateAlret(Context context,Boolean isHave){
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        editor.putBoolean("message_alert",isHave);
        editor.commit();
    }

    /**
     * 写入用户信息
     */
    public static void writeUserInfo(Context context,String userInfo){
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // The string is stored as given; readUserID later expects it to be the text of a JSON
        // object.
        editor.putString("userInfo",userInfo);
        editor.commit();
    }

    /**
     * 读取用户信息
     * @return
     */
    public static String readUserInfo(Context context) {
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        // Returns "" rather than null when nothing was saved, and readUserID passes that value
        // straight to the JSON parser.
        String userInfo = shp.getString("userInfo", "");
        return userInfo;
    }

    /**
     * 写入用户登录信息
     */
    public static void writeUserLoginInfo(Context context,String userInfo){
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // Uses the key "userloginInfo", separate from "userInfo", so this entry and the one from
        // writeUserInfo are stored and cleared independently.
        editor.putString("userloginInfo",userInfo);
        editor.commit();
    }

    /**
     * 读取用户登录信息
     * @return
     */
    public static String readUserLoginInfo(Context context) {
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        String userInfo = shp.getString("userloginInfo", "");
        return userInfo;
    }

    /**
     * 写第三方用户信息
     */
    public static void writeThreeUserInfo(Context context,String info){
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        editor.putString("threeuserInfo",info);
        editor.commit();
    }

    /**
     * 读第三方用户信息
     * @param context
     * @param info
     * @return
     */
    public static String readThreeUserInfo(Context context,String info){
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        // Unlike readUserInfo, a missing "threeuserInfo" entry yields null here, not "".
        String userInfo = shp.getString("threeuserInfo", null);
        return userInfo;
    }

    /**
     * 读取固定的字符类型的数据
     */
    public static String readUserID(Context context, String str) {
        String value = null;
        // Reads the whole stored user-info string and picks one field by name, so a value comes
        // back only after writeUserInfo has stored JSON object text.
        String userStr = SharedPreferencesUtil.readUserInfo(context);
        try {
            // An empty or malformed string makes the JSONObject constructor throw JSONException,
            // and get throws it too when the field is absent; both paths print the trace and
            // return null. With stored {"id":42} and str "id", the number 42 comes back as "42"
            // through toString.
            JSONObject json = new JSONObject(userStr);
            value = json.get(str).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 存放教师课程的固定key--str类型
     */
    public static void writeCourseData(Context context, String json_str, int userID) {
        // The full JSON text is logged through LogUtils before it is stored.
        LogUtils.e("写入老师课程", "临时本地数据==" + json_str);
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // The user id is appended to the key so each user's course data is kept apart; userID 42
        // gives "coursedata_42".
        editor.putString("coursedata_" + userID, json_str);
        editor.commit();
    }

    //读取老师课程
    public static String readCourseData(Context context, int userID) {
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        // Needs the same userID the writer used; an id never written returns null.
        return shp.getString("coursedata_" + userID, null);
    }

    /**
     * 存放老师评价的固定key--str类型
     */
    public static void writeCommentData(Context context, String json_str, int userID) {
        LogUtils.e("写入老师评价", "临时本地数据==" + json_str);
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // Same key pattern as the course data, so user 42 gets "commentdata_42".
        editor.putString("commentdata_" + userID, json_str);
        editor.commit();
    }

    public static String readCommentData(Context context, int userID) {
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        // Returns null when no comment data was stored for this user.
        return shp.getString("commentdata_" + userID, null);
    }

    /**
     * 存放老师订单的固定key--str类型
     */
    public static void writeOrderData(Context context, String json_str, int userID) {
        LogUtils.e("写入老师订单", "临时本地数据==" + json_str);
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // User 42's orders are stored under "orderdata_42".
        editor.putString("orderdata_" + userID, json_str);
        editor.commit();
    }

    public static String readOrderData(Context context, int SchoolID, int userID) {
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        // The lookup key is "orderdata_" plus userID, the same key writeOrderData builds.
        return shp.getString("orderdata_" + userID, null);
    }

    /**
     * 存放省市区数据--str类型
     */
    public static void writeProviceCityData(Context context, String json_str) {
        LogUtils.e("写入省市区数据", "临时本地数据==" + json_str);
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // One fixed key with no id, so each call replaces whatever value was stored before, for
        // every user.
        editor.putString("provicecitydata", json_str);
        editor.commit();
    }

    //读取省市区
    public static String readProviceCityData(Context context) {
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        // Returns null until writeProviceCityData has stored a value.
        return shp.getString("provicecitydata", null);
    }

    /**
     * 存放课程科目数据
     */
    public static void writeCourseKeMuData(Context context, String json_str) {
        LogUtils.e("写入课程科目", "临时本地数据==" + json_str);
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // Also one fixed key shared by all users; a later write overwrites an earlier one.
        editor.putString("coursekemudata", json_str);
        editor.commit();
    }

    //读取课程科目
    public static String readCourseKeMuData(Context context) {
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        return shp.getString("coursekemudata", null);
    }

    /**
     * 存放佣金规则分类的固定key--str类型
     */
    public static void writeCommissionData(Context context, String json_str, int userID) {
        LogUtils.e("写入佣金规则分类", "临时本地数据==" + json_str);
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // Per-user key, for example "commissiondata_42"; readCommissionData needs the same id to
        // find it.
        editor.putString("commissiondata_" + userID, json_str);
        editor.commit();
    }

    public static String readCommissionData(Context context, int userID) {
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        return shp.getString("commissiondata_" + userID, null);
    }

    /**
     * 存放老师课表的固定key--str类型
     */
    public static void writeCourseScheduleData(Context context, String json_str, int userID) {
        LogUtils.e("写入老师课表", "临时本地数据==" + json_str);
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // Per-user key, for example "coursescheduledata_42" for user 42.
        editor.putString("coursescheduledata_" + userID, json_str);
        editor.commit();
    }

    //读取老师课表
    public static String readCourseScheduleData(Context context, int userID) {
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        // Returns null when no schedule was stored for that userID.
        return shp.getString("coursescheduledata_" + userID, null);
    }

    /**
     * 存放字典资讯
     */
    public static void writeDictionaryData(Context context, String json_str) {
        LogUtils.e("写入字典信息 ", "临时本地数据==" + json_str);
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // Fixed key "dictionarydata"; each write replaces the previous dictionary string.
        editor.putString("dictionarydata", json_str);
        editor.commit();
    }

    public static String readDictionaryData(Context context) {
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        return shp.getString("dictionarydata", null);
    }


    /**
     * 存用户楼零购物车里面的数据
     */
    public static void writeLouShoppingCarInfo(Context context, String json_str, int SchoolID, int userID, int DormID) {
        LogUtils.e("wq", "临时本地数据==" + json_str);
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // The cart key joins three ids with underscores in school, user, dorm order; SchoolID 3,
        // userID 42 and DormID 7 give "loushoppingcar_ls_info_3_42_7", so one user keeps a
        // separate cart for each school and dorm.
        editor.putString("loushoppingcar_ls_info_" + SchoolID + "_" + userID + "_" + DormID, json_str);
        editor.commit();
    }

    /*取出楼零购物车里面的数据*/
    public static String readLouShoppingCarInfo(Context context, int SchoolID, int userID, int DormID) {
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        // All three ids must match the write and be passed in the same order; swapping userID and
        // DormID reads a different key and returns null unless that key also exists.
        return shp.getString("loushoppingcar_ls_info_" + SchoolID + "_" + userID + "_" + DormID, null);
    }

    /**
     * 存用户配送购物车里面的数据
     */
    public static void writeDishShoppingCarInfo(Context context, String json_str, int SchoolID, int userID) {
        LogUtils.e("wq", "临时本地数据==" + json_str);
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // This cart key has no dorm part, so one user has a single cart per school, for example
        // "dishshoppingcar_ls_info_3_42".
        editor.putString("dishshoppingcar_ls_info_" + SchoolID + "_" + userID, json_str);
        editor.commit();
    }

    /*取出配送购物车里面的数据*/
    public static String readDishShoppingCarInfo(Context context, int SchoolID, int userID) {
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        // Returns null when that school and user have no stored cart.
        return shp.getString("dishshoppingcar_ls_info_" + SchoolID + "_" + userID, null);
    }

    /**
     * 校园的宿舍信息
     */
    public static void writeSchollDormitory(Context context, String json_str) {
        LogUtils.e("wq", "学校的宿舍信息==" + json_str);
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // Fixed key with no school id, so dorm data for one school replaces that of any other.
        editor.putString("scholldormitory_info", json_str);
        editor.commit();
    }

    public static String readSchollDormitory(Context context) {
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        return shp.getString("scholldormitory_info", null);
    }

    /**
     * 宿舍的楼栋
     *
     * @param context
     * @param json_str
     */
    public static void writeDormitoryFloor(Context context, String json_str) {
        LogUtils.e("wq", "宿舍的楼栋信息==" + json_str);
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // Fixed key "dormfloor_info"; only the latest write is kept.
        editor.putString("dormfloor_info", json_str);
        editor.commit();
    }

    public static String readDormitoryFloor(Context context) {
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        return shp.getString("dormfloor_info", null);
    }

    /**
     * 写入学校的楼栋信息
     *
     * @param context
     * @param json_str
     */
    public static void writeSchollFloor(Context context, String json_str) {
        LogUtils.e("wq", "临时本地数据==" + json_str);
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // Fixed key "schollfloor_info", kept apart from "dormfloor_info" so the two building lists
        // do not overwrite each other.
        editor.putString("schollfloor_info", json_str);
        editor.commit();
    }

    public static String readSchollFloor(Context context) {
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        return shp.getString("schollfloor_info", null);
    }

    /**
     * 写入用户的默认地址信息
     */
    public static void writeUserAddress(Context context, String json_str, int userID) {
        LogUtils.e("wq", "临时本地数据==" + json_str);
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // Per-user key, for example "address_default_42"; readUserAddress returns null when it is
        // unset.
        editor.putString("address_default_" + userID, json_str);
        editor.commit();
    }

    public static String readUserAddress(Context context, int userID) {
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        return shp.getString("address_default_" + userID, null);
    }


    /**
     * 获取全部货物信息
     */
    public static String writeALLGoodsAddress(Context context) {
        // This one-argument overload only reads, returning the string under
        // "all_goods_address_info" or null; the overload that also takes json_str stores that same
        // key.
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        return shp.getString("all_goods_address_info", null);
    }

    //写入全部地址信息--str类型
    public static void writeALLGoodsAddress(Context context, String json_str) {
        LogUtils.e("wq", "临时本地数据==" + json_str);
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        editor.putString("all_goods_address_info", json_str);
        editor.commit();
    }

    /**
     * 存放本地的配置信息
     *
     * @param context
     * @param json_str
     */
    public static void writeConfigInfo(Context context, String json_str) {
        LogUtils.e("wq", "临时本地数据==" + json_str);
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // Fixed key "config_info"; readConfigInfo returns null until this has run.
        editor.putString("config_info", json_str);
        editor.commit();
    }

    public static String readConfigInfo(Context context) {
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        return shp.getString("config_info", null);
    }

    /**
     * 存放本地的商品类别的信息 :  学校id
     *
     * @param context
     * @param json_str
     */
    public static void writeProductType(Context context, int schoolID, String json_str) {
        LogUtils.e("wq", "临时本地数据==" + json_str);
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // Keyed by school, so schoolID 3 stores under "goodstype_info_3" and each school's
        // category list is kept separately.
        editor.putString("goodstype_info_" + schoolID, json_str);
        editor.commit();
    }

    public static String readProductType(Context context, int schoolID) {
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        return shp.getString("goodstype_info_" + schoolID, null);
    }

    /**
     * 存放的本地的所有城市数据
     *
     * @param context
     * @param json_str
     */
    public static void writeAllCityList(Context context, String json_str) {
        LogUtils.e("wq", "临时本地数据==" + json_str);
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // Fixed key "allcitylist_info"; each write replaces the whole stored list.
        editor.putString("allcitylist_info", json_str);
        editor.commit();
    }

    public static String readAllCityList(Context context) {
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        return shp.getString("allcitylist_info", null);
    }

    /**
     * 存放当前城市下的学校信息
     *
     * @param context
     * @param json_str
     */
    public static void writeSearchSchool(Context context, String json_str) {
        LogUtils.e("wq", "临时本地数据==" + json_str);
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // Fixed key with no city id, so saving the schools of a new city replaces those of the
        // last one.
        editor.putString("searchscholl_info", json_str);
        editor.commit();
    }

    /*读取当前城市学校的信息*/
    public static String readSearchSchool(Context context) {
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        return shp.getString("searchscholl_info", null);
    }

    /**
     * 存放学校列表信息
     *
     * @param context
     * @param json_str
     */
    public static void writeSchoolList(Context context, String json_str) {
        LogUtils.e("wq", "临时本地数据==" + json_str);
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // Fixed key "schoollist_info"; readSchoolList returns null when unset.
        editor.putString("schoollist_info", json_str);
        editor.commit();
    }

    public static String readSchoolList(Context context) {
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        return shp.getString("schoollist_info", null);
    }


    /**
     * 存放定位信息
     *
     * @param context
     * @param location
     */
    public static void writeLocationInfo(Context context, String location) {
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // Stored under "location"; readLocationInfo returns "" rather than null when nothing was
        // saved.
        editor.putString("location", location);
        editor.commit();
    }

    /**
     * 读取定位信息
     * @param context
     * @return
     */
    public static String readLocationInfo(Context context) {
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        // Because the default is "", callers should test for an empty string, not null.
        return shp.getString("location", "");
    }


    /**
     * 用户选择城市
     * @param context
     */
    public static void writeLocationSchoolCity(Context context, String city) {
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        editor.putString("locationschoolcity", city);
        editor.commit();
    }

    /**
     * 读取用户选择城市
     * @param context
     * @return
     */
    public static String readLocationSchoolCity(Context context) {
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        // Returns "" when no city was chosen.
        return shp.getString("locationschoolcity", "");
    }


    /**
     * 存放当前学校的信息
     *
     * @param context
     * @param location
     */
    public static void writeLocationSchoolInfo(Context context, String location) {
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // The parameter named location holds the school information string, stored under
        // "locationschoolinfo".
        editor.putString("locationschoolinfo", location);
        editor.commit();
    }

    /**
     * 读取当前学校的信息
     * @param context
     * @return
     */
    public static String readLocationSchoolInfo(Context context) {
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        // Returns "" when no school information was saved.
        return shp.getString("locationschoolinfo", "");
    }

    /**
     * 保存当前楼零界面的所有商品信息
     *
     * @param context
     * @param location
     */

    public static void writeLouAllProducts(Context context, int School, String location) {
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // Keyed by school only, so School 3 gives "lou_products_all_info_3".
        editor.putString("lou_products_all_info_" + School, location);
        editor.commit();
    }

    public static String readLouAllProducts(Context contex, int School) {
        SharedPreferences shp = contex.getSharedPreferences("minshi", contex.MODE_PRIVATE);
        // Returns "" rather than null for a school never written.
        return shp.getString("lou_products_all_info_" + School, "");
    }

    /**
     * 保存当前配送界面的所有商品信息
     *
     * @param context
     * @param location
     */

    public static void writeDishAllProducts(Context context, int School, String location) {
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // Uses a different prefix from the lou products, so the two product lists for the same
        // school do not overwrite each other.
        editor.putString("dish_products_all_info_" + School, location);
        editor.commit();
    }

    public static String readDishAllProducts(Context contex, int School) {
        SharedPreferences shp = contex.getSharedPreferences("minshi", contex.MODE_PRIVATE);
        // Returns "" when nothing was saved for that school.
        return shp.getString("dish_products_all_info_" + School, "");
    }

    /**
     * 保存当前搜索界面的所有商品信息
     *
     * @param context
     * @param location
     */
    public static void writeSearchAllProducts(Context context, int School, int shopCarType, String location) {
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // The key combines school and cart type, so School 3 with shopCarType 1 gives
        // "searchproducts_info_3_1".
        editor.putString("searchproducts_info_" + School + "_" + shopCarType, location);
        editor.commit();
    }

    public static String readSearchAllProducts(Context contex, int School, int shopCarType) {
        SharedPreferences shp = contex.getSharedPreferences("minshi", contex.MODE_PRIVATE);
        // Both School and shopCarType must match the write; otherwise "" is returned.
        return shp.getString("searchproducts_info_" + School + "_" + shopCarType, "");
    }

    /**
     * 公寓id地址保存
     *
     * @param context
     * @param DormID
     */
    public static void writeAddressDormID(Context context, int School, int User, int DormID) {
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // Stored with putInt, so it has to be read back with getInt; the key is school then user,
        // for example "saveaddressdormid_3_42".
        editor.putInt("saveaddressdormid_" +  School + "_"+User, DormID);
        editor.commit();
    }

    public static int readAddressDormID(Context contex,int School,int User) {
        SharedPreferences shp = contex.getSharedPreferences("minshi", contex.MODE_PRIVATE);
        // Returns 0 when nothing was saved for that school and user, so a stored DormID of 0 reads
        // the same as no entry.
        return shp.getInt("saveaddressdormid_" + School + "_"+User, 0);
    }

    /**
     * 删除sharepreferences的特定键值
     *
     * @param context
     * @param shpdate_str
     */
    public static void delSharedPreferencesDate(Context context, String shpdate_str) {
        // Removes one entry by its full key, so for id-keyed data the caller must build the same
        // string, such as "coursedata_42"; removing a key that does not exist leaves the file
        // unchanged.
        SharedPreferences shp = context.getSharedPreferences("minshi", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        editor.remove(shpdate_str);
        editor.commit();
        // Prints the removed key to standard output once the commit has run.
        System.out.println("shpdate_str=="+shpdate_str);
    }
}
