/*
 * Shows and edits the signed-in teacher's profile, and sends the edited form back to the server.
 * On create, a signed-in user with a network fetches the dictionary lists (education, teaching
 * years, identity); offline, the cached dictionary is used. After that the cached profile JSON is
 * read and `initData` fills the form. Child screens, pickers and dialogs change fields and shared
 * state such as `sex`, `districtID`, `photoItems` and `http_HeadIcon_src`. The head icon path runs
 * camera or gallery, then crop, then a background upload, and the upload result comes back through
 * `handleMessage`. Save (`doUpload`) turns the shown names back into dictionary ids and posts
 * everything in one request.
 */
package com.quareren.minshi.greatteacher.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.BeeFramework.view.RoundedWebImageView;
import com.quareren.minshi.greatteacher.EcmobileApp;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.app.AppConfig;
import com.quareren.minshi.greatteacher.callback.ConFirmListDialogListener;
import com.quareren.minshi.greatteacher.impl.ShowServiceImpl;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.net.NetWorkUtil;
import com.quareren.minshi.greatteacher.protocol.CHOOSE_DAILOG_ITEMS;
import com.quareren.minshi.greatteacher.protocol.DICTIONARY_ENTITY;
import com.quareren.minshi.greatteacher.protocol.DICTIONARY_ITEMS;
import com.quareren.minshi.greatteacher.protocol.EXPERIENC_ENTITY;
import com.quareren.minshi.greatteacher.protocol.E_USER_ADDRESS;
import com.quareren.minshi.greatteacher.protocol.RESULTS_ENTITY;
import com.quareren.minshi.greatteacher.protocol.USER_ENTITY;
import com.quareren.minshi.greatteacher.utils.HtmlRegexpUtil;
import com.quareren.minshi.greatteacher.utils.ImageUtil;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.utils.SharedPreferencesUtil;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.quareren.minshi.greatteacher.view.ConfirmDialog;
import com.quareren.minshi.greatteacher.view.ConfirmListDialog;
import com.quareren.minshi.greatteacher.view.ToastFactory;
import com.quareren.minshi.greatteacher.widget.DateDataPickerDialog;
import com.quareren.minshi.greatteacher.widget.DateTimePickerDialog;
import com.quareren.minshi.greatteacher.widget.DateTwoPickerDialog;
import com.quareren.minshi.greatteacher.widget.Icon_BottomMenuPopWindow;
import com.quareren.minshi.greatteacher.widget.ItemDataPickerDialog;
import com.quareren.minshi.greatteacher.widget.Sex_BottomMenuPopWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every network reply and the head-icon upload result arrive in `handleMessage` keyed by
 * `msg.what`, so each request's id must match one of its cases.
 */
public class MinShi_User_EditInfo extends BaseActivity implements OnClickListener {
	/**
	 * Extra key under which `returnImg` puts the image string in the result intent.
	 */
	public static String OUT_DATA = "data";
	private ImageButton title_left;

	private LinearLayout title_left_ly, minshi_user_into_ly;
	private LinearLayout title_right_ly;
	private TextView title_content, title_content_right;
	private RelativeLayout minshi_user_info_headIcon_rl, minshi_user_info_sex_rt, minshi_user_info_birthday_rt, minshi_user_info_education_rt,
			minshi_user_info_schoolage_rt, minshi_user_info_identity_rt, minshi_user_info_address_rt, minshi_user_info_area_rt,
			minshi_user_info_introduce_rt, minshi_user_info_experience_rt, minshi_user_info_label_rt, minshi_user_info_result_rt,
			minshi_user_info_details_rt, minshi_user_info_photoes_rt, minshi_user_info_video_rt;
	/**
	 * `msg.what` used for the head-icon upload result; it must not collide with the `HttpModeBase`
	 * ids handled in the same switch.
	 */
	public final static int ID_HEADICON_UPDATE = 3;
	private RoundedWebImageView minshi_user_info_head_photo;
	/**
	 * One fixed file on external storage is reused for the camera output and for the cropped,
	 * circled PNG that gets uploaded, so each new photo overwrites the previous one.
	 */
	private String iconPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/personal.png";
	DisplayImageOptions options_head = EcmobileApp.options_head;
	private TextView minshi_user_info_experience_tv, minshi_user_info_result_tv, minshi_user_info_photoes_counts_tv;

	private EditText minshi_user_info_nickname_et, minshi_user_info_name_et, minshi_user_info_sex_et, minshi_user_info_phone_et,
			minshi_user_info_birthday_et, minshi_user_info_domain_et, minshi_user_info_education_et, minshi_user_info_school_et,
			minshi_user_info_profession_et, minshi_user_info_schoolage_et, minshi_user_info_identity_et, minshi_user_info_company_et,
			minshi_user_info_address_et, minshi_user_info_area_et, minshi_user_info_introduce_et, minshi_user_info_label_et,
			minshi_user_info_details_et, minshi_user_info_photoes_et, minshi_user_info_video_et;
	private Uri imageUri;

	private Calendar cal = Calendar.getInstance();

	private File outputimage;

	/**
	 * Photo URLs of the profile; replaced from the profile JSON or from the photo screen's result,
	 * and joined with "|" on save.
	 */
	private ArrayList<String> photoItems = new ArrayList<String>();
	/**
	 * The three name lists below hold only display names, parallel to the `*ItemsList` dictionary
	 * entries, and feed the item pickers; they are appended to and never cleared.
	 */
	private ArrayList<String> schoolageItems = new ArrayList<String>();
	private ArrayList<String> eduItems = new ArrayList<String>();
	private ArrayList<String> identityItems = new ArrayList<String>();
	private ConfirmListDialog confirmDialog;

	private USER_ENTITY user_entity = new USER_ENTITY();

	private int userID;

	/**
	 * Only element 0 is ever read, so a second dictionary reply adds an entry but the lists still
	 * come from the first.
	 */
	List<DICTIONARY_ENTITY> dictionary = new ArrayList<DICTIONARY_ENTITY>();

	private Icon_BottomMenuPopWindow icon_Window;

	private Sex_BottomMenuPopWindow sex_Window;

	private List<CHOOSE_DAILOG_ITEMS> sex_list = new ArrayList<CHOOSE_DAILOG_ITEMS>();

