/*
 * Covers AddWishOldActivity: sending a text wish, picking up to three photos through
 * ImgFileListActivity and previewing them, uploading the photos before the wish is stored, and the
 * face panel with its back handling. Photos arrive through receiveResult as a files list. The
 * picture upload base URL is pointed at an unreachable port to force an upload failure, then
 * restored.
 */
package com.welretra.hjqs.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.AddWishOldActivity;
import com.welretra.hjqs.activity.ImgFileListActivity;
import com.welretra.hjqs.activity.PreviewPicActivity;
import com.welretra.hjqs.util.ConfirmDialog;
import com.welretra.hjqs.util.LoginLogoutAction;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** AddWishOldActivity and its FaceRelativeLayout. */
public class AddWishOldActivityTest extends WishTestBase {

    AddWishOldActivity open() {
        return Robolectric.buildActivity(AddWishOldActivity.class).setup().get();
    }

    /** The photo picker (ImgFileListActivity) returns files: the paths it was given and the new ones. */
    void pick(AddWishOldActivity screen, String... files) {
        screen.findViewById(R.id.iv_image_camera).performClick();
        // The camera button opens a choice dialog, and its first item starts the album picker that
        // is checked below.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImgFileListActivity.class.getName(), picker.getComponent().getClassName());
        // picSelectCount stays 3 even after photos are picked, because the files already chosen
        // travel with the intent and the picker works out the free slots from them.
        assertEquals(3, picker.getIntExtra("picSelectCount", 0));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("files", new ArrayList<String>(Arrays.asList(files))));
    }

    @Test
    public void aTextWishIsSentAndTheScreenCloses() throws Exception {
        loginSeedUser(1);
        AddWishOldActivity screen = open();
        screen.findViewById(R.id.ll_send).performClick();
        assertEquals("请写下心愿或添加图片", latestToast());
        ((EditText) screen.findViewById(R.id.et_add_wish)).setText("想要一只猫");
        // The counter shows 150 minus the typed length: 想要一只猫 is 5 characters, which leaves 145.
        assertEquals("还可以输入145字", ((TextView) screen.findViewById(R.id.tv_count_hinter)).getText().toString());
        screen.findViewById(R.id.ll_send).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("想要一只猫", server.db().table("wishes").all().get(0).getString("content"));
    }

    @Test
    public void picksUpToThreePhotosWithoutRepeatsAndPreviewsThem() throws Exception {
        loginSeedUser(1);
        AddWishOldActivity screen = open();
        GridView grid = (GridView) screen.findViewById(R.id.gv_add_images);
        // The photo grid stays hidden until a photo is added.
        assertEquals(View.GONE, grid.getVisibility());
        String a = photo("a");
        String b = photo("b");
        pick(screen, a, b);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The second pick returns a and b again along with c, and the grid shows three cells
        // rather than five.
        pick(screen, a, b, photo("c"));
        assertEquals(3, grid.getAdapter().getCount());

        // Position 1 is sent as the string "1" in location, together with the full file list.
        grid.performItemClick(null, 1, 1);
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(PreviewPicActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("1", preview.getStringExtra("location"));
        assertEquals(3, preview.getStringArrayListExtra("filelist").size());
        // The preview returns the list left after removals, and the grid shrinks to that single
        // file.
        shadowOf(screen).receiveResult(preview, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("filelist", new ArrayList<String>(Arrays.asList(a))));
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void photosAreUploadedOneByOneThenTheWishIsStored() throws Exception {
        loginSeedUser(1);
        AddWishOldActivity screen = open();
        ((EditText) screen.findViewById(R.id.et_add_wish)).setText("旅行");
        pick(screen, photo("a"), photo("b"));
        // Port 1 refuses the upload, so the first photo fails and no wish is stored.
        LoginLogoutAction.PIC_URL_HTTP = "http://127.0.0.1:1";
        screen.findViewById(R.id.ll_send).performClick();
        waitUntil(() -> "图片上传失败，请重试".equals(latestToast()));
        assertEquals(0, server.db().table("wishes").size());

        LoginLogoutAction.PIC_URL_HTTP = server.baseUrl();
        // The retry uploads both photos one after another, and only then stores the wish with two
        // image URLs.
        screen.findViewById(R.id.ll_send).performClick();
        waitUntil(screen::isFinishing);
        JSONObject wish = server.db().table("wishes").all().get(0);
        assertEquals("旅行", wish.getString("content"));
        assertEquals(2, wish.getJSONArray("images").size());
    }

    @Test
    public void backClosesTheFacesFirstThenAsksBeforeLeaving() throws Exception {
        AddWishOldActivity screen = open();
        EditText text = (EditText) screen.findViewById(R.id.et_add_wish);
        screen.findViewById(R.id.btn_face).performClick();
        ViewPager faces = (ViewPager) screen.findViewById(R.id.vp_contains);
        assertEquals(View.VISIBLE, faces.getVisibility());
        GridView page = (GridView) faces.getAdapter().instantiateItem(faces, 0);
        // Cells 0 and 1 of the first face page insert their bracketed tags, and each tag is shown
        // as an ImageSpan.
        page.performItemClick(null, 0, 0);
        page.performItemClick(null, 1, 1);
        Editable typed = text.getText();
        assertEquals("[微笑][撇嘴]", typed.toString());
        assertEquals(2, typed.getSpans(0, typed.length(), ImageSpan.class).length);
        // Cell 20 deletes the whole last tag rather than a single character.
        page.performItemClick(null, 20, 20);
        assertEquals("[微笑]", text.getText().toString());

        // While the faces show, the back key is consumed to hide them, and no dialog appears.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, faces.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        // With the faces hidden, back asks through a ConfirmDialog: cancel keeps the screen open
        // and confirm finishes it.
        screen.onBackPressed();
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_dialog_cancel).performClick();
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        assertTrue(screen.isFinishing());
    }
}
