/*
 * Runs a three-step Android screen for creating or editing a class course, then posts the whole
 * form to the server in one request. Step one takes title, subject, price, enrollment, opening
 * rule, teaching mode and phone-contact choice; step two takes the cover image; step three takes
 * the plan name, content, time slots, withdraw and join rules, join price, intro and commission.
 * course_layout_state picks which of three pre-inflated step views initMainView swaps into the
 * container, and initMainData fills that step's widgets from the course parsed from the
 * "courseStr" extra. Server replies and photo actions arrive in handleMessage, keyed by
 * HttpModeBase ids. Child screens report back through onActivityResult result codes. Widgets for a
 * step are only looked up once initMainView has shown that step, so it must run before
 * initMainData or any handler that touches them.
 */
package com.quareren.minshi.greatteacher.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.external.maxwin.view.XListView;
import com.google.gson.reflect.TypeToken;
import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.greatteacher.EcmobileApp;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.adapter.A_Class_Course_More_Time_Adapter;
import com.quareren.minshi.greatteacher.adapter.AbstractSpinerAdapter;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.callback.ConFirmListDialogListener;
import com.quareren.minshi.greatteacher.interfaces.CascadingMenuViewOnSelectListener;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.B_COURSE_DETAILS_DATES_LIST;
import com.quareren.minshi.greatteacher.protocol.CHOOSE_DAILOG_ITEMS;
import com.quareren.minshi.greatteacher.protocol.COURSECOMMISSIONENTITY;
import com.quareren.minshi.greatteacher.protocol.COURSECOMMISSIONLIST;
import com.quareren.minshi.greatteacher.protocol.COURSE_DATAS_ENTITY;
import com.quareren.minshi.greatteacher.protocol.COURSE_ENTITY;
import com.quareren.minshi.greatteacher.protocol.KEMU;
import com.quareren.minshi.greatteacher.utils.ImageUtil;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.utils.SharedPreferencesUtil;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.quareren.minshi.greatteacher.view.ConfirmAlerDialog;
import com.quareren.minshi.greatteacher.view.ConfirmDialog;
import com.quareren.minshi.greatteacher.view.ConfirmListDialog;
import com.quareren.minshi.greatteacher.view.NoScrollIXListView;
import com.quareren.minshi.greatteacher.view.ToastFactory;
import com.quareren.minshi.greatteacher.widget.CascadingMenuPopWindow;
import com.quareren.minshi.greatteacher.widget.SpinerPopWindow;
import com.quareren.minshi.greatteacher.widget.ThreeItemsPickerDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页 课程设置
 * 
 * 
 */
