/*
 * Tests, under Robolectric, the upgrade prompt Home shows after the splash and the APK download
 * started from that prompt. Most tests reach Home through openHome, which waits until a dialog
 * with a visible R.id.btn_right is up. Dialogs are then picked by a view they show (shownWith) and
 * compared as one string of their visible texts, each followed by '|' (texts). The @Before step
 * mounts external storage with 2 GiB free, which freeSpace can lower per test. A download is
 * judged by the started install Intent, the file under the app's Downloads/Apks folder and
 * notification id 0.
 */
package com.velretix.jingyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velretix.jingyu.business.main.view.MainActivity;
import com.velretix.jingyu.business.my.view.MyActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The upgrade prompt on Home, and the download of the new version's APK. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    /** In the seed's forcedFor list: the server forces this user's upgrade. */
    private static final String FORCED_USER = "13766600001";
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * 307200 bytes is 300 KiB, which the finished notification shows as 300.00KB.
     */
    private static final int APK_SIZE = 307200;

    @Before
    public void device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 2L << 30 is 2 GiB (2,147,483,648 bytes), far more than the 300 KiB APK needs.
        freeSpace(2L << 30);
    }

    @Test
    public void plainUpgradeOffersLaterForcedOneOnlyExit() {
        MainActivity home = openHome();
        Dialog prompt = shownWith(R.id.btn_right);
        // texts walks the views depth-first, so the string reads message, left button, right
        // button, each followed by '|'.
        assertEquals("1.优化公积金查询速度\n2.修复已知问题|以后再说|立即升级|", texts(prompt.getWindow().getDecorView()));
        click(prompt, R.id.btn_left);
        assertFalse(prompt.isShowing());
        assertFalse(home.isFinishing());

        Device.signIn(FORCED_USER);
        // Home is opened again after sign-in so the upgrade check runs anew for the forced user.
        home = openHome();
        prompt = shownWith(R.id.btn_right);
        assertEquals("1.优化公积金查询速度\n2.修复已知问题|退出|立即升级|", texts(prompt.getWindow().getDecorView()));
        // Back does not close the forced prompt; only its left button does, and that also finishes
        // Home.
        prompt.onBackPressed();
        assertTrue(prompt.isShowing());
        click(prompt, R.id.btn_left);
        assertFalse(prompt.isShowing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeUnderAnotherScreenShowsNoPrompt() {
        Device.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The splash's hand-over Intent is taken by hand so Home can be built step by step rather
        // than through Device.startNext.
        Intent toHome = shadowOf(Device.app()).getNextStartedActivity();
        // created and resumed without idling the main looper, so the server's answer is still queued
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, toHome).create().start().postCreate(null).resume();
        MainActivity home = controller.get();
        // Opening the person screen pauses Home and puts MyActivity over it before the queued
        // server answer is handled.
        home.findViewById(R.id.main_person_iv).performClick();
        controller.pause();
        Robolectric.buildActivity(MyActivity.class, shadowOf(Device.app()).getNextStartedActivity()).create().start().resume();
        // Home's loads after the upgrade check fill the user count
        Device.waitUntil(() -> ((TextView) home.findViewById(R.id.unlogin_count)).getText().toString().trim().matches("\\d+"), 10000);
        // Home's answers have been handled by now, so null means the prompt was withheld, not
        // merely late.
        assertNull(shownWith(R.id.btn_right));
    }

    @Test
    public void upgradeNowAsksForStorageThenDownloadsAndOffersInstall() {
        MainActivity home = openHome();
        // With storage denied, the right button must ask for the permission instead of starting
        // the download.
        shadowOf(Device.app()).denyPermissions(STORAGE);
        click(shownWith(R.id.btn_right), R.id.btn_right);
        // Request code 1 is the code the grant below must come back with.
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);
        assertNull(shownWith(R.id.progressbar_layout));

        shadowOf(Device.app()).grantPermissions(STORAGE);
        // Robolectric does not answer a permission request by itself, so the grant is delivered by
        // hand with that code.
        home.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Dialog progress = shownWith(R.id.progressbar_layout);
        assertTrue(texts(progress.getWindow().getDecorView()).startsWith("正在下载新版本|"));
        ProgressBar bar = progress.findViewById(R.id.progressbar);
        TextView percent = progress.findViewById(R.id.progress_text);
        // Waits for a mid-download state, strictly between 0 and max, so the label is checked
        // while the download is still running.
        Device.waitUntil(() -> bar.getProgress() > 0 && bar.getProgress() < bar.getMax(), 10000);
        // The label is the whole percent progress*100/max, truncated; e.g. progress 3 of max 8
        // gives 300/8 = 37, shown as 已下载 37%.
        assertEquals("已下载 " + bar.getProgress() * 100L / bar.getMax() + "%", percent.getText().toString());
        Notification running = notification();
        assertEquals(percent.getText().toString(), "已下载 " + running.extras.getInt(Notification.EXTRA_PROGRESS) + "%");

        Device.waitUntil(() -> !progress.isShowing(), 10000);
        Intent install = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK is offered through the app's fileprovider authority under the apks path, and the
        // flag checked below lets the installer read it.
        assertEquals("content://com.velretix.jingyu.fileprovider/apks/" + apk().getName(), install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(APK_SIZE, apk().length());
        assertEquals(100, notification().extras.getInt(Notification.EXTRA_PROGRESS));
        // The notification text is downloaded/total in KB with two decimals: 307200/1024 = 300, so
        // 300.00KB/300.00KB.
        assertEquals("300.00KB/300.00KB", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void cancelOnForcedUpgradeStopsTheDownloadAndLeaves() {
        Device.server();
        Device.signIn(FORCED_USER);
        MainActivity home = openHome();
        click(shownWith(R.id.btn_right), R.id.btn_right);
        Dialog progress = shownWith(R.id.progressbar_layout);
        ProgressBar bar = progress.findViewById(R.id.progressbar);
        // Some progress must be seen first so the cancel hits a running download, not one still to
        // start.
        Device.waitUntil(() -> bar.getProgress() > 0, 10000);
        click(progress, R.id.btn_left);
        assertFalse(progress.isShowing());
        assertTrue(home.isFinishing());
        // About 1.5 s of wall-clock time is let pass, giving a download that was not stopped time
        // to finish and start the installer.
        long until = System.currentTimeMillis() + 1500;
        Device.waitUntil(() -> System.currentTimeMillis() > until, 3000);
        assertNull(shadowOf(Device.app()).getNextStartedActivity());
        // The partial file must still be in Downloads/Apks for apk() to find it; it stopped short
        // of 307200 bytes.
        assertTrue(apk().length() < APK_SIZE);
    }

    @Test
    public void tooLittleSpaceShowsTheDialogAndStartsNothing() {
        // 20L << 20 is 20 MiB (20,971,520 bytes); the test expects the app to refuse at that much
        // free space even though the APK is 300 KiB.
        freeSpace(20L << 20);
        openHome();
        click(shownWith(R.id.btn_right), R.id.btn_right);
        // The refusal is read from the latest dialog, not through shownWith.
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertEquals("无法下载，内存空间不足|知道了|", texts(refused.getWindow().getDecorView()));
        assertNull(shownWith(R.id.progressbar_layout));
        assertNull(shadowOf(Device.app()).getNextStartedActivity());
    }

    /**
     * Launches the splash, gives it 1000 ms of main-looper time to start Home, starts Home and
     * returns once the upgrade prompt is showing.
     */
    private static MainActivity openHome() {
        Device.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        MainActivity home = Device.startNext(MainActivity.class).get();
        Device.waitUntil(() -> shownWith(R.id.btn_right) != null, 10000);
        return home;
    }

    private static void freeSpace(long bytes) {
        // Free and available counts are both bytes / BLOCK_SIZE and the total is twice that; e.g.
        // 2 GiB with 4096-byte blocks gives 524288 free of 1048576. The int casts hold while
        // blocks * 2 stays below 2^31.
        long blocks = bytes / ShadowStatFs.BLOCK_SIZE;
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), (int) (blocks * 2), (int) blocks, (int) blocks);
    }

    /** The one file the download wrote into the app's Downloads/Apks. */
    private static File apk() {
        // Call only after a download has written into Downloads/Apks; the first listed entry is
        // taken, so that folder must hold just the one file.
        return new File(Device.app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Apks").listFiles()[0];
    }

    private static Notification notification() {
        NotificationManager manager = (NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The download's notification is the one posted with id 0.
        return shadowOf(manager).getNotification(0);
    }

    /** The last dialog on screen in which that view is visible (upgrade prompt: btn_right; download: progressbar_layout). */
    private static Dialog shownWith(int viewId) {
        // Each later matching dialog replaces an earlier one, so the most recently shown match
        // wins; null if none is showing with that view visible.
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.findViewById(viewId);
            if (dialog.isShowing() && view != null && view.getVisibility() == View.VISIBLE) {
                found = dialog;
            }
        }
        return found;
    }

    private static void click(Dialog dialog, int viewId) {
        dialog.findViewById(viewId).performClick();
    }

    private static String texts(View view) {
        // A hidden view adds nothing, nor do its children, so GONE or INVISIBLE buttons drop out
        // of the string.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        // An empty TextView adds nothing, not even a separator.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
