/*
 * Covers the shop tab for users with and without a shop. The test expects MyShopFragment for seed
 * user 0 and OpenShopFragment for seed user 1. The opening form prefills the phone, checks it
 * before requesting a code, and checks the shop name and then the code before opening. The test
 * server's smsCode lookup supplies the code the last test types into the form.
 */
package com.welretra.hjqs.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.MyShopFragment;
import com.welretra.hjqs.activity.OpenShopFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OpenShopTest extends ShopTestBase {

    @Test
    public void shopTabShowsMyShopToAShopOwnerAndOpenShopToOthers() throws Exception {
        loginSeedUser(0);
        assertTrue(openShopTab() instanceof MyShopFragment);
        // openShopTab builds a new main activity on each call, so the second call sees the user
        // switch.
        loginSeedUser(1);
        assertTrue(openShopTab() instanceof OpenShopFragment);
    }

    @Test
    public void openShopPrefillsThePhoneAndEnablesOpeningWhenAllowed() throws Exception {
        loginSeedUser(1);
        View page = openShopTab().getView();
        assertEquals("13800000001", ((EditText) page.findViewById(R.id.et_mobile)).getText().toString());
        waitUntil(() -> page.findViewById(R.id.btn_open_shop).isEnabled());
    }

    @Test
    public void codeRequestChecksThePhoneThenStartsTheCountdown() throws Exception {
        loginSeedUser(1);
        View page = openShopTab().getView();
        EditText mobile = (EditText) page.findViewById(R.id.et_mobile);
        // Each invalid phone is expected to toast right away, before any server reply: an empty
        // field gives one message, and a malformed number gives another.
        mobile.setText("");
        page.findViewById(R.id.ll_get_verifycode).performClick();
        assertEquals("请输入手机号码", latestToast());
        mobile.setText("12345");
        page.findViewById(R.id.ll_get_verifycode).performClick();
        assertEquals("手机号码格式不正确", latestToast());

        mobile.setText("13800000001");
        page.findViewById(R.id.ll_get_verifycode).performClick();
        waitUntil(() -> "验证码已发送".equals(latestToast()));
        TextView countdown = (TextView) page.findViewById(R.id.tv_countdown_time);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // Right after sending, the countdown shows a number above 100, and the code button stops
        // being clickable while the countdown runs.
        assertTrue(Integer.parseInt(countdown.getText().toString()) > 100);
        assertEquals(false, page.findViewById(R.id.ll_get_verifycode).isClickable());
        assertTrue(server.smsCode("13800000001") != null);
    }

    @Test
    public void openingNeedsNameAndCodeThenShowsTheNewShop() throws Exception {
        loginSeedUser(1);
        View page = openShopTab().getView();
        waitUntil(() -> page.findViewById(R.id.btn_open_shop).isEnabled());
        // With both fields empty the name is checked first; the code message appears only once a
        // name is filled in.
        page.findViewById(R.id.btn_open_shop).performClick();
        assertEquals("请输入店铺名称", latestToast());
        ((EditText) page.findViewById(R.id.et_shop_name)).setText("小张的店");
        page.findViewById(R.id.btn_open_shop).performClick();
        assertEquals("请输入验证码", latestToast());

        page.findViewById(R.id.ll_get_verifycode).performClick();
        waitUntil(() -> server.smsCode("13800000001") != null);
        ((EditText) page.findViewById(R.id.et_code)).setText(server.smsCode("13800000001"));
        page.findViewById(R.id.btn_open_shop).performClick();
        // Success replaces the tab's child fragment with MyShopFragment. The user then has
        // storeMasterType 0 and a storeId that points at a shop row with the entered name.
        waitUntil(() -> main.myShopFragment.getChildFragmentManager().findFragmentById(R.id.myshopFragment) instanceof MyShopFragment);
        assertTrue(ShadowToast.showedToast("开店成功"));
        JSONObject user = server.db().table("users").get(1);
        assertEquals(0, user.getIntValue("storeMasterType"));
        assertEquals("小张的店", server.db().table("shops").get(user.get("storeId")).getString("name"));
    }
}
