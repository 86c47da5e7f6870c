/*
 * Robolectric tests for leaving a review: the checks ActAppraise2 runs before sending, the photo
 * grid with MultiImageSelectorActivity, and AppraiseGuideActivity shown after receipt. Orders come
 * from OrdersTestBase.addOrder, and the saved review is read back from the server's comments
 * table. Photos are written as real PNG files into the public pictures folder so the picker has
 * images to list. The picker result is passed back to the rating screen by hand through the
 * shadow. To reach the upload-failure prompt, the static upload host is pointed at an unreachable
 * port and then put back.
 */
package com.welretra.hjqs.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.ActAppraise2;
import com.welretra.hjqs.activity.AppraiseGuideActivity;
import com.welretra.hjqs.image.select.MultiImageSelectorActivity;
import com.welretra.hjqs.util.LoginLogoutAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** 评价: the checks before sending, the photo grid and the guide after receipt. */
public class AppraiseTest extends OrdersTestBase {

    /** Opens the rating screen as the 待评价 tab does. */
    private ActAppraise2 open(String no) {
        // Passes the same extras the 待评价 tab passes: the sub-order number, an image URL on the
        // test server and the goods id.
        return start(ActAppraise2.class, intent(ActAppraise2.class).putExtra("sub_order_no", no)
                .putExtra("img_url", server.url("/img/orange.png")).putExtra("goods_id", "1"));
    }

    private void fill(ActAppraise2 a, String text) {
        ((EditText) a.findViewById(R.id.input_appraise)).setText(text);
    }

    private void rate(ActAppraise2 a, int id, float stars) {
        ((RatingBar) a.findViewById(id)).setRating(stars);
    }

    /** Taps 提交, then lets ButterKnife's click debouncing re-arm. */
    private void apply(ActAppraise2 a) {
        a.findViewById(R.id.btn_apply).performClick();
        // Idling the main looper runs the posted re-enable, so the next tap in the same test is
        // not swallowed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ratingNeedsTextAndThreeScores() {
        String no = addOrder(4, 1);
        ActAppraise2 a = open(no);
        apply(a);
        assertEquals("评论内容未填写", toast());
        fill(a, "很好");
        apply(a);
        // "很好" has 2 characters, below the 10-character minimum.
        assertEquals("评论内容至少10个字", toast());
        fill(a, "坚果很新鲜，包装也很精致，送人正合适");
        apply(a);
        assertEquals("商品未打分", toast());
        rate(a, R.id.rb_proudct_score, 4);
        // The label shows stars times two: 4 stars show "8分". The stored scores 8, 6 and 10 match
        // 4, 3 and 5 stars in the same way.
        assertEquals("8分", ((TextView) a.findViewById(R.id.tv_product_score)).getText().toString());
        apply(a);
        assertEquals("物流未打分", toast());
        rate(a, R.id.rb_delivery_score, 3);
        apply(a);
        assertEquals("商家未打分", toast());
        rate(a, R.id.rb_shop_score, 5);
        apply(a);
        waitUntil(a::isFinishing);
        assertEquals("评价成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JSONObject comment = server.db().table("comments").first("orderNo", no);
        assertEquals(8, comment.getIntValue("qualityscore"));
        assertEquals(6, comment.getIntValue("expressscore"));
        assertEquals(10, comment.getIntValue("servicescore"));
    }

    private File photo(String name) throws Exception {
        // The folder is created first because it may not exist in Robolectric's file system.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 40×30 PNG is written so that decoding the file as an image succeeds.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void photoGridPicksUploadsAndRemoves() throws Exception {
        for (int i = 0; i < 4; i++) {
            photo("p" + i + ".png");
        }
        String no = addOrder(4, 1);
        ActAppraise2 a = open(no);
        GridView grid = (GridView) a.findViewById(R.id.select_grid);
        // With no photos yet, position 0 is the "+" cell, which starts the picker for result with
        // request code 8.
        grid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(8, pick.requestCode);
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());

        MultiImageSelectorActivity picker = start(MultiImageSelectorActivity.class, pick.intent);
        GridView images = findGrid((ViewGroup) picker.findViewById(android.R.id.content));
        // Four taps against a limit of 3: the fourth is refused with a toast.
        for (int i = 0; i < 4; i++) {
            images.performItemClick(null, i, i);
        }
        assertEquals("最多只能选择3张图片", toast());
        // The first Button found in the picker is its done button. Its result is then delivered to
        // the rating screen by hand.
        findButton((ViewGroup) picker.findViewById(android.R.id.content)).performClick();
        shadowOf(a).callOnActivityResult(pick.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Three photos fill the limit, so the grid shows them without a "+" cell. After one is
        // removed below, two photos plus "+" again give 3.
        assertEquals(3, grid.getAdapter().getCount());

        // tap a photo, confirm: it leaves the grid and the "+" comes back
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_select_image).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(3, grid.getAdapter().getCount());

        fill(a, "坚果很新鲜，包装也很精致，送人正合适");
        rate(a, R.id.rb_proudct_score, 5);
        rate(a, R.id.rb_delivery_score, 5);
        rate(a, R.id.rb_shop_score, 5);
        // the upload host is down: the app asks whether to go on without the photos
        String host = LoginLogoutAction.PIC_URL_HTTP;
        // Port 9 on the loopback address is unreachable, so the upload fails; the real host is
        // saved first and restored before the second send.
        LoginLogoutAction.PIC_URL_HTTP = "http://127.0.0.1:9";
        apply(a);
        // Waits for a dialog that has a negative button, which is the prompt to continue without
        // photos; tapping negative keeps the screen open so the send can be retried.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_negative) != null);
        tapDialog(R.id.tv_negative);

        LoginLogoutAction.PIC_URL_HTTP = host;
        apply(a);
        waitUntil(a::isFinishing);
        JSONArray files = server.db().table("comments").first("orderNo", no).getJSONArray("files");
        // Two files were stored, one for each photo left in the grid after the removal.
        assertEquals(2, files.size());
        assertTrue(files.getString(0).startsWith(server.url("/files/")));
    }

