/*
 * A stateless factory: each method wraps a fixed path and the caller's params in a new HttpCall
 * and does no network work itself. Paths are grouped under StoreServer, SmsServer, SoapApiServer,
 * ProductServer, OrderServer and PayServer. HttpHelper passes each path to HttpUtil.getHttp
 * exactly as written, so its spelling is part of the request.
 */
package com.welretra.hjqs.http;

import java.util.Map;

/**
 * The app's server calls, one method each: the path is written here once (the same path as the
 * task in package task that posts the same request, where there is one) and the params are the
 * caller's, normally signed by ZteUtil.GetHttpParams. HttpHelper.post runs the call.
 */
public class HttpService {

    /**
     * HttpCall copies params here, so a map reused after this call can't change the request; a
     * null map throws NullPointerException.
     */
    public HttpCall login(Map<String, ?> params) {
        return new HttpCall("/StoreServer/Store/VerifyAccount", params);
    }

    /**
     * Shares StoreServer/Store with login.
     */
    public HttpCall logout(Map<String, ?> params) {
        return new HttpCall("/StoreServer/Store/Logout", params);
    }

    /**
     * sendSmsCode and canUseIvr share the SmsServer/SMS controller.
     */
    public HttpCall sendSmsCode(Map<String, ?> params) {
        return new HttpCall("/SmsServer/SMS/SendSmsCode", params);
    }

    public HttpCall canUseIvr(Map<String, ?> params) {
        return new HttpCall("/SmsServer/SMS/CanUseIvr", params);
    }

    /**
     * This call and the two after it share SoapApiServer/Unify.
     */
    public HttpCall gainAppConfig(Map<String, ?> params) {
        return new HttpCall("/SoapApiServer/Unify/GainAppConfig", params);
    }

    public HttpCall getStartPicture(Map<String, ?> params) {
        return new HttpCall("/SoapApiServer/Unify/GetStartPicture", params);
    }

    public HttpCall initApp(Map<String, ?> params) {
        return new HttpCall("/SoapApiServer/Unify/InitApp", params);
    }

    /**
     * Artivities is spelled as written; the plate, area, menu, advertisement and activity calls
     * all use this controller.
     */
    public HttpCall getPlateList(Map<String, ?> params) {
        return new HttpCall("/ProductServer/Artivities/GetPlateList", params);
    }

    public HttpCall gainAreaList(Map<String, ?> params) {
        return new HttpCall("/ProductServer/Artivities/GainAreaList", params);
    }

    public HttpCall gainAppMenu(Map<String, ?> params) {
        return new HttpCall("/ProductServer/Artivities/GainAppMenu", params);
    }

    public HttpCall gainAdvertisementList(Map<String, ?> params) {
        return new HttpCall("/ProductServer/Artivities/GainAdvertisementList", params);
    }

    public HttpCall gainActivitiesList(Map<String, ?> params) {
        return new HttpCall("/ProductServer/Artivities/GainActivitiesList", params);
    }

    /**
     * A separate path from gainActivitiesList, with the suffix kept as written; the caller chooses
     * which one to post.
     */
    public HttpCall gainActivitiesList_V236(Map<String, ?> params) {
        return new HttpCall("/ProductServer/Artivities/GainActivitiesList_V236", params);
    }

    public HttpCall gainActivitiesProductList(Map<String, ?> params) {
        return new HttpCall("/ProductServer/Artivities/GainActivitiesProductList", params);
    }

    /**
     * The information list sits under StoreServer/NewsInfo, not ProductServer.
     */
    public HttpCall gainInformationList(Map<String, ?> params) {
        return new HttpCall("/StoreServer/NewsInfo/GainInformationList", params);
    }

    public HttpCall getCategory(Map<String, ?> params) {
        return new HttpCall("/ProductServer/Product/GetCategory", params);
    }

    public HttpCall getProductById(Map<String, ?> params) {
        return new HttpCall("/ProductServer/Product/GetProductById", params);
    }

    public HttpCall getProductByList(Map<String, ?> params) {
        return new HttpCall("/ProductServer/Product/GetProductByList", params);
    }

    /**
     * Method name and path share the spelling Recommed.
     */
    public HttpCall todayRecommed(Map<String, ?> params) {
        return new HttpCall("/ProductServer/Product/TodayRecommed", params);
    }

    public HttpCall gainTop8BrandList(Map<String, ?> params) {
        return new HttpCall("/ProductServer/Product/GainTop8BrandList", params);
    }

    public HttpCall gainShareInfo(Map<String, ?> params) {
        return new HttpCall("/ProductServer/Product/GainShareInfo", params);
    }

    public HttpCall zan(Map<String, ?> params) {
        return new HttpCall("/ProductServer/Product/Zan", params);
    }

    public HttpCall addProducts(Map<String, ?> params) {
        return new HttpCall("/ProductServer/Product/AddProducts", params);
    }

    public HttpCall getStoreProductList(Map<String, ?> params) {
        return new HttpCall("/ProductServer/Product/GetStoreProductList", params);
    }

