/*
 * HttpHelper.dispatch binds the reply's Data onto these public fields through fastjson, matching
 * them by name. Nothing here checks or converts values. RaffleQual, UserMobileRegion and
 * monthSummary stay as raw fastjson trees for readers to pick keys from.
 */
package com.welretra.hjqs.entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The Data of a login reply, as RegActivity receives it (HttpCallbackEntityLogic&lt;Login&gt;);
 * FunctionHelper.login stores it as LoginLogoutAction.onLoginSuccess stores the reply.
 */
public class Login {
    public String token;
    public String LoginType;
    public String ImgHost;
    public String WebHost;
    public JSONObject RaffleQual;
    public String id;
    public String storeMasterId;
    /**
     * The int fields stay 0 when Data leaves them out.
     */
    public int storeMasterType;
    public String jpushid;
    public String jpushgroupid;
    public JSONObject UserMobileRegion;
    public String nickName;
    public String storeMasterLogoPath;
    public String storeName;
    public String storeLogo;
    public String storeUrl;
    public int IsDlgwry;
    public String myOrder;
    public String storesNumber;
    public String myorderrate;
    public JSONArray monthSummary;
}
