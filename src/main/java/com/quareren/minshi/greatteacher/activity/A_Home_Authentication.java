/*
 * Screen where the logged-in user enters a name and ID number and supplies two photos, then
 * submits them for identity verification. On creation it asks the server for the user's existing
 * record and, if there is one, fills the fields and both image slots from it. Tapping an image
 * slot sets imgCounts to 1 or 2 and opens a bottom menu for the camera or the gallery. The chosen
 * picture is cropped, written to iconPath and uploaded on a worker thread, and the returned
 * address is stored in imgStr or imgStr2 according to imgCounts. Every server reply arrives
 * through handleMessage and is routed by msg.what.
 */
package com.quareren.minshi.greatteacher.activity;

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
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.greatteacher.EcmobileApp;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.adapter.B_Course_Adapter;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.impl.ShowServiceImpl;
import com.quareren.minshi.greatteacher.json.JsonUtil;
import com.quareren.minshi.greatteacher.net.HttpModeBase;
import com.quareren.minshi.greatteacher.protocol.COURSE_ENTITY;
import com.quareren.minshi.greatteacher.protocol.SFZ_ATTESTATION;
import com.quareren.minshi.greatteacher.protocol.SFZ_ATTESTATION_ENTITY;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.LoginUtils;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.quareren.minshi.greatteacher.view.ConfirmDialog;
import com.quareren.minshi.greatteacher.view.ToastFactory;
import com.quareren.minshi.greatteacher.widget.Icon_BottomMenuPopWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份认证界面
 * 
 */