	private List<DICTIONARY_ITEMS> eduItemsList = new ArrayList<DICTIONARY_ITEMS>();
	private List<DICTIONARY_ITEMS> schoolageItemsList = new ArrayList<DICTIONARY_ITEMS>();
	private List<DICTIONARY_ITEMS> identityItemsList = new ArrayList<DICTIONARY_ITEMS>();
	/**
	 * Gender code sent on save: 1 when the first option is chosen, 0 otherwise, including when
	 * nothing is chosen.
	 */
	private int sex = 0;

	private String exditName, userface;

	String locationCityInfo = null;

	String locationAddress = null;

	/**
	 * Area id sent on save; set from the profile's `areaid` or from the area screen's result code
	 * 516, and left at 0 if neither supplies one.
	 */
	int districtID = 0;
	private Bitmap bitmap;
	/**
	 * Server path of the uploaded head icon, filled from the upload reply; while it stays empty,
	 * save sends "" as the avatar.
	 */
	private String http_HeadIcon_src;
	private EditText d_user_info_editPhone_et;

	/**
	 * Every case strips a leading byte-order mark before parsing, because `JSONObject` will not
	 * accept text that does not start with the JSON value. A `JSONException` is only printed, so
	 * on bad replies the form stays as it was.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case ID_HEADICON_UPDATE:
			String headIcon = (String) msg.obj;
			if (headIcon.startsWith("\uFEFF")) {
				headIcon = headIcon.substring(1);
			}
			LogUtils.e("头像返回", "返回结果值：headIcon" + headIcon + "  ");

			JSONObject obj_head;
			try {
				obj_head = new JSONObject(headIcon);
				// Only the key's presence matters here: if it is missing, `getInt` throws and
				// `http_HeadIcon_src` keeps its old value.
				obj_head.getInt("status");
				String src = obj_head.getString("result");
				// `result` is itself a JSON string that holds the `src` object, so it is parsed a
				// second time.
				JSONObject obj_src = new JSONObject(src);
				http_HeadIcon_src = obj_src.getString("src");
				if (!StringUtils.isEmpty(http_HeadIcon_src)) {
					LogUtils.e("头像地址", "返回结果值：http_HeadIcon_src" + StringUtils.decodeUnicode(http_HeadIcon_src));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// Dictionary reply. On status 1 it is cached for offline use and the three name lists are
		// built. Whatever the status, the cached profile is loaded afterwards, so the form is
		// filled only after the dictionary, which `initData` needs to turn ids into names.
		case HttpModeBase.ID_GETDICPARAMSLIST:
			String result = (String) msg.obj;
			if (result.startsWith("\uFEFF")) {
				result = result.substring(1);
			}
			LogUtils.e("字典", "返回结果值：resule" + result + "  ");
			try {
				JSONObject obj = new JSONObject(result);
				int status = obj.getInt("status");
				String result_json = obj.optString("result");
				if (status == 1 && !TextUtils.isEmpty(result_json)) {
					// Written before parsing so that the offline branch of `onCreate` can rebuild
					// the same lists later.
					SharedPreferencesUtil.writeDictionaryData(mContext, result_json);
					DICTIONARY_ENTITY dic_enitity = JsonUtil.fromJson(result_json, DICTIONARY_ENTITY.class);
					dictionary.add(dic_enitity);
					eduItemsList = dictionary.get(0).getA179();
					schoolageItemsList = dictionary.get(0).getA196();
					identityItemsList = dictionary.get(0).getA178();

					if (eduItemsList != null && eduItemsList.size() > 0) {
						int len = eduItemsList.size();
						for (int i = 0; i < len; i++) {
							String str = eduItemsList.get(i).getName();
							eduItems.add(str);
						}
					}

					if (schoolageItemsList != null && schoolageItemsList.size() > 0) {
						int len = schoolageItemsList.size();
						for (int i = 0; i < len; i++) {
							String str = schoolageItemsList.get(i).getName();
							schoolageItems.add(str);
						}
					}

					if (identityItemsList != null && identityItemsList.size() > 0) {
						int len = identityItemsList.size();
						for (int i = 0; i < len; i++) {
							String str = identityItemsList.get(i).getName();
							identityItems.add(str);
						}
					}

				}

				// If no profile is cached, `fromJson` yields null here and the form stays empty.
				String teacher_detail = SharedPreferencesUtil.readUserInfo(mContext);
				user_entity = JsonUtil.fromJson(teacher_detail, USER_ENTITY.class);
				if (user_entity != null) {
					initData(user_entity);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// Full profile reply: on success the raw JSON is cached before the form is filled, so the
		// next offline open shows the same data.
		case HttpModeBase.ID_GETUSERINFO:
			String result_get = (String) msg.obj;
			if (result_get.startsWith("\uFEFF")) {
				result_get = result_get.substring(1);
			}
			result_get = HtmlRegexpUtil.delHTMLTag(result_get);
			LogUtils.e("获取个人资料", "返回结果值：result_get" + result_get + "  ");

			JSONObject obj_get;
			try {
				obj_get = new JSONObject(result_get);
				int status = obj_get.getInt("status");
				String result_json = obj_get.optString("result");
				if (status == 1 && !StringUtils.isEmpty(result_json)) {
					SharedPreferencesUtil.writeUserInfo(mContext, result_json);
					try {
						user_entity = JsonUtil.fromJson(result_json, USER_ENTITY.class);
						// The photo count label is only shown or updated when there is at least
						// one photo; with none it keeps whatever it showed before.
						photoItems = user_entity.getImglist();
						if (photoItems != null && photoItems.size() > 0) {
							minshi_user_info_photoes_counts_tv.setVisibility(View.VISIBLE);
							minshi_user_info_photoes_counts_tv.setText(photoItems.size() + "张");
						}
						initData(user_entity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ToastFactory.getToast(mContext, "修改失败").show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// Save reply: on status 1 the screen closes with result code 519 and a bundle, so the
		// caller can tell that the profile changed; any other status only shows a toast and keeps
		// the screen open.
		case HttpModeBase.ID_UPDATEUSERINFO:
			String result_up = (String) msg.obj;
			if (result_up.startsWith("\uFEFF")) {
				result_up = result_up.substring(1);
			}
			LogUtils.e("更新个人资料", "返回结果值：result_up" + result_up + "  ");
			JSONObject obj_up;
			try {
				obj_up = new JSONObject(result_up);
				int status = obj_up.getInt("status");
				if (status == 1) {
					ToastFactory.getToast(mContext, "修改成功").show();
					String result_json = obj_up.getString("result");

					Intent i = new Intent();
					Bundle b = new Bundle();
					b.putString("result", "修改成功");
					i.putExtras(b);
					setResult(519, i);
					finish();

				} else {
					ToastFactory.getToast(mContext, "修改失败").show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		// Returning false tells the caller that the message was not consumed here.
		return false;
	}

	/**
	 * Title and views must be bound before any data can arrive, because both the offline branch
	 * and the reply handlers write into the fields at once.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.minshi_user_editinfo);
		initTitle();
		initView();
		boolean isLogin = SharedPreferencesUtil.readLoginState(mContext);
		if (isLogin) {
			userID = getIntent().getIntExtra("uID", 0);
			// A `uID` extra takes precedence; 0 means absent, and then the logged-in user's id is
			// used.
			if (userID == 0) {
				userID = LoginUtils.getUserInfo(mContext).getId();
			}
			if (NetWorkUtil.isNetworkAvailable(mContext)) {
				// These three ids ask for the dictionary groups whose accessors (`getA179`,
				// `getA196`, `getA178`) are read back in the reply.
				String pid = "179,196,178";
				dic_param_get(pid);
			} else {
				String dictionary_date = SharedPreferencesUtil.readDictionaryData(mContext);
				DICTIONARY_ENTITY dic_enitity = JsonUtil.fromJson(dictionary_date, DICTIONARY_ENTITY.class);
				if (dic_enitity != null) {// 尚未缓存字典时保留空列表
					dictionary.add(dic_enitity);
					eduItemsList = dictionary.get(0).getA179();
					schoolageItemsList = dictionary.get(0).getA196();
					identityItemsList = dictionary.get(0).getA178();
				}

				// Same list-building as the online reply, run on cached data; with no cache the
				// lists stay empty and the education, teaching-years and identity pickers will not
				// open.
				if (eduItemsList != null && eduItemsList.size() > 0) {
					int len = eduItemsList.size();
					for (int i = 0; i < len; i++) {
						String str = eduItemsList.get(i).getName();
						eduItems.add(str);
					}
				}

				if (schoolageItemsList != null && schoolageItemsList.size() > 0) {
					int len = schoolageItemsList.size();
					for (int i = 0; i < len; i++) {
						String str = schoolageItemsList.get(i).getName();
						schoolageItems.add(str);
					}
				}

				if (identityItemsList != null && identityItemsList.size() > 0) {
					int len = identityItemsList.size();
					for (int i = 0; i < len; i++) {
						String str = identityItemsList.get(i).getName();
						identityItems.add(str);
					}
				}

				// With no cached profile, `fromJson` yields null and the form stays blank.
				String teacher_detail = SharedPreferencesUtil.readUserInfo(mContext);
				Log.e("个人信息本地资料", teacher_detail);
				user_entity = JsonUtil.fromJson(teacher_detail, USER_ENTITY.class);
				if (user_entity != null) {
					initData(user_entity);
				}
			}
		} else {
			loginSystem();
		}
	}

	/**
	 * The image loader's memory and disk caches are emptied each time the screen stops, so the
	 * avatar is loaded again from its URL next time.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}

	/**
	 * Binds the title bar: the left area closes the screen and the right area ("保 存") triggers
	 * save. Both route through `onClick`.
	 */
	private void initTitle() {
		title_left_ly = (LinearLayout) findViewById(R.id.title_left_ly);
		title_left = (ImageButton) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_left_ly.setOnClickListener(this);
		title_content = (TextView) findViewById(R.id.title_content);
		title_content.setVisibility(View.VISIBLE);
		title_content.setText("个人资料");
		title_right_ly = (LinearLayout) findViewById(R.id.title_right_ly);
		title_right_ly.setVisibility(View.VISIBLE);
		title_content_right = (TextView) findViewById(R.id.title_content_right);
		title_content_right.setVisibility(View.VISIBLE);
		title_content_right.setText("保 存");
		title_right_ly.setOnClickListener(this);
	}

