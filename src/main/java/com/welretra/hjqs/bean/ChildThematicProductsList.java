/*
 * Serializable holder for one product entry inside an activity, with one private field per value
 * and a plain getter and setter for each. It has no logic: nothing is validated, defaulted,
 * converted or checked against another field, so every value is exactly what was last set, and
 * unset objects and strings are null while numbers are 0 and the boolean false. Prices use mixed
 * types: CostPrice is an int, MarketPrice a double, and SellPrice and Discount are strings. Times
 * are also kept as strings.
 */
package com.welretra.hjqs.bean;

import java.io.Serializable;

/**
 * 活动详情数据model
 */
public class ChildThematicProductsList implements Serializable {

	/**
	 * Fixed so that instances serialized earlier still deserialize after compatible field
	 * additions; renaming or retyping a field loses or breaks that value in stored data.
	 */
	private static final long serialVersionUID = 6462226173514554929L;

	private int ActivityId;
	private String ActivityShareUrl;
	private int ActivityType;
	/**
	 * AddTime, EndTime, ServerTime, StartTime and UpdateTime are plain strings; this class does no
	 * date parsing, so their format is whatever the setter was given.
	 */
	private String AddTime;
	private int AppId;
	private String AppName;
	private int BrandId;
	private String BrandName;
	private String BusinessMobile;
	private String BusinessName;
	private String BusinessPhone;
	private int CateId;
	private String CateName;
	private String CommentUrl;
	private String Content;
	/**
	 * CostPrice is an int while MarketPrice is a double and SellPrice a String, so comparing these
	 * prices needs a conversion that this class does not perform.
	 */
	private int CostPrice;
	private String Discount;
	/**
	 * EachDayLimit, EachLimit and TotalLimit start at 0 when never set; the class gives 0 no
	 * special meaning and does not order the three limits.
	 */
	private int EachDayLimit;
	private int EachLimit;
	private String EndTime;
	private int Id;
	private String ImageUrl;
	private String Image_300_300;
	private String Image_688_320;
	private String Image_720_470;
	private String ImgUrl;
	/**
	 * Lower-case like status, is_delete and virtual_type, unlike most other fields; the getter and
	 * setter names still follow the field names exactly.
	 */
	private int integral;
	/**
	 * The only boolean field; its getter is named getIsCanBuy, not isCanBuy.
	 */
	private boolean IsCanBuy;
	/**
	 * IsEnableUseECoupon, is_delete, Is_sys and Superb are flags stored as ints, so any value can
	 * be set; no allowed range is checked here.
	 */
	private int IsEnableUseECoupon;
	private int is_delete;
	private int Is_sys;
	private int JgId;
	private String JgLogo;

	/**
	 * 加盟商手机
	 */
	private String JgMobile;

	/**
	 * 加盟商名称
	 */
	private String JgName;

	/**
	 * 加盟商电话
	 */
	private String JgPhone;
	private int LevelNo;
	private String LinkUrl;
	/**
	 * The only double field, so it may hold fractional amounts that the int price fields cannot.
	 */
	private double MarketPrice;
	private String PreviewUrl;
	private String Pricerange;
	private String ProductName;
	private int Rebates;
	private int ReturnMoney7day;
	/**
	 * Sales, Stock and VirtualSell are independent ints; setting one never updates another.
	 */
	private int Sales;
	/**
	 * Kept as text, so arithmetic or sorting by sell price requires parsing it first, and a null
	 * or non-numeric value must be handled by the caller.
	 */
	private String SellPrice;
	private String ServerTime;
	private String Service;
	private String ShareImgUrl;
	private int SortId;
	private String Specification;
	private String StartTime;
	private int status;
	private int Stock;
	private String Summary;
	private int Superb;
	private int TotalLimit;
	private int Type;
	private String UpdateTime;
	private String Url;
	private int VirtualSell;
	/**
	 * Last field; the getters and setters below touch only their own field and have no side
	 * effects.
	 */
	private int virtual_type;

