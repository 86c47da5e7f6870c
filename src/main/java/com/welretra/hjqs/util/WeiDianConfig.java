/*
 * Holds string keys and two numeric limits shared across the app: at most 3 images and at most 500
 * characters of text.
 */
package com.welretra.hjqs.util;

/**
 * Every member is a compile-time constant, so code that reads one gets its value inlined. Changing
 * a value means rebuilding every class that uses it.
 */
public class WeiDianConfig {
	
	/**
	 * viewpage 滑动的页数
	 */
	public static final String ARG_POSITION = "position";
	
	/**
	 * 拍照后所选图片
	 */
	public static final String EXTRA_IMAGE_LIST = "image_list";
	
	/**
	 * 相册名
	 */
	public static final String EXTRA_BUCKET_NAME = "buck_name";
	
	/**
	 * 当前图片位置
	 */
	public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";
	/**
	 * Only the string value links writers and readers of a key. Renaming a constant is harmless,
	 * but changing a value such as "can_add_image_size" or "pref_temp_images" breaks any pairing
	 * with code or data that uses the old text.
	 */
	public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";
	public static final String PREF_TEMP_IMAGES = "pref_temp_images";
	
	/**
	 * 上传图片的最大数量
	 */
	public static final int IMAGE_MAX_SIZE = 3;
	
	/**
	 * 可输入文本的最大数量
	 */
	public final static int EDITTEXT_MAX_COUNT = 500;

	/**
	 * 商品Id
	 */
	public static final String COOKIE_PRODUCT_ID = "product_id";

	/**
	 * 用户token
	 */
	public static final String COOKIE_USER_TOKEN = "user_token";

	/**
	 * 用户Id
	 */
	public static final String COOKIE_USER_ID = "user_id";
	
	/**
	 * 用户签到状态
	 */
	public static final String COOKIE_USER_ISSIGN = "is_sign";
	
	/**
	 * 用户结果
	 */
	public static final String COOKIE_USER_RESULT = "user_result";
	
	/**
	 * 微店XML
	 */
	public static final String COOKIE_WEIDAIN_XML = "weidain_xml";
	/**
	 * 订单信息
	 */
	public static final String COOKIE_PAY_JSON="pay_json";

	/**
	 * 评价标题
	 */
	public static final String COOKIE_APPRAISE_TITLE = "appraise_title";

	/**
	 * 内容
	 */
	public static final String COOKIE_APPRAISE_CONTENT = "appraise_content";

	/**
	 * 图片
	 */
	public static final String COOKIE_APPRAISE_IMGURL = "appraise_imgurl";

	/**
	 * 价格
	 */
	public static final String COOKIE_APPRAISE_PRICE = "appraise_price";
	
	/**
	 * 质量评价
	 */
	public static final String COOKIE_APPRAISE_QUALITY_RATING="quality_rating";
	
	/**
	 * 服务态度
	 */
	public static final String COOKIE_APPRAISE_ATTITUDE_RATING="attitude_rating";
	
	/**
	 * 送货速度
	 */
	public static final String COOKIE_APPRAISE_SPEED_RATING="speed_rating";
	
	/**
	 * 标签
	 */
	public static final String COOKIE_SELECT_MARK="select_mark";
	
	/**
	 * 图片url哪一个被选中
	 */
	public static final String COOKIE_SELECT_PHOTOS="select_photos";
	
}