	/**
	 * Binds every field. Each row that opens a picker, dialog or child screen gets this activity
	 * as its click listener, while plain text fields are edited in place.
	 */
	private void initView() {
		minshi_user_into_ly = (LinearLayout) findViewById(R.id.minshi_user_into_ly);
		minshi_user_info_headIcon_rl = (RelativeLayout) findViewById(R.id.minshi_user_info_headIcon_rl);
		minshi_user_info_head_photo = (RoundedWebImageView) findViewById(R.id.minshi_user_info_head_photo);
		minshi_user_info_nickname_et = (EditText) findViewById(R.id.minshi_user_info_nickname_et);
		minshi_user_info_name_et = (EditText) findViewById(R.id.minshi_user_info_name_et);
		minshi_user_info_sex_rt = (RelativeLayout) findViewById(R.id.minshi_user_info_sex_rt);
		minshi_user_info_sex_et = (EditText) findViewById(R.id.minshi_user_info_sex_et);
		minshi_user_info_phone_et = (EditText) findViewById(R.id.minshi_user_info_phone_et);
		minshi_user_info_birthday_rt = (RelativeLayout) findViewById(R.id.minshi_user_info_birthday_rt);
		minshi_user_info_birthday_et = (EditText) findViewById(R.id.minshi_user_info_birthday_et);
		minshi_user_info_domain_et = (EditText) findViewById(R.id.minshi_user_info_domain_et);
		minshi_user_info_education_rt = (RelativeLayout) findViewById(R.id.minshi_user_info_education_rt);
		minshi_user_info_education_et = (EditText) findViewById(R.id.minshi_user_info_education_et);
		minshi_user_info_school_et = (EditText) findViewById(R.id.minshi_user_info_school_et);
		minshi_user_info_profession_et = (EditText) findViewById(R.id.minshi_user_info_profession_et);
		minshi_user_info_schoolage_rt = (RelativeLayout) findViewById(R.id.minshi_user_info_schoolage_rt);
		minshi_user_info_schoolage_et = (EditText) findViewById(R.id.minshi_user_info_schoolage_et);
		minshi_user_info_identity_rt = (RelativeLayout) findViewById(R.id.minshi_user_info_identity_rt);
		minshi_user_info_identity_et = (EditText) findViewById(R.id.minshi_user_info_identity_et);
		minshi_user_info_company_et = (EditText) findViewById(R.id.minshi_user_info_company_et);
		minshi_user_info_address_rt = (RelativeLayout) findViewById(R.id.minshi_user_info_address_rt);
		minshi_user_info_address_et = (EditText) findViewById(R.id.minshi_user_info_address_et);
		minshi_user_info_area_rt = (RelativeLayout) findViewById(R.id.minshi_user_info_area_rt);
		minshi_user_info_area_et = (EditText) findViewById(R.id.minshi_user_info_area_et);
		minshi_user_info_introduce_rt = (RelativeLayout) findViewById(R.id.minshi_user_info_introduce_rt);
		minshi_user_info_introduce_et = (EditText) findViewById(R.id.minshi_user_info_introduce_et);
		minshi_user_info_experience_rt = (RelativeLayout) findViewById(R.id.minshi_user_info_experience_rt);
		minshi_user_info_experience_tv = (TextView) findViewById(R.id.minshi_user_info_experience_tv);
		minshi_user_info_label_rt = (RelativeLayout) findViewById(R.id.minshi_user_info_label_rt);
		minshi_user_info_label_et = (EditText) findViewById(R.id.minshi_user_info_label_et);
		minshi_user_info_result_rt = (RelativeLayout) findViewById(R.id.minshi_user_info_result_rt);
		minshi_user_info_result_tv = (TextView) findViewById(R.id.minshi_user_info_result_tv);
		minshi_user_info_details_rt = (RelativeLayout) findViewById(R.id.minshi_user_info_details_rt);
		minshi_user_info_details_et = (EditText) findViewById(R.id.minshi_user_info_details_et);
		minshi_user_info_photoes_rt = (RelativeLayout) findViewById(R.id.minshi_user_info_photoes_rt);
		minshi_user_info_photoes_et = (EditText) findViewById(R.id.minshi_user_info_photoes_et);
		minshi_user_info_photoes_counts_tv = (TextView) findViewById(R.id.minshi_user_info_photoes_counts_tv);
		minshi_user_info_video_rt = (RelativeLayout) findViewById(R.id.minshi_user_info_video_rt);
		minshi_user_info_video_et = (EditText) findViewById(R.id.minshi_user_info_video_et);

		minshi_user_info_headIcon_rl.setOnClickListener(this);
		minshi_user_info_sex_rt.setOnClickListener(this);
		minshi_user_info_birthday_rt.setOnClickListener(this);
		minshi_user_info_education_rt.setOnClickListener(this);
		minshi_user_info_schoolage_rt.setOnClickListener(this);
		// The education text field is also clickable, but `onClick` has no case for its id, so a
		// tap on it does nothing there.
		minshi_user_info_education_et.setOnClickListener(this);
		minshi_user_info_identity_rt.setOnClickListener(this);
		minshi_user_info_address_rt.setOnClickListener(this);
		minshi_user_info_area_rt.setOnClickListener(this);
		minshi_user_info_introduce_rt.setOnClickListener(this);
		minshi_user_info_experience_rt.setOnClickListener(this);
		minshi_user_info_label_rt.setOnClickListener(this);
		minshi_user_info_result_rt.setOnClickListener(this);
		minshi_user_info_details_rt.setOnClickListener(this);
		minshi_user_info_photoes_rt.setOnClickListener(this);
		minshi_user_info_video_rt.setOnClickListener(this);
	}

