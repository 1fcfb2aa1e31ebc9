/*
 * Sends HTTP GET, POST, multipart-upload and worker-thread requests on behalf of one Handler, and
 * turns each finished request into a Message on that Handler. Each public method records its type
 * id and usually shows the shared progress dialog: doPost skips it for a few ids, and
 * doUploadeEntity never shows it. It then hands the request to HttpUtils or ShowServiceImpl with a
 * callback that dismisses the dialog and posts the reply. doGetTaskList works differently: it
 * chains two POSTs to one URL and delivers both bodies through the shared bundle field under
 * "result" and "result2" instead of obj. The int constants are the ids that callers pass in and
 * switch on.
 */
package com.quareren.minshi.greatteacher.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quareren.minshi.BeeFramework.view.MyProgressDialog;
import com.quareren.minshi.greatteacher.impl.ShowServiceImpl;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.quareren.minshi.greatteacher.view.ToastFactory;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONObject;

/**
 * Wraps the app's HTTP calls for one screen: each request shows a progress dialog, and each reply
 * reaches the handler as a Message whose what is the request id and whose obj is the body text.
 * Failures always arrive with what = ID_ERROR (64).
 */
public class HttpModeBase {
	/**
	 * Ids are plain ints and are not unique. ID_PUBLISHACTIVITY and ID_GETPRODUCTSADDRESS are both
	 * 9, and ID_COUNT and ID_GETCHATMESSAGE are both 56. A handler switch on msg.what can
	 * therefore hold only one case label per value, and it cannot tell such requests apart by
	 * msg.what alone.
	 */
	public static final int ID_REGISTER = 1;
	public static final int ID_FORGET_PASSWORD = 4;
	public static final int ID_CHANGE_PASSWORD = 5;// 修改密码
	public static final int ID_GETPRODUCTLIST = 6;// 商品列表
	public static final int ID_GETSHOPCARLIST = 7;// 得到购物车列表
	public static final int ID_GETPRODUCTTYPELIST = 8;// 得到产品
	public static final int ID_GETPRODUCTSADDRESS = 9;// 产品地址
	public static final int ID_PUBLISHACTIVITY = 9;// 发布活动列表
	public static final int ID_ISHAVE_USER = 3;// 判断用户是否存在
	public static final int ID_LOGIN = 2;
	public static final int ID_MY_INFO = 21;// 我的信息
	public static final int ID_MY_ORGANIZ = 50;// 我的组织
	public static final int ID_ORGANZ_STYLE = 88;
	public static final int ID_Organz_Style = 86;
	public static final int ID_ORGANIZATION = 55;// 组织
	public static final int ID_GETMSGANDCONTACT = 53;// 查询留言板和联系方式
	public static final int ID_ORG_DYNAMIC = 23;// 查询组织动态
	public static final int ID_PUBLISH_BUY = 49;// 团购发布
	public static final int ID_TACKSPHOTOSACTION = 39;// 查询组织照片
	public static final int ID_ORGANI_JOIN = 34;// 查询组织团购详情(发布 、报名)
	public static final int ID_BUY_LIST = 65;// 团购列表
	public static final int ID_BUY_DETAILS = 38;// 查看团购详细信息
	public static final int ID_FRIENDS_DYNAMIC = 24;// 朋友动态
	public static final int ID_FRIEND_INFO = 25;// 朋友、陌生人信息
	public static final int ID_REGISTERCODE = 49;
	public static final int ID_ABOUTLEKAINFOBTN = 99;
	public static final int ID_RETRIEVE_PASSWORD_CODE = 50;
	public static final int ID_ORGANI_ZDEATIL = 67;//查询组织详情（谁发布）
	public static final int ID_ORGANIZ = 66;
	public static final int ID_UDATEPHOTOIMAGE = 41;// 上传图片

	public static final int ID_FRIENDS_REPLY_COMMENT = 32;// 我的活动主页朋友动态回复评论
	public static final int ID_CHANGE_PASSWORD_CODE = 51;
	public static final int ID_FeedBack = 68;// 我的反映
	public static final int ID_HELP = 16;// 帮助
	public static final int ID_MYHELP = 69;// 帮助
	public static final int ID_HOMEHELP = 112;// 帮助首页
	public static final int ID_HOMERECRUIT = 113;
	public static final int ID_ADDEXPERIENCDATA = 112;//添加经验
	public static final int ID_EDITLISTINFO = 114;// 编辑帮助信息
	public static final int ID_DELLISTINFO = 115;// 删除帮助信息
	public static final int ID_GETRESULTDATA = 116;// 活动详情
	public static final int ID_SHOWDIALOGUE = 113;
	public static final int ID_ADDRESULTDATA = 117;// 添加活动详情
	public static final int ID_ALTERORGANIZATIONDATA = 22;// 修改组织信息
	
