/*
 * Tests the picture viewer in its two modes. In web mode the intent carries a JSON array of
 * objects with fileWebPath, plus the starting index as a string in location; each page is found by
 * its image URL, used as the view tag, and counts as loaded once its drawable is set. In local
 * mode, local is true and filelist names files written to a temporary folder. There the title
 * shows position over count, and each delete confirmed in the custom dialog removes the shown
 * picture until the last one finishes the activity with RESULT_OK.
 */
package com.welretra.hjqs.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.welretra.hjqs.AppTestBase;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.PreviewPicActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The picture viewer: web pictures, or local ones that can be deleted. */
public class PreviewPicActivityTest extends AppTestBase {

    /**
     * A fresh folder for each test, deleted by JUnit afterwards, that holds the local pictures.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    Intent preview(String pathArray, String location) {
        return new Intent(RuntimeEnvironment.getApplication(), PreviewPicActivity.class)
                .putExtra("pathArray", pathArray).putExtra("location", location);
    }

    @Test
    public void swipesWebPicturesFromTheGivenOne() {
        String red = server.url("/img/red.png");
        String blue = server.url("/img/blue.png");
        PreviewPicActivity a = Robolectric.buildActivity(PreviewPicActivity.class,
                preview("[{\"fileWebPath\":\"" + red + "\"},{\"fileWebPath\":\"" + blue + "\"}]", "1")).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.previewpic_viewpager);
        assertEquals(1, pager.getCurrentItem());
        // Pages are tagged with their URL, so the shown page can be found without knowing the
        // pager's child order.
        ImageView shown = (ImageView) pager.findViewWithTag(blue);
        waitUntil(() -> shown.getDrawable() != null);
        pager.setCurrentItem(0);
        ImageView first = (ImageView) pager.findViewWithTag(red);
        waitUntil(() -> first.getDrawable() != null);
        // Back returns RESULT_OK to the caller even when nothing was deleted.
        a.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void localPicturesAreCountedAndDeletedAndTheLastDeleteCloses() throws Exception {
        ArrayList<String> files = new ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            File f = folder.newFile("p" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Real 8×8 PNG files, so the viewer can decode a drawable from each path.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            files.add(f.getPath());
        }
        PreviewPicActivity a = Robolectric.buildActivity(PreviewPicActivity.class,
                preview("[]", "0").putExtra("local", true).putStringArrayListExtra("filelist", files)).setup().get();
        TextView title = (TextView) a.findViewById(R.id.txt_page_title);
        assertEquals("1/3", title.getText().toString());
        ViewPager pager = (ViewPager) a.findViewById(R.id.previewpic_viewpager);
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
        // The title counts from 1, so page index 2 of three reads 3/3.
        pager.setCurrentItem(2);
        assertEquals("3/3", title.getText().toString());

        a.findViewById(R.id.ll_right_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting the last of three pages leaves two, with the title on the new last page (2/2).
        // The next delete leaves 1/1, and the third finishes the activity.
        assertEquals("2/2", title.getText().toString());
        a.findViewById(R.id.ll_right_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        assertEquals("1/1", title.getText().toString());
        a.findViewById(R.id.ll_right_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}
