/*
 * Holds one activity record and the products attached to it as plain mutable values, with no logic
 * beyond storing and returning fields. The outer type carries the activity's own settings, times
 * and text, and keeps a list of the nested product type, which carries per-product prices, limits,
 * images and contact strings. Data goes in only through the setters and comes out only through the
 * getters, and no method validates, converts or cross-checks a value, so every rule about ranges
 * or formats lies with the callers. Both types implement Serializable, so an instance and its
 * product list can be written and read back with Java object serialization.
 */
package com.welretra.hjqs.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Every field holds its Java default until its setter runs: zero for the int fields, and null for
 * the String fields and the product list. A caller reading a record that was only partly filled
 * gets those defaults, not an error.
 */
public class ThematicActivitiesList implements Serializable{

    /**
     * A fixed value lets default serialization keep reading older streams after fields are added,
     * filling the new fields with defaults and skipping stream fields the class no longer
     * declares. Changing this number makes every earlier stream fail to read, and changing a
     * field's type breaks reading as well.
     */
    private static final long serialVersionUID = -42488232871613707L;

    /**
     * Each field name keeps its capitalized or underscored spelling, and its accessors repeat it
     * after get or set, for example Brand_Name with getBrand_Name. Renaming a field without its
     * accessors, or the reverse, breaks that pairing.
     */
    private String ActivityImage;
    private String ActivityName;
    /**
     * IsShared, IsLinked and is_leaf are held as int, not boolean, so any value is accepted, and
     * nothing here limits them to 0 and 1.
     */
    private int IsShared;
    private int ShareType;
    private String DisplayColor;
    /**
     * parent_guid and guid are independent strings. No method in this class checks that one refers
     * to the other, or that either is set.
     */
    private String parent_guid;
    private int is_leaf;
    private String guid;
    private int Id;
    private int Type;
    private int SecondType;
    /**
     * Child is a single String, unlike ActivitiesProducts below, which is a list. This class does
     * not parse or split it.
     */
    private String Child;
    private String Icon;
    private int IsLinked;
    private String Area;
    private int SelfDisplayType;
    private String CoverImage;
    /**
     * ServerTime, StartTime and EndTime are raw strings with no parsing. To check whether
     * ServerTime falls between StartTime and EndTime, the caller must parse them first. Comparing
     * the strings directly only works if every value uses one fixed-width format.
     */
    private String ServerTime;
    private String StartTime;
    private String EndTime;
    private String ActivityImagePC;
    private int ProductLayoutType;
    private int SubitemLayoutType;
    /**
     * EachLimit and TotalLimit are plain ints with no check between them, so a record may hold
     * EachLimit 5 with TotalLimit 3. Each product also has fields with these names, stored
     * separately from these.
     */
    private int EachLimit;
    private int TotalLimit;
    /**
     * For the whole object to serialize, the list object stored here must itself be serializable.
     * Its elements are, because the nested type implements Serializable. A null list serializes as
     * null.
     */
    private List<ActivitiesProducts> ActivitiesProducts;

    /**
     * The description, tag and brand strings are stored exactly as given. Nothing here trims them,
     * escapes them or checks them for null.
     */
    private String Description;
    private String Donation_Description;
    private String Poverty_Description_Tag;
    private String Description_Tag;
    private String Brand_Name;
    private String Brand_Logo;
    private String Poverty_Description;
    private String ActivityUrl;
    /**
     * ActivityType is separate from Type and SecondType, and nothing here relates their values.
     */
    private int ActivityType;

    /**
     * Returns the stored list reference itself, not a copy, so adding to or removing from the
     * result changes this record. It returns null until setActivitiesProducts is called with a
     * list.
     */
    public List<ActivitiesProducts> getActivitiesProducts() {
        return ActivitiesProducts;
    }

    public String getActivityImage() {
        return ActivityImage;
    }

    public String getActivityImagePC() {
        return ActivityImagePC;
    }

    public String getActivityName() {
        return ActivityName;
    }

    public int getActivityType() {
        return ActivityType;
    }

    public String getActivityUrl() {
        return ActivityUrl;
    }

    public String getArea() {
        return Area;
    }

    public String getBrand_Logo() {
        return Brand_Logo;
    }

    public String getBrand_Name() {
        return Brand_Name;
    }

    public String getChild() {
        return Child;
    }

    public String getCoverImage() {
        return CoverImage;
    }

    public String getDescription() {
        return Description;
    }

    public String getDescription_Tag() {
        return Description_Tag;
    }

    /**
     * Returns the color text exactly as stored. No format is checked, so turning it into a color
     * is left to callers.
     */
    public String getDisplayColor() {
        return DisplayColor;
    }

