/*
 * Builds the JSON request bodies for the app's server actions, with one static factory per action.
 * Every factory puts an "action" name first and then its parameters, and it leaves optional
 * parameters out when they hold a sentinel such as 0, 2 or an empty string. Most factories then
 * log URL plus the JSON text through LogUtils.e before returning the object. Most use
 * JSONObject.put and return null on JSONException; the cart and dormitory-address factories
 * instead concatenate a JSON literal and parse it with JsonUtil.toJSONObject, so their integers
 * travel as quoted strings. The methods keep no state between calls and share only the two URL
 * constants, so they can be called in any order.
 */
package com.quareren.minshi.greatteacher.app;

import android.text.TextUtils;

import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 与服务器交互的几个方法类
 */
public class ApiInterface {

    // 外网访问地址,用于与服务器进行交互:
    public static final String TRUE_SERVER_PRODUCTION = "https://api.example/";
    /**
     * URL is the production base plus a fixed path and query, and it ends with the parameter
     * vars=. Each log line URL + json therefore reads as one address carrying the request JSON as
     * the value of vars. For example, course_cate_get logs text that ends in
     * vars={"action":"course_cate_get"}.
     */
    public static final String URL = TRUE_SERVER_PRODUCTION + "api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=";

    /**
     * 用户名注册
     * @param tel        手机号
     * @param pwd        密码
     * @param email      邮箱
     * @param inviteCode
     * @return
     */
    public static JSONObject user_register_set(String tel, String pwd, String email, String inviteCode, int groupid) {
        // Three keys are required here: tel, pwd and groupid are always put. email and inviteCode
        // are put only when StringUtils.isEmpty reports them non-empty, so an unused field reaches
        // the server as an absent key rather than an empty string.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "user_register_set");
            reg_json.put("tel", tel);
            reg_json.put("pwd", pwd);
            if (!StringUtils.isEmpty(email))
                reg_json.put("email", email);
            if (!StringUtils.isEmpty(inviteCode))
                reg_json.put("inviteCode", inviteCode);
            reg_json.put("groupid",groupid);
            // Logging goes through withoutPassword, so the logged copy lacks pwd. reg_json itself
            // is left untouched and is returned with the password still inside, ready to be sent.
            LogUtils.e("注册-Http请求：", URL + withoutPassword(reg_json));
        } catch (JSONException e) {
            // The partly filled object is dropped and null is returned, so callers must check for
            // null before sending. Nearly every put-based factory below ends with this same catch.
            e.printStackTrace();
            reg_json = null;
        }
        return reg_json;
    }
    /**
     *获取短信验证码
     * @param tel        手机号
     * @param type       1注册，2找回登录密码，3绑定手机，4绑定学校时
     *                   5绑定导师时，6绑定独立教员
     * @return
     */
    public static JSONObject sms_code_get(String tel, int type,int groupid) {
        // All four keys are always sent. type is passed through unchecked, so any int, including
        // codes outside the documented 1 to 6, reaches the server. This request holds no pwd, so
        // it is logged in full.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "sms_code_get");
            reg_json.put("tel", tel);
            reg_json.put("type", type);
            reg_json.put("groupid", groupid);
            LogUtils.e("短信-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return reg_json;
    }
    /**
     * 更新导师基础信息
     * @param uid
     * @param avatar
     * @param nickname
     * @param real_name
     * @param gender
     * @param phone
     * @param birthay
     * @param domain
     * @param eduid
     * @param school
     * @param professional
     * @param schoolageid
     * @param sfid
     * @param company
     * @param areaid
     * @param intro
     * @param tags
     * @param info
     * @param imglist
     * @param videolist
     * @return
     */
    public static JSONObject teacher_info_set(int uid,String avatar,String nickname,
                                              String real_name,int gender,String phone,
                                              String birthay,String domain,int eduid,
                                              String school,String professional,int schoolageid,
                                              int sfid,String company,int areaid,
                                              String intro,String tags,String info,
                                              String imglist,String videolist) {
        // Three omission rules are mixed here. The strings phone, domain, professional, company,
        // info, imglist and videolist are dropped when empty. eduid is dropped only when it is
        // exactly 0, so a negative eduid is still sent. areaid is dropped when it is 0 or below.
        // With eduid -1 and areaid -1, for example, the body holds "eduid":-1 but no areaid key.
        // Every other field is always put, even when empty.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "teacher_info_set");
            reg_json.put("uid", uid);
            reg_json.put("avatar", avatar);
            reg_json.put("nickname", nickname);
            reg_json.put("real_name", real_name);
            reg_json.put("gender", gender);
            if(!StringUtils.isEmpty(phone))
            reg_json.put("phone", phone);
            reg_json.put("birthay", birthay);
            if(!StringUtils.isEmpty(domain))
            reg_json.put("domain", domain);
            if(eduid !=0)
            reg_json.put("eduid", eduid);
            reg_json.put("school", school);
            if(!StringUtils.isEmpty(professional))
            reg_json.put("professional", professional);
            reg_json.put("schoolageid", schoolageid);
            reg_json.put("sfid", sfid);
            if(!StringUtils.isEmpty(company))
            reg_json.put("company", company);
            if(areaid>0)
                reg_json.put("areaid", areaid);
            reg_json.put("intro", intro);
            reg_json.put("tags", tags);
            if(!StringUtils.isEmpty(info))
            reg_json.put("info", info);
            if(!StringUtils.isEmpty(imglist))
            reg_json.put("imglist", imglist);
            if(!StringUtils.isEmpty(videolist))
            reg_json.put("videolist", videolist);
            LogUtils.e("更新资料-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return reg_json;
    }

    /**
     * 登录
     * @param tel        手机号
     * @param groupid
     * @return
     */
    public static JSONObject user_login_get(String tel, String pwd,int groupid,String DriverID) {
        // tel, pwd and groupid are required; DriverID is added only when non-empty, so a login
        // without a device id simply has no DriverID key.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "user_login_get");
            reg_json.put("tel", tel);
            reg_json.put("pwd", pwd);
            reg_json.put("groupid", groupid);
            if(!StringUtils.isEmpty(DriverID))
            reg_json.put("DriverID", DriverID);
            // withoutPassword strips pwd from the logged copy only, so the returned object still
            // carries the password for the actual request.
            LogUtils.e("登录-Http请求：", URL + withoutPassword(reg_json));
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return reg_json;
    }
    /**
     * 找回密码
     * @param tel        手机号
     * @param groupid
     * @return
     */
    public static JSONObject find_password_set(String tel, String pwd ,int groupid) {
        // This has the same shape as the login body without DriverID: tel, pwd and groupid are all
        // required, and the log again goes through withoutPassword.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "find_password_set");
            reg_json.put("tel", tel);
            reg_json.put("pwd", pwd);
            reg_json.put("groupid", groupid);
            LogUtils.e("找回密码-Http请求：", URL + withoutPassword(reg_json));
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return reg_json;
    }
    /**
     * 更新手机号
     * @param tel        手机号
     * @param uid
     * @return
     */
    public static JSONObject band_phone_set(String tel,int uid ,int groupid) {
        // tel, uid and groupid are all put unconditionally, and the full body is logged because it
        // carries no pwd.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "band_phone_set");
            reg_json.put("tel", tel);
            reg_json.put("uid", uid);
            reg_json.put("groupid", groupid);
            LogUtils.e("更改手机-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return reg_json;
    }
    /**
     * 获取导师资料
     * @param uid
     * @return
     */
    public static JSONObject teacher_detail_get(int uid) {
        // A single-parameter lookup; uid goes out as a JSON number, for example "uid":42.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "teacher_detail_get");
            reg_json.put("uid", uid);
            LogUtils.e("个人资料-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return reg_json;
    }
    /**
     * 获取字典数据
     * @param pid
     * @return
     */
    public static JSONObject dic_param_get(String pid) {
        // pid is a String, so it is sent as a JSON string even when it holds digits: pid "3"
        // produces "pid":"3", not "pid":3.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "dic_param_get");
            reg_json.put("pid", pid);
            LogUtils.e("字典数据-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return reg_json;
    }
    /**
     * 导师评价
     * @param uid
     * @param type
     * @param page
     * @return
     */
    public static JSONObject tea_comment_list_get(int uid,int type,int page) {
        // type and page are omitted when 0. A page of 0 and no page therefore look the same to the
        // server, while page 1 is sent as "page":1. uid is always present.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "tea_comment_list_get");
            reg_json.put("uid", uid);
            if(type!=0)
            reg_json.put("type", type);
            if(page!=0)
            reg_json.put("page", page);
            LogUtils.e("评价请求-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return reg_json;
    }
    /**
     * 获取课程列表
     * @param uid
     * @param filterType
     * @param filterData
     * @param page
     * @return
     */
    public static JSONObject tea_course_list_get(int uid,int filterType,int filterData,int page) {
        // Each of the three filters is dropped at 0. With uid 5, filterType 0, filterData 2 and
        // page 1, the body holds action, uid 5, filterData 2 and page 1, but no filterType key.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "tea_course_list_get");
            reg_json.put("uid", uid);
            if(filterType!=0)
            reg_json.put("filterType", filterType);
            if(filterData!=0)
            reg_json.put("filterData", filterData);
            if(page!=0)
            reg_json.put("page", page);
            LogUtils.e("课程列表-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return reg_json;
    }
    /**
     * 课程详情
     * @param id
     * @param c_type
     * @return
     */
    public static JSONObject course_detail_get(int id,int c_type) {
        // Both keys are always sent; unlike the list filters above, a c_type of 0 is transmitted
        // as "c_type":0.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "course_detail_get");
            reg_json.put("id", id);
            reg_json.put("c_type", c_type);
            LogUtils.e("课程详情-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return reg_json;
    }
    /**
     * 课程分类
     * @return
     */
    public static JSONObject course_cate_get() {
        // The body carries only the action name, so the same JSON is produced on every call.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "course_cate_get");
            LogUtils.e("课程分类-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return reg_json;
    }
    /**
     * 一对一课程设置
     * @param id
     * @param cate_id
     * @param title
     * @param uid
     * @param intro
     * @param datas
     * @param commission
     * @return
     */
    public static JSONObject course_one_set(int id,int cate_id,String title,
                                            int uid,String intro,String datas,
                                            int commission) {
        // id is put only when non-zero, so one factory serves both a call without an id and one
        // that names an existing course id. All other fields are sent as given, including empty
        // strings and zero commission.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "course_one_set");
            if(id!=0)
            reg_json.put("id", id);
            reg_json.put("cate_id", cate_id);
            reg_json.put("title", title);
            reg_json.put("uid", uid);
            reg_json.put("intro", intro);
            reg_json.put("datas", datas);
            reg_json.put("commission", commission);
            LogUtils.e("一对一课程设置-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return reg_json;
    }

    /**
     *    一对一课程删除
     * @param id
     * @return
     */
    public static JSONObject course_one_del(int id) {
        // A single id; the action name alone separates this one-to-one delete from the
        // class-course delete below.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "course_one_del");
            reg_json.put("id", id);
            LogUtils.e("一对一课程删除-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return reg_json;
    }

    /**
     *    删除班课课程
     * @param id
     * @return
     */
    public static JSONObject ban_course_del(int id) {
        // Its body has the same shape as course_one_del; only the action string differs.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "ban_course_del");
            reg_json.put("id", id);
            LogUtils.e("班课课程删除-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return reg_json;
    }

    /**
     *    获取设置数据
     * @param type
     * @return
     */
    public static JSONObject setting_data_get(String type) {
        // type is a free String passed straight through. The log tag text matches
        // course_cate_get's tag, so the logged action value is what tells the two requests apart.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "setting_data_get");
            reg_json.put("type", type);
            LogUtils.e("课程分类-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return reg_json;
    }
    /**
     *   隐藏模式
     * @param uid
     * @param ycName
     * @param ycAvatar
     * @return
     */
    public static JSONObject hide_mode_set(int uid,int ycName,int ycAvatar) {
        // ycName and ycAvatar are each omitted at 0, so this factory can only ever transmit
        // non-zero values for them; a body with both at 0 holds just action and uid.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "hide_mode_set");
            reg_json.put("uid", uid);
            if(ycName!=0)
            reg_json.put("ycName", ycName);
            if(ycAvatar!=0)
            reg_json.put("ycAvatar", ycAvatar);
            LogUtils.e("隐藏模式-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return reg_json;
    }
    /**
     *    意见反馈
     * @param uid
     * @param info
     * @param contact
     * @return
     */
    public static JSONObject app_yijian_set(int uid,String info,String contact) {
        // uid, info and contact are always put, with no emptiness checks on the strings.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "app_yijian_set");
            reg_json.put("uid", uid);
            reg_json.put("info", info);
            reg_json.put("contact", contact);
            LogUtils.e("意见反馈-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return reg_json;
    }

    /**
     *    班课课程设置
     * @param id
     * @param cate_id
     * @param title
     * @param uid
     * @param img
     * @param market_price
     * @param price
     * @param students
     * @param class_rule
     * @param min_student
     * @param target
     * @param student_desc
     * @param allowtel
     * @param tuiban_flag
     * @param tuiban_length
     * @param chaban_flag
     * @param chaban_length
     * @param chaban_price
     * @param info
     * @param data_title
     * @param online
     * @param datas
     * @param commission
     * @param address_id
     * @return
     */
    public static JSONObject ban_course_set(int id, int cate_id, String title,
                                            int uid, String img, double market_price,
                                            double price, int students, int class_rule,
                                            int min_student, String target, String student_desc,
                                            int allowtel, int tuiban_flag, int tuiban_length,
                                            int chaban_flag, int chaban_length, double chaban_price,
                                            String info, String data_title, int online, String datas,
                                            int commission, int address_id) {
        // Only id and address_id are optional, both omitted at 0. The three doubles go through
        // put(String, double), which throws JSONException for NaN or infinite values; a price of
        // 0.0/0, for example, lands in the catch and the method returns null.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "ban_course_set");
            if(id!=0)
            reg_json.put("id", id);
            reg_json.put("cate_id", cate_id);
            reg_json.put("title", title);
            reg_json.put("uid", uid);
            reg_json.put("img", img);
            reg_json.put("market_price", market_price);
            reg_json.put("price", price);
            reg_json.put("students", students);
            reg_json.put("class_rule", class_rule);
            reg_json.put("min_student", min_student);
            reg_json.put("target", target);
            reg_json.put("student_desc", student_desc);
            reg_json.put("allowtel", allowtel);
            reg_json.put("tuiban_flag", tuiban_flag);
            reg_json.put("tuiban_length", tuiban_length);
            reg_json.put("chaban_flag", chaban_flag);
            reg_json.put("chaban_length", chaban_length);
            reg_json.put("chaban_price", chaban_price);
            reg_json.put("info", info);
            reg_json.put("data_title", data_title);
            reg_json.put("online", online);
            reg_json.put("datas", datas);
            reg_json.put("commission", commission);
            if(address_id!=0)
            reg_json.put("address_id", address_id);
            // The whole body is logged, including the long text fields info and datas.
            LogUtils.e("班课课程设置-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return reg_json;
    }
    /**
     *    订单列表
     * @param uid
     * @param c_type
     * @param order_status
     * @param page
     * @return
     */
    public static JSONObject tea_order_list_get(int uid,int c_type,int order_status,int page) {
        // c_type and page are omitted at 0, but order_status is always put, so a status of 0 is
        // transmitted as "order_status":0.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "tea_order_list_get");
            reg_json.put("uid", uid);
            if(c_type!=0)
            reg_json.put("c_type", c_type);
            reg_json.put("order_status", order_status);
            if(page!=0)
            reg_json.put("page", page);
            LogUtils.e("订单列表-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return reg_json;
    }
    /**
     *省市区列表
     * @param sfilter
     * @param sorderby
     * @return
     */
    public static JSONObject provice_city_get(String sfilter,String sorderby){
        // Both filters are optional; with both empty the body is just
        // {"action":"provice_city_get"}.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "provice_city_get");
            if(!StringUtils.isEmpty(sfilter))
            reg_json.put("sfilter", sfilter);
            if(!StringUtils.isEmpty(sorderby))
            reg_json.put("sorderby", sorderby);
            LogUtils.e("省市区列表-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return reg_json;
    }

    /**
     * 地址列表
     * @param uid
     * @return
     */
    public static JSONObject user_addree_get(int uid){
        // A single uid request for the user's saved addresses.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "user_addree_get");
            reg_json.put("uid", uid);
            LogUtils.e("地址列表-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return reg_json;
    }

    /**
     * 设置地址
     * @param id
     * @param uid
     * @param consignee
     * @param mobile
     * @param areaid
     * @param address
     * @param coordinate_x
     * @param coordinate_y
     * @param isdefault
     * @return
     */
    public static JSONObject user_addree_set(int id,int uid,String consignee,
                                             String mobile,int areaid,String address,
                                             double coordinate_x,double coordinate_y,
                                             int isdefault){
        // id is optional (omitted at 0), and so are consignee and mobile when empty. areaid,
        // address, both coordinates and isdefault are always sent. A NaN or infinite coordinate
        // makes put throw, so the method returns null. The log tag here is the same text as
        // user_addree_get's.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "user_addree_set");
            if(id!=0)
            reg_json.put("id", id);
            reg_json.put("uid", uid);
            if(!StringUtils.isEmpty(consignee))
            reg_json.put("consignee", consignee);
            if(!StringUtils.isEmpty(mobile))
            reg_json.put("mobile", mobile);
            reg_json.put("areaid", areaid);
            reg_json.put("address", address);
            reg_json.put("coordinate_x", coordinate_x);
            reg_json.put("coordinate_y", coordinate_y);
            reg_json.put("isdefault", isdefault);
            LogUtils.e("地址列表-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return reg_json;
    }
    /**
     * 我的地址-删除地址
     * @param addressID
     * @return
     */
    public static JSONObject p_addree_delete(int addressID) {
        // The key is spelled addressID, with a lower-case first letter, unlike AddressID in the
        // address factories further down; the server sees exactly this spelling.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "p_addree_delete");
            reg_json.put("addressID", addressID);
            LogUtils.e("删除地址-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return reg_json;
    }

    /**
     * 课表列表
     * @param uid
     * @param startdate
     * @param enddate
     * @return
     */
    public  static  JSONObject  tea_course_kb_list_get(int uid,String startdate,String enddate){
        // startdate and enddate are put as given, with no format or ordering check, so the caller
        // decides the date text the server receives.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "tea_course_kb_list_get");
            reg_json.put("uid", uid);
            reg_json.put("startdate", startdate);
            reg_json.put("enddate", enddate);
            LogUtils.e("课表列表-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return  reg_json;
    }

    /**
     * 获取消息列表
     * @param uid
     * @return
     */
    public  static  JSONObject message_list_get(String uid){
        // uid is a String in this factory, so the body carries "uid":"12" as a JSON string,
        // whereas the int-taking factories send "uid":12.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "message_list_get");
            reg_json.put("uid", uid);
            LogUtils.e("消息列表-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return  reg_json;
    }

    /**
     * 读取消息列表
     * @param uid
     * @param contact_id
     * @param isAll
     * @return
     */
    public  static  JSONObject real_msg_list_get(String uid,String contact_id,int isAll){
        // uid and contact_id go out as JSON strings, while isAll goes out as a number; all three
        // keys are always present.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "real_msg_list_get");
            reg_json.put("uid", uid);
            reg_json.put("contact_id", contact_id);
            reg_json.put("isAll", isAll);
            LogUtils.e("读取消息列表-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return  reg_json;
    }

    /**
     * 增加消息列表----聊天
     * @param FromUserID
     * @param ToUserID
     * @param Content
     * @param ToUserType
     * @return
     */
    public  static  JSONObject real_msg_set(String FromUserID,String ToUserID,String Content,int ToUserType){
        // The sender and receiver ids and the message Content are strings; ToUserType is a number.
        // None of them is omitted.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "real_msg_set");
            reg_json.put("FromUserID", FromUserID);
            reg_json.put("ToUserID", ToUserID);
            reg_json.put("Content", Content);
            reg_json.put("ToUserType",ToUserType);
            LogUtils.e("增加消息列表-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return  reg_json;
    }
    /**
     * 身份认证
     * @param uid
     * @param name
     * @param sfzID
     * @param sfzImg
     * @param sfzImg2
     * @return
     */
    public static JSONObject shenfen_verify_set(int uid, String name, String sfzID,String sfzImg,String sfzImg2){
        // uid, name and sfzID are required. Each of the two image strings is added only when
        // non-empty, so one or both may be absent.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "shenfen_verify_set");
            reg_json.put("uid", uid);
            reg_json.put("name", name);
            reg_json.put("sfzID", sfzID);
            if (!StringUtils.isEmpty(sfzImg))
                reg_json.put("sfzImg", sfzImg);
            if (!StringUtils.isEmpty(sfzImg2))
                reg_json.put("sfzImg2", sfzImg2);
            LogUtils.e("身份认证-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return  reg_json;
    }
    /**
     * 自定义短信设置，值为2的项不提交
     * @param uid
     * @param newDzf
     * @param newYzf
     * @param orderCancel
     * @param YdystdFqYk
     * @param YdystdQrYk
     * @param YdyKcqx
     * @param YdyKcqyttz
     * @param YdyKcqyxxtz
     * @param BKnewDzf
     * @param BknewYzf
     * @param BkorderCancel
     * @param Bkmb
     * @param Lxtz
     * @param Zjdz
     * @return
     */
    public static JSONObject app_notice_set(int uid, int newDzf, int newYzf,
                                            int orderCancel,int YdystdFqYk,
                                            int YdystdQrYk, int YdyKcqx,
                                            int YdyKcqyttz, int YdyKcqyxxtz,
                                            int BKnewDzf, int BknewYzf,
                                            int BkorderCancel, int Bkmb,
                                            int Lxtz, int Zjdz){
        // 2 is the "leave unchanged" sentinel for every notice flag, and each flag equal to 2 is
        // left out. With newDzf 1, newYzf 2 and orderCancel 0, for example, the body holds newDzf
        // 1 and orderCancel 0 but no newYzf. Any other value, including negatives, is sent.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "app_notice_set");
            reg_json.put("uid", uid);
            if(newDzf!=2)
            reg_json.put("newDzf", newDzf);
            if(newYzf!=2)
            reg_json.put("newYzf", newYzf);
            if(orderCancel!=2)
            reg_json.put("orderCancel", orderCancel);
            if(YdystdFqYk!=2)
            reg_json.put("YdystdFqYk", YdystdFqYk);
            if(YdystdQrYk!=2)
            reg_json.put("YdystdQrYk", YdystdQrYk);
            if(YdyKcqx!=2)
            reg_json.put("YdyKcqx", YdyKcqx);
            if(YdyKcqyttz!=2)
            reg_json.put("YdyKcqyttz", YdyKcqyttz);
            if(YdyKcqyxxtz!=2)
            reg_json.put("YdyKcqyxxtz", YdyKcqyxxtz);
            if(BKnewDzf!=2)
            reg_json.put("BKnewDzf", BKnewDzf);
            if(BknewYzf!=2)
            reg_json.put("BknewYzf", BknewYzf);
            if(BkorderCancel!=2)
            reg_json.put("BkorderCancel", BkorderCancel);
            if(Bkmb!=2)
            reg_json.put("Bkmb", Bkmb);
            if(Lxtz!=2)
            reg_json.put("Lxtz", Lxtz);
            if(Zjdz!=2)
            reg_json.put("Zjdz", Zjdz);
            LogUtils.e("自定义短信设置-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return  reg_json;
    }
    /**
     * 获取自定义短信
     * @param uid
     * @return
     */
    public static JSONObject app_notice_get(int uid){
        // Only uid is needed to read back the settings that app_notice_set writes.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "app_notice_get");
            reg_json.put("uid", uid);
            LogUtils.e("获取自定义短信-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return  reg_json;
    }

    /**
     * 老师认证
     * @param uid
     * @param teaImg
     * @return
     */
    public static JSONObject tea_verify_set(int uid,String teaImg){
        // uid and teaImg are always put; an empty image string is still sent as "teaImg":"".
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "tea_verify_set");
            reg_json.put("uid", uid);
            reg_json.put("teaImg", teaImg);
            LogUtils.e("老师认证-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return  reg_json;
    }

    /**
     * 学历认证
     * @param uid
     * @param eduImg
     * @return
     */
    public static JSONObject edu_verify_set(int uid,String eduImg){
        // It has the same two-key shape as tea_verify_set, with the image under eduImg.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "edu_verify_set");
            reg_json.put("uid", uid);
            reg_json.put("eduImg", eduImg);
            LogUtils.e("学历认证-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return  reg_json;
    }

    /**
     * 专业认证
     * @param uid
     * @param speImg
     * @return
     */
    public static JSONObject spe_verify_set(int uid,String speImg){
        // It has the same two-key shape again, with the image under speImg.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "spe_verify_set");
            reg_json.put("uid", uid);
            reg_json.put("speImg", speImg);
            LogUtils.e("专业认证-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return  reg_json;
    }

    /**
     * 获取认证数据
     * @param uid
     * @param type
     * @return
     */
    public  static JSONObject teacher_data_get(int uid,int type){
        // type is sent only when positive, so 0 or any negative value yields a body with uid
        // alone.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "teacher_data_get");
            reg_json.put("uid", uid);
            if(type>0)
            reg_json.put("type", type);
            LogUtils.e("获取认证数据-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return  reg_json;
    }

    /**
     * 点个赞
     * @param uid
     * @return
     */
    public  static JSONObject app_like_set(int uid){
        // A single uid is sent with the like action.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "app_like_set");
            reg_json.put("uid", uid);
            LogUtils.e("点个赞-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return  reg_json;
    }

    /**
     * 首页数据返回
     * @return
     */
    public static  JSONObject tea_home_page_get(){
        // It carries only the action name, like course_cate_get.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "tea_home_page_get");
            LogUtils.e("首页数据返回-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return  reg_json;
    }

    /**
     * 老师简单详情-获取
     * @param uid
     * @return
     */
    public static JSONObject teacher_sim_detail_get(int uid){
        // It takes the same single uid as teacher_detail_get, under a different action.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "teacher_sim_detail_get");
            reg_json.put("uid", uid);
            LogUtils.e("老师简单详情-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return  reg_json;
    }

    /**
     *  设置经历
     * @param uid
     * @param m 键为 exp0、exp1 …
     * @return
     */
    public static JSONObject teacher_exp_info_set(int uid, HashMap m){
        // The map is read by position, not by iteration: keys must run exp0, exp1 … up to size
        // minus one. A map holding exp0 and exp1 sends both values. Keys with any other name are
        // never read, and if an expected key is missing, m.get yields null for that position.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "teacher_exp_info_set");
            reg_json.put("uid", uid);
            // A null or empty map takes the else branch instead of putting nothing.
            if(m!=null && m.size()>0){
                for (int i=0;i<m.size();i++){
                    reg_json.put("exp"+i,m.get("exp"+i));
                }
            }else{
                // JSONObject.NULL keeps the key present, so the body contains "exp0":null. With an
                // empty map the server still receives an exp0 entry.
                reg_json.put("exp0", JSONObject.NULL);
            }
            LogUtils.e("设置经历返回-Http请求：", URL + reg_json.toString());
            // The return sits inside the try, and the catch returns null itself; the outcome
            // matches the other factories.
            return reg_json;
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
            return reg_json;
        }
    }

    /**
     *  设置成果
     * @param uid
     * @param m 键为 results0、results1 …
     * @return
     */
    public static JSONObject teacher_rlt_info_set(int uid,HashMap m){
        // It follows the same positional rule as teacher_exp_info_set, with keys results0,
        // results1 …. A null or empty map sends "results0":null.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "teacher_rlt_info_set");
            reg_json.put("uid", uid);
            if(m!=null && m.size()>0){
                for (int i=0;i<m.size();i++){
                    reg_json.put("results"+i, m.get("results"+i));
                }
            }else{
                reg_json.put("results0", JSONObject.NULL);
            }
            LogUtils.e("设置成果返回-Http请求：", URL + reg_json.toString());
            return reg_json;
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
            return reg_json;
        }
    }

    /**
     * 我的余额
     * @param uid
     * @return
     */
    public static  JSONObject user_amount_get(int uid)
    {
        // A single uid request for the balance.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "user_amount_get");
            reg_json.put("uid", uid);
            LogUtils.e("我的余额-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return  reg_json;
    }


    /**
     * 收入明细
     * @param uid
     * @return
     */
    public static  JSONObject user_cash_get(int uid)
    {
        // It uses the same single-uid shape as user_amount_get under the income-detail action.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "user_cash_get");
            reg_json.put("uid", uid);
            LogUtils.e("收入明细-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return  reg_json;
    }

    /**
     * 提款申请
     * @param uid
     * @param money
     * @param bankid
     * @return
     */
    public static  JSONObject user_cash_set(int uid,double money,int bankid)
    {
        // money is a double, and a NaN or infinite amount makes put throw, which returns null. No
        // sign or range check is made, so 0 or a negative amount is sent as given.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "user_cash_set");
            reg_json.put("uid", uid);
            reg_json.put("money", money);
            reg_json.put("bankid", bankid);
            LogUtils.e("提款申请-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return  reg_json;
    }
    /**
     * 绑定银行列表
     * @param uid
     * @return
     */
    public static JSONObject user_bank_get(int uid){
        // A single uid request listing the bound cards.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "user_bank_get");
            reg_json.put("uid", uid);
            LogUtils.e("绑定银行列表-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return  reg_json;
    }
    /**
     * 绑定银行
     * @param uid
     * @param bankname
     * @param cardnum
     * @param realname
     * @return
     */
    public static JSONObject user_bank_set(int uid, String bankname, String cardnum, String realname){
        // All four fields are put unconditionally, and the card number appears in full in the log
        // line.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "user_bank_set");
            reg_json.put("uid", uid);
            reg_json.put("bankname", bankname);
            reg_json.put("cardnum", cardnum);
            reg_json.put("realname", realname);
            LogUtils.e("设置绑定银行-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return  reg_json;
    }

    /**
     * 删除绑定银行
     * @param id
     * @return
     */
    public static JSONObject user_bank_del(int id){
        // The key is id, the bound card's record id, not the user's uid.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "user_bank_del");
            reg_json.put("id", id);
            LogUtils.e("删除绑定银行-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return  reg_json;
    }

    /**
     * 获取约课列表
     * @param uid
     * @param status 0全部，1待确认，2待开课，3退约中，4退约成功，5退约驳回，6纠纷中
     * @return
     */
    public static JSONObject about_course_get(int uid,int status){
        // status is always sent, so the documented "0 = all" value reaches the server as
        // "status":0 rather than being omitted.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "about_course_get");
            reg_json.put("uid", uid);
            reg_json.put("status",status);
            LogUtils.e("获取约课列表-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return  reg_json;
    }

    /**
     * 设置约课状态
     * @param id
     * @param status
     * @return
     */
    public static JSONObject about_course_status_set(int id,int status){
        // Both keys are required; status is passed through without checking it against the list
        // codes.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "about_course_status_set");
            reg_json.put("id", id);
            reg_json.put("status",status);
            LogUtils.e("设置约课状态-Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return  reg_json;
    }
    /**
     * 上传头像
     *
     * @return
     */
    public static JSONObject image_save_set ( ) {
        // Only the action name goes in, so this body never varies.
        JSONObject  reg_json = new JSONObject( );
        try {
            reg_json.put("action", "image_save_set");
            LogUtils.e("上传头像Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            // Unlike most factories, this catch does not reset reg_json, so the object is returned
            // even after an exception.
            e.printStackTrace( );
        }
        return reg_json;
    }

    /**
     * 商品类型列表
     * @param SchoolID int 学校ID
     * @return
     */
    public static JSONObject getProductTypeList_service(int SchoolID){
        // SchoolID is always put as a number.
        JSONObject  reg_json = new JSONObject();
        try {
            reg_json.put("action", "GetProductTypeList_service");
            reg_json.put("SchoolID", SchoolID);
            LogUtils.e("Http请求：", URL+reg_json.toString());
        }catch (JSONException e) {
            // There is no null reset here either, so callers always get a non-null object back.
            e.printStackTrace( );
        }
        return reg_json;
    }
    /**
     * 获取商品列表
     * @param pageNum
     * @param pageSize
     * @param strWhere
     * @param strOrderBy
     * @param strDataType
     * @param strRefID
     * @return
     */
    public static JSONObject getProductList_service(int pageNum, int pageSize, int strWhere, String strOrderBy, int strDataType,int strRefID){
        // pageNum, pageSize, strDataType and strRefID are always sent. strOrderBy is dropped when
        // TextUtils.isEmpty reports it null or empty.
        JSONObject  reg_json = new JSONObject();
        try {
            reg_json.put("action", "GetProductList_service");
            reg_json.put("pageNum", pageNum);
            reg_json.put("pageSize", pageSize);
            if (strWhere != 0 ) {
                // The integer becomes a condition string: strWhere 7 is sent as
                // "strWhere":"ProductTypeID=7", and 0 means no strWhere key at all.
                reg_json.put("strWhere", "ProductTypeID=" + strWhere);
            }
            if (!TextUtils.isEmpty(strOrderBy)){
                reg_json.put("strOrderBy", strOrderBy);
            }
            reg_json.put("strDataType", strDataType);
            reg_json.put("strRefID", strRefID);
            LogUtils.e("Http请求：", URL+reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return reg_json;

    }
    /**
     * 获取商品列表
     * @param pageNum
     * @param pageSize
     * @param strWhere
     * @param strOrderBy
     * @param strDataType
     * @param strRefID
     * @return
     */
    public static JSONObject getOnlyProductList_service(int pageNum, int pageSize, String strWhere, String strOrderBy, int strDataType,int strRefID){
        // It uses the same GetProductList_service action as getProductList_service, but strWhere
        // is a caller-written String sent as given and omitted when null or empty.
        JSONObject  reg_json = new JSONObject();
        try {
            reg_json.put("action", "GetProductList_service");
            reg_json.put("pageNum", pageNum);
            reg_json.put("pageSize", pageSize);
            if (!TextUtils.isEmpty(strWhere)){
                reg_json.put("strWhere", strWhere);
            }
            if (!TextUtils.isEmpty(strOrderBy)){
                reg_json.put("strOrderBy", strOrderBy);
            }
            reg_json.put("strDataType", strDataType);
            reg_json.put("strRefID", strRefID);
            LogUtils.e("Http请求：", URL+reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return reg_json;

    }
    /**
     * 获取购物车列表
     * @param UserID 用户ID
     * @param strOrderBy 购物车类型	          1、商城的购物车 2、我的小店的购物车
     * @param RefID	分校ID
     * @return
     */

    public static JSONObject getShopCar_service(int UserID,int strOrderBy,int RefID){
        // The body is built as literal text, and each int is wrapped in quotes. UserID 12,
        // strOrderBy 1 and RefID 3 give
        // {"action":"GetShopCar_service","UserID":"12","strOrderBy":"1","RefID":"3"}, so the
        // server receives strings where the put-based factories send numbers.
        String json_str = "{\"action\":\"GetShopCar_service\",\"UserID\":\""+UserID+"\",\"strOrderBy\":\""+strOrderBy+"\",\"RefID\":\""+RefID+"\"}";
        // It starts as null, so a parse failure leaves null as the return value.
        JSONObject  reg_json = null;
        try {
            reg_json = JsonUtil.toJSONObject(json_str);
        }catch (JSONException e) {
            // No log call is made in this factory, either before or after the parse.
            e.printStackTrace( );
        }

        return reg_json;
    }
    /**
     * 新建或编辑购物车**发布商品
     * @return
     */

    public static JSONObject updateShopCar_service(int UserID,int strOrderBy,int RefID,int ProductID,int ProductAmount){
        // The text is concatenated the same way, with all five ints quoted. UserID 12, strOrderBy
        // 2, RefID 3, ProductID 40 and ProductAmount 1 produce "ProductID":"40" and
        // "ProductAmount":"1". Compare setShopCar_service, which sends these as numbers.
        String json_str = "{\"action\":\"UpdateShopCar_service\",\"UserID\":\""+UserID+"\",\"strOrderBy\":\""+strOrderBy
                +"\",\"RefID\":\""+RefID
                +"\",\"ProductID\":\""+ProductID
                +"\",\"ProductAmount\":\""+ProductAmount+"\"}";
        JSONObject reg_json = null;
        try {
            reg_json = JsonUtil.toJSONObject(json_str);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return reg_json;
    }
    /**
     * 新建或编辑用户收货地址
     * @param AddressID	Int	地址ID
     * @param UserID  Int 用户ID
     * @param SchoolID	Int	所在学校
     * @param DormitoryID	Int	宿舍
     * @param BuildID	Int	楼栋
     * @param RoomNumber	String	房间号码
     * @param Phone	String	电话
     * @param IfDefault	Int	是否默认:1是0否
     * @param Receiver	String	收货人
     * @return
     */
    public static  JSONObject addShAddresList_service(int  AddressID,int UserID,int SchoolID,int DormitoryID,int BuildID,String RoomNumber,String Phone,int IfDefault, String Receiver){
        // 文本字段经过转义，避免引号等字符破坏 JSON 结构
        String json_str = "{\"action\":\"AddShAddresList_service\",\"AddressID\":\""+AddressID
                +"\",\"UserID\":\""+UserID
                +"\",\"SchoolID\":\""+SchoolID
                +"\",\"DormitoryID\":\""+DormitoryID
                +"\",\"BuildID\":\""+BuildID
                +"\",\"RoomNumber\":"+JSONObject.quote(String.valueOf(RoomNumber))
                +",\"Phone\":"+JSONObject.quote(String.valueOf(Phone))
                +",\"IfDefault\":\""+IfDefault
                +"\",\"Receiver\":"+JSONObject.quote(String.valueOf(Receiver))+"}";
        // String.valueOf on a null String argument yields the text "null", so a null RoomNumber,
        // Phone or Receiver is sent as the quoted string "null", not as JSON null. The int fields
        // are quoted like the other literal builders.
        JSONObject reg_json = null;
        try {
            reg_json = JsonUtil.toJSONObject(json_str);
            // The log runs only after a successful parse, and it prints the parsed object's own
            // serialization.
            LogUtils.e("Http请求：", URL+reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return reg_json;
    }
    /**
     * 设为默认地址
     * @param UserID	Int	用户ID
     * @param AddressID	Int	地址ID
     * @return
     */
    public static   JSONObject setDefaultShAddres_service(int UserID,int AddressID){
        // Both ids are quoted strings; UserID 12 and AddressID 5 give
        // "UserID":"12","AddressID":"5".
        String json_str = "{\"action\":\"SetDefaultShAddres_service\",\"UserID\":\""+UserID
                +"\",\"AddressID\":\""+AddressID+"\"}";
        JSONObject reg_json = null;
        try {
            reg_json = JsonUtil.toJSONObject(json_str);
            LogUtils.e("Http请求：", URL+reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return reg_json;
    }
    /**
     * 获取用户的收货地址列表
     * @param UserID	Int	用户ID
     * @param SchoolID	Int	学校ID
     * @param IfDefault	Int	是否默认，1是 0全部地址
     * @return
     */
    public static   JSONObject getShAddresList_service(int UserID,int SchoolID,int IfDefault){
        // IfDefault is sent as "1" or "0" text, like the other ints in this literal.
        String json_str = "{\"action\":\"GetShAddresList_service\",\"UserID\":\""+UserID
                +"\",\"SchoolID\":\""+SchoolID
                +"\",\"IfDefault\":\""+IfDefault+"\"}";
        JSONObject reg_json = null;
        try {
            reg_json = JsonUtil.toJSONObject(json_str);
            LogUtils.e("Http请求：", URL+reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return reg_json;
    }
    /**
     * 删除用户地址
     * @param AddressID	Int	地址ID
     * @return
     */
    public static JSONObject delShAddres_service(int AddressID){
        // A single quoted AddressID. The log tag here is "http" rather than the tag the put-based
        // factories use.
        String json_str = "{\"action\":\"DelShAddres_service\",\"AddressID\":\""+AddressID+"\"}";
        JSONObject reg_json = null;
        try {
            reg_json = JsonUtil.toJSONObject(json_str);
            LogUtils.e("http", URL+reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return reg_json;
    }
    /**
     * 获取宿舍列表
     * @param SchoolID Int 学校ID
     * @return
     */
    public static  JSONObject getDormitoryList_service(int SchoolID){
        // A single quoted SchoolID, logged under the "http" tag.
        String json_str = "{\"action\":\"GetDormitoryList_service\",\"SchoolID\":\""+SchoolID+"\"}";
        JSONObject reg_json = null;
        try {
            reg_json = JsonUtil.toJSONObject(json_str);
            LogUtils.e("http", URL +reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace();
        }

        return reg_json;
    }
    /**
     * 获取楼栋列表（通过宿舍获取）
     * @param DormitoryID Int 宿舍ID
     * @return
     */
    public static  JSONObject getBuildListByDormitory_service(int DormitoryID){
        // It takes the dormitory id, quoted; the school-based variant below takes SchoolID
        // instead.
        String json_str = "{\"action\":\"GetBuildListByDormitory_service\",\"DormitoryID\":\""+DormitoryID+"\"}";
        JSONObject reg_json = null;
        try {
            reg_json = JsonUtil.toJSONObject(json_str);
            LogUtils.e("http", URL+reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return reg_json;
    }
    /**
     * 获取楼栋列表（学校）
     * @param SchoolID Int 学校ID
     * @return
     */
    public static  JSONObject getBuildListBySchool_service(int SchoolID){
        // It has the same literal shape as getDormitoryList_service under a different action.
        String json_str = "{\"action\":\"GetBuildListBySchool_service\",\"SchoolID\":\""+SchoolID+"\"}";
        JSONObject reg_json = null;
        try {
            reg_json = JsonUtil.toJSONObject(json_str);
            LogUtils.e("http", URL+reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return reg_json;
    }
    /**
     * 添加楼栋经理
     * @param UserID	Int	用户ID
     * @param UserName	String	用户名称
     * @param UserPhone	String	用户电话
     * @return
     */
    public static JSONObject addBlder_service(int UserID, String UserName, String UserPhone) {
        // All three fields are put as given, and the manager's name and phone appear in the log
        // line.
        JSONObject  reg_json = new JSONObject();
        try {
            reg_json.put("action", "AddBlder_service");
            reg_json.put("UserID", UserID);
            reg_json.put("UserName", UserName);
            reg_json.put("UserPhone", UserPhone);
            LogUtils.e("Http请求：", URL+reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace( );
            reg_json = null;
        }
        return  reg_json;
    }
    /***
     * 是否是楼栋经理
     * @param UserID    Int  用户ID
     * @return
     */
    public static  JSONObject ifHaveBlder_service( int UserID) {
        // A single UserID check, built with put, so the id travels as a number.
        JSONObject  reg_json = new JSONObject();
        try {
            reg_json.put("action", "IfHaveBlder_service");
            reg_json.put("UserID", UserID);
            LogUtils.e("Http请求：", URL+reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace( );
            reg_json = null;
        }
        return  reg_json;
    }

    /**
     * 添加留言评价
     * @param CommentsID	Int	评论ID
     * @param UserID	Int	用户ID
     * @param ProductID	Int	商品ID
     * @param OrderID	Int	订单ID
     * @param Remark	String	评论内容
     * @param Level	Float	评论等级
     * @return
     */
    public static JSONObject  addComments_service(int CommentsID, int UserID,int ProductID,int OrderID,String Remark,float Level){
        // CommentsID and ProductID are each omitted at 0. Level is a float widened to double when
        // put, so 4.5f stays 4.5, but 4.7f is sent as 4.699999809265137. A NaN Level makes put
        // throw, and the method returns null.
        JSONObject  reg_json = new JSONObject();
        try {
            reg_json.put("action", "AddComments_service");
            if (CommentsID != 0) {
                reg_json.put("CommentsID", CommentsID);
            }
            reg_json.put("UserID", UserID);
            if (ProductID != 0){
                reg_json.put("ProductID", ProductID);
            }
            reg_json.put("OrderID", OrderID);
            reg_json.put("Remark", Remark);
            reg_json.put("Level", Level);
            LogUtils.e("Http请求：", URL+reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace( );
            reg_json = null;
        }
        return  reg_json;
    }
    /**
     * 查询留言列表
     * @param pageNum	Int	以 CommentsID 字段提交
     * @param pageSize		每页记录数
     * @param ProductID	Int	商品ID
     * @return
     */
    public static  JSONObject getCommentsList_service(int pageNum, int pageSize,int ProductID){
        // The paging number is sent under the key CommentsID, not pageNum, as its doc line states;
        // each of the three keys is omitted at 0.
        JSONObject  reg_json = new JSONObject();
        try {
            reg_json.put("action", "GetCommentsList_service");
            if (pageNum != 0) {
                reg_json.put("CommentsID", pageNum);
            }
            if (pageSize != 0) {
                reg_json.put("pageSize", pageSize);
            }
            if (ProductID !=0){
                reg_json.put("ProductID", ProductID);
            }
            LogUtils.e("Http请求：", URL+reg_json.toString());
            } catch (JSONException e) {
            e.printStackTrace( );
            reg_json = null;
        }
        return reg_json;
    }
    /**
     * 加入/更新购物车
     * @param UserID	Int	用户ID
     * @param ShopCarType	Int	购物车类别 1、商城的购物车 2、我的小店的购物车
     * @param RefID	Int	分校ID
     * @param ProductID	Int	商品ID
     * @param ProductAmount	Int	商品数量
     * @return JSONObject
     */
    public static  JSONObject setShopCar_service(int UserID,int ShopCarType,int RefID,int ProductID, int ProductAmount) {
        // All five values are put as JSON numbers, unlike the quoted strings of
        // updateShopCar_service.
        JSONObject  reg_json = new JSONObject();
        try {
            reg_json.put("action", "SetShopCar_service");
            reg_json.put("UserID", UserID);
            reg_json.put("ShopCarType", ShopCarType);
            reg_json.put("RefID", RefID);
            reg_json.put("ProductID",ProductID);
            reg_json.put("ProductAmount", ProductAmount);
            LogUtils.e("Http请求：", URL+reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace();
            reg_json = null;
        }
        return  reg_json;
    }
    /**
     * 加入/更新购物车(多个商品)
     * @param UserID	Int	用户ID
     * @param ShopCarType	Int	购物车类别 1、商城的购物车 2、我的小店的购物车
     * @param RefID	Int	分校ID
     * @param ProductID	String	商品ID拼接，如“1,2,3”  与ProductAmount同时满足
     * @param ProductAmount	String	商品数量，如“1,2,1" 与ProductID一一对应
     * @return  JSONObject
     */
    public  static  JSONObject setShopCar_prods_service(int UserID,int ShopCarType,int RefID,String ProductID,String ProductAmount ){
        // ProductID and ProductAmount are comma lists matched by position, such as "1,2,3" with
        // "1,2,1". They are sent as given, with no check that the counts agree.
        JSONObject  reg_json = new JSONObject();
        try {
            reg_json.put("action", "SetShopCar_prods_service");
            reg_json.put("UserID", UserID);
            reg_json.put("ShopCarType", ShopCarType);
            reg_json.put("RefID", RefID);
            reg_json.put("ProductID", ProductID);
            reg_json.put("ProductAmount", ProductAmount);
            LogUtils.e("Http请求：", URL+reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace( );
            reg_json = null;
        }
        return reg_json;
    }
    /**
     * 商品下单
     * @param ShopCarID	Int	购物车类别 1、商城的购物车 2、我的小店的购物车
     * @param ProductIDs	String	商品ID拼接，如“1,2,3”  与ProductAmount同时满足
     * @param UserID	Int	用户ID
     * @param SendTime	String	送货时间
     * @param PayType	String	支付方式
     * @param Remark	String	订单备注
     * @param SendMoney	Float	快递金额
     * @param TotalAmount	Int	商品总数量
     * @param OldTotalMoney	Float	商品原总价格
     * @param NowTotalMoney	Float	商品现在总价格
     * @param UsedAccountMoney	Float	使用了乐卡余额，大于0时才提交
     * @param OrderType	Int	订单类型
     * @param RefID	Int	分类ID
     * @param AddressID	Int	送货地址ID
     * @param MyRedPagID	Int	选择的红包ID，为0时不提交
     * @param LeCardID	Int	乐卡类型ID，为0时不提交
     * @param SchoolID	Int	学校ID
     * @return
     */
    public static JSONObject  setOrder_service(int ShopCarID,String ProductIDs,int UserID,String SendTime,String PayType,String Remark,
                                               double SendMoney,int TotalAmount,double OldTotalMoney,double NowTotalMoney,
                                               double UsedAccountMoney,int OrderType,int RefID, int AddressID,int MyRedPagID,int LeCardID,
                                               int SchoolID){
        // Most fields are required and put as given. PayType, SendTime and Remark are strings, and
        // the money fields are doubles, so a NaN or infinite value makes put throw and the method
        // returns null.
        JSONObject  reg_json = new JSONObject();
        try {
            reg_json.put("action", "SetOrder_service");
            reg_json.put("ShopCarID", ShopCarID);
            reg_json.put("ProductIDs", ProductIDs);
            reg_json.put("UserID", UserID);
            reg_json.put("SendTime", SendTime);
            reg_json.put("PayType", PayType);
            reg_json.put("Remark", Remark);
            reg_json.put("SendMoney", SendMoney);
            reg_json.put("TotalAmount", TotalAmount);
            reg_json.put("OldTotalMoney", OldTotalMoney);
            reg_json.put("NowTotalMoney", NowTotalMoney);
            // Only a positive balance use is sent; 0 or a negative value means no UsedAccountMoney
            // key.
            if (UsedAccountMoney > 0){
                reg_json.put("UsedAccountMoney", UsedAccountMoney);
            }
            reg_json.put("OrderType", OrderType);
            reg_json.put("RefID", RefID);
            reg_json.put("AddressID", AddressID);
            // The red-packet and card ids are each dropped at 0, so an order with neither carries
            // no MyRedPagID and no LeCardID key.
            if (MyRedPagID != 0) {
                reg_json.put("MyRedPagID", MyRedPagID);
            }
            if (LeCardID != 0){
                reg_json.put("LeCardID", LeCardID);
            }
            reg_json.put("SchoolID", SchoolID);
            LogUtils.e("Http请求：", URL+reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace( );
            reg_json = null;
        }
        return reg_json;
    }
    /**
     * 查询订单列表
     * @param pageNum
     * @param pageSize
     * @param strDataType	Int	类别
     * @param strRefID	Int	分校ID
     * @param UserID	Int	用户ID
     * @return
     */
    public static JSONObject getOrderList_service(int pageNum, int pageSize, int strDataType, int strRefID, int UserID){
        // Every parameter is put as given, including zeros, so paging and type values of 0 are
        // transmitted.
        JSONObject  reg_json = new JSONObject();
        try {
            reg_json.put("action", "GetOrderList_service");
            reg_json.put("pageNum", pageNum);
            reg_json.put("pageSize", pageSize);
            reg_json.put("pageSize", pageSize);
            reg_json.put("strDataType", strDataType);
            reg_json.put("strRefID", strRefID);
            reg_json.put("UserID", UserID);
            LogUtils.e("Http请求：", URL+reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace( );
            reg_json = null;
        }
        return  reg_json;
    }
    /**
     * 评价、确认、催商家、取消等订单状态更新
     * @param pageNum
     * @param pageSize
     * @param OrderID	Int	订单ID
     * @param Status	String	状态（已取消4,已评价状态5，催商家状态6，确认已收订单状态7）
     * @param strDataType	Int	类别，为0时不提交
     * @param strRefID	Int	分校ID
     * @param UserID	Int	用户ID
     * @return
     */
    public  static  JSONObject updateOrderStatus_service(int pageNum, int pageSize, int OrderID, String Status, int strDataType, int strRefID ,int UserID ){
        // Status is a String, so "4" is sent as text. strDataType is dropped at 0, while pageNum
        // and pageSize are always appended, whatever their values.
        JSONObject  reg_json = new JSONObject();
        try {
            reg_json.put("action", "UpdateOrderStatus_service");
            reg_json.put("OrderID", OrderID);
            reg_json.put("Status", Status);
            if (strDataType != 0){
                reg_json.put("strDataType", strDataType);
            }
            reg_json.put("strRefID", strRefID);
            reg_json.put("UserID", UserID);
            reg_json.put("pageNum", pageNum);
            reg_json.put("pageSize", pageSize);
            LogUtils.e("Http请求：", URL+reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace( );
            reg_json = null;
        }
        return  reg_json;
    }
    /**
     * 获取活动
     * @param SchoolID	Int	分校ID
     * @return
     */
    public static  JSONObject getHuodong_service(int SchoolID){
        // A single SchoolID request for the school's activities.
        JSONObject  reg_json = new JSONObject();
        try {
            reg_json.put("action", "GetHuodong_service");
            reg_json.put("SchoolID", SchoolID);
            LogUtils.e("Http请求：", URL+reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace( );
            reg_json = null;
        }
        return  reg_json;
    }

    /**
     * 获取红包列表
     * @param UserID	Int	用户ID
     * @param SchoolID	Int	学校ID
     * @return
     */
    public static  JSONObject getMyRedPag_service(int UserID, int SchoolID){
        // UserID and SchoolID are both always sent as numbers.
        JSONObject  reg_json = new JSONObject();
        try {
            reg_json.put("action", "GetMyRedPag_service");
            reg_json.put("UserID", UserID);
            reg_json.put("SchoolID", SchoolID);
            LogUtils.e("Http请求：", URL+reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace( );
            reg_json = null;
        }
        return  reg_json;
    }
    /**
     * 获取我的乐卡列表
     * @param UserID	Int	用户ID
     * @param SchoolID	Int	学校ID
     * @param refType	Int	父乐卡ID
     * @return
     */
    public  static  JSONObject  getMyLeCard_service(int UserID, int SchoolID, int refType){
        // refType is an optional parent-card filter, omitted at 0.
        JSONObject  reg_json = new JSONObject();
        try {
            reg_json.put("action", "GetMyLeCard_service");
            reg_json.put("UserID", UserID);
            reg_json.put("SchoolID", SchoolID);
            if (refType != 0){
                reg_json.put("refType", refType);
            }
            LogUtils.e("Http请求：", URL+reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace( );
            reg_json = null;
        }
        return  reg_json;
    }
    /**
     * 添加乐卡订单
     * @param MyLeCardID	Int	我的乐卡ID
     * @param AddressID	Int	邮寄地址
     * @param LeCardID	Int	父乐卡ID
     * @param UserID	Int	用户ID
     * @param SchoolID	Int	学校ID
     * @param Amount	Int	金额
     * @param Remark	String	备注
     * @param refType	Int	类型
     * @return
     */
    public  static  JSONObject addMyLeCard_service(int MyLeCardID, int AddressID, int LeCardID , int UserID, int SchoolID, int Amount, String Remark, int refType){
        // Each optional id is sent only when positive, so 0 or a negative value leaves the key
        // out. Amount, UserID and SchoolID are always present.
        JSONObject  reg_json = new JSONObject();
        try {
            reg_json.put("action", "AddMyLeCard_service");
            reg_json.put("UserID", UserID);
            reg_json.put("SchoolID", SchoolID);
            if (MyLeCardID > 0){
                reg_json.put("MyLeCardID", MyLeCardID);
            }
            if (AddressID > 0) {
                reg_json.put("AddressID", AddressID);
            }
            if (LeCardID > 0){
                reg_json.put("LeCardID", LeCardID);
            }
            reg_json.put("Amount", Amount);
            // Remark is added only when it is neither null nor empty.
            if (!TextUtils.isEmpty(Remark) && !"".equals(Remark)) {
                reg_json.put("Remark", Remark);
            }
            if (refType > 0) {
                reg_json.put("refType", refType);
            }
            LogUtils.e("Http请求：", URL+reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace( );
            reg_json = null;
        }
        return  reg_json;
    }
    /**
     * 查询我的乐卡订单表
     * @param UserID	Int	用户ID
     * @param SchoolID	Int	学校ID
     * @param refType	Int	父类型
     * @return
     */
    public  static  JSONObject getMyLeCardOrder_service(int UserID, int SchoolID, int refType){
        // refType is sent only when positive; UserID and SchoolID are always put.
        JSONObject  reg_json = new JSONObject();
        try {
            reg_json.put("action", "GetMyLeCardOrder_service");
            reg_json.put("UserID", UserID);
            reg_json.put("SchoolID", SchoolID);
            if (refType > 0) {
                reg_json.put("refType", refType);
            }
            LogUtils.e("Http请求：", URL+reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace( );
            reg_json = null;
        }
        return  reg_json;
    }
    /**
     * 申请退款和取消退款
     * @param UserID	Int	用户ID
     * @param SchoolID	Int	学校ID
     * @param refType	Int	乐卡类型
     * @param MyLeCardID	Int	我的乐卡ID
     * @param Status	String	0正常状态，1申请退款，2退款失败
     * @return
     */
    public static  JSONObject  updateLeCardStatus_service(int UserID, int SchoolID, int refType, int MyLeCardID, String Status){
        // All five keys are required. Status is text such as "1", passed through without checking
        // it against the documented codes.
        JSONObject  reg_json = new JSONObject();
        try {
            reg_json.put("action", "UpdateLeCardStatus_service");
            reg_json.put("SchoolID", SchoolID);
            reg_json.put("UserID", UserID);
            reg_json.put("refType", refType);
            reg_json.put("MyLeCardID", MyLeCardID);
            reg_json.put("Status", Status);
            LogUtils.e("Http请求：", URL+reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace( );
            reg_json = null;
        }
        return  reg_json;
    }
    /**
     * 获取下单时乐卡(气球) 仅最小一级
     * @param SchoolID	Int	学校ID
     * @param OrderMoney Double 订单金额
     * @return
     */
    public  static  JSONObject getOrderLeCard_service(int SchoolID,double OrderMoney){
        // OrderMoney is put as a double, so a NaN or infinite amount makes put throw, and the
        // method returns null.
        JSONObject  reg_json = new JSONObject();
        try {
            reg_json.put("action", "GetOrderLeCard_service");
            reg_json.put("SchoolID", SchoolID);
            reg_json.put("OrderMoney", OrderMoney);
            LogUtils.e("Http请求：", URL+reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace( );
            reg_json = null;
        }
        return  reg_json;
    }
    /***
     * 获取首页顶部轮播广告或者活动图片信息
     */
    public static JSONObject getLunboImgList_service(int SchoolID, double GgSalerType) {
        // GgSalerType is declared double here and so travels as a JSON number; SchoolID travels as
        // an int.
        JSONObject  reg_json = new JSONObject();
        try {
            reg_json.put("action", "GetLunboImgList_service");
            reg_json.put("SchoolID", SchoolID);
            reg_json.put("GgSalerType", GgSalerType);
            LogUtils.e("Http请求：", URL+reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace( );
            reg_json = null;
        }
        return reg_json;
    }
    /**
     * 点击轮播图片获取详情
     * @param GuangGaoBarID	Int	主键ID
     * @return
     */
    public  static JSONObject  getLunboImgDetails_service(int GuangGaoBarID){
        // A single ad id for the detail lookup.
        JSONObject  reg_json = new JSONObject();
        try {
            reg_json.put("action", "GetLunboImgDetails_service");
            reg_json.put("GuangGaoBarID", GuangGaoBarID);
            LogUtils.e("Http请求：", URL+reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace( );
            reg_json = null;
        }
        return reg_json;
    }
    /**
     *添加红包   领取红包
     * @param RedPagID	Int	红包ID
     * @param UserID	Int	用户ID
     * @param SchoolID	Int	学校ID
     * @return
     */
    public  static  JSONObject addMyRedPag_service(int RedPagID, int UserID, int SchoolID){
        // All three ids are required and sent as numbers.
        JSONObject  reg_json = new JSONObject();
        try {
            reg_json.put("action", "AddMyRedPag_service");
            reg_json.put("RedPagID", RedPagID);
            reg_json.put("UserID", UserID);
            reg_json.put("SchoolID", SchoolID);
            LogUtils.e("Http请求：", URL+reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace( );
            reg_json = null;
        }
        return  reg_json;
    }
    /**
     * 获取下单可用的红包
     * @param UserID	Int	用户ID
     * @param SchoolID	Int	学校ID
     * @param OrderMoney Double 订单金额
     * @return
     */
    public static  JSONObject getOrderedPag_service(int UserID, int SchoolID, Double OrderMoney){
        // OrderMoney is a boxed Double, so it goes through put(String, Object) rather than the
        // double overload.
        JSONObject  reg_json = new JSONObject();
        try {
            reg_json.put("action", "GetOrderedPag_service");
            reg_json.put("UserID", UserID);
            reg_json.put("SchoolID", SchoolID);
            reg_json.put("OrderMoney", OrderMoney);
            LogUtils.e("Http请求：", URL+reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace( );
            reg_json = null;
        }
        return  reg_json;
    }
    /**
     * 获取订单优惠
     * @param SchoolID	Int	学校ID
     * @param OrderMoney	Double	订单金额
     * @return
     */
    public  static  JSONObject getOrderYouHui_service(int SchoolID, Double OrderMoney){
        // It has the same SchoolID plus boxed OrderMoney shape as getOrderedPag_service, without
        // UserID.
        JSONObject  reg_json = new JSONObject();
        try {
            reg_json.put("action", "GetOrderYouHui_service");

            reg_json.put("SchoolID", SchoolID);
            reg_json.put("OrderMoney", OrderMoney);
            LogUtils.e("Http请求：", URL+reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace( );
            reg_json = null;
        }
        return  reg_json;
    }
    /**
     * 充值账户余额
     * @param UserID	Int	用户ID
     * @param PayCode	String	支付方式
     * @param Amount	Double	金额
     * @param MoneyType	String	金额类型
     * @return
     */
    public  static  JSONObject addMyMoney_service(int UserID, String PayCode, Double Amount, String MoneyType ){
        // The action string starts with a lower-case letter, as do a few below; the server
        // receives exactly this spelling. Amount is a boxed Double, and PayCode and MoneyType are
        // free strings.
        JSONObject  reg_json = new JSONObject();
        try {
            reg_json.put("action", "addMyMoney_service");
            reg_json.put("UserID", UserID);
            reg_json.put("PayCode", PayCode);
            reg_json.put("Amount", Amount);
            reg_json.put("MoneyType", MoneyType);
            LogUtils.e("Http请求：", URL+reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace( );
            reg_json = null;
        }
        return  reg_json;
    }

    /**
     * 获取账户余额
     * @param UserID	Int	用户ID
     * @return
     */
    public  static  JSONObject  getMyMoneyTotal_service(int UserID){
        // A single UserID request for the balance total.
        JSONObject  reg_json = new JSONObject();
        try {
            reg_json.put("action", "GetMyMoneyTotal_service");
            reg_json.put("UserID", UserID);
            LogUtils.e("Http请求：", URL+reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace( );
            reg_json = null;
        }
        return  reg_json;
    }
    /**
     * 获取充值款送金额
     * @return
     */
    public  static  JSONObject getMoneyInYouHuiInfo_service(){
        // It carries only the action name.
        JSONObject  reg_json = new JSONObject();
        try {
            reg_json.put("action", "getMoneyInYouHuiInfo_service");
            LogUtils.e("Http请求：", URL+reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace( );
            reg_json = null;
        }
        return  reg_json;
    }
    /**
     * 获取热门词汇
     * @param SchoolID	Int	学校ID
     * @return
     */
    public  static  JSONObject  getHotSearchWord_service(int SchoolID ){
        // A single SchoolID, sent as a number.
        JSONObject  reg_json = new JSONObject();
        try {
            reg_json.put("action", "getHotSearchWord_service");
            reg_json.put("SchoolID", SchoolID);
            LogUtils.e("Http请求：", URL+reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace( );
            reg_json = null;
        }
        return reg_json;
    }
    /**
     * 初始化订单页面
     * @param SchoolID	Int	学校ID
     * @param UserID	Int	用户ID
     * @param OrderMoney Double 订单金额
     * @return
     */
    public  static  JSONObject  initOrderPage_service(int SchoolID, int UserID, Double OrderMoney){
        // It combines SchoolID, UserID and a boxed OrderMoney; all three are always put.
        JSONObject  reg_json = new JSONObject();
        try {
            reg_json.put("action", "InitOrderPage_service");
            reg_json.put("SchoolID", SchoolID);
            reg_json.put("UserID", UserID);
            reg_json.put("OrderMoney", OrderMoney);
            LogUtils.e("Http请求：", URL+reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace( );
            reg_json = null;
        }
        return  reg_json;
    }
    /**
     * 是否开业接口
     * @param SchoolID	Int	学校ID
     * @param SalerType	Int	配送方式
     * @return
     */
    public static  JSONObject getIfOpen_service(int SchoolID, int SalerType){
        // Both ints are always put, including 0 values for SalerType.
        JSONObject  reg_json = new JSONObject();
        try {
            reg_json.put("action", "getIfOpen_service");
            reg_json.put("SchoolID", SchoolID);
            reg_json.put("SalerType", SalerType);
            LogUtils.e("Http请求：", URL+reg_json.toString());
        }catch (JSONException e) {
            e.printStackTrace( );
            reg_json = null;
        }
        return  reg_json;
    }
    /**
     * 获取城市列表
     * @param cityName String 城市名称
     * @return JSONObject
     */
    public static JSONObject getCityList_service(String cityName) {
        // cityName is put as given. This catch does not null the object, so the method always
        // returns a non-null body.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "GetCityList_service");
            reg_json.put("cityName", cityName);
            LogUtils.e("Http请求：", URL + reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace( );
        }
        return reg_json;
    }
    /**
     *获取学校列表
     * @param CurrentX double 当前X坐标
     * @param CurrentY double 当前Y坐标
     * @param CityName	String	城市名称
     * @param SchoolName	String	学校名称
     * @return
     */
    public static  JSONObject getSchoolList_service(double CurrentX, double CurrentY, String CityName, String SchoolName) {
        // Coordinates and names are all required and sent as given; as with getCityList_service,
        // an exception still returns the object.
        JSONObject reg_json = new JSONObject();
        try {
            reg_json.put("action", "GetSchoolList_service");
            reg_json.put("CurrentX", CurrentX);
            reg_json.put("CurrentY", CurrentY);
            reg_json.put("CityName", CityName);
            reg_json.put("SchoolName", SchoolName);
            LogUtils.e("Http请求:", URL+reg_json.toString());
        } catch (JSONException e) {
            e.printStackTrace( );
        }
        return reg_json;
    }

    /**
     * 日志用的请求内容，去掉密码字段
     */
    private static String withoutPassword(JSONObject json) throws JSONException {
        // The copy is made by serializing and re-parsing, so removing a key never touches the
        // caller's object. A JSONException from the parse propagates to the calling factory's
        // catch, which then returns null.
        JSONObject copy = new JSONObject(json.toString());
        // Only the top-level key pwd is removed; every other field stays in the logged text.
        copy.remove("pwd");
        return copy.toString();
    }
}
