/*
 * Blocking HTTP calls built on HttpURLConnection, running on whichever thread calls them.
 * doRequest sends a GET to a URL and returns the body. The upload method POSTs a multipart form to
 * ApiInterface.URL with a JSON vars part and an image file part. Both use readBody, which reads
 * the error stream for status 400 and above. An HTTP error status therefore comes back as its body
 * text instead of an exception. getThis lazily creates one shared instance under the class lock.
 */
package com.quareren.minshi.greatteacher.impl;

import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.net.ShowService;
import com.quareren.minshi.greatteacher.utils.LogUtils;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * 同步网络请求（在调用者的线程上执行）
 */
public class ShowServiceImpl extends ShowService {

	private static ShowServiceImpl instance;

	public ShowServiceImpl() {
	}

	public static synchronized ShowServiceImpl getThis() {
		if (instance == null) {
			instance = new ShowServiceImpl();
		}
		return instance;
	}

	/**
	 * GET 请求 url，返回应答正文
	 */
	@Override
	public String doRequest(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// 20 seconds each for connecting and for waiting on a read; a timeout throws out of
		// doRequest to the caller.
		conn.setConnectTimeout(20 * 1000);
		conn.setReadTimeout(20 * 1000);
		try {
			return readBody(conn);
		} finally {
			// disconnect runs even when readBody throws.
			conn.disconnect();
		}
	}

	/**
	 * 上传图片：multipart/form-data 提交到 ApiInterface.URL，字段 vars 为 image_save_set 的 JSON，
	 * 字段 image 为图片文件；返回服务器应答（{status, result:"{src}"}），失败时返回空串
	 */
	@Override
	public String GetuploadImgPath(String path, String fileName) {
		// Any failure, from a missing file to a timeout, is logged and returned as an empty
		// string, so callers cannot tell the causes apart.
		try {
			File file = new File(path);
			MultipartEntity entity = new MultipartEntity();
			// The vars part carries the JSON from ApiInterface.image_save_set() as text encoded in
			// UTF-8.
			entity.addPart("vars", new StringBody(ApiInterface.image_save_set().toString(),
					Charset.forName("UTF-8")));
			entity.addPart("image", new FileBody(file));
			HttpURLConnection conn = (HttpURLConnection) new URL(ApiInterface.URL).openConnection();
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(20 * 1000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			// The header value comes from the entity, so it carries the same multipart boundary
			// that writeTo puts between the parts.
			conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
			try {
				OutputStream out = conn.getOutputStream();
				// The body must be fully written and the stream closed before readBody asks for
				// the response code.
				entity.writeTo(out);
				out.close();
				String result = readBody(conn);
				LogUtils.e("上传图片", "返回结果值：" + result);
				return result;
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			LogUtils.e("上传图片", "失败：" + e);
			return "";
		}
	}

	/**
	 * 上传图片（同 GetuploadImgPath）
	 */
	@Override
	public String image_save_url_set(String path, String fileName) {
		// Delegates with the same arguments, so both upload methods behave identically.
		return GetuploadImgPath(path, fileName);
	}

	private static String readBody(HttpURLConnection conn) throws Exception {
		// At status 400 or above getErrorStream is used, and it can be null; in that case the
		// result is an empty string.
		InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buf = new byte[4096];
			int n;
			// Copies in 4 KB chunks until read returns -1 at the end of the stream.
			while ((n = in.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
			in.close();
		}
		// The bytes are decoded as UTF-8 whatever charset the response declares.
		return new String(bos.toByteArray(), "UTF-8");
	}
}
