/*
 * Runs a two-step form that creates or edits a one-to-one course. Step 1 collects a title, a
 * subject category and an intro. Step 2 collects up to four per-lesson prices and a commission
 * rule, then posts everything. Both step layouts are inflated once in onCreate, and initMainView
 * swaps them into one container according to layoutState, so a step's widget fields are bound only
 * after that step is first shown. Requests go out through mHttpModeBase.doPost tagged with an ID,
 * and handleMessage switches on the same IDs to parse replies, update the form, fill the cache or
 * finish with a result.
 */
package com.quareren.minshi.greatteacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.adapter.AbstractSpinerAdapter;
import com.quareren.minshi.greatteacher.adapter.B_Course_Adapter;
import com.quareren.minshi.greatteacher.adapter.CustemSpinerAdapter;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.interfaces.CascadingMenuViewOnSelectListener;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.COURSECOMMISSIONENTITY;
import com.quareren.minshi.greatteacher.protocol.COURSECOMMISSIONLIST;
import com.quareren.minshi.greatteacher.protocol.COURSE_DATAS_ENTITY;
import com.quareren.minshi.greatteacher.protocol.COURSE_ENTITY;
import com.quareren.minshi.greatteacher.protocol.KEMU;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.utils.SharedPreferencesUtil;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.quareren.minshi.greatteacher.view.ConfirmDialog;
import com.quareren.minshi.greatteacher.view.ToastFactory;
import com.quareren.minshi.greatteacher.widget.CascadingMenuPopWindow;
import com.quareren.minshi.greatteacher.widget.SpinerPopWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every clickable row and button on both steps routes to onClick, and the commission spinner popup
 * reports picks through onItemClick.
 */
public class A_Home_CourseSetting_One2One_Add extends BaseActivity implements View.OnClickListener, AbstractSpinerAdapter.IOnItemSelectListener {

	private LinearLayout title_content_ly, title_left_ly, title_right_ly, content_layout_ly;
	private TextView title_content;
	private ImageButton title_left, title_right;
    
	private View mainView;
	private View contentView_One, contentView_Two;
	private LayoutInflater flater;
	
	private LinearLayout o2o_course_add_ly;
	private TextView topbar_one,topbar_two,topbar_three;
	private B_Course_Adapter order_list_adt;

	private EditText o20_course_title;
	private RelativeLayout a_home_course_setting_o2o_check_rl,
	setting_o2o_student_rl, setting_one2one_negotiate_rl, setting_one2one_online_rl,setting_one2one_teacherprice_rl;
	private ImageView a_home_course_setting_o2o_icon_iv;
	private TextView a_home_course_setting_o2o_kemu_tv,setting_o2o_student_tv,setting_one2one_teacher_tv;
	private TextView setting_one2one_negotiate_tv,setting_one2one_online_tv,
	setting_one2one_commission_tv,setting_one2one_commission1_tv,setting_one2one_commission2_tv,
	setting_one2one_commission3_tv,setting_o2o_sumbit_btn,a_home_course_setting_o2o_sumbit_btn;
	private LinearLayout setting_o2o_sumbit_ly;
	private EditText a_home_course_setting_o2o_intro_et;
	
	/**课程分类**/
	private List<KEMU> kemuList = new ArrayList<>();
    private CascadingMenuPopWindow cascadingMenuPopWindow = null;
	private SpinerPopWindow mSpinerPopWindow;
	private AbstractSpinerAdapter mAdapter;
    
