package com.welretra.hjqs.pay;

/**
 * 支付返回状态码
 * 
 */
public class PayStateCode {
	/**
	 * Codes run 0 to 8; CANCEL is 0, so an int left at its default reads as a cancel.
	 */
	public static final int CANCEL = 0; // 取消支付
	public static final int SUCCESS = 1; // 支付成功
	public static final int FAILED = 2; // 支付失败
	public static final int WAIT_VERIFIED = 3; // 等待服务器验证
	public static final int WAITTING_PAY = 4; // 等待支付结果
	/**
	 * 已付款-重复支付
	 */
	public static final int REPEAT_PAY_ERROR = 5; // 已付款-重复支付
	/**
	 * 后退取消
	 */
	public static final int BACK_CANCEL = 6; // 后退取消
	/**
	 * 需要升级安装插件
	 */
	public static final int UP_INSTALL_PLUGIN = 7; // 需要升级安装插件
	/**
	 * 需要升级,请重试
	 */
	public static final int UP_RETRY = 8; // 需要升级,请重试
}