    public HttpCall deleteProduct(Map<String, ?> params) {
        return new HttpCall("/ProductServer/Product/DeleteProduct", params);
    }

    /**
     * setTop, setUpDown and setRecommend each build a call on their own Product path; what they
     * set travels only in params.
     */
    public HttpCall setTop(Map<String, ?> params) {
        return new HttpCall("/ProductServer/Product/SetTop", params);
    }

    public HttpCall setUpDown(Map<String, ?> params) {
        return new HttpCall("/ProductServer/Product/SetUpDown", params);
    }

    public HttpCall setRecommend(Map<String, ?> params) {
        return new HttpCall("/ProductServer/Product/SetRecommend", params);
    }

    public HttpCall getProductLogo(Map<String, ?> params) {
        return new HttpCall("/ProductServer/Product/GetProductLogo", params);
    }

    /**
     * This call and the three after it share ProductServer/ShopCart.
     */
    public HttpCall gainCartListByJgGroup(Map<String, ?> params) {
        return new HttpCall("/ProductServer/ShopCart/GainCartListByJgGroup", params);
    }

    /**
     * modifyPrpductNum and setPrpductNum differ only in path; both keep the spelling Prpduct in
     * the method name and the path.
     */
    public HttpCall modifyPrpductNum(Map<String, ?> params) {
        return new HttpCall("/ProductServer/ShopCart/ModifyPrpductNum", params);
    }

    public HttpCall setPrpductNum(Map<String, ?> params) {
        return new HttpCall("/ProductServer/ShopCart/SetPrpductNum", params);
    }

    public HttpCall clearShopCartByProductId(Map<String, ?> params) {
        return new HttpCall("/ProductServer/ShopCart/ClearShopCartByProductId", params);
    }

    public HttpCall getShopInfo(Map<String, ?> params) {
        return new HttpCall("/StoreServer/Store/GetShopInfo", params);
    }

    public HttpCall gainOfflineStore(Map<String, ?> params) {
        return new HttpCall("/StoreServer/Store/GainOfflineStore", params);
    }

    /**
     * Spelled GrainResellerCount in the path, while the method starts with grain.
     */
    public HttpCall grainResellerCount(Map<String, ?> params) {
        return new HttpCall("/StoreServer/Store/GrainResellerCount", params);
    }

    public HttpCall canOpenStore(Map<String, ?> params) {
        return new HttpCall("/StoreServer/Store/CanOpenStore", params);
    }

    public HttpCall openStore(Map<String, ?> params) {
        return new HttpCall("/StoreServer/Store/OpenStore", params);
    }

    /**
     * gainBook, editBook and cancelBook share StoreServer/Store with the account and shop calls.
     */
    public HttpCall gainBook(Map<String, ?> params) {
        return new HttpCall("/StoreServer/Store/GainBook", params);
    }

    public HttpCall editBook(Map<String, ?> params) {
        return new HttpCall("/StoreServer/Store/EditBook", params);
    }

    public HttpCall cancelBook(Map<String, ?> params) {
        return new HttpCall("/StoreServer/Store/CancelBook", params);
    }

    /**
     * The four Jigou calls share StoreServer/StoreMasterInfo.
     */
    public HttpCall existsFavoriteJigou(Map<String, ?> params) {
        return new HttpCall("/StoreServer/StoreMasterInfo/ExistsFavoriteJigou", params);
    }

    public HttpCall favoriteJigou(Map<String, ?> params) {
        return new HttpCall("/StoreServer/StoreMasterInfo/FavoriteJigou", params);
    }

    public HttpCall unfavoriteJigou(Map<String, ?> params) {
        return new HttpCall("/StoreServer/StoreMasterInfo/UnfavoriteJigou", params);
    }

    public HttpCall gainFavoriteJigouList(Map<String, ?> params) {
        return new HttpCall("/StoreServer/StoreMasterInfo/GainFavoriteJigouList", params);
    }

    /**
     * Both order calls go to OrderServer/Order.
     */
    public HttpCall gainOrder(Map<String, ?> params) {
        return new HttpCall("/OrderServer/Order/GainOrder", params);
    }

    public HttpCall gainOrderSubtotals(Map<String, ?> params) {
        return new HttpCall("/OrderServer/Order/GainOrderSubtotals", params);
    }

    /**
     * Payment calls are split across three PayServer controllers: Pay, Credits and HeDouPay.
     */
    public HttpCall gainPaymentWay(Map<String, ?> params) {
        return new HttpCall("/PayServer/Pay/GainPaymentWay", params);
    }

    public HttpCall gainDeductibleCredits(Map<String, ?> params) {
        return new HttpCall("/PayServer/Credits/GainDeductibleCredits", params);
    }

    public HttpCall getFundsResults(Map<String, ?> params) {
        return new HttpCall("/PayServer/Pay/GetFundsResults", params);
    }

    /**
     * HeDouPay is its own controller under PayServer, separate from Pay and Credits.
     */
    public HttpCall getSumAndThisMonthRebate(Map<String, ?> params) {
        return new HttpCall("/PayServer/HeDouPay/GetSumAndThisMonthRebate", params);
    }
}
