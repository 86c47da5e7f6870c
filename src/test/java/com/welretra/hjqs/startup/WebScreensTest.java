/*
 * Drives the web screens under Robolectric against the test server and checks them through the
 * WebView shadow, which records the last loaded URL, the back calls and the clients each screen
 * installs. WebActivity and H5WebActivity are built from intents that carry a URL and a title. The
 * home's web plate is found among the recommend fragment's children once the home data has
 * arrived. The picture loader is run directly on an ImageView, and its saved file is compared byte
 * for byte with the classpath copy of the picture. The tests share the memory image cache and the
 * image folder, so the picture test resets both first.
 */
package com.welretra.hjqs.startup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welretra.hjqs.AppTestBase;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.H5WebActivity;
import com.welretra.hjqs.activity.H5WebFragment;
import com.welretra.hjqs.activity.MainActivity;
import com.welretra.hjqs.activity.WebActivity;
import com.welretra.hjqs.util.Contents;
import com.welretra.hjqs.util.DownloadImageFile;
import com.welretra.hjqs.util.ImageCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

/** The web screens, the web plate of the home and the remote picture loader. */
public class WebScreensTest extends AppTestBase {

    /**
     * Reads the top bar title, where both web screens put either the intent's title or the page's
     * own title.
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_top_title)).getText().toString();
    }

    @Test
    public void webActivityLoadsTheUrlAndWalksBackBeforeClosing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("url", server.url("/h5/a.html"));
        intent.putExtra("title", "活动详情");
        Activity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = (WebView) web.findViewById(R.id.webview);
        assertEquals(server.url("/h5/a.html"), shadowOf(view).getLastLoadedUrl());
        assertEquals("活动详情", title(web));

        // a link opens inside the screen; back returns to the first page, then closes the screen
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, server.url("/h5/b.html")));
        // A true return from shouldOverrideUrlLoading goes with the client loading the link into
        // the same WebView, as the last loaded URL shows.
        assertEquals(server.url("/h5/b.html"), shadowOf(view).getLastLoadedUrl());
        // canGoBack is set on the shadow by hand: while it is true, back steps the WebView once
        // and the screen stays open; while it is false, the same click finishes the screen.
        shadowOf(view).setCanGoBack(true);
        web.findViewById(R.id.ll_back).performClick();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());
        shadowOf(view).setCanGoBack(false);
        web.findViewById(R.id.ll_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void h5WebActivityShowsThePageAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5WebActivity.class);
        intent.putExtra("url", server.url("/h5/sign.html?token=t1"));
        intent.putExtra("web_title", "签到");
        Activity web = Robolectric.buildActivity(H5WebActivity.class, intent).setup().get();
        WebView view = (WebView) web.findViewById(R.id.webview);
        assertEquals(server.url("/h5/sign.html?token=t1"), shadowOf(view).getLastLoadedUrl());
        assertEquals("签到", title(web));
        assertTrue(view.getSettings().getJavaScriptEnabled());
        web.findViewById(R.id.ll_back).performClick();
        assertTrue(web.isFinishing());

        // without a title the page's own one shows; ll_delete closes at once
        intent.removeExtra("web_title");
        // A fresh screen is built from the same intent without web_title, so the title can come
        // only from the chrome client's onReceivedTitle call below.
        web = Robolectric.buildActivity(H5WebActivity.class, intent).setup().get();
        view = (WebView) web.findViewById(R.id.webview);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "每日签到");
        assertEquals("每日签到", title(web));
        web.findViewById(R.id.ll_delete).performClick();
        assertTrue(web.isFinishing());
    }

    /**
     * Returns the home's H5WebFragment for url once its view exists, and null until then, so
     * waitUntil can poll it.
     */
    private static H5WebFragment webPlate(MainActivity main, String url) {
        List<Fragment> plates = main.recommendFragment.getChildFragmentManager().getFragments();
        if (plates == null) {
            return null; // the pager adds its plates once the home's reply has landed
        }
        for (Fragment plate : plates) {
            // The view check is needed because the WebView is read from the fragment's view, and a
            // fragment can be listed before its view is created.
            if (plate instanceof H5WebFragment && url.equals(((H5WebFragment) plate).url) && plate.getView() != null) {
                return (H5WebFragment) plate;
            }
        }
        return null;
    }

    @Test
    public void webPlateOfTheHomeShowsItsPage() {
        com.alibaba.fastjson.JSONObject plate = new com.alibaba.fastjson.JSONObject();
        plate.put("name", "签到有礼");
        plate.put("type", 2);
        plate.put("url", server.url("/h5/plate.html"));
        server.db().table("plates").insert(plate);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        waitUntil(() -> webPlate(main, server.url("/h5/plate.html")) != null);
        WebView view = (WebView) webPlate(main, server.url("/h5/plate.html")).getView().findViewById(R.id.webview);
        assertEquals(server.url("/h5/plate.html"), shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void remotePictureIsFetchedIntoTheImageFolderAndShown() throws Exception {
        new File(Contents.imagepathmemo).mkdirs(); // as FirstPageActivity does at launch
        // the memory cache outlives a test; the file of a picture an earlier test showed went with its folder
        ImageCache.getCache().evictAll();
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to null, as on a device
        String url = server.url("/img/red.png");
        ImageView image = new ImageView(RuntimeEnvironment.getApplication());
        image.setTag(url);
        // The first argument is null here. The path comes back at once while the drawable arrives
        // later, which is why the test waits for it.
        String file = new DownloadImageFile().loadimage(null, url, image);
        // The file name is the URL's last segment with its extension replaced by .temp, so
        // /img/red.png gives red.temp in the image folder.
        assertEquals(Contents.imagepath + "red.temp", file);
        waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        // The expected bytes are read from the picture under stubserver on the test classpath, at
        // the same path the server URL uses.
        try (InputStream seed = getClass().getResourceAsStream("/stubserver/img/red.png")) {
            byte[] png = new byte[seed.available()];
            seed.read(png);
            assertArrayEquals(png, Files.readAllBytes(new File(file).toPath()));
        }
    }
}