    public String getDonation_Description() {
        return Donation_Description;
    }

    /**
     * Reads EachDayLimit, whose field is declared further down, after the getters. Java lets a
     * method use a field declared later in the class, and that position changes neither its
     * default of zero nor how it is serialized.
     */
    public int getEachDayLimit() {
        return EachDayLimit;
    }

    public int getEachLimit() {
        return EachLimit;
    }

    public String getEndTime() {
        return EndTime;
    }

    public String getGuid() {
        return guid;
    }

    public String getIcon() {
        return Icon;
    }

    public int getId() {
        return Id;
    }

    public int getIsLinked() {
        return IsLinked;
    }

    public int getIsShared() {
        return IsShared;
    }

    public int getIs_leaf() {
        return is_leaf;
    }

    public String getParent_guid() {
        return parent_guid;
    }

    public String getPoverty_Description() {
        return Poverty_Description;
    }

    public String getPoverty_Description_Tag() {
        return Poverty_Description_Tag;
    }

    public int getProductLayoutType() {
        return ProductLayoutType;
    }

    public int getSecondType() {
        return SecondType;
    }

    public int getSelfDisplayType() {
        return SelfDisplayType;
    }

    public String getServerTime() {
        return ServerTime;
    }

    /**
     * ShareType and IsShared are stored separately. A record can hold any ShareType while IsShared
     * is 0, since nothing ties them together.
     */
    public int getShareType() {
        return ShareType;
    }

    public String getStartTime() {
        return StartTime;
    }

    public int getSubitemLayoutType() {
        return SubitemLayoutType;
    }

    public int getTotalLimit() {
        return TotalLimit;
    }

    public int getType() {
        return Type;
    }

    /**
     * Declared apart from the other fields, but it behaves like them: it is an instance field,
     * starts at zero, and default serialization writes it like any other non-transient field.
     */
    private int EachDayLimit;

    /**
     * Keeps the caller's list reference as given, without copying. Later changes the caller makes
     * to that list show through getActivitiesProducts, and passing null returns the list to its
     * unset state.
     */
    public void setActivitiesProducts(List<ActivitiesProducts> ActivitiesProducts) {
        this.ActivitiesProducts = ActivitiesProducts;
    }

    public void setActivityImage(String ActivityImage) {
        this.ActivityImage = ActivityImage;
    }

    public void setActivityImagePC(String ActivityImagePC) {
        this.ActivityImagePC = ActivityImagePC;
    }

    public void setActivityName(String ActivityName) {
        this.ActivityName = ActivityName;
    }

    public void setActivityType(int ActivityType) {
        this.ActivityType = ActivityType;
    }

    public void setActivityUrl(String ActivityUrl) {
        this.ActivityUrl = ActivityUrl;
    }

    public void setArea(String Area) {
        this.Area = Area;
    }

    public void setBrand_Logo(String Brand_Logo) {
        this.Brand_Logo = Brand_Logo;
    }

    public void setBrand_Name(String Brand_Name) {
        this.Brand_Name = Brand_Name;
    }

    public void setChild(String Child) {
        this.Child = Child;
    }