    @Test
    public void thePhotoPickerKeepsItsChoiceWhenRebuilt() throws Exception {
        photo("r0.png");
        photo("r1.png");
        ActivityController<MultiImageSelectorActivity> picker = Robolectric.buildActivity(MultiImageSelectorActivity.class,
                intent(MultiImageSelectorActivity.class).putExtra("max_select_count", 3)).setup();
        GridView images = findGrid((ViewGroup) picker.get().findViewById(android.R.id.content));
        images.performItemClick(null, 0, 0);
        images.performItemClick(null, 1, 1);
        // Recreating destroys and rebuilds the picker, and the button label "完成(2/3)" shows the
        // two picks survived.
        picker.recreate();
        assertEquals("完成(2/3)", findButton((ViewGroup) picker.get().findViewById(android.R.id.content)).getText().toString());
    }

    /**
     * Depth-first search that returns the first GridView in child order, or null if there is none.
     */
    private static GridView findGrid(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof GridView) {
                return (GridView) v;
            }
            if (v instanceof ViewGroup && findGrid((ViewGroup) v) != null) {
                return findGrid((ViewGroup) v);
            }
        }
        return null;
    }

    /**
     * Same depth-first search as findGrid, returning the first Button in child order, or null.
     */
    private static Button findButton(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof Button) {
                return (Button) v;
            }
            if (v instanceof ViewGroup && findButton((ViewGroup) v) != null) {
                return findButton((ViewGroup) v);
            }
        }
        return null;
    }

    @Test
    public void appraiseGuideOpensRatingAndCloses() {
        String no = addOrder(4, 1);
        // The guide reads "order_no" and a "Goods" list whose entries carry the goods id, title,
        // an empty image and the sub-order number.
        String json = "{\"order_no\":\"" + no + "\",\"Goods\":[{\"Goods_Id\":\"1\",\"Goods_Title\":\"坚果礼盒 750g\",\"Sku_Img_Bak\":\"\",\"SubOrderNo\":\"" + no + "\"}]}";
        AppraiseGuideActivity guide = start(AppraiseGuideActivity.class, intent(AppraiseGuideActivity.class).putExtra("json", json));
        ListView list = (ListView) guide.findViewById(R.id.lv_waitAppraise);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("坚果礼盒 750g", ((TextView) row.findViewById(R.id.tv_productName)).getText().toString());
        // The row's button starts ActAppraise2 for that sub-order and finishes the guide.
        row.findViewById(R.id.tv_btnUp).performClick();
        Intent rate = nextStarted();
        assertEquals(ActAppraise2.class.getName(), rate.getComponent().getClassName());
        assertEquals(no, rate.getStringExtra("sub_order_no"));
        assertTrue(guide.isFinishing());

        AppraiseGuideActivity back = start(AppraiseGuideActivity.class, intent(AppraiseGuideActivity.class).putExtra("json", json));
        // The top back view just closes the guide.
        back.findViewById(R.id.topBackView).performClick();
        assertTrue(back.isFinishing());
    }
}