	/**
	 * Fills the form from a profile. Dictionary-backed fields (education, teaching years,
	 * identity) show the name whose id matches, so they stay blank if the dictionary lists are
	 * empty or no id matches. For example, an `eduid` of 3 shows the name of the `eduItemsList`
	 * entry with id 3.
	 */
	private void initData(USER_ENTITY user_json) {
		if (user_json != null) {
			ImageLoader.getInstance().displayImage(user_json.getAvatar(), minshi_user_info_head_photo, options_head);
			minshi_user_info_head_photo.setVisibility(View.VISIBLE);
			minshi_user_info_nickname_et.setText(user_json.getNickname());
			minshi_user_info_name_et.setText(user_json.getRealname());
			String gender = user_json.getGender();
			if (!StringUtils.isEmpty(gender)) {
				// Only the string "1" maps to 1 and the first option; any other non-empty value
				// maps to 0 and the second. An empty gender leaves both `sex` and the field
				// unchanged.
				sex = gender.equals("1") ? 1 : 0;
				if (gender.equals("1")) {
					minshi_user_info_sex_et.setText("男");
				} else {
					minshi_user_info_sex_et.setText("女");
				}
			}
			// The phone number is shown formatted but is never read back; save always sends an
			// empty phone.
			minshi_user_info_phone_et.setText(StringUtils.setPhoneFromat(user_json.getTel()));
			minshi_user_info_birthday_et.setText(user_json.getBirthday());
			minshi_user_info_domain_et.setText(user_json.getDomain());
			int eduid = user_json.getEduid();
			// An id of 0 is treated as unset and skips the lookup.
			if (eduItemsList != null && eduItemsList.size() > 0) {
				if (eduid != 0) {
					int eduLen = eduItemsList.size();
					for (int i = 0; i < eduLen; i++) {
						if (eduid == eduItemsList.get(i).getId()) {
							minshi_user_info_education_et.setText(eduItemsList.get(i).getName());
							break;
						}
					}
				}
			}

			minshi_user_info_school_et.setText(user_json.getSchool());
			minshi_user_info_profession_et.setText(user_json.getProfessional());
			String schoolageStr = user_json.getSchoolageid();
			if (!StringUtils.isEmpty(schoolageStr)) {
				// `schoolageid` arrives as a string and must be a decimal integer; otherwise
				// `parseInt` throws and the rest of the form is not filled.
				int schoolageid = Integer.parseInt(schoolageStr);
				if (schoolageItemsList != null && schoolageItemsList.size() > 0) {
					if (schoolageid != 0) {
						int schoolageLen = schoolageItemsList.size();
						for (int i = 0; i < schoolageLen; i++) {
							if (schoolageid == schoolageItemsList.get(i).getId()) {
								minshi_user_info_schoolage_et.setText(schoolageItemsList.get(i).getName());
								break;
							}
						}
					}
				}
			}
			int identityItem = user_json.getSfid();
			if (identityItemsList != null && identityItemsList.size() > 0) {
				if (identityItem != 0) {
					int identityLen = identityItemsList.size();
					for (int i = 0; i < identityLen; i++) {
						if (identityItem == identityItemsList.get(i).getId()) {
							minshi_user_info_identity_et.setText(identityItemsList.get(i).getName());
							break;
						}
					}
				}
			}
			minshi_user_info_company_et.setText(user_json.getCompany());

			// Picks the first address flagged default; if none is flagged, the last one. For
			// example, flags [0,1,0] choose the second address and [0,0,0] choose the third. With
			// no addresses the field is set to null, which clears it.
			List<E_USER_ADDRESS> address_data = user_json.getAddress();
			String addressStr = null;
			if (address_data != null && address_data.size() > 0) {
				int len_ad = address_data.size();
				for (int i = 0; i < len_ad; i++) {
					// On the last index the address is assigned whether or not it is the default,
					// which makes it the fallback.
					if (i == (len_ad - 1)) {
						addressStr = address_data.get(i).getAddress();// 取最后一条地址
						if (address_data.get(i).getIsdefault() == 1) {// 取默认地址
							addressStr = address_data.get(i).getAddress();
							break;
						}
					} else {
						if (address_data.get(i).getIsdefault() == 1) {// 取默认地址
							addressStr = address_data.get(i).getAddress();
							break;
						}
					}
				}
			}
			minshi_user_info_address_et.setText(addressStr);
			String areaID = user_json.getAreaid();
			if (!StringUtils.isEmpty(areaID)) {
				// Same integer precondition as `schoolageid`; an empty area id leaves `districtID`
				// as it was.
				districtID = Integer.parseInt(areaID);
			}
			minshi_user_info_area_et.setText(user_json.getAreaName());
			minshi_user_info_introduce_et.setText(user_json.getIntro());
			minshi_user_info_label_et.setText(user_json.getTags());

			List<EXPERIENC_ENTITY> experience_data = user_json.getExperience();
			String experienceStr = null;
			if (experience_data != null && experience_data.size() > 0) {
				int len_e = experience_data.size();
				// Only the most recent (last) experience is shown, and only the last result entry
				// below.
				experienceStr = experience_data.get(len_e - 1).getIntro();// 取最后一条经历
			}
			minshi_user_info_experience_tv.setText(experienceStr);

			List<RESULTS_ENTITY> results_data = user_json.getResults();
			String resultStr = null;
			if (results_data != null && results_data.size() > 0) {
				int len_r = results_data.size();
				resultStr = results_data.get(len_r - 1).getTitle();// 取最后一条成果
			}
			minshi_user_info_result_tv.setText(resultStr);

			// Reads from the field `user_entity` rather than the parameter; each caller passes
			// that same field.
			photoItems = user_entity.getImglist();
			if (photoItems != null && photoItems.size() > 0) {
				minshi_user_info_photoes_counts_tv.setVisibility(View.VISIBLE);
				minshi_user_info_photoes_counts_tv.setText(photoItems.size() + "张");
			}
		}
	}