    public void setCoverImage(String CoverImage) {
        this.CoverImage = CoverImage;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public void setDescription_Tag(String Description_Tag) {
        this.Description_Tag = Description_Tag;
    }

    public void setDisplayColor(String DisplayColor) {
        this.DisplayColor = DisplayColor;
    }

    public void setDonation_Description(String Donation_Description) {
        this.Donation_Description = Donation_Description;
    }

    /**
     * Writes the same EachDayLimit field that getEachDayLimit reads. The product type has its own
     * EachDayLimit, so setting this one leaves every product's value unchanged.
     */
    public void setEachDayLimit(int EachDayLimit) {
        this.EachDayLimit = EachDayLimit;
    }

    public void setEachLimit(int EachLimit) {
        this.EachLimit = EachLimit;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    /**
     * Accepts any string, including null or empty, with no uniqueness check across records.
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public void setIsLinked(int IsLinked) {
        this.IsLinked = IsLinked;
    }

    public void setIsShared(int IsShared) {
        this.IsShared = IsShared;
    }

    /**
     * Stores whatever int is given. A nonzero value is kept rather than reduced to 1, so a test of
     * == 1 and a test of != 0 can disagree, for example when the value is 2.
     */
    public void setIs_leaf(int is_leaf) {
        this.is_leaf = is_leaf;
    }

    public void setParent_guid(String parent_guid) {
        this.parent_guid = parent_guid;
    }

    public void setPoverty_Description(String Poverty_Description) {
        this.Poverty_Description = Poverty_Description;
    }

    public void setPoverty_Description_Tag(String Poverty_Description_Tag) {
        this.Poverty_Description_Tag = Poverty_Description_Tag;
    }

    public void setProductLayoutType(int ProductLayoutType) {
        this.ProductLayoutType = ProductLayoutType;
    }

    public void setSecondType(int SecondType) {
        this.SecondType = SecondType;
    }

    public void setSelfDisplayType(int SelfDisplayType) {
        this.SelfDisplayType = SelfDisplayType;
    }

    public void setServerTime(String ServerTime) {
        this.ServerTime = ServerTime;
    }

    public void setShareType(int ShareType) {
        this.ShareType = ShareType;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public void setSubitemLayoutType(int SubitemLayoutType) {
        this.SubitemLayoutType = SubitemLayoutType;
    }

    public void setTotalLimit(int TotalLimit) {
        this.TotalLimit = TotalLimit;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    /**
     * A nested class without a reference to an enclosing ThematicActivitiesList, so a JSON reader
     * can create it on its own. It declares Serializable itself.
     */
    public static class ActivitiesProducts implements Serializable {

        /**
         * With no explicit serialVersionUID, the JVM derives one from this type's structure.
         * Adding, removing or renaming members therefore changes it, and streams written before
         * the change no longer deserialize. ActivityId is an ordinary int, never filled from or
         * checked against the Id of the record whose list holds this product.
         */
        private int ActivityId;
        private int Id;
        private String ProductName;
        private String ImgUrl;
        private String StartTime;
        private String EndTime;
        /**
         * SortId and ActivityProductSortId are two separate ints. This type sorts nothing by
         * either, so the order of products is whatever order the list passed to
         * setActivitiesProducts already had.
         */
        private int SortId;
        private String ShareImgUrl;
        private int ShareType;
        private int Postage;
        private int Type;
        private int EachLimit;
        private int TotalLimit;
        private String ServerTime;

        private String Summary;
        private int Superb;
        private int Rebates;
        private String CommentUrl;
        private int VirtualSell;
        private String ActivityShareUrl;
        private int ActivityProductSortId;
        /**
         * IsCanBuy is the only boolean in this type. Its getter is named getIsCanBuy, which
         * JavaBeans introspection accepts for a boolean property alongside the is prefix.
         */
        private boolean IsCanBuy;
        private int JgId;
        private int LevelNo;
        /**
         * Price fields mix types: SellPrice and Discount are strings, while MarketPrice and
         * CostPrice are ints. Comparing SellPrice with MarketPrice means parsing the string first,
         * for example new BigDecimal(getSellPrice()) against BigDecimal.valueOf(getMarketPrice()).
         * A null SellPrice makes that constructor throw NullPointerException, and non-numeric text
         * makes it throw NumberFormatException.
         */
        private String SellPrice;
        private int Sales;
        private int MarketPrice;
        private int ActivityType;
        private int IsEnableUseECoupon;
        private String Discount;
        /**
         * Stock, EachLimit, TotalLimit and EachDayLimit are stored without any check against one
         * another or against Sales. A negative value is kept as given.
         */
        private int Stock;
        private int EachDayLimit;
        private int BrandId;
        private String Specification;
        private String BrandName;
        private String ChannelName;
        private String CateName;
        private String PreviewUrl;
        private String Service;
        private String Content;
        private int CostPrice;
        private String Url;
        private String AppName;
        private int AppId;
        private int CateId;
        /**
         * Skus is one String, not a list, and any structure inside it is left for callers to
         * parse.
         */
        private String Skus;
        private String LinkUrl;
        private String Pricerange;
        /**
         * Image_688_320, Image_720_470 and Image_300_300 are separate strings alongside ImgUrl and
         * ImageUrl. No getter falls back from one to another when a value is null.
         */
        private String Image_688_320;
        private String Image_720_470;
        private String UpdateTime;
        private int Is_sys;
        private String AddTime;
        private String ImageUrl;
        private int ReturnMoney7day;
        private String JgName;
        /**
         * virtual_type, integral, status and is_delete begin with a lower-case letter while most
         * other fields are capitalized. Their accessors still use get or set plus an upper-case
         * first letter, as in getVirtual_type and getIs_delete.
         */
        private int virtual_type;
        private String JgLogo;
        private String BusinessAddress;
        private String PricesComposition;
        private String Image_300_300;
        private String BusinessLogo;
        private int IsShared;
        /**
         * The phone and mobile values, for both the Jg and Business groups, are plain strings with
         * no format or length check.
         */
        private String JgMobile;
        private String BusinessName;
        private String BusinessMobile;
        private String BusinessPic;
        private int integral;
        private String BusinessPhone;
        private String JgAddress;
        private String JgPic;
        private int status;
        private String JgPhone;
        private int Is_Leaf;
        /**
         * is_delete and Is_Leaf are ints, not booleans. Their getters return the stored value
         * unchanged, so a product that was never filled reads 0 for both.
         */
        private int is_delete;

        public int getActivityId() {
            return ActivityId;
        }

        public int getActivityProductSortId() {
            return ActivityProductSortId;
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

        public String getBusinessAddress() {
            return BusinessAddress;
        }

        public String getBusinessLogo() {
            return BusinessLogo;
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

        public String getBusinessPic() {
            return BusinessPic;
        }

        public int getCateId() {
            return CateId;
        }

        public String getCateName() {
            return CateName;
        }

        public String getChannelName() {
            return ChannelName;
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

        /**
         * Returns false when setIsCanBuy was never called, because false is the default for a
         * boolean field.
         */
        public boolean getIsCanBuy() {
            return IsCanBuy;
        }

        public int getIsEnableUseECoupon() {
            return IsEnableUseECoupon;
        }

        public int getIsShared() {
            return IsShared;
        }

        /**
         * This type spells the field Is_Leaf, while the outer type spells it is_leaf. They are
         * unrelated fields on different objects, each with its own accessors.
         */
        public int getIs_Leaf() {
            return Is_Leaf;
        }

        public int getIs_delete() {
            return is_delete;
        }

        public int getIs_sys() {
            return Is_sys;
        }

        public String getJgAddress() {
            return JgAddress;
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

        public String getJgPic() {
            return JgPic;
        }

        public int getLevelNo() {
            return LevelNo;
        }

        public String getLinkUrl() {
            return LinkUrl;
        }

        public int getMarketPrice() {
            return MarketPrice;
        }

        public int getPostage() {
            return Postage;
        }

        public String getPreviewUrl() {
            return PreviewUrl;
        }

        public String getPricerange() {
            return Pricerange;
        }

        public String getPricesComposition() {
            return PricesComposition;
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

        /**
         * Returns the price text unchanged. It may be null, empty or any text the setter was
         * given.
         */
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

        public int getShareType() {
            return ShareType;
        }

        public String getSkus() {
            return Skus;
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

        /**
         * Returns the stored count as is. A zero looks the same whether the stock was set to 0 or
         * never set.
         */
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

        public void setActivityId(int ActivityId) {
            this.ActivityId = ActivityId;
        }

        public void setActivityProductSortId(int ActivityProductSortId) {
            this.ActivityProductSortId = ActivityProductSortId;
        }

        public void setActivityShareUrl(String ActivityShareUrl) {
            this.ActivityShareUrl = ActivityShareUrl;
        }

        public void setActivityType(int ActivityType) {
            this.ActivityType = ActivityType;
        }

        public void setAddTime(String AddTime) {
            this.AddTime = AddTime;
        }

        public void setAppId(int AppId) {
            this.AppId = AppId;
        }

        public void setAppName(String AppName) {
            this.AppName = AppName;
        }

        public void setBrandId(int BrandId) {
            this.BrandId = BrandId;
        }

        public void setBrandName(String BrandName) {
            this.BrandName = BrandName;
        }

        public void setBusinessAddress(String BusinessAddress) {
            this.BusinessAddress = BusinessAddress;
        }

        public void setBusinessLogo(String BusinessLogo) {
            this.BusinessLogo = BusinessLogo;
        }

        public void setBusinessMobile(String BusinessMobile) {
            this.BusinessMobile = BusinessMobile;
        }

        public void setBusinessName(String BusinessName) {
            this.BusinessName = BusinessName;
        }

        public void setBusinessPhone(String BusinessPhone) {
            this.BusinessPhone = BusinessPhone;
        }

        public void setBusinessPic(String BusinessPic) {
            this.BusinessPic = BusinessPic;
        }

        public void setCateId(int CateId) {
            this.CateId = CateId;
        }

        public void setCateName(String CateName) {
            this.CateName = CateName;
        }

        public void setChannelName(String ChannelName) {
            this.ChannelName = ChannelName;
        }

        public void setCommentUrl(String CommentUrl) {
            this.CommentUrl = CommentUrl;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public void setCostPrice(int CostPrice) {
            this.CostPrice = CostPrice;
        }

        public void setDiscount(String Discount) {
            this.Discount = Discount;
        }

        public void setEachDayLimit(int EachDayLimit) {
            this.EachDayLimit = EachDayLimit;
        }

        public void setEachLimit(int EachLimit) {
            this.EachLimit = EachLimit;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public void setImage_300_300(String Image_300_300) {
            this.Image_300_300 = Image_300_300;
        }

        public void setImage_688_320(String Image_688_320) {
            this.Image_688_320 = Image_688_320;
        }

        public void setImage_720_470(String Image_720_470) {
            this.Image_720_470 = Image_720_470;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        /**
         * Overwrites the flag unconditionally. It has no link to Stock, so a product can hold
         * IsCanBuy true with Stock 0.
         */
        public void setIsCanBuy(boolean IsCanBuy) {
            this.IsCanBuy = IsCanBuy;
        }

        public void setIsEnableUseECoupon(int IsEnableUseECoupon) {
            this.IsEnableUseECoupon = IsEnableUseECoupon;
        }

        public void setIsShared(int IsShared) {
            this.IsShared = IsShared;
        }

        public void setIs_Leaf(int Is_Leaf) {
            this.Is_Leaf = Is_Leaf;
        }

        public void setIs_delete(int is_delete) {
            this.is_delete = is_delete;
        }

        public void setIs_sys(int Is_sys) {
            this.Is_sys = Is_sys;
        }

        public void setJgAddress(String JgAddress) {
            this.JgAddress = JgAddress;
        }

        public void setJgId(int JgId) {
            this.JgId = JgId;
        }

        public void setJgLogo(String JgLogo) {
            this.JgLogo = JgLogo;
        }

        public void setJgMobile(String JgMobile) {
            this.JgMobile = JgMobile;
        }

        public void setJgName(String JgName) {
            this.JgName = JgName;
        }

        public void setJgPhone(String JgPhone) {
            this.JgPhone = JgPhone;
        }

        public void setJgPic(String JgPic) {
            this.JgPic = JgPic;
        }

        public void setLevelNo(int LevelNo) {
            this.LevelNo = LevelNo;
        }

        public void setLinkUrl(String LinkUrl) {
            this.LinkUrl = LinkUrl;
        }

        /**
         * MarketPrice takes a whole int, so the caller must convert any fractional amount first.
         * Nothing here rounds or scales it.
         */
        public void setMarketPrice(int MarketPrice) {
            this.MarketPrice = MarketPrice;
        }

        public void setPostage(int Postage) {
            this.Postage = Postage;
        }

        public void setPreviewUrl(String PreviewUrl) {
            this.PreviewUrl = PreviewUrl;
        }

        public void setPricerange(String Pricerange) {
            this.Pricerange = Pricerange;
        }

        public void setPricesComposition(String PricesComposition) {
            this.PricesComposition = PricesComposition;
        }

        public void setProductName(String ProductName) {
            this.ProductName = ProductName;
        }

        public void setRebates(int Rebates) {
            this.Rebates = Rebates;
        }

        public void setReturnMoney7day(int ReturnMoney7day) {
            this.ReturnMoney7day = ReturnMoney7day;
        }

        public void setSales(int Sales) {
            this.Sales = Sales;
        }

        /**
         * Stores the given string without parsing, so a malformed price is accepted here and only
         * fails where a caller converts it.
         */
        public void setSellPrice(String SellPrice) {
            this.SellPrice = SellPrice;
        }

        public void setServerTime(String ServerTime) {
            this.ServerTime = ServerTime;
        }

        public void setService(String Service) {
            this.Service = Service;
        }

        public void setShareImgUrl(String ShareImgUrl) {
            this.ShareImgUrl = ShareImgUrl;
        }

        public void setShareType(int ShareType) {
            this.ShareType = ShareType;
        }

        public void setSkus(String Skus) {
            this.Skus = Skus;
        }

        public void setSortId(int SortId) {
            this.SortId = SortId;
        }

        public void setSpecification(String Specification) {
            this.Specification = Specification;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStock(int Stock) {
            this.Stock = Stock;
        }

        public void setSummary(String Summary) {
            this.Summary = Summary;
        }

        public void setSuperb(int Superb) {
            this.Superb = Superb;
        }

        public void setTotalLimit(int TotalLimit) {
            this.TotalLimit = TotalLimit;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public void setUpdateTime(String UpdateTime) {
            this.UpdateTime = UpdateTime;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public void setVirtualSell(int VirtualSell) {
            this.VirtualSell = VirtualSell;
        }

        /**
         * Assigns virtual_type as given. As with the other setters of this type, any int is
         * accepted, including negatives, and nothing else changes.
         */
        public void setVirtual_type(int virtual_type) {
            this.virtual_type = virtual_type;
        }
    }
}