	public int getActivityId() {
		return ActivityId;
	}

	public String getActivityShareUrl() {
		return ActivityShareUrl;
	}

	public int getActivityType() {
		return ActivityType;
	}

	public String getAddTime() {
		return AddTime;
	}

	public int getAppId() {
		return AppId;
	}

	public String getAppName() {
		return AppName;
	}

	public int getBrandId() {
		return BrandId;
	}

	public String getBrandName() {
		return BrandName;
	}

	public String getBusinessMobile() {
		return BusinessMobile;
	}

	public String getBusinessName() {
		return BusinessName;
	}

	public String getBusinessPhone() {
		return BusinessPhone;
	}

	public int getCateId() {
		return CateId;
	}

	public String getCateName() {
		return CateName;
	}

	public String getCommentUrl() {
		return CommentUrl;
	}

	public String getContent() {
		return Content;
	}

	public int getCostPrice() {
		return CostPrice;
	}

	public String getDiscount() {
		return Discount;
	}

	public int getEachDayLimit() {
		return EachDayLimit;
	}

	public int getEachLimit() {
		return EachLimit;
	}

	public String getEndTime() {
		return EndTime;
	}

	public int getId() {
		return Id;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public String getImage_300_300() {
		return Image_300_300;
	}

	public String getImage_688_320() {
		return Image_688_320;
	}

	public String getImage_720_470() {
		return Image_720_470;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public int getIntegral() {
		return integral;
	}

	public boolean getIsCanBuy() {
		return IsCanBuy;
	}

	public int getIsEnableUseECoupon() {
		return IsEnableUseECoupon;
	}

	public int getIs_delete() {
		return is_delete;
	}

	public int getIs_sys() {
		return Is_sys;
	}

	public int getJgId() {
		return JgId;
	}

	public String getJgLogo() {
		return JgLogo;
	}

	public String getJgMobile() {
		return JgMobile;
	}

	public String getJgName() {
		return JgName;
	}

	public String getJgPhone() {
		return JgPhone;
	}

	public int getLevelNo() {
		return LevelNo;
	}

	public String getLinkUrl() {
		return LinkUrl;
	}

	public double getMarketPrice() {
		return MarketPrice;
	}

	public String getPreviewUrl() {
		return PreviewUrl;
	}

	public String getPricerange() {
		return Pricerange;
	}

	public String getProductName() {
		return ProductName;
	}

	public int getRebates() {
		return Rebates;
	}

	public int getReturnMoney7day() {
		return ReturnMoney7day;
	}

	public int getSales() {
		return Sales;
	}

	public String getSellPrice() {
		return SellPrice;
	}

	public String getServerTime() {
		return ServerTime;
	}

	public String getService() {
		return Service;
	}

	public String getShareImgUrl() {
		return ShareImgUrl;
	}

	public int getSortId() {
		return SortId;
	}

	public String getSpecification() {
		return Specification;
	}

	public String getStartTime() {
		return StartTime;
	}

	public int getStatus() {
		return status;
	}

	public int getStock() {
		return Stock;
	}

	public String getSummary() {
		return Summary;
	}

	public int getSuperb() {
		return Superb;
	}

	public int getTotalLimit() {
		return TotalLimit;
	}

	public int getType() {
		return Type;
	}

	public String getUpdateTime() {
		return UpdateTime;
	}

	public String getUrl() {
		return Url;
	}

	public int getVirtualSell() {
		return VirtualSell;
	}

	public int getVirtual_type() {
		return virtual_type;
	}

	public void setActivityId(int activityId) {
		ActivityId = activityId;
	}

	public void setActivityShareUrl(String activityShareUrl) {
		ActivityShareUrl = activityShareUrl;
	}

	public void setActivityType(int activityType) {
		ActivityType = activityType;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public void setAppId(int appId) {
		AppId = appId;
	}

	public void setAppName(String appName) {
		AppName = appName;
	}

	public void setBrandId(int brandId) {
		BrandId = brandId;
	}

	public void setBrandName(String brandName) {
		BrandName = brandName;
	}

	public void setBusinessMobile(String businessMobile) {
		BusinessMobile = businessMobile;
	}

	public void setBusinessName(String businessName) {
		BusinessName = businessName;
	}

	public void setBusinessPhone(String businessPhone) {
		BusinessPhone = businessPhone;
	}

	public void setCateId(int cateId) {
		CateId = cateId;
	}

	public void setCateName(String cateName) {
		CateName = cateName;
	}

	public void setCommentUrl(String commentUrl) {
		CommentUrl = commentUrl;
	}

	public void setContent(String content) {
		Content = content;
	}

	public void setCostPrice(int costPrice) {
		CostPrice = costPrice;
	}

	public void setDiscount(String discount) {
		Discount = discount;
	}

	public void setEachDayLimit(int eachDayLimit) {
		EachDayLimit = eachDayLimit;
	}

	public void setEachLimit(int eachLimit) {
		EachLimit = eachLimit;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public void setId(int id) {
		Id = id;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	/**
	 * The image setters differ from their fields only in parameter naming; each one stores its
	 * argument unchanged.
	 */
	public void setImage_300_300(String image300x300) {
		Image_300_300 = image300x300;
	}

	public void setImage_688_320(String image688x320) {
		Image_688_320 = image688x320;
	}

	public void setImage_720_470(String image720x470) {
		Image_720_470 = image720x470;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public void setIsCanBuy(boolean isCanBuy) {
		IsCanBuy = isCanBuy;
	}

	public void setIsEnableUseECoupon(int isEnableUseECoupon) {
		IsEnableUseECoupon = isEnableUseECoupon;
	}

	public void setIs_delete(int is_delete) {
		this.is_delete = is_delete;
	}

	public void setIs_sys(int isSys) {
		Is_sys = isSys;
	}

	public void setJgId(int jgId) {
		JgId = jgId;
	}

	public void setJgLogo(String jgLogo) {
		JgLogo = jgLogo;
	}

	public void setJgMobile(String jgMobile) {
		JgMobile = jgMobile;
	}

	public void setJgName(String jgName) {
		JgName = jgName;
	}

	public void setJgPhone(String jgPhone) {
		JgPhone = jgPhone;
	}

	public void setLevelNo(int levelNo) {
		LevelNo = levelNo;
	}

	public void setLinkUrl(String linkUrl) {
		LinkUrl = linkUrl;
	}

	public void setMarketPrice(double marketPrice) {
		MarketPrice = marketPrice;
	}

	public void setPreviewUrl(String previewUrl) {
		PreviewUrl = previewUrl;
	}

	public void setPricerange(String pricerange) {
		Pricerange = pricerange;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public void setRebates(int rebates) {
		Rebates = rebates;
	}

	public void setReturnMoney7day(int returnMoney7day) {
		ReturnMoney7day = returnMoney7day;
	}

	public void setSales(int sales) {
		Sales = sales;
	}

	public void setSellPrice(String sellPrice) {
		SellPrice = sellPrice;
	}

	public void setServerTime(String serverTime) {
		ServerTime = serverTime;
	}

	public void setService(String service) {
		Service = service;
	}

	public void setShareImgUrl(String shareImgUrl) {
		ShareImgUrl = shareImgUrl;
	}

	public void setSortId(int sortId) {
		SortId = sortId;
	}

	public void setSpecification(String specification) {
		Specification = specification;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStock(int stock) {
		Stock = stock;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public void setSuperb(int superb) {
		Superb = superb;
	}

	public void setTotalLimit(int totalLimit) {
		TotalLimit = totalLimit;
	}

	public void setType(int type) {
		Type = type;
	}

	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public void setVirtualSell(int virtualSell) {
		VirtualSell = virtualSell;
	}

	public void setVirtual_type(int virtual_type) {
		this.virtual_type = virtual_type;
	}

}