	/**
	 * uID's starting value is replaced in onCreate by the logged-in user's id. oneID comes from
	 * the intent: above 0 means an existing course is being edited, and 0 is sent for a new one.
	 * c_type is not changed anywhere here, so handleMessage always takes its cache-writing
	 * branches.
	 */
	private int id=0,uID=46,oneID=0,c_type=2,order_status=1,page=0;  // 用户ID or 课时ID,类型,方式,页码;
	private boolean isRefresh=false;
	/**
	 * Only 1 or 2 are used. It picks which step sits in the container and is shown in the title as
	 * "(n/2)".
	 */
	private int layoutState=1;
	/**
	 * Type codes that tag each price in the submitted datas string; initMainData matches course
	 * entries against the same literal values.
	 */
	private int tearchPayID=168,studentPayID=170,negotiatePayID=169,oneLinePayID=171;
	private String courseTitle=null;
	private int courseCaseID=0;
	private String courseIntro=null;
	/**
	 * Rate sent on submit; it is overwritten by the one-to-one rule found in the commission reply
	 * or by a spinner pick, and submit refuses to send while it is 0.
	 */
	private int commissionID=18;
	private COURSE_ENTITY oneCourseData=null;
	private List<COURSECOMMISSIONENTITY> commissionList = new ArrayList<>();
	private COURSECOMMISSIONLIST commissionEntity = new COURSECOMMISSIONLIST();
	private COURSECOMMISSIONENTITY commissionCheck = new COURSECOMMISSIONENTITY();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flater = LayoutInflater.from(this);	
		mainView = flater.inflate(R.layout.content_layout, null);
		
		// Both steps are kept as single view objects that initMainView re-adds, so text typed on
		// step 1 is still there after visiting step 2 and coming back.
		contentView_One=flater.inflate(R.layout.a_home_coursesetting_o2o_content_one, null);
		contentView_Two=flater.inflate(R.layout.a_home_coursesetting_o2o_content_two, null);
		