	/**
	 * This id has the same value as ID_ERROR (64), so a handler must tell the two apart by
	 * msg.obj, as described at ID_ERROR.
	 */
	public static final int ID_ACTIVITYSHOW =64;//活动详情
	public static final int ID_ACTIVITYDETAILS=70;//活动详情
	public static final int ID_ACTIVITY_RECRUIT=17;//活动招募
	public static final int ID_ATTESTAIORTEACHER=100;//活动教师认证
	public static final int ID_ATTESTAIOREDUCATION=101;//教育认证
	public static final int ID_ATTESTAIORPROFESSION=102;//专业认证
	public static final int ID_JOINACTIVITYMEMBER=102;//参与活动认证
	public static final int ID_SIGNMEMBERLIST=101;//报名认证
	public static final int ID_APPLIEDPASSMEMBERLIST=104;//	报名审核审核
	public static final int ID_ACTIVITYMEMBEREXAMINE=103;//报名审核审核
	public static final int ID_ATTESTATION_ATTESTATION=96;//认证
	public static final int ID_ATTESTAIORSTATE=128;//是否认证老师
	public static final int ID_SHOWCOURSECLASSSHOW=129;//展示我的课程班
	public static final int ID_SHOWCOURSECLASSEDIT=82;//展示我的课程班编辑
	public static final int ID_SHOWCOURSECLASSDEL=131;//展示我的课程班删除
	public static final int ID_SHOWCOURSECLASSSUMBIT=132;//展示我的课程班发布
	public static final int ID_KBADDCLASSCOURSE=133;//我的课表上传班级课程信息
	public static final int ID_EDITSHOWCOURSECLASS=130;//看别人的课程班信息
	public static final int ID_DELETLEADDRESS=21;//删除地址
	public static final int ID_INIFORDERDATE=98;//初始化点餐数据
	public static final int ID_SETDEFAULTADDRES=19;//设为默认地址
	public static final int ID_GETDICPARAMSLIST=16;//得到参数
	public static final int ID_MINEADDRESS=48;
	public static final int ID_SETADDRESSINFO=87;
	public static final int ID_ADDADDRESS=20;//添加地址
	public static final int ID_PM2_5=100;//PM2_5指数
	public static final int ID_GETFLOORLISTBYSCHOOL=17;
	public static final int ID_RenLing=18;
	public static final int ID_Volunteer_List=20;
	public static final int ID_Sign_UP=19;
	public static final int ID_COUNT=56;
	public static final int ID_CHATLOADING=65;
	/**
	 * Every failure message carries this id with obj left null and no data bundle attached.
	 * Replies from doGet, doPost, doPostParams, doUpload and doUploadeEntity always set obj to the
	 * body string, so a null obj marks a failure even when the id collides.
	 */
	public static final int ID_ERROR=64;
	public static final int ID_ADDCHATMESSAGE=57;
	public static final int ID_GETCHATMESSAGE=56;
	public static final int ID_SHOWKESHIEDIT=135;
	public static final int ID_SHOWKESHIDEL=136;
	public static final int ID_SETFEEDBACK=89;

	public static final int ID_CLAIM=8;
	public static final int ID_GETUSERINFO=22;
	public static final int ID_ORGANIZATION_REGISTER=39;
	public static final int ID_GETPHOTOSACTION=40;
	public static final int ID_ImageViwe=48;
	public static final int ID_ORGANIZATION_WAIT_LIST=51;
	public static final int ID_ORGANIZATIONACTIVITYRECRUIT=83;
	public static final int ID_ORGANIZATIONMEMBER=84;
	public static final int ID_MEMBERPERMISSIONSET=88;
	public static final int ID_MEMBERREMOVE=89;
	public static final int ID_CHANCE_PHONE=97;
	public static final int ID_MESSAGE_BOARD=98;
	public static final int ID_ORGANIZATION_MY_MESSAGE=98;
	public static final int ID_PRIVACTYSET=99;
	public static final int ID_SCHOOLIFOPEN=100;
	