	/**
	 * Posts a profile request whose reply is handled under `ID_GETUSERINFO`.
	 */
	private void teacher_detail_get(int userID) {
		mHttpModeBase.doPost(HttpModeBase.ID_GETUSERINFO,
				"https://api.teacher-app.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=",
				ApiInterface.teacher_detail_get(userID));
	}

	/**
	 * Sends the whole profile in one post; the reply is handled under `ID_UPDATEUSERINFO`, which
	 * closes the screen on success.
	 */
	private void teacher_info_set(int uid, String avatar, String nickname, String real_name, int gender, String phone, String birthay,
			String domain, int eduid, String school, String professional, int schoolageid, int sfid, String company, int areaid, String intro,
			String tags, String info, String imglist, String videolist) {
		mHttpModeBase.doPost(HttpModeBase.ID_UPDATEUSERINFO,
				"https://api.teacher-app.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=",
				ApiInterface.teacher_info_set(uid, avatar, nickname, real_name, gender, phone, birthay, domain, eduid, school, professional,
						schoolageid, sfid, company, areaid, intro, tags, info, imglist, videolist));
	}

	/**
	 * Asks for the dictionary groups named in `pid` (comma separated); the reply is handled under
	 * `ID_GETDICPARAMSLIST`.
	 */
	private void dic_param_get(String pid) {
		mHttpModeBase.doPost(HttpModeBase.ID_GETDICPARAMSLIST, "https://api.teacher-app.example/api/api.mingfa.php?appv=3.0.3&protocolv=2.0&version=v2&vars=", ApiInterface.dic_param_get(pid));
	}

	/**
	 * Collects every field and posts it. The avatar is the uploaded server path, or "" if none was
	 * uploaded in this session. Picker fields are mapped back from shown name to id by exact text
	 * match, so a name not in the dictionary sends id 0.
	 */
	private void doUpload() {
		String photo = "";
		if (!TextUtils.isEmpty(http_HeadIcon_src)) {
			photo = http_HeadIcon_src;
		}
		String nickname = minshi_user_info_nickname_et.getText().toString().trim();
		String real_name = minshi_user_info_name_et.getText().toString().trim();
		int gender = this.sex;
		// The phone field is not sent; the request always carries an empty string.
		String phone = "";
		String birthay = minshi_user_info_birthday_et.getText().toString().trim();
		String domain = minshi_user_info_domain_et.getText().toString().trim();
		String eduStr = minshi_user_info_education_et.getText().toString().trim();
		// Example: if the education field reads the name of the entry with id 4, `eduID` becomes
		// 4. When the dictionary was never loaded the list is empty and 0 is sent.
		int len = eduItemsList.size();
		int eduID = 0;
		for (int i = 0; i < len; i++) {
			if (eduItemsList.get(i).getName().equals(eduStr)) {
				eduID = eduItemsList.get(i).getId();
				minshi_user_info_education_et.setText(eduItemsList.get(i).getName());
				break;
			}

		}
		String school = minshi_user_info_school_et.getText().toString().trim();
		String professional = minshi_user_info_profession_et.getText().toString().trim();
		String schoolageStr = minshi_user_info_schoolage_et.getText().toString().trim();
		int lenS = schoolageItemsList.size();
		int schoolageid = 0;
		for (int i = 0; i < lenS; i++) {
			if (schoolageItemsList.get(i).getName().equals(schoolageStr)) {
				schoolageid = schoolageItemsList.get(i).getId();
				minshi_user_info_schoolage_et.setText(schoolageItemsList.get(i).getName());
				break;
			}

		}
		String sfStr = minshi_user_info_identity_et.getText().toString().trim();
		int lenSf = identityItemsList.size();
		int sfid = 0;
		for (int i = 0; i < lenSf; i++) {
			if (identityItemsList.get(i).getName().equals(sfStr)) {
				sfid = identityItemsList.get(i).getId();
				minshi_user_info_identity_et.setText(identityItemsList.get(i).getName());
				break;
			}

		}
		String company = minshi_user_info_company_et.getText().toString().trim();

		String address = minshi_user_info_school_et.getText().toString().trim();

		String intro = minshi_user_info_introduce_et.getText().toString().trim();
		String tags = minshi_user_info_label_et.getText().toString().trim();
		String info = minshi_user_info_details_et.getText().toString().trim();
		// Joins the photo URLs with "|": ["a.jpg","b.jpg"] gives "a.jpg|b.jpg". With no photos,
		// null is passed instead of an empty string.
		String imglist = null;
		if (photoItems != null && photoItems.size() > 0) {
			int lenI = photoItems.size();
			for (int i = 0; i < lenI; i++) {
				if (i == 0) {
					imglist = photoItems.get(i).toString();
				} else {
					imglist = imglist + "|" + photoItems.get(i).toString();
				}
			}
		}
		String videolist = minshi_user_info_video_et.getText().toString().trim();

		// `districtID` comes from shared state (profile or area screen), not from the area text
		// field.
		teacher_info_set(userID, photo, nickname, real_name, gender, phone, birthay, domain, eduID, school, professional, schoolageid, sfid,
				company, districtID, intro, tags, info, imglist, videolist);
	}

