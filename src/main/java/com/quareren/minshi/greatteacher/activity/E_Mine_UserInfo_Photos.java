/*
 * Edits the teacher's photo album in a grid. The list shown is the photos passed in as img_list,
 * with a placeholder marker appended last, which the grid shows as the upload cell. Tapping that
 * cell opens the gallery. onActivityResult sends the pick to cropping and then to upload, and the
 * upload reply, handled as ID_HEADICON_UPDATE, appends the returned src before the placeholder.
 * Tapping any other cell deletes that photo after confirmation, and finish returns the list
 * without the placeholder under result code 517.
 */
package com.quareren.minshi.greatteacher.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.Photos.GridImageAdapter;
import com.quareren.minshi.greatteacher.app.AppConfig;
import com.quareren.minshi.greatteacher.utils.ImageUtil;
import com.quareren.minshi.greatteacher.utils.LogUtils;
import com.quareren.minshi.greatteacher.utils.StringUtils;
import com.quareren.minshi.greatteacher.view.ConfirmAlerDialog;
import com.quareren.minshi.greatteacher.view.ToastFactory;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class E_Mine_UserInfo_Photos extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	  private LinearLayout title_left_ly;
	  private ImageButton title_left;
	  private TextView title_content;
	  private TextView title_content_right;
	  private LinearLayout title_right_ly;
	  private GridView photos_gridview;
	  /**
	   * Adapter holding img_list; it is created once in initMainDate and notified after every
	   * change.
	   */
	  private GridImageAdapter gridAdt;//相册适配器
	  private LinearLayout gridview_lys;
	  private GridImageAdapter ia;

	  
      /**
       * After the first initMainDate call this is the same list object the adapter shows,
       * placeholder included, so it is edited in place.
       */
      private ArrayList<String> img_list = new ArrayList<String>();//相册显示的图片list
      private ArrayList<String> imglist_new = new ArrayList<String>();//整体的图片list
	  private String http_HeadIcon_src;     //上传图片后的头像地址
	  private Bitmap bitmap;//头像bitmap
	  /**
	   * Message code under which the upload reply reaches handleMessage.
	   */
	  public static final int ID_HEADICON_UPDATE=3;

	  private Uri imageUri;//头像Uri
	  private DisplayMetrics dm;
	  private String imgDefaultSrc=null;
	  private File outputimage;
	  
	  private String iconPath="";
	  /**
	   * Grid column count: 3 in portrait and 4 in landscape, set in onConfigurationChanged.
	   */
	  private int imageCol=3;
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	  	super.onCreate(savedInstanceState);
          this.setContentView(R.layout.e_mine_userinfo_photoes);
          // The placeholder marker. It must stay the last element, because onItemClick treats the
          // last position as the upload cell.
          imgDefaultSrc="userinfo_update_photos";
          initTitle();
          initMainView();
          ArrayList<String> list_json=new ArrayList<String>();
          // The extra may be absent and give null; in that case the album starts with only the
          // placeholder.
          list_json=this.getIntent().getStringArrayListExtra("img_list");
          if(list_json!=null &&list_json.size()>0){
        	  imglist_new.addAll(list_json);
          }    
          imglist_new.add(imgDefaultSrc);
          initMainDate(imglist_new);
	  }
	  private void initTitle() {
            title_left_ly=(LinearLayout) findViewById(R.id.title_left_ly);
            title_left=(ImageButton) findViewById(R.id.title_left);
			title_left.setVisibility(View.VISIBLE);
			title_left_ly.setOnClickListener(this);
			title_content=(TextView)findViewById(R.id.title_content);
			title_content.setVisibility(View.VISIBLE);
			title_content.setText("我的相册");
		}
		private void initMainView(){
			photos_gridview=(GridView)findViewById(R.id.userinfo_gridview);
            photos_gridview.setOnItemClickListener(this);
            dm = new DisplayMetrics();     
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);  
            // dm is a static field of GridImageAdapter, so this sets the metrics that every
            // instance uses.
            GridImageAdapter.dm=dm;
		}
	    private void initMainDate(ArrayList<String> list){
	  		if(gridAdt==null)
	    	{
	    		// On the first call the adapter takes the caller's list itself, here imglist_new,
	    		// so both names refer to one list.
	    		img_list=list;
	    		gridAdt=new GridImageAdapter(mContext, img_list);
	    		photos_gridview.setAdapter(gridAdt);
	    	}
	    	else
	    	{
	    		// list must not be img_list itself: clearing img_list would empty it too.
	    		img_list.clear();
	    		img_list.addAll(list);
	    		img_list.add(imgDefaultSrc);
	    		gridAdt.notifyDataSetChanged();
	    	}
	    	
	  }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_ly:
			
			E_Mine_UserInfo_Photos.this.finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		   break;
		default:
			break;
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == AppConfig.GET_PHOTO && resultCode == RESULT_OK && data != null) {// 相册选图后裁剪
			// The picked image's Uri goes to ImageUtil.getCropPath, with CROP_PHOTO as the code
			// under which the cropped result returns here.
			ImageUtil.getCropPath(this, data.getData(), 1, 600, 600, AppConfig.CROP_PHOTO);
		} else if (requestCode == AppConfig.CROP_PHOTO && resultCode == RESULT_OK) {// 裁剪后上传，结果见 ID_HEADICON_UPDATE
			// The cropped image is handed to ImageUtil.getMyBitmap together with mHandler, and its
			// reply arrives as ID_HEADICON_UPDATE.
			ImageUtil.getMyBitmap(this, mHandler, ID_HEADICON_UPDATE, 1, 1);
		}
	}

	/** 返回时把相册（不含上传占位）以 517 交给个人资料 */
	@Override
	public void finish() {
		// A copy is edited so the grid keeps its placeholder, and remove(Object) drops only the
		// first element equal to the marker. Both the back arrow and the system back end up here.
		ArrayList<String> photos = new ArrayList<String>(img_list);
		photos.remove(imgDefaultSrc);
		Intent i = new Intent();
		i.putStringArrayListExtra("imgList", photos);
		setResult(517, i);
		super.finish();
	}

	//处理图片上传的返回结果
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case ID_HEADICON_UPDATE:
			
			String headIcon=(String)msg.obj;
	    	if(headIcon.startsWith("\uFEFF")){
	    		headIcon = headIcon.substring(1);
	    	}
	    	LogUtils.e("上传图片", "返回结果值："+"headIcon"+headIcon+"  ");
	    	JSONObject obj_head;
			try {
				obj_head = new JSONObject(headIcon);
			
	    	int status=obj_head.getInt("status");
	    	// result holds a second JSON text whose src field is the uploaded photo's address. A
	    	// missing field throws, and the reply is then only printed.
	    	String src = obj_head.getString("result");
	    	http_HeadIcon_src=new JSONObject(src).getString("src");
	    	if(status==1&&!StringUtils.isEmpty(http_HeadIcon_src))
	        {
	    		int len=img_list.size();
	    		int len_new=imglist_new.size();
	    		if(len!=len_new)
	    		{
		    		for (int i = 0; i < len; i++) {
			    		String img=img_list.get(i);
			    		imglist_new.add(img);
					}
	    		}

	    		// The photos without the placeholder, plus the new src; initMainDate adds the
	    		// placeholder back as the last cell.
	    		ArrayList<String> photos = new ArrayList<String>(img_list);
	    		// For example, [a, b, marker] becomes [a, b], then [a, b, src], and initMainDate
	    		// shows [a, b, src, marker].
	    		photos.remove(imgDefaultSrc);
	    		photos.add(http_HeadIcon_src);
	    		initMainDate(photos);
	    		LogUtils.e("上传图片", "返回结果值:"+http_HeadIcon_src);
	        }
	        else
	        {  
	          // A status other than 1, or an empty src, shows the server's message instead.
	          String str=obj_head.optString("message");
 	          ToastFactory.getToast(mContext, str).show();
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

	/**
	 * 设置透明度
	 * */
	private void setTransparency(float f) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Window alpha runs from 0, fully transparent, to 1, opaque.
		lp.alpha = f;
		getWindow().setAttributes(lp);
		
	}
	 @Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
		super.onConfigurationChanged(newConfig);
		   //横屏显示4列，竖屏显示3列
		if (getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE)    
		   {    
			imageCol=4;   
			   
		    }    
		    else if (getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT)    
		    {    
		    	
		  	imageCol=3;   
		    	
		    }    
		photos_gridview.setNumColumns(imageCol);    
		// A fresh adapter on the same img_list redraws the grid with the new column count.
		photos_gridview.setAdapter(new GridImageAdapter(mContext,img_list));
		} catch (Exception ex) {
		ex.printStackTrace();
		}
	} 
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// The placeholder (upload cell) sits at size-1; any other cell is a photo.
		if (position == img_list.size() - 1)
        {
      	  ImageUtil.doPickPhotoFromGallery(this, AppConfig.GET_PHOTO);
        }
		else
		{
			final ConfirmAlerDialog dialog = new ConfirmAlerDialog(mContext, "删除照片", null, "确定删除这张照片吗？");
			dialog.show();
			dialog.setClicklistener(new ConfirmAlerDialog.ClickListenerInterface() {
				public void doConfirm() {
					// position indexes img_list directly, so the photo removed is the one tapped.
					// Cancelling leaves the list unchanged.
					img_list.remove(position);
					gridAdt.notifyDataSetChanged();
					dialog.dismiss();
				}

				public void doCancel() {
					dialog.dismiss();
				}
			});
		}
		
	}  
	
}
