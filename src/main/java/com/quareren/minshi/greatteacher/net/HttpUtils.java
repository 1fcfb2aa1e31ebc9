/*
 * Static entry points for asynchronous requests that all go through one AsyncHttpClient. Its 20
 * second timeout is set once in the static block. Results arrive through the response handler
 * passed in. doPost and doUpload make the identical client call.
 */
package com.quareren.minshi.greatteacher.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * 网络请求：所有请求共用一个 AsyncHttpClient
 */
public class HttpUtils {

	private static AsyncHttpClient client = new AsyncHttpClient();

	static {
		// Runs once when the class loads, so it takes effect before any request goes through the
		// shared client.
		client.setTimeout(20 * 1000);
	}

	public static void doGet(String url, AsyncHttpResponseHandler handler) {
		client.get(url, handler);
	}

	public static void doPost(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url, params, handler);
	}

	/**
	 * 上传文件（文件放在 params 中）
	 */
	public static void doUpload(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url, params, handler);
	}

	/**
	 * 以实体方式上传
	 */
	public static void doUploadeEntity(Context context, String url, MultipartEntity entity,
			String contentType, AsyncHttpResponseHandler handler) {
		// Passes the entity straight through, with contentType sent exactly as given; for a
		// multipart entity it must match the entity's boundary.
		client.post(context, url, entity, contentType, handler);
	}
}