	public static final int ID_PERSONAL_REGISTER=40;//个人注册
	public static final int ID_SOCAIL_BUY_SEND=35;//团购金额
	public static final int ID_FRIEND_RANK=72;//朋友排行
	public static final int ID_MINEMESSAGE=71;//我的信息
	public static final int ID_HX_FRIEND=36;//环信注册好友列表
	public static final int ID_GET_BLONG_TO=41;//我所属的组织列表
	public static final int ID_UPDATEUSERINFO=23;//修改用户资料
	public static final int ID_UPDATEUSERHEADICON=24;//修改用户头像
	public static final int ID_GETCOURSEINFO=25;//课程班信息
	public static final int ID_GETCONFIGINFO=32;// 获取后台配置数据
	public static final int ID_GETCOURSEDETAILS=33;
	public static final int ID_GETCOURSESCHEDULE=34;
	public static final int ID_GETEVALUATELISTINFO=36;// 获取老师评价列表
	public static final int ID_GETCOURSETKEMUINFO=37;// 获取老单个老师知道科目的课程班信息
	public static final int ID_GETCOURSETCOMMISSION=38;
	public static final int ID_GETYUEKELISTINFO=4132;
	public static final int ID_GETCOURSECLASSINFO=73;// 获取老单个老师知道科目的课程班信息
	public static final int ID_EDITCOURSECLASSACTIONEDIT=80;// 编辑课程班
	public static final int ID_EDITCOURSECLASSINFO=83;// 单个老师知道课程班详情
	public static final int ID_DELCOURSECLASSACTIONDEL=81;// 删除课程班
	public static final int ID_DELCOURSECLASSINFO=84;// 删除课程班
	public static final int ID_SETCOURSECLASSINFO=85;
	public static final int ID_GETFLOORLIST=18;//租房
	public static final int ID_HISTORYACTIVITY=96;
	public static final int ID_ORGANIZATIONTIMECODE=97;//验证码
	public static final int ID_SETYUEKELISTINFO=4133;//正式添加约课
	public static final int ID_SETYUEKECONFIRM=4134;//是否确认约课
	public static final int ID_SETYUEKECANCEL=4135;//是否取消约课
	public static final int ID_SETYUEKECONTACT=4136;
	public static final int ID_SETHIDEMODE=88;//隐身模式
	
	
	public static final int ID_FOOTPICTURE=87;//足迹图片上传
	public static final int ID_SENT_COMMENT=81;//活动主页发表评论
	public static final int ID_SCANSIGN=85;//扫码签到
	