		// The user's id replaces the field default before anything uses it; it keys the commission
		// cache and is sent with the submission.
		int uid=LoginUtils.getUserInfo(mContext).getId();
		System.out.println("uid==="+uid);
		uID=uid;
		oneID=getIntent().getIntExtra("oneID", 0);
		initTitle();
		initMainView();
		// Edit mode pre-fills from the JSON course passed by the caller. layoutState is still 1
		// here, so only the step 1 branch of initMainData runs.
		if(oneID>0){
			String courseStr=getIntent().getStringExtra("courseStr");
			if(!StringUtils.isEmpty(courseStr)){
				oneCourseData = JsonUtil.fromJson(courseStr, COURSE_ENTITY.class);
				if(oneCourseData!=null){
					initMainData(oneCourseData);
				}
			}
		}
		setContentView(mainView);
	}

	/**
	 * Binds the header and makes its left container act as the back button; the title text itself
	 * is set by initMainView.
	 */
	private void initTitle() {
		title_content_ly = (LinearLayout) mainView.findViewById(R.id.title_content_ly);
		
		title_left_ly = (LinearLayout) mainView.findViewById(R.id.title_left_ly);
		title_left = (ImageButton) mainView.findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_left_ly.setOnClickListener(this);
		
		title_content = (TextView) mainView.findViewById(R.id.title_content);
		title_content.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Rebuilds the container for the current step and binds that step's widgets, re-registering
	 * listeners on the same view instances each time it is called. The title shows the step
	 * number, e.g. "(2/2)" on the price step.
	 */
	private void initMainView(){
		title_content.setText("程目设置（"+layoutState+"/2）");
		content_layout_ly = (LinearLayout) mainView.findViewById(R.id.content_layout_ly);
		
		if(layoutState==1){
			content_layout_ly.removeAllViews();
			content_layout_ly.addView(contentView_One);
			o20_course_title=(EditText) contentView_One.findViewById(R.id.o20_course_title);
			a_home_course_setting_o2o_intro_et=(EditText) contentView_One.findViewById(R.id.a_home_course_setting_o2o_intro_et);
			a_home_course_setting_o2o_check_rl=(RelativeLayout) contentView_One.findViewById(R.id.a_home_course_setting_o2o_check_rl);
			a_home_course_setting_o2o_icon_iv=(ImageView) contentView_One.findViewById(R.id.a_home_course_setting_o2o_icon_iv);
			a_home_course_setting_o2o_kemu_tv=(TextView) contentView_One.findViewById(R.id.a_home_course_setting_o2o_kemu_tv);
			a_home_course_setting_o2o_sumbit_btn=(TextView) contentView_One.findViewById(R.id.a_home_course_setting_o2o_sumbit_btn);
			a_home_course_setting_o2o_check_rl.setOnClickListener(this);
			a_home_course_setting_o2o_sumbit_btn.setSelected(true);
			a_home_course_setting_o2o_sumbit_btn.setOnClickListener(this);
		}else{
			content_layout_ly.removeAllViews();
			content_layout_ly.addView(contentView_Two);
			setting_o2o_sumbit_ly=(LinearLayout) contentView_Two.findViewById(R.id.setting_o2o_sumbit_ly);
			setting_o2o_sumbit_ly.setOnClickListener(this);
			
			setting_one2one_teacherprice_rl=(RelativeLayout) contentView_Two.findViewById(R.id.setting_one2one_teacherprice_rl);
			setting_one2one_teacherprice_rl.setOnClickListener(this);
			setting_one2one_teacher_tv=(TextView) contentView_Two.findViewById(R.id.setting_one2one_teacher_tv);
			setting_o2o_student_rl=(RelativeLayout) contentView_Two.findViewById(R.id.setting_o2o_student_rl);
			setting_o2o_student_tv=(TextView) contentView_Two.findViewById(R.id.setting_o2o_student_tv);
			setting_one2one_negotiate_rl=(RelativeLayout) contentView_Two.findViewById(R.id.setting_one2one_negotiate_rl);
			setting_one2one_negotiate_tv=(TextView) contentView_Two.findViewById(R.id.setting_one2one_negotiate_tv);
			setting_one2one_online_rl=(RelativeLayout) contentView_Two.findViewById(R.id.setting_one2one_online_rl);
			setting_one2one_online_tv=(TextView) contentView_Two.findViewById(R.id.setting_one2one_online_tv);
			setting_one2one_commission_tv=(TextView) contentView_Two.findViewById(R.id.setting_one2one_commission_tv);
			setting_one2one_commission1_tv=(TextView) contentView_Two.findViewById(R.id.setting_one2one_commission1_tv);
			setting_one2one_commission2_tv=(TextView) contentView_Two.findViewById(R.id.setting_one2one_commission2_tv);
			setting_one2one_commission3_tv=(TextView) contentView_Two.findViewById(R.id.setting_one2one_commission3_tv);
			
			setting_o2o_sumbit_btn=(TextView) contentView_Two.findViewById(R.id.setting_o2o_sumbit_btn);
			setting_o2o_student_rl.setOnClickListener(this);
			setting_one2one_negotiate_rl.setOnClickListener(this);
			setting_one2one_online_rl.setOnClickListener(this);
			setting_o2o_sumbit_btn.setSelected(true);
			setting_o2o_sumbit_btn.setOnClickListener(this);
		}
		
	}
	
	/**
	 * Fills whichever step is showing. On step 1 it also sets courseCaseID, which lets an edited
	 * course pass the category check on Next without reopening the menu, since that field is
	 * otherwise set only by the cascading menu.
	 */
	private void initMainData(COURSE_ENTITY oneCourseEntity){
		List<COURSE_DATAS_ENTITY> datasEntity=new ArrayList<>();
		datasEntity=oneCourseEntity.getDatas();
		if(layoutState==1){
			o20_course_title.setText(oneCourseEntity.getTitle());
			courseTitle=oneCourseEntity.getTitle();
			
			String kemuName=oneCourseEntity.getCate_name();
			if(!StringUtils.isEmpty(kemuName)){
				a_home_course_setting_o2o_kemu_tv.setText("选择科目："+kemuName);
			}
			courseCaseID=oneCourseEntity.getCate_id();
			
			a_home_course_setting_o2o_intro_et.setText(oneCourseEntity.getIntro());
			courseIntro=oneCourseEntity.getIntro();
		}else{
			// getDatas may be null or empty, in which case no price row changes. Entries whose
			// type is not one of the four codes are ignored, and a later entry with the same type
			// overwrites an earlier one.
			if(datasEntity!=null && datasEntity.size()>0){
				int lenD=datasEntity.size();
				for(int i=0;i<lenD;i++){
					if(datasEntity.get(i).getType()==168){
						// The row shows String.valueOf(price) in orange followed by the per-lesson
						// unit. For example, an entry with type 170 and price 80 puts "80" plus
						// the unit into the student row. The submit and dialog code strip that
						// unit back off.
						setting_one2one_teacher_tv.setText(StringUtils.setSringColor("", String.valueOf(datasEntity.get(i).getPrice()), "#FF9900", "元/课时"));
					}
					if(datasEntity.get(i).getType()==170){
						setting_o2o_student_tv.setText(StringUtils.setSringColor("", String.valueOf(datasEntity.get(i).getPrice()), "#FF9900", "元/课时"));
					}
					if(datasEntity.get(i).getType()==171){
						setting_one2one_online_tv.setText(StringUtils.setSringColor("", String.valueOf(datasEntity.get(i).getPrice()), "#FF9900", "元/课时"));
					}
					if(datasEntity.get(i).getType()==169){
						setting_one2one_negotiate_tv.setText(StringUtils.setSringColor("", String.valueOf(datasEntity.get(i).getPrice()), "#FF9900", "元/课时"));
					}
				}
			}
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case HttpModeBase.ID_GETCOURSETCOMMISSION: // 佣金规则
			String result_m = (String) msg.obj;
			// A leading byte order mark is cut off first, because JSONObject would otherwise fail
			// on the reply.
			if (result_m.startsWith("\ufeff")) {
				result_m = result_m.substring(1);
			}
			LogUtils.e("佣金规则列表返回：", result_m);
			try {
				JSONObject obj_m = new JSONObject(result_m);
				int status = obj_m.getInt("status");
				String result_json = obj_m.optString("result");
				if (status == 1 && !StringUtils.isEmpty(result_json)) {
					// 存储本地数据，避免多次调用延迟显示
					if(c_type==2){
						// The commission cache is stored per user id.
						SharedPreferencesUtil.writeCommissionData(mContext, result_json,uID);
					}
					// commissionList is replaced here by a new list, so the spinner adapter built
					// on Next still holds the list it was given then.
					commissionEntity=JsonUtil.fromJson(result_json, COURSECOMMISSIONLIST.class);
					commissionList=commissionEntity.getCommission_rule();
					if(commissionList!=null && commissionList.size()>0){
						int lenCom=commissionList.size();
						// Any rule whose text contains "一对一" becomes the displayed rule and sets
						// commissionID to its rate, so when several rules match, the last one
						// wins. Only the first three rules are also listed in the numbered labels.
						// For example, with three rules where only the second matches, the summary
						// shows rule 2 and commissionID takes rule 2's rate.
						for(int i=0;i<lenCom;i++){
							String comStr=commissionList.get(i).getText();
							if(!StringUtils.isEmpty(comStr)&&comStr.contains("一对一")){
								setting_one2one_commission_tv.setText(comStr);
								commissionID=commissionList.get(i).getRate();
							}
							if(lenCom>0 && i==0){
								setting_one2one_commission1_tv.setText("①、"+comStr);
							}else if(lenCom>1 && i==1){
								setting_one2one_commission2_tv.setText("②、"+comStr);
							}else if(lenCom>2 && i==2){
								setting_one2one_commission3_tv.setText("③、"+comStr);
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// Parses the full course and refills whichever step is currently showing.
		case HttpModeBase.ID_GETCOURSEDETAILS: // 课程详情
			String result_dt = (String) msg.obj;
			if (result_dt.startsWith("\ufeff")) {
				result_dt = result_dt.substring(1);
			}
			LogUtils.e("课程详情返回：", result_dt);
			try {
				JSONObject obj_dt = new JSONObject(result_dt);
				int status = obj_dt.getInt("status");
				String result_json = obj_dt.optString("result");
				if (status == 1 && !StringUtils.isEmpty(result_json)) {
					oneCourseData=JsonUtil.fromJson(result_json, COURSE_ENTITY.class);
					initMainData(oneCourseData);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			
		case HttpModeBase.ID_GETCOURSETKEMUINFO: // 课程分类
			String result_o = (String) msg.obj;
			if (result_o.startsWith("\ufeff")) {
				result_o = result_o.substring(1);
			}
			LogUtils.e("课程科目列表返回：", result_o);
			try {
				JSONObject obj_o = new JSONObject(result_o);
				int status = obj_o.getInt("status");
				String result_json = obj_o.optString("result");
				if (status == 1 && !StringUtils.isEmpty(result_json)) {
					// 存储本地数据，避免多次调用延迟显示
					if(c_type==2){
						// The category cache is not keyed by user, unlike the commission cache.
						SharedPreferencesUtil.writeCourseKeMuData(mContext, result_json);
					}
					
					List<KEMU> course_json=new ArrayList<KEMU>();
					course_json=JsonUtil.jsonObject(result_json, new TypeToken<List<KEMU>>() {
					});
					kemuList=course_json;
					if(kemuList!=null && kemuList.size()>0){
						// Opens the cascading menu straight away, finishing the click that found
						// no cached categories.
						showPopMenu();
					}else{
						ToastFactory.getToast(mContext, "暂时没有课程分类").show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			
		case HttpModeBase.ID_SETCOURSEO2OINFO: // 课程设置(一对一)
			String result_a = (String) msg.obj;
			if (result_a.startsWith("\ufeff")) {
				result_a = result_a.substring(1);
			}
			LogUtils.e("增加课程返回：", result_a);
			try {
				JSONObject obj_c = new JSONObject(result_a);
				int status = obj_c.getInt("status");
				String result_json = obj_c.optString("result");
				String message=obj_c.optString("message");
				// On success the caller receives result code 515 with the user id in the extras,
				// and the screen closes with a slide animation. Any other reply shows the server's
				// message.
				if (status == 1 && !StringUtils.isEmpty(result_json)) {
					Intent i=new Intent();
				    Bundle b=new Bundle();
				    b.putInt("uID", uID);
				    i.putExtras(b);
				    setResult(515,i);
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}else{
					ToastFactory.getToast(mContext, message).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			
		case HttpModeBase.ID_ERROR: // 刷新结束
			// Only clears the refresh flag; no toast is shown for a failed request.
			if (isRefresh) {
				isRefresh = false;
			}
			break;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * All four request helpers post to the same endpoint and differ only in the reply ID and the
	 * body that ApiInterface builds.
	 */
	private void course_one_set(int id,int cate_id,String title,int uid,String intro,String datas,int commission){
        mHttpModeBase.doPost(HttpModeBase.ID_SETCOURSEO2OINFO, "https://api.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=", ApiInterface
        		.course_one_set(id,cate_id,title,uid,intro,datas,commission)); 
	}
	
	private void course_detail_get(int id,int c_type){
        mHttpModeBase.doPost(HttpModeBase.ID_GETCOURSEDETAILS, "https://api.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=", ApiInterface
        		.course_detail_get(id,c_type)); 
	}
	
	private void course_cate_get(){
        mHttpModeBase.doPost(HttpModeBase.ID_GETCOURSETKEMUINFO, "https://api.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=", ApiInterface.course_cate_get()); 
	}
	
	private void setting_data_get(String type){
        mHttpModeBase.doPost(HttpModeBase.ID_GETCOURSETCOMMISSION, "https://api.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=", ApiInterface.setting_data_get(type)); 
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a_home_course_setting_o2o_check_rl:
			// Uses the cached category list when present. Otherwise it fetches the list, and the
			// ID_GETCOURSETKEMUINFO reply then opens the menu once it arrives.
			String coursekemudata_shp=SharedPreferencesUtil.readCourseKeMuData(mContext);
			if(!StringUtils.isEmpty(coursekemudata_shp)){
				List<KEMU> course_kemu_json=new ArrayList<KEMU>();
				course_kemu_json=JsonUtil.jsonObject(coursekemudata_shp, new TypeToken<List<KEMU>>() {
				});
				kemuList=course_kemu_json;
				if(kemuList!=null && kemuList.size()>0){
					showPopMenu();
				}else{
					ToastFactory.getToast(mContext, "暂时没有课程分类").show();
				}
			}else{
				course_cate_get();
			}
			break;
			
		case R.id.a_home_course_setting_o2o_sumbit_btn:  // 下一步
			// Checks run in the order title, category, intro. The first failure shows a toast and
			// leaves the user on step 1.
			courseTitle=o20_course_title.getText().toString();
			courseIntro=a_home_course_setting_o2o_intro_et.getText().toString();
			if(StringUtils.isEmpty(courseTitle)){
				ToastFactory.getToast(mContext, "请输入课程标题").show();
				break;
			}
			// 0 means no category has been chosen, since the field is set only by initMainData or
			// the menu's third-level pick.
			if(courseCaseID==0){
				ToastFactory.getToast(mContext, "请选择课程分类").show();
				break;
			}
			if(StringUtils.isEmpty(courseIntro)){
				ToastFactory.getToast(mContext, "请填写课程简介").show();
				break;
			}
			// The values checked above are kept in fields and submitted from there. Edits made to
			// step 1 after this point reach the server only if Next is pressed again.
			layoutState=2;
			initMainView();
			
			// Step 2's views exist only now, so the edited course is parsed again to fill its
			// prices. The onCreate pass ran while layoutState was 1 and filled only the title,
			// category and intro. Only the first entry fills them (mSpinerPopWindow is made
			// below), so prices changed on step 2 survive going back to step 1.
			if(oneID>0 && mSpinerPopWindow==null){
				String courseStr=getIntent().getStringExtra("courseStr");
				if(!StringUtils.isEmpty(courseStr)){
					oneCourseData = JsonUtil.fromJson(courseStr, COURSE_ENTITY.class);
					if(oneCourseData!=null){
						initMainData(oneCourseData);
					}
				}
			}
			
			
			// The rules arrive later, with ID_GETCOURSETCOMMISSION. The adapter below is handed
			// commissionList as it stands now, which on the first entry is still the empty initial
			// list.
			setting_data_get("commission_rule");
			mAdapter= new CustemSpinerAdapter(A_Home_CourseSetting_One2One_Add.this);
			mAdapter.refreshData(commissionList, 0);
			mSpinerPopWindow=new SpinerPopWindow(A_Home_CourseSetting_One2One_Add.this);
			mSpinerPopWindow.setAdatper(mAdapter);
			mSpinerPopWindow.setItemListener(this);
			
			break;
			
		case R.id.setting_one2one_teacherprice_rl: // 设置老师价格
			// The row's current text, with the unit removed, pre-fills the dialog; for example
			// "80元/课时" becomes "80", and an empty row gives an empty field. The keyboard allows
			// digits and a decimal point.
			String message=setting_one2one_teacher_tv.getText().toString();
			if(!StringUtils.isEmpty(message)){
				message=message.replace("元/课时", "");
			}
			int inputType= InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
			creatConfirmDialog(mContext,"设置课时费","",message,setting_one2one_teacher_tv,inputType);
			break;
			
		case R.id.setting_o2o_student_rl: // 设置学生价格
			String s_message=setting_o2o_student_tv.getText().toString();
			if(!StringUtils.isEmpty(s_message)){
				s_message=s_message.replace("元/课时", "");
			}
			int s_inputType= InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
			creatConfirmDialog(mContext,"设置课时费","",s_message,setting_o2o_student_tv,s_inputType);
			break;
			
		case R.id.setting_one2one_negotiate_rl: // 设置协商价格
			String n_message=setting_one2one_negotiate_tv.getText().toString();
			if(!StringUtils.isEmpty(n_message)){
				n_message=n_message.replace("元/课时", "");
			}
			int n_inputType= InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
			creatConfirmDialog(mContext,"设置课时费","",n_message,setting_one2one_negotiate_tv,n_inputType);
			break;
			
		case R.id.setting_one2one_online_rl:  // 设置在线指导价格
			String o_message=setting_one2one_online_tv.getText().toString();
			if(!StringUtils.isEmpty(o_message)){
				o_message=o_message.replace("元/课时", "");
			}
			int o_inputType= InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
			creatConfirmDialog(mContext,"设置课时费","",o_message,setting_one2one_online_tv,o_inputType);
			break;
			
		case R.id.setting_o2o_sumbit_btn:  // 确定
			// datas joins "typeCode;price" pairs with "|" in the fixed order teacher, student,
			// negotiate, online, skipping rows whose text is empty. For example, with only teacher
			// 100 and online 50 set it is "168;100|171;50", each number being whatever
			// getStringtoBigDecimal(value, 2) returns.
			String datas=null;
			String t_message_rz=setting_one2one_teacher_tv.getText().toString();
			if(!StringUtils.isEmpty(t_message_rz)){
				t_message_rz=t_message_rz.replace("元/课时", "");
				if(!StringUtils.isEmpty(t_message_rz)){
					t_message_rz=StringUtils.getStringtoBigDecimal(t_message_rz, 2);
				}
				if(!StringUtils.isEmpty(datas)){
					datas=datas+"|"+tearchPayID+";"+t_message_rz;
				}else{
					datas=tearchPayID+";"+t_message_rz;
				}
			}
			String s_message_rz=setting_o2o_student_tv.getText().toString();
			if(!StringUtils.isEmpty(s_message_rz)){
				s_message_rz=s_message_rz.replace("元/课时", "");
				if(!StringUtils.isEmpty(s_message_rz)){
					s_message_rz=StringUtils.getStringtoBigDecimal(s_message_rz, 2);
				}
				if(!StringUtils.isEmpty(datas)){
					datas=datas+"|"+studentPayID+";"+s_message_rz;
				}else{
					datas=studentPayID+";"+s_message_rz;
				}
			}
			String n_message_rz=setting_one2one_negotiate_tv.getText().toString();
			if(!StringUtils.isEmpty(n_message_rz)){
				n_message_rz=n_message_rz.replace("元/课时", "");
				if(!StringUtils.isEmpty(n_message_rz)){
					n_message_rz=StringUtils.getStringtoBigDecimal(n_message_rz, 2);
				}
				if(!StringUtils.isEmpty(datas)){
					datas=datas+"|"+negotiatePayID+";"+n_message_rz;
				}else{
					datas=negotiatePayID+";"+n_message_rz;
				}
			}
			String o_message_rz=setting_one2one_online_tv.getText().toString();
			if(!StringUtils.isEmpty(o_message_rz)){
				o_message_rz=o_message_rz.replace("元/课时", "");
				if(!StringUtils.isEmpty(o_message_rz)){
					o_message_rz=StringUtils.getStringtoBigDecimal(o_message_rz, 2);
				}
				if(!StringUtils.isEmpty(datas)){
					datas=datas+"|"+oneLinePayID+";"+o_message_rz;
				}else{
					datas=oneLinePayID+";"+o_message_rz;
				}
			}
			
			// No row had text, so there is nothing to price.
			if(StringUtils.isEmpty(datas)){
				ToastFactory.getToast(mContext, "请设置课程价格").show();
				break;
			}
			if(commissionID==0){
				ToastFactory.getToast(mContext, "请选择佣金规则").show();
				break;
			}
			// oneID of 0 submits a new course; a positive oneID submits against the course being
			// edited.
			course_one_set(oneID,courseCaseID,courseTitle,uID,courseIntro,datas,commissionID);
			
			break;
			
		case R.id.title_left_ly:
			// Going back keeps step 1's views and their text, because initMainView re-adds the
			// same inflated view.
			if(layoutState!=1){
				layoutState=layoutState-1;
				initMainView();
			}else{
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only forwards to the base class; this screen reads no results from other activities.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 显示课程选择窗口
	 */
	private void showPopMenu() {
		// The popup is created only on the first call and keeps that first kemuList. After
		// that, a call while it is showing closes it and a later call shows it again, so it acts
		// as a toggle.
		if (cascadingMenuPopWindow == null) {
			// The first show is offset by 5 pixels both ways; later shows in the last branch use
			// no offset.
			cascadingMenuPopWindow = new CascadingMenuPopWindow(getApplicationContext(), kemuList);
			cascadingMenuPopWindow.setBackgroundDrawable(null);
			cascadingMenuPopWindow.setMenuViewOnSelectListener(new NMCascadingMenuViewOnSelectListener());
			cascadingMenuPopWindow.showAsDropDown(a_home_course_setting_o2o_check_rl,5,5);
		} else if (cascadingMenuPopWindow != null && cascadingMenuPopWindow.isShowing()) {
			cascadingMenuPopWindow.dismiss();
		} else {
			cascadingMenuPopWindow.setBackgroundDrawable(null);
			cascadingMenuPopWindow.showAsDropDown(a_home_course_setting_o2o_check_rl);
		}
	}
	
    /**
     * 弹出自定义对话框
     * **/
    private void creatConfirmDialog(Context context,String title,String titleHint,String message,final TextView tv,int inputType) {
    	 // Opens an editable dialog with an empty hint, the given pre-filled text and input type;
    	 // the two trailing zeros are passed as they stand.
    	 final ConfirmDialog confirmDialog = new ConfirmDialog(context, title,titleHint,message,inputType,0,0);
		 confirmDialog.show();
		 confirmDialog.setCanceledOnTouchOutside(true);
		 confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
		 
		 @Override
			 public void doConfirm() {
				 // Whatever was typed is written back unchecked as orange text plus the unit, so
				 // an empty entry leaves only the unit in the row.
				 String msg=confirmDialog.etMessage.getText().toString();
				tv.setText(StringUtils.setSringColor("", msg, "#FF9900", "元/课时"));
				confirmDialog.dismiss();
			 }
			});
    }
	
    /**
     * The menu reports three levels; the label shows the whole path "a/b/c", but only the third
     * level's id is kept as the category.
     */
    class NMCascadingMenuViewOnSelectListener implements CascadingMenuViewOnSelectListener{
		@Override
		public void getValue(KEMU menuItem, KEMU secondItem, KEMU thirdItem) {
			a_home_course_setting_o2o_kemu_tv.setText("选择科目  "+ menuItem.getName() + "/" + secondItem.getName() + "/" + thirdItem.getName());
			courseCaseID=thirdItem.getId();
		}
    }

    /**
	 * 佣金规则选择
	 * @param  pos
	 */
	private void setCommissionCheck(int pos) {
		if (pos >= 0 && pos <= commissionList.size()) {
			commissionCheck = commissionList.get(pos);
			setting_one2one_commission_tv.setText(commissionCheck.getText());
		}
	}
	
	@Override
	public void onItemClick(int pos) {
		// The picked position's rate becomes commissionID, so the submitted rule follows the
		// user's choice rather than the one-to-one rule found in the reply.
		if (pos >= 0 && pos <= commissionList.size()) {
			commissionCheck = commissionList.get(pos);
			commissionID=commissionCheck.getRate();
			setting_one2one_commission_tv.setText(commissionCheck.getText());
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if(layoutState!=1){
				layoutState=layoutState-1;
				initMainView();
			}else{
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			
			// Consuming the event stops the default back handling from closing the screen while it
			// steps back from 2 to 1.
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

}