	/**
	 * Routes every bound row and the title buttons. Rows that open child screens all use request
	 * code 256, and their answers are told apart only by the result code in `onActivityResult`.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.minshi_user_info_headIcon_rl:// 点击设置头像
			icon_Window = new Icon_BottomMenuPopWindow(MinShi_User_EditInfo.this, itemsOnClick);
			// 显示窗口
			icon_Window.showAtLocation((View) findViewById(R.id.minshi_user_into_ly), Gravity.BOTTOM, 0, 0); // 设置布局显示的位置
			setTransparency(0.7f);
			break;
		case R.id.minshi_user_info_birthday_rt:// 点击设置生日
			showDateDataPickerDialog();
			break;
		case R.id.title_left_ly:
			finish();
			break;
		case R.id.minshi_user_info_sex_rt:// 点击选择性别
			// The list is rebuilt on each tap so that repeated opens do not add duplicate options.
			int len = 2;
			if (sex_list.size() > 0) {
				sex_list.clear();
			}
			for (int i = 0; i < len; i++) {
				CHOOSE_DAILOG_ITEMS itemEntity = new CHOOSE_DAILOG_ITEMS();
				if (i == 0) {
					// Options get ids 1 and 2, but the gender code is set later by comparing the
					// chosen text, not by these ids.
					itemEntity.setD_ID(i + 1);
					itemEntity.setItemName("男");
				} else if (i == 1) {
					itemEntity.setD_ID(i + 1);
					itemEntity.setItemName("女");
				}
				if (i < len) {
					sex_list.add(itemEntity);
				}
			}
			// The chosen text is written into the gender field, and `sex` is updated in the dialog
			// callback; 0.5 dims the window while the list is open.
			conFirmListDialog(null, sex_list, 0.5f, minshi_user_info_sex_et);
			break;
		case R.id.minshi_user_info_education_rt:// 点击选择学历
			// The picker is skipped when the dictionary names are empty, so the tap has no effect
			// until the dictionary has loaded.
			if (eduItems.size() > 0) {
				showItemDataPickerDialog(minshi_user_info_education_et, eduItems);
			}
			break;
		case R.id.minshi_user_info_schoolage_rt:// 点击选择教龄
			if (schoolageItems.size() > 0) {
				showItemDataPickerDialog(minshi_user_info_schoolage_et, schoolageItems);
			}
			break;
		case R.id.minshi_user_info_identity_rt:// 点击选择身份
			if (identityItems.size() > 0) {
				showItemDataPickerDialog(minshi_user_info_identity_et, identityItems);
			}
			break;
		case R.id.minshi_user_info_address_rt:// 点击选择地址
			Intent map = new Intent(MinShi_User_EditInfo.this, E_Mine_UserInfo_Address.class);
			startActivityForResult(map, 256);
			break;
		case R.id.minshi_user_info_area_rt:// 点击选择区域
			Intent area = new Intent(MinShi_User_EditInfo.this, E_Mine_UserInfo_Area.class);
			startActivityForResult(area, 256);
			break;
		case R.id.minshi_user_info_introduce_rt:// 点击填写自我介绍
			String intro = minshi_user_info_introduce_et.getText().toString();
			int inputType = 1;
			// Opens a text dialog that starts with the current intro; confirming copies its text
			// back into the field. 350 and 200 are passed on as the dialog size.
			creatConfirmDialog(mContext, "自我介绍", "请控制在20字内", intro, minshi_user_info_introduce_et, inputType, 350, 200);
			break;

		case R.id.minshi_user_info_experience_rt:// 点击填写经历
			Intent exp = new Intent(MinShi_User_EditInfo.this, E_Mine_UserInfo_Experience.class);
			startActivityForResult(exp, 256);
			break;
		case R.id.minshi_user_info_label_rt:// 点击填写标签
			String label = minshi_user_info_label_et.getText().toString();
			int inputType_L = 1;
			creatConfirmDialog(mContext, "个人标签", "多个标签请，逗号分隔", label, minshi_user_info_label_et, inputType_L, 0, 0);
			break;
		case R.id.minshi_user_info_result_rt:// 点击填写成果
			Intent res = new Intent(MinShi_User_EditInfo.this, E_Mine_UserInfo_Result.class);
			startActivityForResult(res, 256);
			break;
		case R.id.minshi_user_info_photoes_rt:// 点击设置照片
			// Existing photo URLs are passed as "img_list" so that the photo screen starts from
			// them; its reply comes back with result code 517.
			if (photoItems != null && photoItems.size() > 0) {
				Intent photos_i = new Intent(MinShi_User_EditInfo.this, E_Mine_UserInfo_Photos.class);
				photos_i.putStringArrayListExtra("img_list", photoItems);
				startActivityForResult(photos_i, 256);
			} else {
				Intent photos_i = new Intent(MinShi_User_EditInfo.this, E_Mine_UserInfo_Photos.class);
				startActivityForResult(photos_i, 256);
			}

			break;
		case R.id.title_right_ly:// 点击保存
			doUpload();
			break;
		}
	}

	/**
	 * Handles two kinds of result. Image capture, pick and crop are matched by request code and
	 * only when the result is RESULT_OK. Child screens are matched by result code alone (515–519),
	 * whatever the request code.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This `if` governs only the first switch; the result-code switch below runs in every
		// case.
		if (resultCode == RESULT_OK)// 取消了拍照、选图或裁剪时不处理
		switch (requestCode) {
		case AppConfig.TAKE_PHOTO:// 拍照获取图片
			startPhotoZoom(imageUri);
			break;
		case AppConfig.GET_PHOTO:// 调用相册获取图片,并设置头像
			if (data != null) {
				imageUri = data.getData();
				Log.e("head_Icon_Path", imageUri.getPath() + "");
				startPhotoZoom(imageUri);
			}
			break;
		case AppConfig.CROP_PHOTO:
			if (data != null) {
				setPicToView(data);
			}
			break;

		}

		// Each branch reads the extras of `data`, so a child screen that sets one of these codes
		// must also put a bundle on its intent.
		switch (resultCode) {
		case 515:// 默认地址
			if (data != null) {
				String addressDefault = data.getExtras().getString("addressDefault");
				minshi_user_info_address_et.setText(addressDefault);
			}
			break;
		case 516:// 地区信息
			if (data != null) {
				Bundle b = data.getExtras();
				String area = b.getString("area");
				// Stores the area id for save; a missing "areaID" extra reads as 0.
				districtID = b.getInt("areaID");
				minshi_user_info_area_et.setText(area);
			}
			break;
		case 517:// 相册图片
			if (data != null) {
				// Replaces the photo list; an empty or missing list clears the count text but
				// leaves the label's visibility as it was.
				photoItems = data.getExtras().getStringArrayList("imgList");
				if (photoItems != null && photoItems.size() > 0) {
					minshi_user_info_photoes_counts_tv.setText(photoItems.size() + "张");
				} else {
					minshi_user_info_photoes_counts_tv.setText(null);
				}
			}
			break;
		case 518:// 经历
			if (data != null) {
				String expStr = data.getExtras().getString("expStr");
				minshi_user_info_experience_tv.setText(expStr);
			}
			break;
		case 519:// 成果
			if (data != null) {
				String resStr = data.getExtras().getString("resStr");
				minshi_user_info_result_tv.setText(resStr);
			}
			break;
		}

	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param f
	 */
	private void setTransparency(float f) {
		// Alpha applies to the whole activity window; every caller that dims it relies on a later
		// call with 1 to restore it.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = f; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * 为弹出窗口实现监听类
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {
		// Handles the two head-icon choices. Each tap, including the default case, dismisses the
		// popup and restores full window alpha.
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_01:// 拍照获取
				try {
					// The old file is deleted and a new one created so the camera writes to an
					// empty file; failures are only printed and the capture still starts.
					outputimage = new File(iconPath);
					if (outputimage.exists()) {
						outputimage.delete();
					}
					outputimage.createNewFile();
				} catch (Exception e) {
					System.err.println("拍照异常：" + e.getMessage());
				}

				// The same URI is kept in `imageUri` because the camera result carries no data,
				// and `onActivityResult` crops this file.
				imageUri = Uri.fromFile(outputimage);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				// 指定照片保存路径（SD卡），每次拍照后这个图片都会被替换
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intent, AppConfig.TAKE_PHOTO);
				break;
			case R.id.tv_02:// 从相册获取
				Intent intent2 = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent2, AppConfig.GET_PHOTO);
				break;
			default:
				break;
			}
			// 销毁弹出框
			if (icon_Window != null) {
				icon_Window.dismiss();
			}
			// Undoes the 0.7 alpha set when the popup was shown.
			setTransparency(1f);
		}
	};

	/**
	 * 多功能对话框
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param et
	 * @param inputType
	 */
	private void creatConfirmDialog(Context context, String title, String titleHint, String message, final EditText et, final int inputType,
			int wid, int hei) {
		// Generic text dialog. The caller's `inputType`, hint and size are passed through, and
		// confirming copies the dialog's current text into `et` and closes it.
		final ConfirmDialog confirmDialog = new ConfirmDialog(context, title, titleHint, message, inputType, wid, hei);
		confirmDialog.show();
		confirmDialog.setCanceledOnTouchOutside(true);
		confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {

			@Override
			public void doConfirm() {
				String msg = confirmDialog.etMessage.getText().toString();
				et.setText(msg);
				confirmDialog.dismiss();
			}
		});

	}

	/**
	 * 调用系统裁剪工具裁剪图片
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks the system crop activity for a 1:1 crop scaled to 140×140. With "return-data" set,
		// the cropped bitmap comes back inline in the "data" extra, which `setPicToView` reads;
		// the file URI only supplies the source.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 140);
		intent.putExtra("outputY", 140);
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, AppConfig.CROP_PHOTO);
	}

	/**
	 * 保存裁剪之后的图片数据
	 * 
	 * @param picdata
	 */
	private void setPicToView(Intent picdata) {
		// Takes the cropped bitmap, makes it round, overwrites `iconPath` with it as a PNG, shows
		// it and uploads the file. The upload runs off the UI thread and posts its raw reply to
		// `mHandler` as `ID_HEADICON_UPDATE`. A failed write is only printed, and the upload still
		// reads whatever the file then holds.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			// The bitmap is made circular before saving, so the uploaded file is already round.
			photo = ImageUtil.getCircleBitmap(photo);

			File file = new File(iconPath);
			// If the parent folder is missing, `mkdirs` is called on the file path itself, not on
			// the parent.
			if (!file.getParentFile().exists()) {
				file.mkdirs();
			}
			String strPath = null;
			try {
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
				// 采用压缩转档方法
				photo.compress(Bitmap.CompressFormat.PNG, 100, bos);
				bos.flush();
				bos.close();
				Log.e("head_Icon_Path", strPath + "");
				System.err.println("要上传的个人资料头像的图片，保存成功：" + iconPath);
			} catch (Exception e) {
				System.err.println("要上传的个人资料头像的图片，保存失败：" + e.getMessage());
			}

			// The bitmap that was already made round is masked again for display only; the saved
			// file is not changed.
			bitmap = getCircleBitmap(photo);

			minshi_user_info_head_photo.setImageBitmap(bitmap);

			// 在后台线程上传头像，结果交给 handleMessage 处理
			new Thread() {
				String strPath_json;

				@Override
				public void run() {
					// This call blocks, which is why it runs on its own thread; the handler is
					// used to get its reply back to the UI thread.
					strPath_json = ShowServiceImpl.getThis().GetuploadImgPath(iconPath, "");
					Message msg = new Message();
					msg.what = ID_HEADICON_UPDATE;
					msg.obj = strPath_json;
					mHandler.sendMessage(msg);
				}

			}.start();
		}
	}

	/**
	 * 按正方形裁切图片 获取圆角 图片圆角化处理
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Bitmap getCircleBitmap(Bitmap bitmap) {
		// Draws a filled circle and then the bitmap with SRC_IN, so the bitmap's pixels are kept
		// only inside the circle and the rest stays transparent. For 140×140 the circle is centred
		// at (70.1, 70.1) with radius 70.1. The radius follows the height, so for a wide image the
		// circle is narrower than the width.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawCircle(bitmap.getWidth() / 2 + 0.1f, bitmap.getHeight() / 2 + 0.1f, bitmap.getHeight() / 2 + 0.1f, paint);
		// SRC_IN keeps each source pixel scaled by the circle's alpha, so only the circle's opaque
		// alpha matters here, not its grey colour.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Uploads `img` once on the calling thread for the log line and once more on a background
	 * thread, then sets RESULT_OK with the image string under `OUT_DATA`, without finishing the
	 * screen.
	 */
	private void returnImg(String img) {
		Log.i("00000", ShowServiceImpl.getThis().GetuploadImgPath(img, ""));
		final String strimg = img;

		new Thread() {
			@Override
			public void run() {
				ShowServiceImpl.getThis().GetuploadImgPath(strimg, "");
			}
		}.start();
		Intent intent = new Intent();
		intent.putExtra(OUT_DATA, img);
		setResult(RESULT_OK, intent);

	}

	/**
	 * 手机号码隐藏
	 * 
	 * @param phoneNum
	 * @return
	 */
	public String getPhone(String phoneNum) {
		// Masks the middle four digits: "12345678901" becomes "123****8901". The input needs at
		// least 11 characters, or `substring` throws.
		String start = phoneNum.substring(0, 3);
		String end = phoneNum.substring(7, 11);
		String telFormat = start + "****" + end;
		return telFormat;
	}

	/**
	 * 日期时间选择控件，选定后以提示显示所选日期
	 */
	public void showDateTimePickerDialog() {
		// The chosen date and time, in milliseconds, is formatted as yyyy-MM-dd and only shown as
		// a toast; no field is changed.
		DateTimePickerDialog dialog = new DateTimePickerDialog(this, System.currentTimeMillis());
		dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
			@Override
			public void OnDateTimeSet(AlertDialog dialog, long date) {
				String birthDay = (String) DateFormat.format("yyyy-MM-dd", date);
				ToastFactory.getToast(mContext, birthDay).show();
			}
		});
		dialog.show();
	}

	/**
	 * 日期年月日选择控件，选定后写入生日文本框
	 */
	public void showDateDataPickerDialog() {
		// Starts at the current time; the chosen day is written into the birthday field as
		// yyyy-MM-dd, which save sends as is.
		DateDataPickerDialog datedialog = new DateDataPickerDialog(this, System.currentTimeMillis());
		datedialog.setOnDateDataSetListener(new DateDataPickerDialog.OnDateDataSetListener() {
			@Override
			public void OnDateDataSet(AlertDialog dialog, long date) {
				String birthDay = StringUtils.transferLongToDate("yyyy-MM-dd", date);
				minshi_user_info_birthday_et.setText(birthDay);
			}
		});
		datedialog.show();
	}

	/**
	 * 日期年月选择控件，选定后写入生日文本框
	 */
	public void showDateTwoPickerDialog() {
		// Same as the day picker but writes only year and month (yyyy-MM) into the birthday field.
		DateTwoPickerDialog datedialog = new DateTwoPickerDialog(this, System.currentTimeMillis());
		datedialog.setOnDateTwoSetListener(new DateTwoPickerDialog.OnDateTwoSetListener() {
			@Override
			public void OnDateTwoSet(AlertDialog dialog, long date) {
				String birthDay = StringUtils.transferLongToDate("yyyy-MM", date);
				minshi_user_info_birthday_et.setText(birthDay);
			}
		});
		datedialog.show();
	}

	/**
	 * 列表项选择控件
	 * 
	 * @param et
	 *            需要设置的文本编辑框
	 * @param pickItems
	 *            可选项
	 */
	public void showItemDataPickerDialog(final EditText et, ArrayList<String> pickItems) {
		// Shows the given names and writes the chosen one into `et`. Save later maps that text
		// back to an id, so the names must match the dictionary entries exactly.
		ItemDataPickerDialog itemdialog = new ItemDataPickerDialog(this, pickItems);
		itemdialog.setOnItemDataSetListener(new ItemDataPickerDialog.OnItemDataSetListener() {
			@Override
			public void OnItemDataSet(AlertDialog dialog, String str) {
				et.setText(str);
			}
		});
		itemdialog.show();
	}

	/**
	 * 
	 * 将Long ⻓整数类型转化为对应的固定格式的⽇期类型
	 * 
	 * @param date
	 * @return
	 */
	public static String getStringDate(Long date) {

		// Formats epoch milliseconds in the device's default time zone as yyyy-MM-dd HH:mm:ss; a
		// null argument throws on unboxing.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		String dateString = formatter.format(date);

		return dateString;

	}

	/** 公用顯示选择列表dialog
	 * 
	 * @param title
	 * @param dialogItems
	 * @param bg */
	private void conFirmListDialog(String title, List<CHOOSE_DAILOG_ITEMS> dialogItems, float bg, final EditText et) {
		// Shows a choice list while the window is dimmed to `bg`. On selection the window is
		// restored, the text goes into `et`, and `sex` is set to 1 only for the first option's
		// text, else 0, so this dialog is tied to the gender field.
		confirmDialog = new ConfirmListDialog(mContext, mHandler, null, dialogItems, new ConFirmListDialogListener() {
			@Override
			public void refreshPriorityUI(int id, String data) {
				setTransparency(1f);
				et.setText(data);
				if (StringUtils.isEmpty(data)) {
					MinShi_User_EditInfo.this.sex = 0;
				} else {
					if (data.equals("男")) {
						MinShi_User_EditInfo.this.sex = 1;
					} else {
						MinShi_User_EditInfo.this.sex = 0;
					}
				}

			}
		});
		confirmDialog.show();
		confirmDialog.setCanceledOnTouchOutside(true);
		// Dimming happens after `show`, and only a selection restores alpha to 1.
		setTransparency(bg);

	}

	/** 登陆系统 */
	private void loginSystem() {
		// Opens the login screen with request code 256; this screen itself loads no data in that
		// case.
		Intent login = new Intent(mContext, MinShi_LoginActivity.class);
		startActivityForResult(login, 256);
	}

}