public class A_Home_CourseSetting_ClassCourse_Add extends BaseActivity implements
		View.OnClickListener, AbstractSpinerAdapter.IOnItemSelectListener,
		XListView.IXListViewListener {
	/**
	 * Placeholder user id; onCreate replaces it with the logged-in user's id, which is then sent
	 * as the teacher id and returned in the result Intent after a successful submit.
	 */
	private int uID = 46;
	/**
	 * Id of the course being edited, read from the "editID" extra; 0 means a new course, and any
	 * value above 0 makes onCreate load "courseStr". It is passed as the first argument of
	 * ban_course_set.
	 */
	private int cID = 0;
	/**
	 * Only compared in the subject and commission reply handlers; since nothing here reassigns it,
	 * those replies are always cached in SharedPreferences.
	 */
	private int c_type = 2;
	private int order_status = 1;
	private int page = 0;
	private boolean isRefresh = false;
	/**
	 * Current step, 1 to 3. The "next" buttons set it to 2 and 3, the back key and the title back
	 * button subtract 1, and the title shows it as "(n/3)".
	 */
	private int course_layout_state = 1;

	private LinearLayout title_left_ly, title_content_ly, title_right_ly;
	private ImageButton title_left, title_right;
	private TextView title_content;
	private LinearLayout content_layout_ly;
	/**
	 * mYear and mMonth hold the current year and a 1-based month (Calendar.MONTH is 0-based, hence
	 * the +1 in onCreate). Submission uses them to give a year to slot labels that carry only
	 * month and day.
	 */
	private Calendar mDate;
	private int mYear;
	private int mMonth;

	private TextView topbar_one, topbar_two, topbar_three;
	private TextView _tvBtn, forget_psw;

	// ======== FOR check CASCADING MENU ========
	private SpinerPopWindow mSpinerPopWindow;
	private AbstractSpinerAdapter mAdapter;
	/**
	 * Commission rule last picked through onItemClick; its rate becomes commissionID.
	 */
	private COURSECOMMISSIONENTITY commissionCheck = new COURSECOMMISSIONENTITY();
	/**
	 * Built lazily by the first showPopMenu call from the kemuList of that moment; later calls
	 * reuse it and do not pass it a newer list.
	 */
	private CascadingMenuPopWindow cascadingMenuPopWindow = null;
	/**
	 * Course being edited, parsed from "courseStr"; for a new course it stays an empty entity and
	 * is never used to fill widgets.
	 */
	private COURSE_ENTITY classCourseData = new COURSE_ENTITY();
	private List<COURSE_ENTITY> order_data_adt = new ArrayList<COURSE_ENTITY>();
	private TextView course_setting_class_address_tv;

	/**
	 * Shared display options used whenever the cover image URL is loaded into the step-two image
	 * view.
	 */
	DisplayImageOptions options_low = EcmobileApp.options_low;

	private ConfirmListDialog confirmDialog;
	/**
	 * Choices for the cover-image dialog, rebuilt each time step two is shown so entries are not
	 * duplicated.
	 */
	private List<CHOOSE_DAILOG_ITEMS> photo_list = new ArrayList<CHOOSE_DAILOG_ITEMS>();

	private Bitmap bitmap;

	/**
	 * Adapter for the step-three slot list; it stays null until the first setAdapter call, and the
	 * step-two "next" handler uses that null to tell a first visit from a return.
	 */
	private A_Class_Course_More_Time_Adapter time_list_adt;
	/**
	 * Slot items whose item names are parsed into datasStr at submit. The first setAdapter call
	 * replaces this list with the list it is given, and later calls append to it.
	 */
	private List<CHOOSE_DAILOG_ITEMS> time_date_adt = new ArrayList<CHOOSE_DAILOG_ITEMS>();

	/**
	 * Subject tree from the cache or the server, shown by showPopMenu.
	 */
	private List<KEMU> kemuList = new ArrayList<KEMU>();
	/**
	 * Commission rules from the commission reply; initMainData matches the loaded course's
	 * commission against it and onItemClick indexes into it.
	 */
	private List<COURSECOMMISSIONENTITY> commissionList = new ArrayList<COURSECOMMISSIONENTITY>();
	private COURSECOMMISSIONLIST commissionEntity = new COURSECOMMISSIONLIST();
	/**
	 * Step-one text values, captured when step one's "next" is pressed; course_HomeImg instead
	 * holds the uploaded or loaded cover image URL.
	 */
	private String course_title = null, course_kemu = null,
			course_priceStr = null, course_counts = null, course_target = null,
			course_crowd = null, course_HomeImg = null;
	/**
	 * Content text appended to every slot segment of datasStr; it is taken from the step-three
	 * content label at submit.
	 */
	private String course_subject = null;
	private String data_title = null;
	/**
	 * datasStr is rebuilt at every submit from time_date_adt, as "|"-joined "start;end;content"
	 * segments.
	 */
	private String info = null, datasStr = null;
	/**
	 * chaban_price is the join price; on load it is compared with course_newprice to choose
	 * between "same as price" and "other price".
	 */
	private double course_outprice = 0, course_newprice = 0, chaban_price = 0;
	private int maxStudents = 0, minStudents = 0, chaban_length = 0,
			tuiban_length = 0;
	/**
	 * Option codes sent with the form: isOpenCase 1 fills the class before opening and 2 opens at
	 * a minimum count; isOnlineClass 0 is home teaching and 1 is online; isCanCotact toggles
	 * between 0 and 1; isExitClass and isInsertClass take 1 to 3 from their radio rows;
	 * commissionID starts at 18, matching the 18% fallback text in initMainData.
	 */
	private int courseCaseID = 0, isOpenCase = 0, isOnlineClass = 0,
			isCanCotact = 0, isExitClass = 0, isInsertClass = 0,
			insertClassPrice = 0, commissionID = 18;

	// 第一页
	private RelativeLayout course_setting_class_title_rl,
			course_setting_class_kemu_rl, course_setting_class_price_rl,
			course_setting_class_counts_rl, course_setting_class_target_rl,
			course_setting_class_crowd_rl, course_setting_class_open_rl,
			course_setting_class_open_counts_rl,
			course_setting_class_methods_rl,
			course_setting_class_online_methods_rl,
			course_setting_class_contactme_rl;
	private EditText course_setting_class_title_et,
			course_setting_class_open_counts_et;
	private TextView course_setting_class_kemu_tv,
			course_setting_class_price_tv, course_setting_class_counts_tv,
			course_setting_class_target_tv, course_setting_class_crowd_tv,
			course_setting_class_next_tvBtn;
	private ImageView course_setting_class_open_iv,
			course_setting_class_open_counts_iv,
			course_setting_class_methods_iv,
			course_setting_class_online_methods_iv,
			course_setting_class_contactme_iv;

	// 第二页
	private LinearLayout coursesetting_class_updateHint_ly;
	private ImageView coursesetting_class_add_iv;
	private TextView coursesetting_class_imge_next_tvBtn,
			coursesetting_class_next_tvBtn;

	// 第三页
	private RelativeLayout a_home_course_setting_plan_rl,
			a_home_course_setting_class_content_rl,
			a_home_course_setting_class_time_rl,
			a_home_course_setting_class_time_ls_rl,
			a_home_course_setting_class_exit_rl,
			a_home_course_setting_class_exit2_rl,
			a_home_course_setting_class_exit3_rl,
			a_home_course_setting_class_join_rl,
			a_home_course_setting_class_join2_rl,
			a_home_course_setting_class_join3_rl,
			a_home_course_setting_class_joinprice_rl,
			a_home_course_setting_class_joinprice2_rl,
			a_home_course_setting_course_commission_rl;
	private TextView a_home_course_setting_class_plan_tv,
			a_home_course_setting_class_content_tv,
			a_home_course_setting_class_time_tv,
			a_home_course_setting_course_sumbit_tv;
	private NoScrollIXListView a_home_course_setting_class_time_ls;
	private LinearLayout class_course_add_ly, class_course_add_one_ly,
			class_course_add_more_ly;
	private ImageView a_home_course_setting_class_exit_iv,
			a_home_course_setting_class_exit2_iv,
			a_home_course_setting_class_exit3_iv,
			a_home_course_setting_class_join_iv,
			a_home_course_setting_class_join2_iv,
			a_home_course_setting_class_join3_iv,
			a_home_course_setting_class_joinprice_iv,
			a_home_course_setting_class_joinprice2_iv;
	private EditText course_setting_class_exit_counts_et,
			course_setting_class_insert_counts_et,
			a_home_course_setting_class_joinprice_et,
			a_home_course_setting_class_joinprice2_et,
			a_home_course_setting_course_intro_et;

	private TextView a_home_course_setting_course_commission_tv,
			a_home_course_setting_course_commission1_tv,
			a_home_course_setting_course_commission2_tv,
			a_home_course_setting_course_commission3_tv;
	/**
	 * sdf handles "yyyy-MM-dd" and sdf2 handles the year-month-day form with Chinese markers. A
	 * slot label such as "MM月dd日09:00~10:00" becomes a full date by prefixing "yyyy年" and parsing
	 * with sdf2.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");

	protected ImageLoader imageLoader;

	/**
	 * The three step views are inflated once in onCreate and only swapped in and out, so text
	 * typed into a step survives moving to another step and back.
	 */
	private View mainView;
	private View contentView_one, filterView, headView, contentView_two,
			contentView_three;
	private LayoutInflater flater;

	/**
	 * Address chosen through the address screen (result 519) or loaded from the course; both are
	 * sent only as addressID.
	 */
	private int addressID = 0;
	/**
	 * courseStr is the JSON of the course being edited; step two's "next" checks it to decide
	 * whether to fill step three from the loaded course.
	 */
	private String addressStr = null, courseStr = null;
	/**
	 * Slot carried in from a blank timetable cell; it is added to the slot list on the first entry
	 * to step three and then cleared so it is added only once.
	 */
	private List<CHOOSE_DAILOG_ITEMS> addTimeItems = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		flater = LayoutInflater.from(this);
		// content_layout holds the title bar and the container content_layout_ly. The step views
		// are inflated without a parent so initMainView can attach them later.
		mainView = flater.inflate(R.layout.content_layout, null);
		contentView_one = flater.inflate(
				R.layout.a_home_coursesetting_class_content_one, null);
		contentView_two = flater.inflate(
				R.layout.a_home_coursesetting_class_content_two, null);
		contentView_three = flater.inflate(
				R.layout.a_home_coursesetting_class_content_three, null);

		// The logged-in user's id replaces the placeholder default before any request is built.
		int uid = LoginUtils.getUserInfo(mContext).getId();
		uID = uid;

		cID = getIntent().getIntExtra("editID", 0);
		// 课表空白时段进入：所选日期和时段(1上午/2下午/3晚上)带入第三步的上课时间
		String addTimeStr = getIntent().getStringExtra("addTimeStr");
		if (!StringUtils.isEmpty(addTimeStr)) {
			// getDate_time is read as "yyyy-MM-dd…": characters 5–7 give the month and 8–10 the
			// day.
			String day = JsonUtil.fromJson(addTimeStr, B_COURSE_DETAILS_DATES_LIST.class).getDate_time();
			// Indexed by addTimeType − 1, so addTimeType must be 1 to 3: type 2 yields
			// "MM月dd日14:00~15:00". The label starts with the six-character "MM月dd日", which
			// submission later reads back as the date.
			String[] slots = { "09:00~10:00", "14:00~15:00", "19:00~20:00" };
			CHOOSE_DAILOG_ITEMS addTime = new CHOOSE_DAILOG_ITEMS();
			addTime.setItemName(day.substring(5, 7) + "月" + day.substring(8, 10) + "日"
					+ slots[getIntent().getIntExtra("addTimeType", 1) - 1]);
			addTimeItems = new ArrayList<CHOOSE_DAILOG_ITEMS>();
			addTimeItems.add(addTime);
		}

		mDate = Calendar.getInstance();
		mYear = mDate.get(Calendar.YEAR);
		mMonth = mDate.get(Calendar.MONTH);
		// Shifts the 0-based Calendar month to 1–12 so it can be compared with the "MM" of slot
		// labels.
		mMonth += 1;
		// ======== FOR TITLE ======
		initTitle();
		// ======== FOR MAIN VIEW ======
		initMainView();

		// Only step-one widgets exist at this point, so initMainData fills only step one now; the
		// other steps are filled when they are first shown.
		if (cID > 0) {
			courseStr = getIntent().getStringExtra("courseStr");
			if (!StringUtils.isEmpty(courseStr)) {
				classCourseData = JsonUtil.fromJson(courseStr,
						COURSE_ENTITY.class);
				if (classCourseData != null) {
					initMainData(classCourseData);
				}
			}
		}
		// Set after filling; the views are already inflated, so filling before attaching is
		// enough.
		setContentView(mainView);
	}

	/**
	 * Looks up the title bar in mainView, shows the back button and wires it to onClick, and
	 * writes the initial "(1/3)" title.
	 */
	private void initTitle() {
		title_content_ly = (LinearLayout) mainView
				.findViewById(R.id.title_content_ly);
		title_left_ly = (LinearLayout) mainView
				.findViewById(R.id.title_left_ly);
		title_left = (ImageButton) mainView.findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_left_ly.setOnClickListener(this);

		title_content = (TextView) mainView.findViewById(R.id.title_content);
		title_content.setVisibility(View.VISIBLE);
		title_content.setText("班课设置" + "(" + course_layout_state + "/" + 3 + ")");

	}

	/**
	 * Index of the slot awaiting delete confirmation; message 135 sets it from arg1 and the delete
	 * dialog's confirm removes that index.
	 */
	private int postNum = -1;

	/**
	 * Shows the step named by course_layout_state: it updates the title, attaches that step's
	 * view, then looks up its widgets and sets their listeners again. It does not fill data, so
	 * callers follow it with initMainData where loaded values are needed.
	 */
	private void initMainView() {
		content_layout_ly = (LinearLayout) mainView
				.findViewById(R.id.content_layout_ly);
		title_content.setText("班课设置" + "(" + course_layout_state + "/" + 3 + ")");

		if (course_layout_state == 1) {
			title_content.setText("班课设置" + "(" + course_layout_state + "/" + 3
					+ ")");
			// Clearing first keeps exactly one step view attached; adding a view that still has a
			// parent would throw.
			content_layout_ly.removeAllViews();
			content_layout_ly.addView(contentView_one);
			// 课程标题
			course_setting_class_title_rl = (RelativeLayout) contentView_one
					.findViewById(R.id.course_setting_class_title_rl);
			course_setting_class_title_rl.setOnClickListener(this);
			course_setting_class_title_et = (EditText) contentView_one
					.findViewById(R.id.course_setting_class_title_et);
			// 课程科目
			course_setting_class_kemu_rl = (RelativeLayout) contentView_one
					.findViewById(R.id.course_setting_class_kemu_rl);
			course_setting_class_kemu_rl.setOnClickListener(this);
			course_setting_class_kemu_tv = (TextView) contentView_one
					.findViewById(R.id.course_setting_class_kemu_tv);
			// 收费标准
			course_setting_class_price_rl = (RelativeLayout) contentView_one
					.findViewById(R.id.course_setting_class_price_rl);
			course_setting_class_price_rl.setOnClickListener(this);
			course_setting_class_price_tv = (TextView) contentView_one
					.findViewById(R.id.course_setting_class_price_tv);
			// 招生人数
			course_setting_class_counts_rl = (RelativeLayout) contentView_one
					.findViewById(R.id.course_setting_class_counts_rl);
			course_setting_class_counts_rl.setOnClickListener(this);
			course_setting_class_counts_tv = (TextView) contentView_one
					.findViewById(R.id.course_setting_class_counts_tv);
			// 教学目标
			course_setting_class_target_rl = (RelativeLayout) contentView_one
					.findViewById(R.id.course_setting_class_target_rl);
			course_setting_class_target_rl.setOnClickListener(this);
			course_setting_class_target_tv = (TextView) contentView_one
					.findViewById(R.id.course_setting_class_target_tv);
			// 适合人群
			course_setting_class_crowd_rl = (RelativeLayout) contentView_one
					.findViewById(R.id.course_setting_class_crowd_rl);
			course_setting_class_crowd_rl.setOnClickListener(this);
			course_setting_class_crowd_tv = (TextView) contentView_one
					.findViewById(R.id.course_setting_class_crowd_tv);
			// 开班规则
			course_setting_class_open_rl = (RelativeLayout) contentView_one
					.findViewById(R.id.course_setting_class_open_rl);
			course_setting_class_open_rl.setOnClickListener(this);
			course_setting_class_open_iv = (ImageView) contentView_one
					.findViewById(R.id.course_setting_class_open_iv);
			course_setting_class_open_counts_rl = (RelativeLayout) contentView_one
					.findViewById(R.id.course_setting_class_open_counts_rl);
			course_setting_class_open_counts_rl.setOnClickListener(this);
			course_setting_class_open_counts_iv = (ImageView) contentView_one
					.findViewById(R.id.course_setting_class_open_counts_iv);
			course_setting_class_open_counts_iv.setOnClickListener(this);
			course_setting_class_open_counts_et = (EditText) contentView_one
					.findViewById(R.id.course_setting_class_open_counts_et);
			// 授课方式
			course_setting_class_methods_rl = (RelativeLayout) contentView_one
					.findViewById(R.id.course_setting_class_methods_rl);
			course_setting_class_methods_rl.setOnClickListener(this);
			course_setting_class_methods_iv = (ImageView) contentView_one
					.findViewById(R.id.course_setting_class_methods_iv);

			course_setting_class_address_tv = (TextView) contentView_one
					.findViewById(R.id.course_setting_class_address_tv);
			course_setting_class_address_tv.setOnClickListener(this);

			course_setting_class_online_methods_rl = (RelativeLayout) contentView_one
					.findViewById(R.id.course_setting_class_online_methods_rl);
			course_setting_class_online_methods_rl.setOnClickListener(this);
			course_setting_class_online_methods_iv = (ImageView) contentView_one
					.findViewById(R.id.course_setting_class_online_methods_iv);
			// 愿意被电话联系
			course_setting_class_contactme_rl = (RelativeLayout) contentView_one
					.findViewById(R.id.course_setting_class_contactme_rl);
			course_setting_class_contactme_rl.setOnClickListener(this);
			course_setting_class_contactme_iv = (ImageView) contentView_one
					.findViewById(R.id.course_setting_class_contactme_iv);
			// 下一步
			course_setting_class_next_tvBtn = (TextView) contentView_one
					.findViewById(R.id.course_setting_class_next_tvBtn);
			// The selected state only changes the button's look; the click goes to onClick's
			// step-one "next" case.
			course_setting_class_next_tvBtn.setSelected(true);
			course_setting_class_next_tvBtn.setOnClickListener(this);
		} else if (course_layout_state == 2) {
			title_content.setText("班课设置" + "(" + course_layout_state + "/" + 3
					+ ")");
			content_layout_ly.removeAllViews();
			content_layout_ly.addView(contentView_two);
			// 设置课程图片
			coursesetting_class_updateHint_ly = (LinearLayout) contentView_two
					.findViewById(R.id.coursesetting_class_updateHint_ly);
			coursesetting_class_add_iv = (ImageView) contentView_two
					.findViewById(R.id.coursesetting_class_add_iv);
			coursesetting_class_add_iv.setOnClickListener(this);

			// 下一步
			coursesetting_class_imge_next_tvBtn = (TextView) contentView_two
					.findViewById(R.id.coursesetting_class_imge_next_tvBtn);
			coursesetting_class_imge_next_tvBtn.setSelected(true);
			coursesetting_class_imge_next_tvBtn.setOnClickListener(this);
			coursesetting_class_imge_next_tvBtn.setEnabled(true);

			photo_list.clear();
			// Builds two choices: id 1 "拍照" (take photo) and id 2 "相册" (album).
			int len = 2;
			for (int i = 0; i < len; i++) {
				CHOOSE_DAILOG_ITEMS itemEntity = new CHOOSE_DAILOG_ITEMS();
				if (i == 0) {
					itemEntity.setD_ID(i + 1);
					itemEntity.setItemName("拍照");
				} else if (i == 1) {
					itemEntity.setD_ID(i + 1);
					itemEntity.setItemName("相册");
				}

				if (i < len) {
					photo_list.add(itemEntity);
				}
			}

			// With no cover URL yet a placeholder background is shown; otherwise the URL is
			// loaded, so an upload followed by initMainView shows the new image.
			if (StringUtils.isEmpty(course_HomeImg)) {
				coursesetting_class_add_iv
						.setBackgroundResource(R.drawable.course_setting_km_bg);
			} else {
				ImageLoader.getInstance().displayImage(course_HomeImg,
						coursesetting_class_add_iv, options_low);
			}
			coursesetting_class_updateHint_ly.setVisibility(View.VISIBLE);

			coursesetting_class_add_iv.setSelected(true);
			coursesetting_class_add_iv.setEnabled(true);
			coursesetting_class_add_iv.setClickable(true);

		} else if (course_layout_state == 3) {
			title_content.setText("班课设置" + "(" + course_layout_state + "/" + 3
					+ ")");
			content_layout_ly.removeAllViews();
			content_layout_ly.addView(contentView_three);
			a_home_course_setting_plan_rl = (RelativeLayout) contentView_three
					.findViewById(R.id.a_home_course_setting_plan_rl);
			a_home_course_setting_plan_rl.setOnClickListener(this);
			a_home_course_setting_class_plan_tv = (TextView) contentView_three
					.findViewById(R.id.a_home_course_setting_class_plan_tv);
			a_home_course_setting_class_content_rl = (RelativeLayout) contentView_three
					.findViewById(R.id.a_home_course_setting_class_content_rl);
			a_home_course_setting_class_content_rl.setOnClickListener(this);
			// 课程内容
			a_home_course_setting_class_content_tv = (TextView) contentView_three
					.findViewById(R.id.a_home_course_setting_class_content_tv);
			// 上课时间
			a_home_course_setting_class_time_rl = (RelativeLayout) contentView_three
					.findViewById(R.id.a_home_course_setting_class_time_rl);
			a_home_course_setting_class_time_rl.setOnClickListener(this);

			a_home_course_setting_class_time_ls_rl = (RelativeLayout) contentView_three
					.findViewById(R.id.a_home_course_setting_class_time_ls_rl);
			a_home_course_setting_class_time_ls = (NoScrollIXListView) contentView_three
					.findViewById(R.id.a_home_course_setting_class_time_ls);
			// Pull refresh and load-more are off, which is why onRefresh and onLoadMore are empty.
			// The adapter set here is null until the first setAdapter call.
			a_home_course_setting_class_time_ls.setPullRefreshEnable(false);
			a_home_course_setting_class_time_ls.setPullLoadEnable(false);
			a_home_course_setting_class_time_ls.setRefreshTime();
			a_home_course_setting_class_time_ls.setXListViewListener(this, 1);
			a_home_course_setting_class_time_ls.setAdapter(time_list_adt);

			class_course_add_one_ly = (LinearLayout) contentView_three
					.findViewById(R.id.class_course_add_one_ly);
			class_course_add_one_ly.setOnClickListener(this);
			class_course_add_more_ly = (LinearLayout) contentView_three
					.findViewById(R.id.class_course_add_more_ly);
			class_course_add_more_ly.setOnClickListener(this);

			a_home_course_setting_class_exit_rl = (RelativeLayout) contentView_three
					.findViewById(R.id.a_home_course_setting_class_exit_rl);
			a_home_course_setting_class_exit_rl.setOnClickListener(this);
			a_home_course_setting_class_exit_iv = (ImageView) contentView_three
					.findViewById(R.id.a_home_course_setting_class_exit_iv);
			a_home_course_setting_class_exit2_rl = (RelativeLayout) contentView_three
					.findViewById(R.id.a_home_course_setting_class_exit2_rl);
			a_home_course_setting_class_exit2_rl.setOnClickListener(this);
			a_home_course_setting_class_exit2_iv = (ImageView) contentView_three
					.findViewById(R.id.a_home_course_setting_class_exit2_iv);
			a_home_course_setting_class_exit3_rl = (RelativeLayout) contentView_three
					.findViewById(R.id.a_home_course_setting_class_exit3_rl);
			a_home_course_setting_class_exit3_rl.setOnClickListener(this);
			a_home_course_setting_class_exit3_iv = (ImageView) contentView_three
					.findViewById(R.id.a_home_course_setting_class_exit3_iv);
			course_setting_class_exit_counts_et = (EditText) contentView_three
					.findViewById(R.id.course_setting_class_exit_counts_et);
			course_setting_class_insert_counts_et = (EditText) contentView_three
					.findViewById(R.id.course_setting_class_insert_counts_et);

			a_home_course_setting_class_join_rl = (RelativeLayout) contentView_three
					.findViewById(R.id.a_home_course_setting_class_join_rl);
			a_home_course_setting_class_join_rl.setOnClickListener(this);
			a_home_course_setting_class_join_iv = (ImageView) contentView_three
					.findViewById(R.id.a_home_course_setting_class_join_iv);
			a_home_course_setting_class_join2_rl = (RelativeLayout) contentView_three
					.findViewById(R.id.a_home_course_setting_class_join2_rl);
			a_home_course_setting_class_join2_rl.setOnClickListener(this);
			a_home_course_setting_class_join2_iv = (ImageView) contentView_three
					.findViewById(R.id.a_home_course_setting_class_join2_iv);
			a_home_course_setting_class_join3_rl = (RelativeLayout) contentView_three
					.findViewById(R.id.a_home_course_setting_class_join3_rl);
			a_home_course_setting_class_join3_rl.setOnClickListener(this);
			a_home_course_setting_class_join3_iv = (ImageView) contentView_three
					.findViewById(R.id.a_home_course_setting_class_join3_iv);

			a_home_course_setting_class_joinprice_rl = (RelativeLayout) contentView_three
					.findViewById(R.id.a_home_course_setting_class_joinprice_rl);
			a_home_course_setting_class_joinprice_rl.setOnClickListener(this);
			a_home_course_setting_class_joinprice_iv = (ImageView) contentView_three
					.findViewById(R.id.a_home_course_setting_class_joinprice_iv);
			a_home_course_setting_class_joinprice2_rl = (RelativeLayout) contentView_three
					.findViewById(R.id.a_home_course_setting_class_joinprice2_rl);
			a_home_course_setting_class_joinprice2_rl.setOnClickListener(this);
			a_home_course_setting_class_joinprice2_iv = (ImageView) contentView_three
					.findViewById(R.id.a_home_course_setting_class_joinprice2_iv);

			a_home_course_setting_class_joinprice2_et = (EditText) contentView_three
					.findViewById(R.id.a_home_course_setting_class_joinprice2_et);
			a_home_course_setting_course_intro_et = (EditText) contentView_three
					.findViewById(R.id.a_home_course_setting_course_intro_et);
			a_home_course_setting_course_commission_tv = (TextView) contentView_three
					.findViewById(R.id.a_home_course_setting_course_commission_tv);
			a_home_course_setting_course_commission1_tv = (TextView) contentView_three
					.findViewById(R.id.a_home_course_setting_course_commission1_tv);
			a_home_course_setting_course_commission2_tv = (TextView) contentView_three
					.findViewById(R.id.a_home_course_setting_course_commission2_tv);
			a_home_course_setting_course_commission3_tv = (TextView) contentView_three
					.findViewById(R.id.a_home_course_setting_course_commission3_tv);

			// Submit button; its click gathers step three and posts the whole form.
			a_home_course_setting_course_sumbit_tv = (TextView) contentView_three
					.findViewById(R.id.a_home_course_setting_course_sumbit_tv);
			a_home_course_setting_course_sumbit_tv.setOnClickListener(this);
		}
	}

	/**
	 * Fills the widgets of the current step only, so it must follow initMainView for that step; a
	 * null course does nothing.
	 */
	private void initMainData(COURSE_ENTITY classCourseData) {
		if (classCourseData != null) {
			if (course_layout_state == 1) {
				course_setting_class_title_et.setText(classCourseData
						.getTitle());
				course_setting_class_kemu_tv.setText(classCourseData
						.getCate_name());
				courseCaseID = classCourseData.getCate_id();

				course_outprice = classCourseData.getMarket_price();

				// The price arrives as a string and is parsed only when non-empty; otherwise
				// course_newprice keeps its prior value.
				String newpriceStr = classCourseData.getPrice();
				if (!StringUtils.isEmpty(newpriceStr)) {
					course_newprice = Double.parseDouble(newpriceStr);
				}

				// Builds the "现价 x/原价 y" (current/original) label in the same form as the price
				// screen's reply handler.
				course_priceStr = "现价" + classCourseData.getPrice() + "/原价"
						+ classCourseData.getMarket_price();
				course_setting_class_price_tv.setText(course_priceStr);

				// The label shows only the maximum; for example 30 gives "30人", while the minimum
				// is kept for the opening rule.
				minStudents = classCourseData.getMin_student();
				maxStudents = classCourseData.getStudents();
				course_setting_class_counts_tv.setText(maxStudents + "人");

				course_setting_class_target_tv.setText(classCourseData
						.getTarget());
				course_setting_class_crowd_tv.setText(classCourseData
						.getStudent_desc());

				// Rule 1 ticks "full class"; rule 2 ticks the count option and writes the minimum
				// into its field; any other value ticks neither.
				isOpenCase = classCourseData.getClass_rule();
				if (isOpenCase == 1) {
					course_setting_class_open_iv
							.setImageResource(R.drawable.check_bock_true);
				} else if (isOpenCase == 2) {
					course_setting_class_open_counts_iv
							.setImageResource(R.drawable.check_bock_true);
					course_setting_class_open_counts_et
							.setText(classCourseData.getMin_student() + "");
				}

				// online 0 means home teaching, so the address id (sent as a string) is parsed and
				// the address or its placeholder is shown; any positive value means online. A
				// negative value leaves isOnlineClass unchanged.
				int onLine = classCourseData.getOnline();
				if (onLine == 0) {
					isOnlineClass = 0;

					String adrID = classCourseData.getAddress_id();
					if (!StringUtils.isEmpty(adrID)) {
						addressID = Integer.parseInt(adrID);
					}
					addressStr = classCourseData.getAddress();
					if (!StringUtils.isEmpty(addressStr)) {
						course_setting_class_address_tv.setText(addressStr);
					} else {
						course_setting_class_address_tv.setText("地址选择");
					}
					course_setting_class_methods_iv
							.setImageResource(R.drawable.check_bock_true);

				} else if (onLine > 0) {
					isOnlineClass = 1;
					course_setting_class_online_methods_iv
							.setImageResource(R.drawable.check_bock_true);
				}
				// Only 1 is shown ticked, but the raw value is kept; the toggle in onClick then
				// treats only 0 as "off".
				isCanCotact = classCourseData.getAllowtel();
				if (isCanCotact == 1) {
					course_setting_class_contactme_iv
							.setImageResource(R.drawable.check_bock_true);
				} else {
					course_setting_class_contactme_iv
							.setImageResource(R.drawable.check_bock_false);
				}
			} else if (course_layout_state == 2) {
				// The stored image is used only when none is set yet, so an image uploaded during
				// this session is kept when step two is shown again.
				if (StringUtils.isEmpty(course_HomeImg)) {
					course_HomeImg = classCourseData.getImg();
				}
				ImageLoader.getInstance().displayImage(course_HomeImg,
						coursesetting_class_add_iv, options_low);
			} else if (course_layout_state == 3) {
				// 班课计划名称
				a_home_course_setting_class_plan_tv
						.setText(classCourseData.getData_title());
				// 上课时间段
				List<COURSE_DATAS_ENTITY> datas = new ArrayList<COURSE_DATAS_ENTITY>();
				// Each schedule entry becomes one label: the timestamps go to "yyyy-MM-dd", then
				// to "yyyy年MM月dd日", and the year prefix is dropped with substring(5).
				datas = classCourseData.getDatas();
				if (datas != null && datas.size() > 0) {
					List<CHOOSE_DAILOG_ITEMS> course_data_json = new ArrayList<CHOOSE_DAILOG_ITEMS>();
					int len = datas.size();
					for (int i = 0; i < len; i++) {
						// The content label is overwritten for every entry, so the last entry's
						// info is what stays shown and is later submitted.
						course_subject = datas.get(i).getInfo();
						a_home_course_setting_class_content_tv
								.setText(course_subject);
						CHOOSE_DAILOG_ITEMS dataEntity = new CHOOSE_DAILOG_ITEMS();
						dataEntity.setD_ID(datas.get(i).getAid());
						String startDateStr = StringUtils.TimeStamp2Date(datas
								.get(i).getStart_date());
						String endDateStr = StringUtils.TimeStamp2Date(datas
								.get(i).getEnd_date());
						Date startDate = new Date();
						Date endtDate = new Date();
						try {
							startDate = sdf.parse(startDateStr);
							String sDateStr = sdf2.format(startDate);
							endtDate = sdf.parse(endDateStr);
							String eDateStr = sdf2.format(endtDate);
							// When start and end fall in the same year the label is "MM月dd日" +
							// start + "~" + end time; otherwise the end date is added, as
							// "MM月dd日start~MM月dd日end". Submission splits these labels on "~".
							if (sDateStr.substring(0, 4).equals(
									eDateStr.substring(0, 4))) {
								String itemName = sDateStr.substring(5,
										sDateStr.length())
										+ datas.get(i).getStart_time()
										+ "~"
										+ datas.get(i).getEnd_time();
								dataEntity.setItemName(itemName);
							} else {
								String itemName = sDateStr.substring(5,
										sDateStr.length())
										+ datas.get(i).getStart_time()
										+ "~"
										+ eDateStr.substring(5,
												eDateStr.length())
										+ datas.get(i).getEnd_time();
								dataEntity.setItemName(itemName);
							}

							course_data_json.add(dataEntity);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					// Only a non-empty list reaches setAdapter, so the time row stays as is when
					// no entry is usable.
					if (course_data_json != null && course_data_json.size() > 0) {
						setAdapter(course_data_json);
					}
				}
				// Withdraw rule 1 to 3 ticks the matching row; only rule 3 reads and shows the
				// lesson count.
				isExitClass = classCourseData.getTuiban_flag();
				if (isExitClass == 1) {
					a_home_course_setting_class_exit_iv
							.setImageResource(R.drawable.course_setting_km_chk);
				} else if (isExitClass == 2) {
					a_home_course_setting_class_exit2_iv
							.setImageResource(R.drawable.course_setting_km_chk);
				} else if (isExitClass == 3) {
					tuiban_length = classCourseData.getTuiban_length();
					a_home_course_setting_class_exit3_iv
							.setImageResource(R.drawable.course_setting_km_chk);
					course_setting_class_exit_counts_et.setText(tuiban_length
							+ "");
				}
				isInsertClass = classCourseData.getChaban_flag();
				// The join count is read for every rule but shown only for rule 3; it is still
				// sent at submit unless the field holds new text.
				chaban_length = classCourseData.getChaban_length();
				if (isInsertClass == 1) {
					a_home_course_setting_class_join_iv
							.setImageResource(R.drawable.course_setting_km_chk);
				} else if (isInsertClass == 2) {
					a_home_course_setting_class_join2_iv
							.setImageResource(R.drawable.course_setting_km_chk);
				} else if (isInsertClass == 3) {
					a_home_course_setting_class_join3_iv
							.setImageResource(R.drawable.course_setting_km_chk);
					course_setting_class_insert_counts_et.setText(chaban_length
							+ "");
				}
				chaban_price = classCourseData.getChaban_price();
				// Exact double equality: a join price of 100.0 with a current price of 100.0
				// selects "same price". Any other value selects "other price" and shows it, and a
				// zero price is shown only as the hint "0.0".
				if (chaban_price == course_newprice) {
					insertClassPrice = 1;
					a_home_course_setting_class_joinprice_iv
							.setImageResource(R.drawable.course_setting_km_chk);
					a_home_course_setting_class_joinprice2_iv
							.setImageResource(R.drawable.course_setting_km_nochk);
					a_home_course_setting_class_joinprice2_et.setText(null);
				} else {
					insertClassPrice = 2;
					a_home_course_setting_class_joinprice_iv
							.setImageResource(R.drawable.course_setting_km_nochk);
					a_home_course_setting_class_joinprice2_iv
							.setImageResource(R.drawable.course_setting_km_chk);
					if (chaban_price != 0) {
						a_home_course_setting_class_joinprice2_et
								.setText(chaban_price + "");
					} else {
						a_home_course_setting_class_joinprice2_et
								.setHint(chaban_price + "");
					}
				}

				a_home_course_setting_course_intro_et.setText(classCourseData
						.getInfo());
				// Looks for the rule whose rate equals the course's commission. The rules are
				// requested only after this call, when step three opens, so unless an earlier
				// reply arrived the list is empty and the 18% fallback is used; when the reply
				// arrives its handler sets the text again from any rule mentioning "班课".
				int cmID = classCourseData.getCommission();
				if (commissionList != null && commissionList.size() > 0) {
					int len = commissionList.size();
					for (int i = 0; i < len; i++) {
						if (commissionList.get(i).getRate() == cmID) {
							commissionID = cmID;
							a_home_course_setting_course_commission_tv
									.setText(commissionList.get(i).getText());
							break;
						}
					}
				} else {
					commissionID = 18;
					a_home_course_setting_course_commission_tv
							.setText("佣金规则收取18%佣金");
				}
			}
		}
	}

	// ********************************************* 重写HANDLEMESSAGE
	// **************************************/

	@Override
	public boolean handleMessage(Message msg) {
		// Dispatches server replies and internal messages by msg.what; every branch returns false.
		switch (msg.what) {
		// 班课设置的提交网络接口
		case HttpModeBase.ID_SETCOURSECLASSINFO:
			String result_c = (String) msg.obj;
			// Drops a leading byte-order mark so JSONObject can parse the reply.
			if (result_c.startsWith("\ufeff")) {
				result_c = result_c.substring(1);
			}
			LogUtils.e("班课课程设置返回：", result_c);
			try {
				JSONObject obj_c = new JSONObject(result_c);
				int status = obj_c.getInt("status");
				String result_json = obj_c.optString("result");
				String message = obj_c.optString("message");
				// Success needs status 1 and a non-empty result: it returns result code 515 with
				// the user id and closes with the slide animation. Otherwise the server's message
				// is shown as a toast, and malformed JSON is only printed.
				if (status == 1 && !StringUtils.isEmpty(result_json)) {
					Intent i = new Intent();
					Bundle b = new Bundle();
					b.putInt("uID", uID);
					i.putExtras(b);
					A_Home_CourseSetting_ClassCourse_Add.this.setResult(515, i);
					A_Home_CourseSetting_ClassCourse_Add.this.finish();
					A_Home_CourseSetting_ClassCourse_Add.this
							.overridePendingTransition(R.anim.push_right_in,
									R.anim.push_right_out);
				} else {
					ToastFactory.getToast(mContext, message).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		// Request codes 10 and 11 here match the camera and gallery branches of onActivityResult.
		case HttpModeBase.ID_TACKSPHOTOSACTION:
			ImageUtil.doTakePhoto(this, 10);// 从相机取
			break;
		case HttpModeBase.ID_GETPHOTOSACTION:
			ImageUtil.doPickPhotoFromGallery(this, 11);// 从相册取
			break;
		// The reply's "result" is itself a JSON string whose "src" is the uploaded image URL; it
		// is stored in course_HomeImg before the view is redrawn.
		case HttpModeBase.ID_UDATEPHOTOIMAGE: // 获取图片网络路径
			String updateIcon = (String) msg.obj;
			if (updateIcon.startsWith("\ufeff")) {
				updateIcon = updateIcon.substring(1);
			}
			try {
				JSONObject obj_img = new JSONObject(updateIcon);
				obj_img.getInt("status");
				String src = obj_img.getString("result");
				JSONObject obj_src = new JSONObject(src);
				String http_Img_Src = obj_src.getString("src");
				course_HomeImg = http_Img_Src;
				if (!StringUtils.isEmpty(course_HomeImg)) {
					LogUtils.e("图片地址", "返回结果值：http_Img_Src"
							+ StringUtils.decodeUnicode(course_HomeImg));
				}
				// Redraws the current step; while uploading this is step two, so the new cover is
				// loaded into the image view.
				initMainView();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 135: // 删除上课时间段
			// arg1 carries the index of the slot to delete; removal waits for the confirm dialog.
			postNum = msg.arg1;
			creatConfirmDelDialog(mContext, "温馨提示", null, "您是否确定该项删除？");
			break;

		// Subject tree reply: it is cached, parsed into a list of KEMU, and the cascading menu is
		// opened, or a toast says there are no categories.
		case HttpModeBase.ID_GETCOURSETKEMUINFO:// 课程分类列表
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
					// Caching lets the next subject tap read from SharedPreferences without a
					// request.
					if (c_type == 2) {
						// 保存课程分类
						SharedPreferencesUtil.writeCourseKeMuData(mContext,
								result_json);
					}
					List<KEMU> course_json = new ArrayList<KEMU>();
					course_json = JsonUtil.jsonObject(result_json,
							new TypeToken<List<KEMU>>() {
							});
					kemuList = course_json;
					if (kemuList != null && kemuList.size() > 0) {
						showPopMenu();
					} else {
						ToastFactory.getToast(mContext, "暂时没有课程分类").show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case HttpModeBase.ID_GETCOURSETCOMMISSION:// 课程安排佣金规则设置
			String result_m = (String) msg.obj;
			if (result_m.startsWith("\ufeff")) {
				result_m = result_m.substring(1);
			}
			LogUtils.e("佣金规则列表返回：", result_m);
			try {
				JSONObject obj_m = new JSONObject(result_m);
				int status = obj_m.getInt("status");
				String result_json = obj_m.optString("result");
				if (status == 1 && !StringUtils.isEmpty(result_json)) {
					if (c_type == 2) {
						// 保存佣金规则
						SharedPreferencesUtil.writeCommissionData(mContext,
								result_json, uID);
					}
					// Each rule whose text contains "班课" becomes the shown and selected
					// commission, so the last such rule wins. The first three rules also fill the
					// numbered ①②③ description lines.
					commissionEntity = JsonUtil.fromJson(result_json,
							COURSECOMMISSIONLIST.class);
					commissionList = commissionEntity.getCommission_rule();
					if (commissionList != null && commissionList.size() > 0) {
						int lenCom = commissionList.size();
						for (int i = 0; i < lenCom; i++) {
							String comStr = commissionList.get(i).getText();
							if (!StringUtils.isEmpty(comStr) && comStr.contains("班课")) {
								a_home_course_setting_course_commission_tv
										.setText(comStr);
								commissionID = commissionList.get(i).getRate();
							}
							if (lenCom > 0 && i == 0) {
								a_home_course_setting_course_commission1_tv
										.setText("①、" + comStr);
							} else if (lenCom > 1 && i == 1) {
								a_home_course_setting_course_commission2_tv
										.setText("②、" + comStr);
							} else if (lenCom > 2 && i == 2) {
								a_home_course_setting_course_commission3_tv
										.setText("③、" + comStr);
							}
						}

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		return false;
	}

	/** ********************************************* MAIN_ONCLICK ****************************************************** **/
	@Override
	public void onClick(View v) {
		// All clickable widgets of all three steps and the title bar share this handler, with a
		// switch on view id.
		switch (v.getId()) {
		case R.id.course_setting_class_kemu_rl: // 课程科目
			// Uses the cached subject list when there is one. Only an empty cache triggers a
			// request, whose reply opens the menu itself.
			String coursekemudata_shp = SharedPreferencesUtil
					.readCourseKeMuData(mContext);
			if (!StringUtils.isEmpty(coursekemudata_shp)) {
				List<KEMU> course_kemu_json = new ArrayList<KEMU>();
				course_kemu_json = JsonUtil.jsonObject(coursekemudata_shp,
						new TypeToken<List<KEMU>>() {
						});
				kemuList = course_kemu_json;
				if (kemuList != null && kemuList.size() > 0) {
					showPopMenu();
				} else {
					ToastFactory.getToast(mContext, "暂时没有课程分类").show();
				}
			} else {
				course_cate_get();
			}
			break;
		case R.id.course_setting_class_price_rl: // 收费标准
			// Every child screen is started with request code 256; their replies are told apart by
			// result code, and the price screen answers with 513.
			Intent price = new Intent(
					A_Home_CourseSetting_ClassCourse_Add.this,
					A_Home_CourseSetting_ClassCourse_SetPrice.class);
			price.putExtra("course_outprice", course_outprice);
			price.putExtra("course_newprice", course_newprice);
			startActivityForResult(price, 256);
			break;
		case R.id.course_setting_class_counts_rl: // 开班人数
			// Passes the current limits; the counts screen answers with 514.
			Intent count = new Intent(A_Home_CourseSetting_ClassCourse_Add.this,
					A_Home_CourseSetting_ClassCourse_Counts.class);
			count.putExtra("minStudents", minStudents);
			count.putExtra("maxStudents", maxStudents);
			startActivityForResult(count, 256);
			break;
		case R.id.course_setting_class_target_rl: // 教学目标
			// Edits the label through a text dialog prefilled with the current value; the
			// confirmed text is written back into the label and read when "next" or submit is
			// pressed.
			String target = course_setting_class_target_tv.getText().toString();
			creatConfirmDialog(mContext, "教学目标", null, target,
					course_setting_class_target_tv, InputType.TYPE_NULL);
			break;
		case R.id.course_setting_class_crowd_rl: // 适合人群
			String crowd = course_setting_class_crowd_tv.getText().toString();
			creatConfirmDialog(mContext, "适合人群", null, crowd,
					course_setting_class_crowd_tv, InputType.TYPE_NULL);
			break;
		// Choosing "full class" disables and clears the count field, so its value is no longer
		// read when "next" is pressed.
		case R.id.course_setting_class_open_rl: // 开班规则---满员开班
			isOpenCase = 1;
			course_setting_class_open_iv
					.setImageResource(R.drawable.check_bock_true);
			course_setting_class_open_counts_iv
					.setImageResource(R.drawable.check_bock_false);
			course_setting_class_open_counts_et.setFocusable(false);
			course_setting_class_open_counts_et.setEnabled(false);
			course_setting_class_open_counts_et.setText(null);
			break;
		case R.id.course_setting_class_open_counts_rl: // 开班规则----弹出输入框
			// Enables and focuses the count field; "next" parses whatever number it then holds
			// into minStudents.
			isOpenCase = 2;
			course_setting_class_open_counts_iv
					.setImageResource(R.drawable.check_bock_true);
			course_setting_class_open_iv
					.setImageResource(R.drawable.check_bock_false);
			course_setting_class_open_counts_et.setFocusable(true);
			course_setting_class_open_counts_et.setEnabled(true);
			course_setting_class_open_counts_et.setFocusableInTouchMode(true);
			course_setting_class_open_counts_et.requestFocus();
			break;
		case R.id.course_setting_class_methods_rl: // 授课方式---教师上门
			isOnlineClass = 0;
			// Restores the stored address, or the "地址选择" placeholder, and re-enables the address
			// label that the online option disables.
			if (!StringUtils.isEmpty(addressStr)) {
				course_setting_class_address_tv.setText(addressStr);
			} else {
				course_setting_class_address_tv.setText("地址选择");
			}

			course_setting_class_address_tv.setEnabled(true);

			course_setting_class_methods_iv
					.setImageResource(R.drawable.check_bock_true);
			course_setting_class_online_methods_iv
					.setImageResource(R.drawable.check_bock_false);
			break;
		case R.id.course_setting_class_address_tv: // 地址选择
			Intent address_tv = new Intent(
					A_Home_CourseSetting_ClassCourse_Add.this,
					E_Mine_UserInfo_Address.class);
			// isChoseAdd 1 is passed to the address screen; its reply comes back as result code
			// 519.
			address_tv.putExtra("isChoseAdd", 1);
			startActivityForResult(address_tv, 256);
			break;
		case R.id.course_setting_class_online_methods_rl: // 授课方式---在线课堂
			isOnlineClass = 1;
			course_setting_class_online_methods_iv
					.setImageResource(R.drawable.check_bock_true);
			course_setting_class_methods_iv
					.setImageResource(R.drawable.check_bock_false);
			// Online teaching clears and disables the address label so it cannot be tapped.
			course_setting_class_address_tv.setText(null);
			course_setting_class_address_tv.setEnabled(false);
			break;
		case R.id.course_setting_class_contactme_rl: // 接受电话联系

			// Flips between 0 and 1 with the matching tick image; a loaded value other than 0
			// counts as on.
			if (isCanCotact == 0) {
				course_setting_class_contactme_iv
						.setImageResource(R.drawable.check_bock_true);
				isCanCotact = 1;
			} else {
				course_setting_class_contactme_iv
						.setImageResource(R.drawable.check_bock_false);
				isCanCotact = 0;
			}

			break;
		case R.id.course_setting_class_next_tvBtn: // 下一步
			// Snapshots the step-one texts into fields, because step one's widgets are no longer
			// read after the view is swapped out.
			course_title = course_setting_class_title_et.getText().toString();
			course_kemu = course_setting_class_kemu_tv.getText().toString();
			course_priceStr = course_setting_class_price_tv.getText()
					.toString();
			course_counts = course_setting_class_counts_tv.getText().toString();
			course_target = course_setting_class_target_tv.getText().toString();
			course_crowd = course_setting_class_crowd_tv.getText().toString();
			String min_student = course_setting_class_open_counts_et.getText()
					.toString();
			// The minimum is taken from the field only when it has text; otherwise the value from
			// the counts screen or the loaded course stays.
			if (!StringUtils.isEmpty(min_student)) {
				minStudents = Integer.parseInt(min_student);
			}
			// Moves to step two, then lets initMainData load the course image if one exists.
			course_layout_state = 2;
			initMainView();
			initMainData(classCourseData);
			break;
		case R.id.a_home_course_setting_plan_rl: // 班课计划名称
			String plan = a_home_course_setting_class_plan_tv.getText()
					.toString();
			creatConfirmDialog(mContext, "课程安排", null, plan,
					a_home_course_setting_class_plan_tv, InputType.TYPE_NULL);
			break;
		case R.id.a_home_course_setting_class_content_rl: // 班课内容
			String content = a_home_course_setting_class_content_tv.getText()
					.toString();
			creatConfirmDialog(mContext, "课程内容", null, content,
					a_home_course_setting_class_content_tv, InputType.TYPE_NULL);
			break;

		case R.id.class_course_add_one_ly: // 上课时间段单选
			// Adds one slot through the date and time picker.
			showThreeItemsPickerDialog();
			break;
		case R.id.class_course_add_more_ly: // 上课时间段多选添加
			// The multi-slot screen answers with result code 515, carrying a JSON list of slots.
			Intent more = new Intent(
					A_Home_CourseSetting_ClassCourse_Add.this,
					A_Home_CourseSetting_Class_Course_More.class);
			startActivityForResult(more, 256);
			break;
		// 允许退班----不允许
		case R.id.a_home_course_setting_class_exit_rl:
			// Each withdraw row sets its code (1, 2 or 3) and ticks only itself; rows 1 and 2
			// disable and clear the lesson-count field.
			isExitClass = 1;
			a_home_course_setting_class_exit_iv
					.setImageResource(R.drawable.course_setting_km_chk);
			a_home_course_setting_class_exit2_iv
					.setImageResource(R.drawable.course_setting_km_nochk);
			a_home_course_setting_class_exit3_iv
					.setImageResource(R.drawable.course_setting_km_nochk);
			course_setting_class_exit_counts_et.setEnabled(false);
			course_setting_class_exit_counts_et.setText(null);
			break;
		// 允许退班----随时退班
		case R.id.a_home_course_setting_class_exit2_rl:
			isExitClass = 2;
			a_home_course_setting_class_exit_iv
					.setImageResource(R.drawable.course_setting_km_nochk);
			a_home_course_setting_class_exit2_iv
					.setImageResource(R.drawable.course_setting_km_chk);
			a_home_course_setting_class_exit3_iv
					.setImageResource(R.drawable.course_setting_km_nochk);
			course_setting_class_exit_counts_et.setEnabled(false);
			course_setting_class_exit_counts_et.setText(null);
			break;
		// 允许退班——上课
		case R.id.a_home_course_setting_class_exit3_rl:
			// Row 3 enables and focuses the count field, which submit parses into tuiban_length.
			isExitClass = 3;
			a_home_course_setting_class_exit_iv
					.setImageResource(R.drawable.course_setting_km_nochk);
			a_home_course_setting_class_exit2_iv
					.setImageResource(R.drawable.course_setting_km_nochk);
			a_home_course_setting_class_exit3_iv
					.setImageResource(R.drawable.course_setting_km_chk);
			course_setting_class_exit_counts_et.setEnabled(true);
			course_setting_class_exit_counts_et.setFocusable(true);
			course_setting_class_exit_counts_et.setFocusableInTouchMode(true);
			course_setting_class_exit_counts_et.requestFocus();
			break;
		// 接受插班----不接受
		case R.id.a_home_course_setting_class_join_rl:
			// Join rows mirror the withdraw rows: codes 1 to 3, with only row 3 enabling the count
			// field.
			isInsertClass = 1;
			a_home_course_setting_class_join_iv
					.setImageResource(R.drawable.course_setting_km_chk);
			a_home_course_setting_class_join2_iv
					.setImageResource(R.drawable.course_setting_km_nochk);
			a_home_course_setting_class_join3_iv
					.setImageResource(R.drawable.course_setting_km_nochk);
			course_setting_class_insert_counts_et.setEnabled(false);
			course_setting_class_insert_counts_et.setText(null);
			break;
		// 接受插班----随时插班
		case R.id.a_home_course_setting_class_join2_rl:
			isInsertClass = 2;
			a_home_course_setting_class_join_iv
					.setImageResource(R.drawable.course_setting_km_nochk);
			a_home_course_setting_class_join2_iv
					.setImageResource(R.drawable.course_setting_km_chk);
			a_home_course_setting_class_join3_iv
					.setImageResource(R.drawable.course_setting_km_nochk);
			course_setting_class_insert_counts_et.setEnabled(false);
			course_setting_class_insert_counts_et.setText(null);
			break;
		// 接受插班——上课
		case R.id.a_home_course_setting_class_join3_rl:
			isInsertClass = 3;
			a_home_course_setting_class_join_iv
					.setImageResource(R.drawable.course_setting_km_nochk);
			a_home_course_setting_class_join2_iv
					.setImageResource(R.drawable.course_setting_km_nochk);
			a_home_course_setting_class_join3_iv
					.setImageResource(R.drawable.course_setting_km_chk);
			course_setting_class_insert_counts_et.setEnabled(true);
			course_setting_class_insert_counts_et.setFocusable(true);
			course_setting_class_insert_counts_et.setFocusableInTouchMode(true);
			course_setting_class_insert_counts_et.requestFocus();
			break;
		// 插班价格-----与原价相同
		case R.id.a_home_course_setting_class_joinprice_rl:
			// "Same price" copies the current price and clears the custom field, so submit does
			// not override it.
			chaban_price = course_newprice;
			a_home_course_setting_class_joinprice_iv
					.setImageResource(R.drawable.course_setting_km_chk);
			a_home_course_setting_class_joinprice2_iv
					.setImageResource(R.drawable.course_setting_km_nochk);
			a_home_course_setting_class_joinprice2_et.setEnabled(false);
			a_home_course_setting_class_joinprice2_et.setText(null);
			break;
		// 插班价格-----其它价格
		case R.id.a_home_course_setting_class_joinprice2_rl:
			// "Other price" only enables the field; chaban_price changes at submit, and only if
			// the field is non-empty.
			a_home_course_setting_class_joinprice_iv
					.setImageResource(R.drawable.course_setting_km_nochk);
			a_home_course_setting_class_joinprice2_iv
					.setImageResource(R.drawable.course_setting_km_chk);
			a_home_course_setting_class_joinprice2_et.setEnabled(true);
			a_home_course_setting_class_joinprice2_et.setFocusable(true);
			a_home_course_setting_class_joinprice2_et
					.setFocusableInTouchMode(true);
			a_home_course_setting_class_joinprice2_et.requestFocus();
			break;

		case R.id.a_home_course_setting_course_sumbit_tv: // 提交所有设置
			// Gathers step three; the step-one values come from the fields captured by step one's
			// "next".
			data_title = a_home_course_setting_class_plan_tv.getText()
					.toString();
			info = a_home_course_setting_course_intro_et.getText().toString();
			course_subject = a_home_course_setting_class_content_tv.getText()
					.toString();
			// datas
			String tuiban_l = course_setting_class_exit_counts_et.getText()
					.toString();
			// Empty count fields leave the previous lengths, such as those loaded from the course.
			if (!StringUtils.isEmpty(tuiban_l)) {
				tuiban_length = Integer.parseInt(tuiban_l);
			}
			String chaban_l = course_setting_class_insert_counts_et.getText()
					.toString();
			if (!StringUtils.isEmpty(chaban_l)) {
				chaban_length = Integer.parseInt(chaban_l);
			}
			// 每次提交重新拼接上课时间段
			datasStr = null;
			if (time_date_adt != null && time_date_adt.size() > 0) {
				int len = time_date_adt.size();
				// Each slot label starts with "MM月dd日" and holds one "~", for example
				// "MM月dd日09:00~10:00" or "MM月dd日09:00~MM月dd日10:00".
				for (int i = 0; i < len; i++) {
					String timeItem = time_date_adt.get(i).getItemName();
					String[] strArray = timeItem.split("~");
					String tOne = mYear + "年";
					// Year inference: if the current month is 11 and the label's month is 02, the
					// slot is placed in mYear + 1; months equal to or after the current one stay
					// in mYear.
					int strMonth = Integer.parseInt(timeItem.substring(0, 2));
					if (strMonth < mMonth) {
						tOne = (mYear + 1) + "年";
					}
					// The year prefix plus the first six characters gives "yyyy年MM月dd日"; sdf2
					// parses it and sdf reformats it to "yyyy-MM-dd".
					String dayStr = tOne + timeItem.subSequence(0, 6);
					Date starDay;
					try {
						starDay = sdf2.parse(dayStr);
						String dayStr2 = sdf.format(starDay);
						// The first segment starts datasStr and later ones are joined with "|".
						// Each is "yyyy-MM-ddHH:mm;yyyy-MM-ddHH:mm;content", with no space between
						// date and time, and both halves use the start day's date.
						if (StringUtils.isEmpty(datasStr)) {
							String fisrtStr = strArray[0];
							String secondStr = strArray[1];
							// The start time is the last five characters before "~". An end part
							// longer than four characters (a bare "10:00" or a dated
							// "MM月dd日10:00") is cut to its last five, so "…09:00~10:00" becomes
							// "yyyy-MM-dd09:00;yyyy-MM-dd10:00;content".
							if (secondStr.length() > 4) {
								datasStr = dayStr2
										+ fisrtStr
												.substring(
														fisrtStr.length() - 5,
														fisrtStr.length())
										+ ";"
										+ dayStr2
										+ secondStr
												.substring(
														secondStr.length() - 5,
														secondStr.length()) + ";"
										+ course_subject;
							} else {
								datasStr = dayStr2
										+ fisrtStr.substring(
												fisrtStr.length() - 5,
												fisrtStr.length())
										+ ";" + dayStr2 + secondStr + ";"
										+ course_subject;
							}
						} else {
							String fisrtStr = strArray[0];
							String secondStr = strArray[1];
							if (secondStr.length() > 4) {
								datasStr = datasStr
										+ "|"
										+ dayStr2
										+ fisrtStr
												.substring(
														fisrtStr.length() - 5,
														fisrtStr.length())
										+ ";"
										+ dayStr2
										+ secondStr
												.substring(
														secondStr.length() - 5,
														secondStr.length()) + ";"
										+ course_subject;
							} else {
								datasStr = datasStr
										+ "|"
										+ dayStr2
										+ fisrtStr.substring(
												fisrtStr.length() - 5,
												fisrtStr.length())
										+ ";" + dayStr2 + secondStr + ";"
										+ course_subject;
							}
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
			String chaban_price_Str = a_home_course_setting_class_joinprice2_et
					.getText().toString();
			// A custom join price, when entered, overrides whatever "same price" or the loaded
			// course set.
			if (!StringUtils.isEmpty(chaban_price_Str)) {
				chaban_price = Double.parseDouble(chaban_price_Str);
			}

			// Posts every collected value in one request, with cID 0 for a new course; the reply
			// is handled under ID_SETCOURSECLASSINFO in handleMessage.
			ban_course_set(cID, courseCaseID, course_title, uID,
					course_HomeImg, course_outprice, course_newprice,
					maxStudents, isOpenCase, minStudents, course_target,
					course_crowd, isCanCotact, isExitClass, tuiban_length,
					isInsertClass, chaban_length, chaban_price, info,
					data_title, isOnlineClass, datasStr, commissionID,
					addressID);
			break;

		case R.id.coursesetting_class_add_iv: // 课程封面图片
			// Opens the photo-source choice with the two entries built when step two was shown.
			conFirmListDialog("课程图片设置", photo_list, 0.5f);
			break;

		case R.id.coursesetting_class_imge_next_tvBtn: // 下一步
			// Moves to step three; its slot list, rules and commission are filled below.
			course_layout_state = 3;
			initMainView();
			// 仅首次进入第三步时填入原课程数据，返回再进入时保留已修改的设置
			if (!StringUtils.isEmpty(courseStr) && time_list_adt == null) {
				initMainData(classCourseData);
			}
			// The slot from the timetable is added once, after any loaded slots, so setAdapter
			// merges it without duplicating an equal label.
			if (addTimeItems != null) {
				setAdapter(addTimeItems);
				addTimeItems = null;
			}

			// Its returned cache is not used; the commission rules are requested fresh on every
			// entry to step three, and the reply fills the commission texts.
			SharedPreferencesUtil.readCommissionData(mContext, uID);
			setting_data_get("commission_rule");
			break;
		case R.id.title_left_ly: // 标题栏左按钮
			// Goes back one step, keeping the entered values in the reused views; on step one it
			// closes the screen.
			if (course_layout_state > 1) {
				course_layout_state -= 1;
				initMainView();
			} else {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Shows slot items. The first call adopts the given list as time_date_adt and creates the
	 * adapter around it. Later calls append only items whose names were not already present,
	 * copied with just the name, so item ids are dropped. Incoming items are checked only against
	 * entries present before the call, so two equal names in one batch are both added.
	 */
	private void setAdapter(List<CHOOSE_DAILOG_ITEMS> course_json) {
		// Makes the list container visible before the visibility is settled below by whether any
		// slots exist.
		a_home_course_setting_class_time_ls_rl.setVisibility(View.VISIBLE);
		if (time_list_adt == null) {
			time_date_adt = course_json;
			time_list_adt = new A_Class_Course_More_Time_Adapter(mContext,
					mHandler, time_date_adt);
			a_home_course_setting_class_time_ls.setAdapter(time_list_adt);

			// A non-empty list hides the "add time" row and shows the list; an empty one does the
			// opposite.
			if (time_date_adt.size() > 0) {
				a_home_course_setting_class_time_rl.setVisibility(View.GONE);
				a_home_course_setting_class_time_ls_rl
						.setVisibility(View.VISIBLE);
			} else {
				a_home_course_setting_class_time_rl.setVisibility(View.VISIBLE);
				a_home_course_setting_class_time_ls_rl.setVisibility(View.GONE);
			}
		} else {

			if ((time_date_adt != null) & (time_date_adt.size() > 0)) {
				int len = course_json.size();
				int len_ls = time_date_adt.size();
				List<CHOOSE_DAILOG_ITEMS> newJson = new ArrayList<CHOOSE_DAILOG_ITEMS>();
				for (int i = 0; i < len; i++) {
					boolean isExit = false;
					for (int j = 0; j < len_ls; j++) {
						if (time_date_adt
								.get(j)
								.getItemName()
								.equals(course_json.get(i).getItemName())) {
							isExit = true;
						}
					}
					if (!isExit) {
						CHOOSE_DAILOG_ITEMS timeEtity = new CHOOSE_DAILOG_ITEMS();
						timeEtity.setItemName(course_json.get(i).getItemName());
						newJson.add(timeEtity);
					}
				}
				time_date_adt.addAll(newJson);
			} else {
				time_date_adt.addAll(course_json);
			}

			// Refreshes the shared adapter after appending, because it holds the same
			// time_date_adt list.
			time_list_adt.notifyDataSetChanged();

			if (time_date_adt.size() > 0) {
				a_home_course_setting_class_time_rl.setVisibility(View.GONE);
				a_home_course_setting_class_time_ls_rl
						.setVisibility(View.VISIBLE);
			} else {
				a_home_course_setting_class_time_rl.setVisibility(View.VISIBLE);
				a_home_course_setting_class_time_ls_rl.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the photo request codes depend on RESULT_OK; the result-code switch below runs for
		// every reply, since the child screens' custom result codes are not RESULT_OK.
		if (resultCode == RESULT_OK) // 取消了拍照、选图或裁剪时不处理
		switch (requestCode) {
		case 10: // 拍照返回
			// A camera shot has no content URI, so null is passed, and the crop replies with
			// request code 12.
			ImageUtil.getCropPath(A_Home_CourseSetting_ClassCourse_Add.this,
					null, 1, 600, 300, 12);
			break;

		case 11: // 相册返回
			if (data != null) {
				// Gallery picks are cropped from the returned URI; a reply without data is
				// ignored.
				ImageUtil.getCropPath(A_Home_CourseSetting_ClassCourse_Add.this,
						data.getData(), 1, 300, 150, 12);
			}
			break;
		case 12: // 裁剪返回
			// Receives mHandler and ID_UDATEPHOTOIMAGE, so the upload's answer is handled under
			// that id in handleMessage, which stores the image URL.
			ImageUtil.getMyBitmap(
					A_Home_CourseSetting_ClassCourse_Add.this,
					mHandler,
					HttpModeBase.ID_UDATEPHOTOIMAGE,
					1,
					1);
			break;
		}
		System.out.println("resultCode==" + resultCode);
		switch (resultCode) {
		case 513: // 班课价格设置返回结果
			// The price screen must return extras; both strings are parsed, and the label uses the
			// same "现价/原价" form as initMainData.
			Bundle bundle_price = data.getExtras();
			String priceNew = bundle_price.getString("priceNew");
			String priceOut = bundle_price.getString("priceOut");
			course_priceStr = "现价" + priceNew + "/原价" + priceOut;
			course_outprice = Double.parseDouble(priceOut);
			course_newprice = Double.parseDouble(priceNew);
			course_setting_class_price_tv.setText(course_priceStr);
			break;
		case 514: // 招生人数设置返回
			if (data != null) {
				minStudents = data.getIntExtra("minStudents", 0);
				maxStudents = data.getIntExtra("maxStudents", 0);
				course_setting_class_counts_tv.setText(maxStudents + "人");
				// A positive minimum switches the opening rule to 2 and shows the count; zero or
				// less switches it back to "full class".
				if (minStudents > 0) {
					isOpenCase = 2;
					course_setting_class_open_iv
							.setImageResource(R.drawable.check_bock_false);
					course_setting_class_open_counts_iv
							.setImageResource(R.drawable.check_bock_true);
					course_setting_class_open_counts_et.setText(minStudents
							+ "");
				} else {
					isOpenCase = 1;
					course_setting_class_open_iv
							.setImageResource(R.drawable.check_bock_true);
					course_setting_class_open_counts_iv
							.setImageResource(R.drawable.check_bock_false);
					course_setting_class_open_counts_et.setText(null);
				}
			}
			break;
		case 515: // 上课时间段多选返回结果
			// Returns a JSON list of slot items, merged into the current list by setAdapter.
			Bundle moreTime = data.getExtras();
			String moreTime_str = moreTime.getString("moreTime_str");
			if (!StringUtils.isEmpty(moreTime_str)) {
				List<CHOOSE_DAILOG_ITEMS> course_json = new ArrayList<CHOOSE_DAILOG_ITEMS>();
				course_json = JsonUtil.jsonObject(moreTime_str,
						new TypeToken<List<CHOOSE_DAILOG_ITEMS>>() {
						});
				setAdapter(course_json);
			}
			break;
		case 519: // 选择地址结果返回
			if (data != null) {
				Bundle adrbundle = data.getExtras();
				addressStr = adrbundle.getString("addressStr");
				// An empty address leaves the old text and sets the placeholder only as a hint;
				// the id defaults to 0 when the extra is absent.
				if (!StringUtils.isEmpty(addressStr)) {
					course_setting_class_address_tv.setText(addressStr);
				} else {
					course_setting_class_address_tv.setHint("地址选择");
				}
				addressID = adrbundle.getInt("addressID", 0);
			}
			break;
		}
	}

	// SHOW_ConFirm_DIALOG
	private void conFirmListDialog(String title, List<CHOOSE_DAILOG_ITEMS> id,
			float bg) {
		confirmDialog = new ConfirmListDialog(mContext, mHandler, null, id,
				new ConFirmListDialogListener() {
					@Override
					public void refreshPriorityUI(int id, String str) {
					}
				});
		confirmDialog.show();
		confirmDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void setTransparency(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	// ====== SHOW_ATTRIBUTE_DIALOG ========//
	class NMCascadingMenuViewOnSelectListener implements
			CascadingMenuViewOnSelectListener {

		/**
		 * Receives the three chosen levels of the subject menu; the label shows
		 * "first/second/third", and the third level's id becomes the category id sent at submit.
		 */
		@Override
		public void getValue(KEMU menuItem, KEMU secondItem, KEMU thirdItem) {
			course_setting_class_kemu_tv
					.setText(menuItem.getName() + "/" + secondItem.getName()
							+ "/" + thirdItem.getName());
			course_kemu = menuItem.getName() + "/" + secondItem.getName() + "/"
					+ thirdItem.getName();
			courseCaseID = thirdItem.getId();
		}
	}

	/**
	 * Toggles the subject menu: the first call creates it and shows it at offset 5,5 below the
	 * subject row; later calls dismiss it if it is showing, or show it again without the offset.
	 */
	private void showPopMenu() {
		if (cascadingMenuPopWindow == null) {
			cascadingMenuPopWindow = new CascadingMenuPopWindow(
					getApplicationContext(), kemuList);
			cascadingMenuPopWindow.setBackgroundDrawable(null);
			cascadingMenuPopWindow
					.setMenuViewOnSelectListener(new NMCascadingMenuViewOnSelectListener());
			cascadingMenuPopWindow.showAsDropDown(
					course_setting_class_kemu_rl, 5, 5);
		} else if (cascadingMenuPopWindow != null
				&& cascadingMenuPopWindow.isShowing()) {
			cascadingMenuPopWindow.dismiss();
		} else {
			if (cascadingMenuPopWindow != null) {
				cascadingMenuPopWindow.setBackgroundDrawable(null);
				cascadingMenuPopWindow.showAsDropDown(course_setting_class_kemu_rl);
			}
		}
	}

	// 提交班课设置
	private void ban_course_set(int id, int cate_id, String title,
			int teacher_id, String img, double market_price, double price,
			int students, int class_rule, int min_student, String target,
			String student_desc, int allowtel, int tuiban_flag,
			int tuiban_length, int chaban_flag, int chaban_length,
			double chaban_price, String info, String data_title, int online,
			String datas, int commission, int class_address_id) {
		// The reply is routed to handleMessage under ID_SETCOURSECLASSINFO.
		mHttpModeBase.doPost(
				HttpModeBase.ID_SETCOURSECLASSINFO,
				"https://api.service.example/api/api.php?appv=3.0.3&protocolv=2.0&version=v2&vars=",
				ApiInterface.ban_course_set(id, cate_id, title, teacher_id, img, market_price,
						price, students, class_rule, min_student, target,
						student_desc, allowtel, tuiban_flag, tuiban_length,
						chaban_flag, chaban_length, chaban_price, info, data_title,
						online, datas, commission, class_address_id
						));
	}

	// 获取课程分类列表
	private void course_cate_get() {
		// The subject tree reply arrives in handleMessage under ID_GETCOURSETKEMUINFO, which
		// caches it and opens the menu.
		mHttpModeBase.doPost(HttpModeBase.ID_GETCOURSETKEMUINFO,
				"https://api.service.example/api/api.php?appv=3.0.3&protocolv=2.0&version=v2&vars=",
				ApiInterface.course_cate_get());
	}

	// 获取教师订单列表
	private void tea_order_list_get(int tid, int type, int status, int page) {
		mHttpModeBase.doPost(HttpModeBase.ID_GETORDERINFO,
				"https://api.service.example/api/api.php?appv=3.0.3&protocolv=2.0&version=v2&vars=",
				ApiInterface.tea_order_list_get(tid, type, status, page));
	}

	// 默认值配置
	private void setting_data_get(String str) {
		// Requests the setting named by str; step three asks for "commission_rule", and the reply
		// is handled under ID_GETCOURSETCOMMISSION.
		mHttpModeBase.doPost(HttpModeBase.ID_GETCOURSETCOMMISSION,
				"https://api.service.example/api/api.php?appv=3.0.3&protocolv=2.0&version=v2&vars=",
				ApiInterface.setting_data_get(str));
	}

	/**
	 * 修改动态课程安排
	 * **/
	private void creatConfirmDialog(Context context, String title,
			String titleHint, String message, final TextView tv, int inputType) {
		final ConfirmDialog confirmDialog;
		confirmDialog = new ConfirmDialog(context, title, titleHint, message,
				inputType, 0, 0);
		confirmDialog.show();
		confirmDialog.setCanceledOnTouchOutside(true);

		confirmDialog
				.setClicklistener(new ConfirmDialog.ClickListenerInterface() {

					@Override
					public void doConfirm() {
						String msg = confirmDialog.etMessage.getText()
								.toString();
						tv.setText(msg);
						if (confirmDialog.isShowing()) {
							confirmDialog.dismiss();
						}
					}
				});
	}

	/**
	 * Picks a commission rule by list index; an index outside the list is ignored.
	 */
	@Override
	public void onItemClick(int pos) {
		if (pos >= 0 && pos < commissionList.size()) {
			commissionCheck = commissionList.get(pos);
			commissionID = commissionCheck.getRate();
			a_home_course_setting_course_commission_tv.setText(commissionCheck
					.getText());

		}
	}

	/** ********************************************** 关闭软键盘 ********************************************* **/
	public void CloseKeyBoard() {
		course_setting_class_title_et.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(course_setting_class_title_et
				.getWindowToken(), 0);

	}

	/**
	 * 修改动态课程安排
	 * **/
	private void creatConfirmDialog(Context context, String title,
			String titleHint, String message, final EditText et, int inputType) {
		final ConfirmDialog confirmDialog;
		confirmDialog = new ConfirmDialog(context, title, titleHint, message,
				inputType, 0, 0);
		confirmDialog.show();
		confirmDialog.setCanceledOnTouchOutside(true);

		confirmDialog
				.setClicklistener(new ConfirmDialog.ClickListenerInterface() {

					@Override
					public void doConfirm() {
						String msg = confirmDialog.etMessage.getText()
								.toString();
						et.setText(msg);
						confirmDialog.dismiss();
					}
				});
	}

	// 点击返回键,finish();
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, with repeat count 0, is consumed: it steps back or closes on
		// step one. Repeated back events and all other keys return false.
		boolean defaultValue = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (course_layout_state != 1) {
				course_layout_state -= 1;
				initMainView();
			} else {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		} else {
			defaultValue = false;
		}
		return defaultValue;
	}

	/** *************************************** ThreeItemsPickerDialog *************************************************** **/
	public void showThreeItemsPickerDialog() {
		ThreeItemsPickerDialog datedialog = new ThreeItemsPickerDialog(
				A_Home_CourseSetting_ClassCourse_Add.this,
				System.currentTimeMillis());
		datedialog
				.setOnDateDataSetListener(new ThreeItemsPickerDialog.OnDateDataSetListener() {
					public void OnDateDataSet(AlertDialog dialog, Calendar cal,
							String date) {
						List<CHOOSE_DAILOG_ITEMS> itemsResult = new ArrayList<CHOOSE_DAILOG_ITEMS>();
						CHOOSE_DAILOG_ITEMS timeEntity = new CHOOSE_DAILOG_ITEMS();
						timeEntity.setItemName(date);
						itemsResult.add(timeEntity);
						setAdapter(itemsResult);
					}
				});

		if (!(datedialog.isShowing())) {
			datedialog.show();
		}
	}

	/**
	 * Intentionally empty; pull refresh and load-more are disabled on the slot list.
	 */
	@Override
	public void onRefresh(int id) {

	}

	@Override
	public void onLoadMore(int id) {

	}

	/**
	 * Confirms a slot deletion. Confirm removes the item at postNum from the list shared with the
	 * adapter, refreshes it, and shows the "add time" row again once no slots remain; cancel only
	 * closes the dialog.
	 */
	private void creatConfirmDelDialog(Context context, String title,
			String titleHint, String message) {
		final ConfirmAlerDialog confirmDialog;
		confirmDialog = new ConfirmAlerDialog(context, title, titleHint,
				message);
		confirmDialog.show();
		confirmDialog.setCanceledOnTouchOutside(true);

		confirmDialog
				.setClicklistener(new ConfirmAlerDialog.ClickListenerInterface() {

					@Override
					public void doConfirm() {
						if (confirmDialog.isShowing()) {
							confirmDialog.dismiss();
						}
						time_date_adt.remove(postNum);
						time_list_adt.notifyDataSetChanged();
						if (time_date_adt.size() > 0) {
							a_home_course_setting_class_time_rl
									.setVisibility(View.GONE);
							a_home_course_setting_class_time_ls_rl
									.setVisibility(View.VISIBLE);
						} else {
							a_home_course_setting_class_time_rl
									.setVisibility(View.VISIBLE);
							a_home_course_setting_class_time_ls_rl
									.setVisibility(View.GONE);
						}
					}

					@Override
					public void doCancel() {
						if (confirmDialog.isShowing()) {
							confirmDialog.dismiss();
						}
					}
				});
	}
}
