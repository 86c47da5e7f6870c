/*
 * Tests the album picker used by AddWishOldActivity. ImgFileListActivity reads the device's
 * pictures through the media store, groups them into folders and opens CheckImgsActivity for one
 * folder. CheckImgsActivity lets the user tick pictures up to the free slots, mirrors the ticked
 * ones in a bar below, and returns the given files followed by the new picks. The folder list
 * passes that result back as its own. A content provider registered under the media store
 * authority serves the picture rows.
 */
package com.welretra.hjqs.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.CheckImgsActivity;
import com.welretra.hjqs.activity.ImgFileListActivity;
import com.welretra.hjqs.album.ImageBucket;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The photo picker of AddWishOldActivity: ImgFileListActivity's folders and CheckImgsActivity. */
public class CheckImgsActivityTest extends WishTestBase {

    /** The device's pictures, as the media store lists them: path and folder. */
    public static class DevicePictures extends ContentProvider {
        /**
         * These are the rows the provider returns. Set them before the provider is registered, and
         * give each row as many values as the query asks for columns, or MatrixCursor.addRow
         * rejects it.
         */
        static String[][] rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The query ignores the uri, selection and order, so every query gets all the rows in
            // the given order under the caller's own column names.
            MatrixCursor cursor = new MatrixCursor(columns);
            for (String[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The grid has children only after a layout pass, so it is laid out before the child at
     * position is read.
     */
    static void tick(GridView grid, int position) {
        layOut(grid);
        ((CheckBox) grid.getChildAt(position).findViewById(R.id.checkBox1)).performClick();
    }

    @Test
    public void picksAtMostTheFreeSlotsAndReturnsTheGivenFilesWithTheNewOnes() throws Exception {
        String kept = photo("kept");
        ImageBucket camera = new ImageBucket("Camera");
        camera.images.addAll(Arrays.asList(photo("p1"), photo("p2"), photo("p3")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckImgsActivity.class)
                .putExtra("data", camera).putExtra("wishdes", "想去海边").putExtra("picSelectCount", 3)
                .putStringArrayListExtra("files", new ArrayList<String>(Arrays.asList(kept)));
        // picSelectCount 3 with one file already kept leaves 2 free slots, so the third tick is
        // refused with a toast that names 2.
        CheckImgsActivity screen = Robolectric.buildActivity(CheckImgsActivity.class, intent).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.gridView1);
        tick(grid, 0);
        tick(grid, 2);
        tick(grid, 1);
        assertEquals("最多只能选择2张图片", latestToast());
        assertFalse(((CheckBox) grid.getChildAt(1).findViewById(R.id.checkBox1)).isChecked());
        LinearLayout selected = (LinearLayout) screen.findViewById(R.id.selected_image_layout);
        assertEquals(2, selected.getChildCount());
        // tapping a chosen picture in the bar below unticks it
        selected.getChildAt(1).performClick();
        // Tapping the second chosen picture in the bar (grid position 2) unticks it, which frees a
        // slot for position 1.
        assertEquals(1, selected.getChildCount());
        tick(grid, 1);

        // The title bar's text acts as the confirm button and sets the result right away.
        screen.findViewById(R.id.et_title_text).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // The result lists the kept file first, then p1 and p2.
        assertEquals(Arrays.asList(kept, camera.images.get(0), camera.images.get(1)), result.getStringArrayListExtra("files"));
        assertEquals("想去海边", result.getStringExtra("wishdes"));
    }

    @Test
    public void theFolderListOpensAFolderAndHandsBackWhatWasPicked() {
        DevicePictures.rows = new String[][]{{"/sdcard/DCIM/1.jpg", "Camera"}, {"/sdcard/qq/2.jpg", "QQ"}, {"/sdcard/DCIM/3.jpg", "Camera"}};
        // Registering under MediaStore.AUTHORITY sends the activity's image queries to
        // DevicePictures.
        Robolectric.setupContentProvider(DevicePictures.class, MediaStore.AUTHORITY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgFileListActivity.class)
                .putExtra("wishdes", "想去海边").putExtra("picSelectCount", 3)
                .putStringArrayListExtra("files", new ArrayList<String>());
        ImgFileListActivity folders = Robolectric.buildActivity(ImgFileListActivity.class, intent).setup().get();
        ListView list = (ListView) folders.findViewById(R.id.lv_buckets);
        // Pictures are grouped by folder name and labelled with their count in full-width
        // brackets, so the two Camera rows give Camera（2）.
        assertEquals("Camera（2）", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(folders).getNextStartedActivity();
        assertEquals(CheckImgsActivity.class.getName(), open.getComponent().getClassName());
        ImageBucket bucket = open.getParcelableExtra("data");
        // The bucket handed on carries only that folder's paths, in the order the rows were given.
        assertEquals(Arrays.asList("/sdcard/DCIM/1.jpg", "/sdcard/DCIM/3.jpg"), bucket.images);
        assertEquals(3, open.getIntExtra("picSelectCount", 0));

        Intent picked = new Intent().putStringArrayListExtra("files", new ArrayList<String>(Arrays.asList("/sdcard/DCIM/1.jpg")));
        // The folder list returns the picker's files list unchanged as its own result.
        shadowOf(folders).receiveResult(open, Activity.RESULT_OK, picked);
        assertEquals(Activity.RESULT_OK, shadowOf(folders).getResultCode());
        assertEquals(picked.getStringArrayListExtra("files"), shadowOf(folders).getResultIntent().getStringArrayListExtra("files"));
    }
}