	public static final int ID_GETHOMEDATA=104;
	public static final int ID_GETEXPERIENCDATA=105;//经验列表页
	public static final int ID_MY_FOOTPRINT_REPLY=80;//回复评论
	public static final int ID_MY_FOOTPRINT=73;//我的足迹
	public static final int ID_FIND_MY_MESSAGE=88;//查询有哪些留言板
	public static final int ID_REFUSE_REVIEW=53;//成员审核
	public static final int ID_GETPOPWINITEMID=52;//班级号
	public static final int ID_CONFIRM_REVIEW=52;//老师加入、退出班级
	public static final int ID_SETONELIKE=103;//是否点赞
	public static final int ID_ADDCOMMENTS=54;//添加评论
	public static final int ID_ADDCOMMENTSLIST=55;//评论列表
	public static final int ID_FIND_FRIEND=54;//查询好友
	public static final int ID_GETCOURSEO2OINFO=66;//查询一对一列表
	public static final int ID_EDITCOURSEO2OACTION=67;//编辑一对一
	public static final int ID_EDITCOURSEO2OINFO=70;//编辑一对一
	public static final int ID_DELCOURSEO2OACTION=68;//删除一对一
	public static final int ID_DELCOURSEO2OINFO=71;//删除一对一信息
	public static final int ID_SHOWCOURSEO2OEDIT=69;//编辑个人一对一信息
	public static final int ID_SETCOURSEO2OINFO=72;//设置个人基本信息
	public static final int ID_RELEASEFOOT=82;//发布足迹
	public static final int ID_SUMBITCOURSEO2OINFO=4169;//设置个人基本信息
	public static final int ID_SETCUSTOMSMSSETTING=98;//添加本机电话到通知
	public static final int ID_GETCUSTOMSMSSETTING=99;//得到电话该机通信
	public static final int ID_RELEASETESTIMONIALSURL=99;//老师信息更新
	public static final int ID_GETMYMONEYTOTAL=96;//我的收入余额
	public static final int ID_GETCASHRECORD=118;//得到现金记录表
	public static final int ID_GETBINDBANKLIST=119;//得到绑定银行卡表
	public static final int ID_ISHAVE_IDCARD=105;//判断是否有身份证菜单
	public static final int ID_SETBINDBANKCARD=120;//绑定银行卡
	public static final int ID_SETBINDBANKMONEY=121;//绑定银行卡提交
	public static final int ID_GETHOSTSEARCHWORD=73;//获取搜索草词语
	public static final int ID_GETHOSTWORDONCLICK=86;//得到热词点击内容
	public static final int ID_GETHOSTSEARCHWORTYPEDADT=80;//得到返回数据类型
	public static final int ID_GETHOSTSEARCHWORHOSTTYPEDADT=81;//得到返回数据类型详细信息
	public static final int ID_GETPROVICECITY=86;//得到返回省市地址列表
	public static final int ID_GETCOURSEANDSCHEDULE=87;//得到简历和课时
	public static final int ID_GETORDERINFO=35;//得到订单信息
	public static final int ID_GETORDERPAYZFB=85;//得到订单信息支付宝
	public static final int ID_GETORDERBYDEFAULT=82;//调整价格的原始顺序
	public static final int ID_GETORDERBYSALES=83;//调整销售量的顺序
	public static final int ID_GETORDERBYPRICES=84;//调整价格高低的顺序
	public static final int ID_GETORDEREDPAGLIST=88;//已完订单分页
	public static final int ID_GETPREPAIDLIST=89;//预付订单
	public static final int ID_GETPREPAIDYHLIST=97;//优惠预付订单
	public static final int ID_GETUSERAMOUNT=134;//我的收入

	/**
	 * One dialog is shared by every request on this instance. When two requests overlap, the first
	 * reply to arrive dismisses it while the other is still pending.
	 */
	private MyProgressDialog mDialog;
	private Context mContext;
	private Message msg;
	private Handler mHandler;
	/**
	 * This bundle is created once per instance and never cleared, so keys written by an earlier
	 * doGetTaskList call remain until overwritten. Example: if a later first POST returns a
	 * non-200 success, no new "result" is stored. The message sent after the second POST then
	 * carries the old "result" next to the new "result2".
	 */
	private Bundle bundle = new Bundle();
	/**
	 * The id of the last request. Each call's reply carries that call's own id; only the
	 * task-list handler reads this field when its reply arrives.
	 */
	private int mTypeId;
    private ShowServiceImpl serviceimpl =new ShowServiceImpl();

	/**
	 * handler must be non-null, because obtainMessage is called on it here. The dialog is created
	 * once here and reused by every request.
	 */
	public HttpModeBase(Handler handler, Context context) {
		mHandler = handler;
		mContext = context;
		mDialog = new MyProgressDialog(context, "请稍后...");
		msg = handler.obtainMessage();
	}

	/**
	 * The callback captures TypeId itself, so the reply keeps this call's id even if another
	 * request on this instance changes mTypeId meanwhile.
	 */
	public void doGet(int TypeId, final String URl) {
		// Unlike doPost, the dialog is shown unconditionally, even for chat ids and even when it
		// is already showing.
		mDialog.show();
		mTypeId = TypeId;
		
		HttpUtils.doGet(URl, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				mDialog.dismiss();
				// A message is sent only for status 200 with a non-empty body. Any other success
				// status, such as 204, or an empty body just dismisses the dialog, and the handler
				// gets no reply and no ID_ERROR.
				if (statusCode == 200) {
					// The body is passed on as received, without the StringUtils.decodeUnicode
					// step that doGetTaskList and doUploadeEntity apply.
					String resule = new String(responseBody);
					if (resule != null && resule.length() != 0) {
						Message msg = mHandler.obtainMessage();
						msg.what = TypeId;
						msg.obj = resule;
						mHandler.sendMessage(msg);
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				mDialog.dismiss();
				Log.i("===>", headers + "");
				LogUtils.e("Http", statusCode + "URl:" + URl + "-----");
				// A fresh Message works here as well as obtainMessage, because Handler.sendMessage
				// sets the message's target to mHandler.
				Message msg = new Message();
				msg.what = ID_ERROR;
				mHandler.sendMessage(msg);
				ToastFactory.getToast(mContext, "请求失败" + statusCode).show();
				error.printStackTrace();
			}
		});
	}


