/*
 * Tests the about screen's update check, both against the stub server and with answers handed in
 * directly. One test goes from the main menu to the about screen, opens the update dialog from a
 * real server answer and follows the download to the installer intent. The others feed UpdateInfo
 * values into onResponse to check the up-to-date toast, forced and optional dialogs under back,
 * and a failed forced download retried across a recreate.
 */
package com.dradario.parkbrain.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.ServerTestBase;
import com.dradario.parkbrain.manage.DownloadManager;
import com.dradario.parkbrain.response.Result;
import com.dradario.parkbrain.response.base.BaseResp;
import com.dradario.parkbrain.vo.UpdateInfo;
import com.dradario.parkbrain.widget.UpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutUsActivityTest extends ServerTestBase {

    /** The download manager keeps the application it was first made with; each test has its own. */
    @Before
    public void newDownloadManager() {
        DownloadManager.instance = null;
    }

    @Test
    public void checkUpdateDownloadsServerPackageAndStartsInstaller() throws Exception {
        logIn("13800000007");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu click asks for AboutUsActivity, which startNext builds from the recorded
        // intent.
        main.findViewById(R.id.ll_about_us).performClick();
        final AboutUsActivity about = startNext(AboutUsActivity.class);
        assertEquals(app().getString(R.string.title_about_us),
                ((TextView) about.findViewById(R.id.tvTitle)).getText().toString());
        // Only checks that the version name contains 1.0, not the exact text.
        assertTrue(((TextView) about.findViewById(R.id.tv_version_name)).getText().toString().contains("1.0"));

        about.findViewById(R.id.tv_check_update).performClick();
        // The dialog appears only after the server's answer is handled on the main looper, so
        // waitUntil pumps it; the extra idle lets the fragment finish building its view.
        waitUntil(() -> about.getSupportFragmentManager().findFragmentByTag("update") != null);
        shadowOf(Looper.getMainLooper()).idle();
        UpdateDialog dialog = (UpdateDialog) about.getSupportFragmentManager().findFragmentByTag("update");
        View view = dialog.getView();
        assertEquals("1. 新增违停查询照片查看\n2. 修复已知问题",
                ((TextView) view.findViewById(R.id.update_content)).getText().toString());

        view.findViewById(R.id.dialog_alert_positive).performClick();
        // The download runs off the main thread, and the installer intent is the first activity
        // start it makes.
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The file must be the full package the server sends, 262144 bytes, and the progress bar
        // must be visible and read 100%.
        assertEquals(262144, apk.length());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tag_bar).getVisibility());
        assertEquals("当前进度: 100%", ((TextView) view.findViewById(R.id.update_text)).getText().toString());
    }

    @Test
    public void serverVersionNotAboveAppsIsNewest() {
        // Version 1 is not above the app's version, and a null data field is treated the same way;
        // both must open no dialog and show the newest-version toast.
        for (Integer version : new Integer[]{1, null}) {
            // Reset so each pass checks only its own toast.
            ShadowToast.reset();
            AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
            assertNull(answer(about, version == null ? null : info(version, false)));
            assertEquals(app().getString(R.string.already_newest_version), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void forcedUpdateHidesCancelAndSwallowsBack() {
        for (boolean forced : new boolean[]{true, false}) {
            AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
            UpdateDialog dialog = answer(about, info(2, forced));
            assertEquals(forced ? View.GONE : View.VISIBLE,
                    dialog.getView().findViewById(R.id.dialog_alert_negative).getVisibility());
            // A full back key press, down and then up, is sent to the dialog's window.
            dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idle();
            // Back leaves the forced dialog open and dismisses the optional one.
            assertEquals(forced, about.getSupportFragmentManager().findFragmentByTag("update") != null);
        }
    }

    @Test
    public void failedForcedDownloadStaysOpenAndARetryInstallsAcrossARecreate() throws Exception {
        ActivityController<AboutUsActivity> controller = Robolectric.buildActivity(AboutUsActivity.class).setup();
        UpdateInfo info = info(2, true);
        // This URL makes the download fail, so the first confirm must end in the network-failure
        // toast while the forced dialog stays open.
        info.url = server.getBaseUrl() + "images/none.png";
        View ok = answer(controller.get(), info).getView().findViewById(R.id.dialog_alert_positive);
        ok.performClick();
        waitUntil(() -> app().getString(R.string.tips_network_connect_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("update"));

        // The test relies on the dialog keeping this same UpdateInfo object, so the new URL
        // applies to the retry.
        info.url = server.getBaseUrl() + "download/parking-1.1.0.apk";
        synchronized (server) {
            ok.performClick();
            // recreate destroys and rebuilds the activity after the retry starts; controller.get()
            // is then the new instance, whose dialog must be gone once the installer starts.
            controller.recreate();
        }
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("update"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(app()).getNextStartedActivity().getAction());
    }

    private static UpdateInfo info(int version, boolean forced) {
        UpdateInfo info = new UpdateInfo();
        // Only the version, force flag and remark are set; url stays null unless a test assigns
        // it.
        info.appInnerVersion = version;
        info.forceUpdate = forced;
        info.remark = "r";
        return info;
    }

    /** Hands about an update answer as the server would send it; returns the dialog it opened. */
    private static UpdateDialog answer(AboutUsActivity about, UpdateInfo info) {
        BaseResp<UpdateInfo> body = new BaseResp<>();
        body.code = "0";
        body.data = info;
        about.onResponse(1, Result.SUCCESS, retrofit2.Response.success(body));
        // Idling lets the dialog fragment commit before it is looked up by its update tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (UpdateDialog) about.getSupportFragmentManager().findFragmentByTag("update");
    }
}
