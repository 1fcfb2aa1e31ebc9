/*
 * Abstract base for a request layer: subclasses perform a request for a URL and build image upload
 * and save paths. The static checks turn a Result code into a pass or fail flag. One also shows a
 * toast for each failure, the other stays silent.
 */
package com.quareren.minshi.greatteacher.net;

import com.quareren.minshi.greatteacher.utils.UIHelper;

public abstract class ShowService {

	public abstract String doRequest(String url) throws Exception;

	/**
	 * Non-static inner class, so a Result can only be created through an enclosing ShowService
	 * instance; resultCode starts as RST_OK, so a fresh Result passes both checks.
	 */
	public class Result {
		public static final int RST_OK = 1;
		public static final int RST_NETWORK_ERR = 2;
		public static final int RST_FAIL = 3;
		
		public int resultCode = RST_OK;
		public String state = null;
		public String msg = null;
	}
	

	public abstract String GetuploadImgPath(String path, String fileName);
	public abstract String image_save_url_set (String path, String fileName);

	
	
	/**
	 * Returns false only for RST_NETWORK_ERR, with a fixed toast, and for RST_FAIL, with rst.msg
	 * as the toast; any other code passes. rst must not be null.
	 */
	public static boolean checkAvailable(Result rst) {

		boolean ok = true;
		
		if (rst.resultCode == Result.RST_NETWORK_ERR) {
			UIHelper.showToast("\u7f51\u7edc\u5f02\u5e38!");
			ok = false;
		} else if (rst.resultCode == Result.RST_FAIL) {
			UIHelper.showToast(rst.msg);
			ok = false;
		}
		
		return ok;
	}
	
	/**
	 * Same outcome as checkAvailable, without any toast.
	 */
	public static boolean checkAvailable_noToast(Result rst) {
		
		boolean ok = true;
		if (rst.resultCode == Result.RST_NETWORK_ERR) {
			ok = false;
		} else if (rst.resultCode == Result.RST_FAIL) {
			ok = false;
		} 
		
		return ok;
	}
}