	/**
	 * json is placed under the single form field "vars". Unlike doGet, any success callback with a
	 * non-empty body is forwarded regardless of its status code.
	 */
	public void doPost(int TypeId, final String URl, JSONObject json) {
		mTypeId = TypeId;
		// The dialog stays hidden for the chat get and add ids and the hot-word-click id. Because
		// the test compares values, ids that share those values also skip it: ID_COUNT (56, like
		// ID_GETCHATMESSAGE), and ID_Organz_Style and ID_GETPROVICECITY (86, like
		// ID_GETHOSTWORDONCLICK). The isShowing check avoids showing again a dialog that another
		// request already opened.
		if (!mDialog.isShowing() && mTypeId!=ID_GETCHATMESSAGE&&mTypeId!=ID_ADDCHATMESSAGE&&mTypeId!=ID_GETHOSTWORDONCLICK) {
			mDialog.show();// 判断是否正在显示状态
		}
		RequestParams params = new RequestParams();
		params.put("vars", json);
		HttpUtils.doPost(URl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (mDialog != null) {
					mDialog.dismiss();
				}
				String result = new String(responseBody);
				if (result != null && result.length() != 0) {
					Message msg = mHandler.obtainMessage();
					msg.what = TypeId;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if (mDialog != null) {
					mDialog.dismiss();
				}
				Log.i("===>", headers + "");
				LogUtils.e("Http", statusCode + "URl:" + URl + "-----");
				Message msg = new Message();
				msg.what = ID_ERROR;
				mHandler.sendMessage(msg);
				ToastFactory.getToast(mContext, "请求失败" + statusCode).show();
				error.printStackTrace();
			}
		});
	}
	/**
	 * Runs ShowServiceImpl.getThis().doRequest(preParams) on a new thread instead of going through
	 * HttpUtils. Handler.sendMessage may be called from any thread, so the reply is still
	 * processed on the handler's own thread. Any exception thrown along the way becomes an
	 * ID_ERROR message.
	 */
	public void doPostParams(int TypeId, String preParams) {
		mTypeId = TypeId;
		mDialog.show();// 显示进度条
		Thread thread = new Thread() {

		    @Override
		    public void run() {
		        try {
		        	mDialog.dismiss();// 取消进度条的展示
					ShowServiceImpl gl=ShowServiceImpl.getThis();
					String resule=gl.doRequest(preParams);
					// A null or empty result is dropped with no reply and no ID_ERROR, so the
					// handler hears nothing.
					if (resule != null && resule.length() != 0) {
						Message msg = mHandler.obtainMessage();
						msg.what = TypeId;
						msg.obj = resule;
						mHandler.sendMessage(msg);
					}
		        } catch (Exception e) {
					mDialog.dismiss();
					Message msg = new Message();
					msg.what = ID_ERROR;
					mHandler.sendMessage(msg);
					// Runs off the main thread: the toast is shown on the handler's thread.
					mHandler.post(() -> ToastFactory.getToast(mContext, "请求失败").show());
					e.printStackTrace();
		           
		        }
		    }
		};

		// Each call starts its own thread, and nothing here limits how many run at once.
		thread.start();// 开启线程，实现数据联网。
	}
	/**
	 * Expects at least two JSON objects: element 0 goes to the first POST and element 1 to the
	 * second, and later elements are ignored. A shorter list throws IndexOutOfBoundsException
	 * before anything is sent, after the dialog has already been shown.
	 */
	public void doGetTaskList(int TypeId, final String URl,
			List<JSONObject> jsonList) {
		mTypeId = TypeId;
		mDialog.show();
		RequestParams params_1 = new RequestParams();
		params_1.put("vars", jsonList.get(0));
		final RequestParams params_2 = new RequestParams();
		params_2.put("vars", jsonList.get(1));
		// The second POST is started only from inside this success callback, so the two requests
		// run one after the other, never in parallel. If the first fails, the chain ends with
		// ID_ERROR and the second request is never made.
		HttpUtils.doPost(URl, params_1, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if (mDialog != null) {
					Message msg = mHandler.obtainMessage();
					mDialog.dismiss();
					msg.what = ID_ERROR;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// A non-200 success skips storing "result" but still falls through and starts the
				// second POST below.
				if (statusCode == 200) {
					if (mDialog != null) {
						mDialog.dismiss();
					}
					String result = new String(responseBody);
					result = StringUtils.decodeUnicode(result);
					// 转义
					if (result != null && result.length() != 0) {
						// The message obtained here is never sent. Only the shared bundle carries
						// "result" on to the message that MyHttpResponseHandler sends.
						Message msg = mHandler.obtainMessage();
						msg.what = mTypeId;
						bundle.putString("result", result);
						msg.setData(bundle);
					}
				}
				// 第二个请求的结果与第一个结果一起放在同一个 bundle 中发送
				HttpUtils.doPost(URl, params_2, new MyHttpResponseHandler());
			}
		});
	}


	/**
	 * Handles the second POST of doGetTaskList and is the only place that sends its success
	 * message. It reads mTypeId when the reply arrives, so if another method on this instance ran
	 * in between, the message carries that later id instead.
	 */
	public class MyHttpResponseHandler extends AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			// A non-200 status or empty body sends nothing here, so the caller receives neither
			// the data nor an error.
			if (statusCode == 200) {
				String result = new String(responseBody);
				result = StringUtils.decodeUnicode(result);
				if (result != null && result.length() != 0) {
					Message msg = mHandler.obtainMessage();
					msg.what = mTypeId;
					bundle.putString("result2", result);
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			Message msg = mHandler.obtainMessage();
			mDialog.dismiss();
			msg.what = ID_ERROR;
			mHandler.sendMessage(msg);
			error.printStackTrace();
		}

	}

	/**
	 * Sends caller-built RequestParams through HttpUtils.doUpload. On status 200 the body is
	 * forwarded even when empty, whereas doGet and doPost drop an empty body.
	 */
	public void doUpload(int TypeID, RequestParams params, String URl) {
		mTypeId = TypeID;
		mDialog.show();
		// Logs whether an "idNumber" field is present; the values (an ID number among them) are not logged.
		Log.v("TAG", params.has("idNumber") + "");
		HttpUtils.doUpload(URl, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				mDialog.dismiss();
				Message msg = mHandler.obtainMessage();
				msg.what = ID_ERROR;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					Message msg = mHandler.obtainMessage();
					String resule = new String(responseBody);
					// TypeID is captured by the callback, so the reply keeps this call's id
					// regardless of later calls.
					msg.what = TypeID;
					msg.obj = resule;
					mHandler.sendMessage(msg);
					mDialog.dismiss();
				}
			}
		});
	}

	/*
	 * 上传文件
	 */
	public void doUploadeEntity(int TypeID, String url, final File file) {
		// Wraps the file as one multipart part named "image" and sends it with the content type
		// text/plain;charset=UTF-8. No dialog is shown, yet both callbacks dismiss the shared
		// dialog, which closes one that another request on this instance may still have open.
		mTypeId = TypeID;
		MultipartEntity en = new MultipartEntity();
		FileBody fb = new FileBody(file);
		en.addPart("image", fb);
		HttpUtils.doUploadeEntity(mContext, url, en, "text/plain;charset=UTF-8",
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (statusCode == 200) {
							Message msg = mHandler.obtainMessage();
							String result = new String(responseBody);
							// Unlike doUpload, the body goes through StringUtils.decodeUnicode
							// before delivery, and an empty body is still sent.
							result = StringUtils.decodeUnicode(result);
							msg.what = TypeID;
							msg.obj = result;
							mHandler.sendMessage(msg);
							if (mDialog != null) {
								mDialog.dismiss();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if (mDialog != null) {
							mDialog.dismiss();
						}
						Message msg = mHandler.obtainMessage();
						msg.what = ID_ERROR;
						mHandler.sendMessage(msg);
						// The toast shows the Throwable's own message, which Java allows to be
						// null, rather than the status code that doGet and doPost show.
						ToastFactory.getToast(mContext, error.getMessage())
								.show();
					}
				});
	}

}