public class A_Home_Authentication extends BaseActivity implements
		android.view.View.OnClickListener ,
		PullToRefreshBase.OnRefreshListener2<ListView>{

	private LinearLayout title_left_ly,title_right_ly,title_content_ly;
	private TextView title_content,title_content_right,minshi_login_tvBtn,minshi_register_tvBtn,minshi_forgest_psw_tvBtn,_tvBtn;
	private ImageButton title_left,title_right;
	
	private LinearLayout filter_one_ly,filter_two_ly,filter_three_ly,filter_four_ly,content_layout;
	private TextView filter_one_tv,filter_two_tv,filter_three_tv,filter_four_tv;
	private View filterView;

	private View headView,mainView,contentView;

	private LayoutInflater flater;

	private PullToRefreshListView ptrOrder;

	private ImageView authentication_zm_btn,authentication_zm2_btn;

	private EditText minshi_user_info_name_et,minshi_user_info_number_et;
	private TextView forget_psw;
	
	

	/**
	 * Both photo slots share this single scratch path: the camera writes to it, the cropped bitmap
	 * overwrites it, and the upload thread reads and then deletes it.
	 */
	private String iconPath;// 身份证照片：应用自己的缓存目录，上传后删除
	private Bitmap bitmap;
	private File outputimage;// 拍照完成后SD卡中的图片文件
	private Uri imageUri;
	private Icon_BottomMenuPopWindow icon_Window;
	DisplayImageOptions options_low = EcmobileApp.options_low;
	
	
	/**
	 * Placeholder id; onCreate replaces it with the logged-in user's id before any request is
	 * sent.
	 */
	private int uID = 46;
	/**
	 * Passed as the second argument of the record request in teacher_data_get.
	 */
	private int type = 1;
	
	private B_Course_Adapter order_list_adt;
	
	/**
	 * When true, an ID_ERROR reply also ends the pull-to-refresh animation.
	 */
	private boolean isRefresh= false;
	
	public static final int ID_HEADICON_UPDATE = 0x03;
	private String userface;
	/**
	 * Which slot the current photo flow targets: 1 for the first image, 2 for the second. It is
	 * set when a slot is tapped and read again when the crop result is shown and when the upload
	 * reply arrives.
	 */
	private int imgCounts = 0;
	/**
	 * Server addresses of the two photos, filled from the existing record or from an upload reply;
	 * only imgStr is required to submit.
	 */
	private String imgStr = null;
	private String imgStr2 = null;
	private String http_HeadIcon_src;
	private List<COURSE_ENTITY> order_data_adt = new ArrayList<COURSE_ENTITY>();
	@Override
	public boolean handleMessage(Message msg)
	{
		// Replies are posted by mHttpModeBase or by the upload thread; the method always returns
		// false.
		switch (msg.what)
		{
			case ID_HEADICON_UPDATE:
				String headIcon = (String) msg.obj;
				// Strips a leading byte-order mark, which would otherwise make the JSONObject
				// parse fail.
				if (headIcon.startsWith("\uFEFF")) {
					headIcon = headIcon.substring(1);
				}
				LogUtils.e("头像返回", "返回结果值：headIcon"+headIcon+"  ");
				try {
					// Expected shape: a "status" field plus a "result" string that is itself JSON
					// holding "src". On a parse error the stack trace is printed and neither
					// address changes.
					JSONObject obj_head = new JSONObject(headIcon);
					int status_head = obj_head.getInt("status");
					String src = obj_head.getString("result");

					JSONObject obj_src =new JSONObject(src);
						http_HeadIcon_src = obj_src.getString("src");

						if (!StringUtils.isEmpty(http_HeadIcon_src)) {
							LogUtils.e("头像地址", "返回结果值：http_HeadIcon_src"+StringUtils.decodeUnicode(http_HeadIcon_src));
							// Example: after the second slot is tapped, imgCounts is 2 and the
							// decoded address goes to imgStr2; any value other than 1 also lands
							// in imgStr2.
							if(imgCounts==1){
								imgStr = StringUtils.decodeUnicode(http_HeadIcon_src);
							}else{
								imgStr2 = StringUtils.decodeUnicode(http_HeadIcon_src);
							}
						}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case HttpModeBase.ID_ERROR:
				// Ends a pending pull-to-refresh so the list does not keep spinning after a failed
				// request.
				if (isRefresh) 
				{
					isRefresh = false;
					ptrOrder.onRefreshComplete();
				}
				break;
				
				//身份认证返回
			case HttpModeBase.ID_ATTESTATION_ATTESTATION://验证状态返回
				String result_a = (String) msg.obj;
				if (result_a.startsWith("\uFEFF")) {
					result_a = result_a.substring(1);
				}
				LogUtils.e("身份认证返回：",result_a);
				try {
					JSONObject obj_a = new JSONObject(result_a);
					// A status other than 1 shows the server's message, and the break keeps the
					// screen open. A status of 1, or a reply that fails to parse, reaches finish()
					// and closes it.
					if (obj_a.getInt("status") != 1) {
						ToastFactory.getToast(mContext, obj_a.optString("message")).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				finish();
				// Uses the same slide animation as the back button in onClick.
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
				break;
				
			case HttpModeBase.ID_ATTESTAIORSTATE://获取验证
				String result_s = (String) msg.obj;
				if (result_s.startsWith("\uFEFF")) {
					result_s = result_s.substring(1);
				}
				LogUtils.e("获取认证的状态：",result_s);
				
				try {
					JSONObject obj_s = new JSONObject(result_s);
					int status = obj_s.getInt("status");
					String result_json = obj_s.optString("result");

					// The form is filled only when status is 1 and "result" is non-empty; JsonUtil
					// maps that JSON onto SFZ_ATTESTATION.
					if(status == 1 && (!StringUtils.isEmpty(result_json))){
						SFZ_ATTESTATION sfz_json=  new SFZ_ATTESTATION();
						sfz_json = JsonUtil.fromJson(result_json, SFZ_ATTESTATION.class);
						
						initMainDate(sfz_json);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
		return false;
	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_home_authentication);
		// The file lives in the app's external cache directory under a fixed name, so each new
		// photo replaces the previous one.
		iconPath = new File(getExternalCacheDir(), "personal.png").getAbsolutePath();
		
		int uid = LoginUtils.getUserInfo(mContext).getId();
		System.out.println("uid===" + uid);
		// Every request sends this id, so it must be set before teacher_data_get runs.
		uID = uid;
		
		initTitle();
		initMainView();
		
		// Sent after the views are bound, because the reply writes into them through initMainDate.
		teacher_data_get(uID ,type );
	}
	private void initTitle() {
		title_content_ly = (LinearLayout) findViewById(R.id.title_content_ly);
		
		title_left_ly = (LinearLayout) findViewById(R.id.title_left_ly);
		title_left = (ImageButton) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_left_ly.setOnClickListener(this);
		
		title_right_ly = (LinearLayout) findViewById(R.id.title_right_ly);
		title_content_right = (TextView) findViewById(R.id.title_content_right);
		title_content_right.setVisibility(View.VISIBLE);
		title_content_right.setText("提交");
		title_right_ly.setOnClickListener(this);
		
		title_content = (TextView) findViewById(R.id.title_content);
		title_content.setVisibility(View.VISIBLE);
		title_content.setText("身份认证");
	}
	private void initMainView() {
		minshi_user_info_name_et = (EditText) findViewById(R.id.minshi_user_info_name_et);
		minshi_user_info_number_et = (EditText) findViewById(R.id.minshi_user_info_number_et);
		
		authentication_zm_btn = (ImageView) findViewById(R.id.authentication_zm_btn);
		authentication_zm_btn.setOnClickListener(this);
		authentication_zm2_btn = (ImageView) findViewById(R.id.authentication_zm2_btn);
		authentication_zm2_btn.setOnClickListener(this);
	
	}
	/**
	 * With no sfz entity the form stays empty. Otherwise the stored image addresses are kept, so
	 * resubmitting without new photos sends the existing ones.
	 */
	private void initMainDate(SFZ_ATTESTATION sfz) {
		SFZ_ATTESTATION_ENTITY sfzEntity = sfz.getSfz();
		
		if(sfzEntity!=null){
			minshi_user_info_name_et.setText(sfzEntity.getName());
			minshi_user_info_number_et.setText(sfzEntity.getCard());

			ImageLoader.getInstance().displayImage((sfzEntity.getImg1()), authentication_zm_btn, options_low);
			imgStr = sfzEntity.getImg1();

			ImageLoader.getInstance().displayImage((sfzEntity.getImg2()), authentication_zm2_btn, options_low);
			imgStr2 = sfzEntity.getImg2();
		}
		
	}

	/**
	 * Tagged ID_ATTESTAIORSTATE so the reply reaches the branch that fills the form.
	 */
	private void teacher_data_get(int uid,int typ ) {
		mHttpModeBase.doPost(HttpModeBase.ID_ATTESTAIORSTATE, "https://app.example/api/api.php?appv=3.0.3&protocolv=2.0&version=v2&vars=",
				ApiInterface.teacher_data_get(uid,typ));
	}
	/**
	 * Tagged ID_ATTESTATION_ATTESTATION so the reply reaches the branch that closes the screen on
	 * success.
	 */
	private void shenfen_verify_set(int uid,String sfz_name,String sfz_sfz,String sfz_img1,String sfz_img2 ) {
		mHttpModeBase.doPost(HttpModeBase.ID_ATTESTATION_ATTESTATION, "https://app.example/api/api.php?appv=3.0.3&protocolv=2.0&version=v2&vars=",
				ApiInterface.shenfen_verify_set(uid,sfz_name,sfz_sfz,sfz_img1,sfz_img2));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.authentication_zm_btn:
			// Set before the menu opens so the crop display and the upload reply know which slot
			// to update.
			imgCounts =1;
			icon_Window = new Icon_BottomMenuPopWindow(this, itemsOnClick);
			icon_Window.showAtLocation((View) findViewById(R.id.minshi_user_into_ly), Gravity.BOTTOM, 0, 0);
			// Dims the window while the menu is shown; itemsOnClick restores it to 1.
			setTransparency(0.7f);
			break;
		case R.id.authentication_zm2_btn:
			imgCounts =2;
			icon_Window = new Icon_BottomMenuPopWindow(this, itemsOnClick);
			icon_Window.showAtLocation((View) findViewById(R.id.minshi_user_into_ly), Gravity.BOTTOM, 0, 0);
			setTransparency(0.7f);
			break;
		case R.id.title_left_ly:
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			break;
		case R.id.title_right_ly:
			String sfz_name = minshi_user_info_name_et.getText().toString();
			String sfz_sfz = minshi_user_info_number_et.getText().toString();
			// imgStr2 is not checked here, so a submission can go out with only the first photo.
			// In the else branch each missing field gets its own toast, so up to three may show at
			// once.
			if((!StringUtils.isEmpty(sfz_name)) &&(!StringUtils.isEmpty(sfz_sfz))
					&&(!StringUtils.isEmpty(imgStr))){
				
				shenfen_verify_set(uID,sfz_name,sfz_sfz,imgStr,imgStr2);
			}else{
				if(StringUtils.isEmpty(sfz_name)){
					ToastFactory.getToast(mContext, "请输入你真实的名字").show();
				}if(StringUtils.isEmpty(sfz_sfz)){
					ToastFactory.getToast(mContext, "请输入你身份证的号码").show();
				}if(StringUtils.isEmpty(imgStr)){
					ToastFactory.getToast(mContext, "请上传你的手持身份证的照片").show();
				}
				
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The first call adopts the given list as the adapter's data. Later calls copy into that same
	 * list in place, so the adapter keeps its reference and only needs notifyDataSetChanged.
	 */
	private void setAdapter(List<COURSE_ENTITY> course_json) {

		ptrOrder.setVisibility(View.VISIBLE);

		if (order_list_adt == null) {
			order_data_adt = course_json;
			order_list_adt = new B_Course_Adapter(mContext, mHandler, order_data_adt);
			ptrOrder.setAdapter(order_list_adt);
		} else {
			order_data_adt.clear();
			order_data_adt.addAll(course_json);
			order_list_adt.notifyDataSetChanged();
		}
	}

	public void CloseKeyBoard() {
		minshi_user_info_name_et.clearFocus();
		// Clears focus and hides the soft keyboard attached to the name field's window.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(minshi_user_info_name_et.getWindowToken(),0);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {


	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {


	}


	// 拍照上传
	private View.OnClickListener itemsOnClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			switch (v.getId())
			{
				// Recreates an empty file at iconPath and passes its Uri as EXTRA_OUTPUT, so the
				// camera writes the full image there; the result returns with request code 10. If
				// creating the file throws, only a message is printed and the capture still
				// starts.
				case R.id.tv_01:
					try {
						outputimage = new File(iconPath);
						if (outputimage.exists()) {
							outputimage.delete();
						}
						outputimage.createNewFile();
					} catch (Exception ex) {
						System.err.println("拍照异常：" + ex.getMessage());
					}
					imageUri = Uri.fromFile(outputimage);
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(intent, 10);
					break;
				case R.id.tv_02:
					// Opens the system image picker; the result returns with request code 11.
					Intent intent2 = new Intent(Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent2, 11);
					break;

			}

			// Any menu item closes the menu and restores full window opacity.
			if (icon_Window != null) {
				icon_Window.dismiss();
			}
			setTransparency(1f);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any cancelled step (capture, pick or crop) stops the chain here, so the slot keeps its
		// previous image.
		if (resultCode != RESULT_OK) {// 取消了拍照、选图或裁剪
			return;
		}
		switch (requestCode) 
		{// 选择系统拍照并裁剪
			// Both sources feed the crop step, whose result comes back with code 12: camera (10)
			// crops the file at imageUri, gallery (11) crops the picked content Uri.
			case 10:
				startPhotoZoom(imageUri);
				break;
			case 11:// 直接从相册获取
				if (data != null) {
					// Replaces imageUri with the picked image's Uri so the crop works on that
					// image.
					imageUri = data.getData();
					Log.e("head_Icon_Path", String.valueOf(imageUri.getPath()));
					startPhotoZoom(imageUri);
				}
				break;
			case 12:// 取得裁剪后的图片
				if (data != null) {
					setPicToView(data);
				}
				break;
		}
	}

	/**
	 * 设置窗口的透明度
	 * 
	 * @param f
	 */
	private void setTransparency(float f) 
	{
		// Alpha applies to the whole window: 0.7 while the menu is open, 1 when it closes.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = f;
		getWindow().setAttributes(lp);
	}

	private void creatConfirmDialog(Context context, String title,String titleHint,
									String message,final EditText et,final int inputType) {
		// On confirm, the text typed into the dialog is copied into the given EditText and the
		// dialog closes.
		final ConfirmDialog confirmDialog = new ConfirmDialog(context, title,titleHint,
				message,inputType,0,0);
		confirmDialog.show();
		confirmDialog.setCanceledOnTouchOutside(true);
		confirmDialog
				.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
					public void doConfirm() {
						String msg = confirmDialog.etMessage.getText().toString();
						et.setText(msg);
								confirmDialog.dismiss();
					}
				});
		}


	private void creatAlertDialog() {

	}

	/**
	 * 裁剪图片
	 *
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks the crop activity for a square 140x140 result. With return-data true the bitmap
		// comes back in the result extras under "data", which setPicToView reads.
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
		startActivityForResult(intent, 12);
	}

	/**
	 * 头像保存
	 * @param picdata
	 */
	private void setPicToView(Intent picdata) {
		// Without extras nothing is saved, shown or uploaded.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");

			File file=new File(iconPath);
			// Creates the cache directory if it is missing so the FileOutputStream can open the
			// file.
			if(! file.getParentFile().exists()){
				file.getParentFile().mkdirs();
			}
			String strPath = null;
			try{
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(file));

				// PNG is lossless, so the quality value of 100 has no effect on the output.
				photo.compress(Bitmap.CompressFormat.PNG, 100, bos);
				bos.flush();
				bos.close();
				Log.e("head_Icon_Path", String.valueOf(strPath));
				System.err.println("要上传的个人资料头像的图片，保存成功：" + iconPath);

			}catch(Exception e){
				System.err.println("要上传的个人资料头像的图片，保存失败："+e.getMessage());
			}
			bitmap = photo;
			// imgCounts picks the slot: 1 shows the bitmap in the first image, 2 in the second.
			if(imgCounts==1){
				authentication_zm_btn.setImageBitmap(bitmap);
			}else if(imgCounts ==2 ){
				authentication_zm2_btn.setImageBitmap(bitmap);
			}

			//上传头像到服务器
			new Thread()
			{
				String strPath_json;
				public void run()
				{
					// The network upload runs on this worker thread. The reply is posted to
					// mHandler so handleMessage can update fields on the main thread, and the
					// scratch file is deleted once the upload call returns.
					strPath_json = ShowServiceImpl.getThis().GetuploadImgPath(iconPath, "");
					new File(iconPath).delete();
					Message msg = new Message();
					msg.what = ID_HEADICON_UPDATE;
					msg.obj = strPath_json;
					mHandler.sendMessage(msg);
				}
			}.start();

		}
	};
	/**
	 * 圆形图片
	 * @param bitmap
	 * @return
	 */
	public static Bitmap getCircleBitmap (Bitmap bitmap){
		// Draws a filled circle, then draws the bitmap with SRC_IN so only pixels inside the
		// circle keep their color. Example: a 140x140 input gives a circle centred at (70.1, 70.1)
		// with radius 70.1. The radius uses the height, so wide inputs are cut to a centred circle
		// that fits the height.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawCircle(bitmap.getWidth() / 2 + 0.1f,
				bitmap.getHeight() / 2 + 0.1f, bitmap.getHeight() / 2 + 0.1f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
