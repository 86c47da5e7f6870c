/*
 * Exercises the about screen against the stub server: it shows the version, asks for an update and
 * shows the reply in a dialog. It downloads the package through the DownloadExcutor singleton,
 * which records the result in DownloadSharedPreferences, and stops a download when Wi-Fi drops.
 * The executor is shared across the process, so every test shuts it down afterwards. Tests that
 * need a download still running point one at a local socket that never answers.
 */
package com.welretra.hjqs.startup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.welretra.hjqs.AppTestBase;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.AboutUsActivity;
import com.welretra.hjqs.download.DownloadExcutor;
import com.welretra.hjqs.download.DownloadSharedPreferences;
import com.welretra.hjqs.util.Apk;
import com.welretra.hjqs.util.Contents;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;

/** About screen, the update download and the download stop on leaving Wi-Fi. */
public class AboutUsUpdateTest extends AppTestBase {

    /**
     * Bound only by startHangingDownload and closed after each test; it stays null in tests that
     * never start a hanging download.
     */
    private ServerSocket silent;

    @After
    public void stopDownloads() throws Exception {
        // Stops any download left on the singleton so it cannot carry into the next test.
        DownloadExcutor.getInstance().shutdown();
        if (silent != null) {
            silent.close();
        }
    }

    private Activity openAboutUs() {
        return Robolectric.buildActivity(AboutUsActivity.class, new Intent()).setup().get();
    }

    /** Taps 检查更新 and waits for the reply's dialog. */
    private Dialog checkUpdate(Activity about) {
        // Remembering the latest dialog lets the wait tell a new reply's dialog from an earlier
        // one, since one test checks for updates more than once.
        Dialog before = ShadowDialog.getLatestDialog();
        about.findViewById(R.id.tv_set_edition_check).performClick();
        // Requiring tv_positive picks out the update-style dialog, not just any dialog that
        // happens to appear.
        waitUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive) != null
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** A download that never gets an answer, so it keeps running. */
    private void startHangingDownload() throws Exception {
        // Port 0 lets the system choose a free port. The socket never accepts or replies, so the
        // download request hangs.
        silent = new ServerSocket(0);
        Apk apk = new Apk("{\"Data\":{\"appName\":\"a\",\"version\":\"1\",\"fileName\":\"hang.apk\",\"description\":\"\","
                + "\"downloadPath\":\"http://127.0.0.1:" + silent.getLocalPort() + "/x.apk\",\"fileSize\":\"10\"}}");
        // The first execute starts the download and returns true. A second one returns false while
        // it runs, which proves the download is still in progress.
        assertTrue(DownloadExcutor.getInstance().execute(apk, RuntimeEnvironment.getApplication()));
        assertFalse(DownloadExcutor.getInstance().execute(apk, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void showsTheVersion() {
        Activity about = openAboutUs();
        assertEquals("当前版本：V3.3.2", ((TextView) about.findViewById(R.id.tv_set_version_number)).getText().toString());
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_top_title)).getText().toString());
    }

    @Test
    public void checkShowsTheNewerVersionOrSaysLatest() {
        Activity about = openAboutUs();
        Dialog update = checkUpdate(about);
        assertEquals("发现新版本", text(update, R.id.tv_title));
        assertEquals("1. 新增启动广告\n2. 修复已知问题", text(update, R.id.tv_content));

        // Dropping entry 2 from the stub's appVersions table leaves no newer version, so the same
        // check now reads as latest.
        server.db().table("appVersions").remove(2);
        assertEquals("已是最新版本：V3.3.2", text(checkUpdate(about), R.id.tv_content));

        // no reply at all reads as "latest" too
        Contents.URL_HTTP = "http://127.0.0.1:1";
        // The screen reads Contents.URL_HTTP as a static, so a closed loopback port makes the next
        // request fail.
        assertEquals("已是最新版本：V3.3.2", text(checkUpdate(about), R.id.tv_content));
    }

    @Test
    public void confirmDownloadsTheApkThenInstallsIt() throws Exception {
        Activity about = openAboutUs();
        checkUpdate(about).findViewById(R.id.tv_positive).performClick();
        assertEquals("新版本已转入后台下载", ShadowToast.getTextOfLatestToast());
        DownloadSharedPreferences prefs = DownloadSharedPreferences.getInstance(about);
        // Waiting for both the saved install path and an idle executor makes sure the file and all
        // three preference values are written before they are read.
        waitUntil(() -> prefs.getStringValue("installurl") != null && !DownloadExcutor.getInstance().hasThread());
        byte[] seed;
        // The expected bytes come from the stub server's resource. The read count is compared with
        // available() to confirm that the whole file came in one read.
        try (InputStream in = getClass().getResourceAsStream("/stubserver/apk/hjqs_v333.apk")) {
            seed = new byte[in.available()];
            assertEquals(seed.length, in.read(seed));
        }
        assertArrayEquals(seed, Files.readAllBytes(new File(prefs.getStringValue("installurl")).toPath()));
        // The saved version and size are what let the second tap below use the file on disk.
        assertEquals("333", prefs.getStringValue("downloadedversion"));
        assertEquals(String.valueOf(seed.length), prefs.getStringValue("downloadedsize"));

        // the same version again: the file is installed, nothing is fetched
        checkUpdate(about).findViewById(R.id.tv_positive).performClick();
        // Installing goes through a started activity intent with the package-archive MIME type and
        // a file URI of the saved path.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("file://" + prefs.getStringValue("installurl"), install.getDataString());
        // No thread means the second tap started no new download.
        assertFalse(DownloadExcutor.getInstance().hasThread());
    }

    @Test
    public void confirmWhileADownloadRunsSaysSo() throws Exception {
        startHangingDownload();
        // The hanging download is still running, so confirming the update only shows this toast.
        checkUpdate(openAboutUs()).findViewById(R.id.tv_positive).performClick();
        assertEquals("新版本正在下载中，请稍候", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingWifiStopsTheDownload() throws Exception {
        startHangingDownload();
        Context app = RuntimeEnvironment.getApplication();
        // Marks Wi-Fi as disconnected in the shadow ConnectivityManager. The connectivity
        // broadcast that follows makes anything listening read that state.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The socket never answers, so the thread can only end because the broadcast stopped it.
        waitUntil(() -> !DownloadExcutor.getInstance().hasThread());
    }
}
