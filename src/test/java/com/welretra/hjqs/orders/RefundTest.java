/*
 * Submits a refund request through ActRefund three times: with no reason, with the network off,
 * and with a reason and a picked photo. Each attempt checks its toast, and the last also checks
 * the order row the server stores. A second test only checks that RefundActivity shows its title.
 */
package com.welretra.hjqs.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.ActRefund;
import com.welretra.hjqs.activity.RefundActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** 申请退款. */
public class RefundTest extends OrdersTestBase {

    @Test
    public void refundRequestMovesTheOrderToRefund() throws Exception {
        String no = addOrder(2, 1);
        JSONObject row = new JSONObject();
        // Matches the JSON that MyOrdersTest sees ActRefund receive in "weidain_xml", with the
        // order number in both fields.
        row.put("type", 1);
        row.put("order_no", no);
        row.put("sub_order_no", no);
        ActRefund refund = start(ActRefund.class, intent(ActRefund.class).putExtra("weidain_xml", row.toJSONString()));
        refund.findViewById(R.id.submit_btn).performClick();
        // With the reason still blank, the submit stops at the completeness check.
        assertEquals("亲，信息填写不完整，请正确填写哦~", toast());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // Clearing the active network makes the screen refuse to submit; the saved info is
        // restored below.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((EditText) refund.findViewById(R.id.reasons_edit)).setText("尺寸不合适");
        refund.findViewById(R.id.submit_btn).performClick();
        assertEquals("网络不可用，请检查网络连接", toast());

        shadowOf(cm).setActiveNetworkInfo(online);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "goods.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 30 PNG is written to the cache so the picked path points at a real image
            // file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(photo.getPath());
        // Returns the photo path as the picker's result, under request code 8 and the
        // "select_result" list.
        shadowOf(refund).callOnActivityResult(8, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        refund.findViewById(R.id.submit_btn).performClick();
        // The screen finishes once the server accepts. The order then has status 5, the reason and
        // an uploaded picture URL under /files/.
        waitUntil(refund::isFinishing);
        assertEquals("退款申请已提交，请等待商家处理", toast());
        assertEquals(5, order(no).getIntValue("status"));
        assertEquals("尺寸不合适", order(no).getString("refundReason"));
        assertTrue(order(no).getString("refundPics").startsWith(server.url("/files/")));
    }

    @Test
    public void refundScreenShowsItsLayout() {
        RefundActivity refund = start(RefundActivity.class, intent(RefundActivity.class));
        // The first child of the content view is the TextView holding the title.
        TextView view = (TextView) ((android.view.ViewGroup) refund.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("申请退款", view.getText().toString());
    }
}
