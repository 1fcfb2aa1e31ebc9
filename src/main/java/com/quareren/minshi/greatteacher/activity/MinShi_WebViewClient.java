/*
 * Displays web content in a WebView with JavaScript and zoom enabled, shows page-load progress in
 * the window's progress bar, keeps link navigation inside the same view, and lets the back key
 * walk page history. onCreate wires the title bar and button click listeners, reads two integer
 * Intent extras, and installs the client, key and chrome callbacks. handleMessage logs a string
 * payload for message code 32.
 */
package com.quareren.minshi.greatteacher.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.utils.LogUtils;

public class MinShi_WebViewClient extends BaseActivity implements View.OnClickListener{

	private WebView webView;
	private LinearLayout title_left_ly;
	private ImageButton tittle_left;
	private TextView tittle_content;
	private TextView webview_tvBtn;
	private LinearLayout webview_tvBtn_ly;
	private String url;
	private LinearLayout web_client;

	private int guangGaoBarID = 0;
	/**
	 * Starts at 3, but onCreate overwrites it with the lunbo_sate extra, which gives 0 when that
	 * extra is absent.
	 */
	private int httpType = 3;
	
	private String http_contents = null;
	
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 32:
				String result_ju = (String) msg.obj;
				if(result_ju.startsWith("\ufeff"))  
		         {  
					result_ju = result_ju.substring(1);  
		         }
				LogUtils.e("加入我们返回", " result_add="+ result_ju  + "  ");
				break;
				
		default:
			break;

		}
		// Returns false for every code, so the message is always reported as not handled.
		return false;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.minshi_webview_client_layout);
		
		web_client = (LinearLayout) findViewById(R.id.web_client);
		/* 标题栏 */
		title_left_ly = (LinearLayout) findViewById(R.id.title_left_ly);
		title_left_ly.setOnClickListener(this);
		tittle_content = (TextView) findViewById(R.id.tittle_content);
		tittle_left = (ImageButton) findViewById(R.id.tittle_left);
		tittle_left.setVisibility(View.VISIBLE);
		
		webview_tvBtn_ly = (LinearLayout) findViewById(R.id.webview_tvBtn_ly);
		webview_tvBtn = (TextView) findViewById(R.id.webview_tvBtn);
		webview_tvBtn.setSelected(true);
		webview_tvBtn.setOnClickListener(this);

		
		webView = (WebView) findViewById(R.id.webView);
		guangGaoBarID = getIntent().getIntExtra("guangGaoBarID", 0);
		httpType = getIntent().getIntExtra("lunbo_sate", 0);

		
		
		WebSettings webSettings = webView.getSettings();
		// 设置WebView属性，能够执行Javascript脚本
		webSettings.setSupportZoom(true); 
		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
				view.loadUrl(url);
				return true;
			}
		});
		webView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down half of a back press is consumed, so each press steps back one
				// page; with no history the event falls through to the activity.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK
						&& webView.canGoBack()) {
					webView.goBack(); // goBack()表示返回WebView的上一页面
					return true;
				}
				return false;
			}
		});

		// 设置进度条 **********************************************************************
		webView.setWebChromeClient(new WebChromeClient() {
			// WebView reports 0 to 100 while the window bar spans 0 to 10000, so 40 becomes 4000
			// and 100 becomes 10000, where the window treats loading as finished.
			public void onProgressChanged(WebView view, int newProgress) {
				// 设定加载进度 加载完毕时隐藏进度条
				MinShi_WebViewClient.this.setProgress(newProgress * 100);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The title-bar layout also lands here but falls to default, so neither registered view
		// triggers any action.
		switch (v.getId()) {
		case R.id.webview_tvBtn:		//申请加入

			break;

		default:
			break;
		}
	}
	
	
	

}
