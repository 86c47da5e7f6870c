/*
 * Holds update-package metadata parsed from a JSON response and tracks how many bytes have been
 * downloaded, producing HTTP Range header values for resuming. The constructor reads its fields
 * from the nested Data object. addOffset accumulates progress, which getDownloadRange turns into
 * an open-ended range.
 */
package com.welretra.hjqs.util;

import org.json.JSONObject;

public class Apk {

	public String name = null;
	public String url = null;
	public long size = 0;
	public long offset = 0;
	public String des = null;
	public String vcode = null;
	public String vname = null;
	public String file = null;


	public Apk(String result) {


		// Any parse failure is swallowed, so fields read before the failing key keep their values
		// and the rest stay at null or 0.
		try {
			JSONObject json = new JSONObject(result);
			json= json.getJSONObject("Data");
			
			name = json.getString("appName");
			vcode = json.getString("version");
			file = json.getString("fileName");
			des = json.getString("description");
			url = json.getString("downloadPath");
			// fileSize arrives as a string and is parsed to a long.
			size = Long.parseLong(json.getString("fileSize"));
			System.out.println("appname=" + name + " vcode=" + vcode + " filename="+file+" des=" + des + " url="+url+" size="+size);
			
		} catch (Exception e) {
		}
	}

	/**
	 * 记录升级进度
	 */
	public void addOffset(long o) {
		offset += o;
	}

	/**
	 * 获取下载区域
	 */
	public String getDownloadRange() {
		StringBuffer range = new StringBuffer();
		// With offset 1024 this yields bytes=1024-, which asks for everything from that byte to
		// the end.
		range.append("bytes=").append(offset).append("-");
		System.out.println("getDownloadRange="+ range.toString());
		return range.toString();
	}
	
	/**
	 * 获取下载区域
	 */
	public String getDownloadRange(long offset1) {
		// Same format, but built from the given offset; the stored offset is left unchanged.
		StringBuffer range = new StringBuffer();
		range.append("bytes=").append(offset1).append("-");
		System.out.println("getDownloadRange="+ range.toString());
		return range.toString();
	}
	


}
