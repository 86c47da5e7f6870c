/*
 * Drives the local album activity through Robolectric. open passes the path list and the starting
 * index as intent extras. pager exposes the adapter count and the current page. delete clicks the
 * delete button, confirms in the latest alert dialog and drains the main looper, so the removal
 * has landed before the next assertion. The tests check the starting page, the close button, and
 * that deleting one image at a time shrinks the pager until the last delete finishes the activity.
 */
package com.welretra.hjqs.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.welretra.hjqs.AppTestBase;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.ActAlbum;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The local album, started with the extras it reads. */
public class ActAlbumTest extends AppTestBase {

    /**
     * The extra keys must match what the activity reads; setup() runs create, start and resume, so
     * the pager is filled when this returns.
     */
    ActAlbum open(int position, String... paths) {
        return Robolectric.buildActivity(ActAlbum.class, new Intent(RuntimeEnvironment.getApplication(), ActAlbum.class)
                .putExtra("image_list", new ArrayList<String>(Arrays.asList(paths)))
                .putExtra("current_img_position", position)).setup().get();
    }

    static ViewPager pager(ActAlbum activity) {
        return (ViewPager) activity.findViewById(R.id.pager);
    }

    /** 删除, then 确定 in the confirmation. */
    static void delete(ActAlbum activity) {
        activity.findViewById(R.id.button_del).performClick();
        // The 确定 action sits on the dialog's negative button here, so BUTTON_NEGATIVE is the one
        // that deletes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs whatever the click posted to the main thread, so the adapter count is up to date
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheImagesFromTheGivenOneAndCloses() {
        ActAlbum a = open(1, "/sdcard/a.jpg", "/sdcard/b.jpg");
        assertEquals(2, pager(a).getAdapter().getCount());
        assertEquals(1, pager(a).getCurrentItem());
        a.findViewById(R.id.button_close).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void deleteRemovesTheShownImageOnlyAndTheLastOneCloses() {
        // Starting on index 1 of three, each delete removes the image being shown: 3 becomes 2,
        // then 1, and deleting the only remaining image closes the album.
        ActAlbum a = open(1, "/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg");
        delete(a);
        assertEquals(2, pager(a).getAdapter().getCount());
        assertFalse(a.isFinishing());
        delete(a);
        assertEquals(1, pager(a).getAdapter().getCount());
        delete(a);
        assertTrue(a.isFinishing());
    }
}
