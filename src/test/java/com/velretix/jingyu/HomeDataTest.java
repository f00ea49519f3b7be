/*
 * Checks how Home loads its data: cached banners, headlines and user count appear before the live
 * ones, the location sets the city label, and a missing network or location permission is
 * reported. Each test starts from Device.reset(). Home opens through Device.launch() and
 * startHome(), which idles the main looper for a second and then builds the next started
 * MainActivity. To catch the cached value before the live one, openHomeWithAnswersHeld builds Home
 * while synchronised on the Device.server() object. seen() then steps the main looper one task at
 * a time and records each distinct non-blank value until the expected one appears.
 */
package com.velretix.jingyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velretix.jingyu.application.JingYuApplication;
import com.velretix.jingyu.business.h5.WebActivity;
import com.velretix.jingyu.business.main.MainInfoAdapter;
import com.velretix.jingyu.business.main.pojo.BannerData;
import com.velretix.jingyu.business.main.view.MainActivity;
import com.velretix.jingyu.http.api.CommonApi;
import com.velretix.jingyu.view.BannerCirlePlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeDataTest {

    /**
     * The cached headline is built on this base too, so every URL is compared in the same form.
     */
    private static final String BASE = "http://127.0.0.1:18080";

    @Before
    public void newProcess() {
        // Runs before each test so prefs and started activities don't carry over between tests.
        Device.reset();
    }

    /** The last session's headlines show first, then the server's; taps open their pages. */
    @Test
    public void bannersAndHeadlinesShowCachedThenLiveAndATapOpensThePage() {
        // stored by the last session, when the server ran no banner and had one headline
        JingYuApplication.hpfPrefs.putString(BannerData.class.getCanonicalName(), "{\"bannerBean\":{\"items\":[]},"
                + "\"appNews\":{\"items\":[{\"title\":\"旧头条\",\"url\":\"" + BASE + "/h5/notice/9\"}]}}");
        // Building Home inside the lock holds back the live answers, so the cached headline is the
        // first value seen().
        MainActivity home = openHomeWithAnswersHeld().get();
        String live = "关于调整2024年度住房公积金缴存基数的通知";
        // The list must hold exactly the cached title and then the live one, in that order. Any
        // other non-blank first title in between fails the test.
        assertEquals(Arrays.asList("旧头条", live), seen(() -> firstHeadline(home), live));
        BannerCirlePlayer banner = home.findViewById(R.id.home_ad_view);
        // Waits for the adapter and for a page whose left edge lines up with the scroll, which
        // pageShown needs.
        Device.waitUntil(() -> banner.getAdapter() != null && pageShown(banner) != null, 5000);
        // This long title shows cut short and ending in "...".
        assertTrue(Device.screenTexts(home).contains("关于调整2024年度住房公积金缴存基..."));

        // Tapping the banner page opens WebActivity with the page's link in h5_url.
        pageShown(banner).performClick();
        Intent page = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(BASE + "/h5/page/guide", page.getStringExtra("h5_url"));
        // Moves forward five pages without animation. The check below requires that no more than
        // three pages stay attached afterwards.
        for (int i = 0; i < 5; i++) {
            banner.setCurrentItem(banner.getCurrentItem() + 1, false);
        }
        assertTrue(banner.getChildCount() <= 3);
        RecyclerView headlines = home.findViewById(R.id.main_infolist_rc);
        // Child 1 is the second headline, and its url and title are passed as h5_url and h5_title.
        headlines.getChildAt(1).performClick();
        Intent opened = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(BASE + "/h5/notice/1", opened.getStringExtra("h5_url"));
        assertEquals("端午节假期公积金业务办理安排", opened.getStringExtra("h5_title"));
    }

    /** The count shown is the server's number of users; a reopened Home shows the last one first. */
    @Test
    public void userCountIsTheServersUsersShownCachedThenLive() {
        ActivityController<MainActivity> first = openHome();
        TextView count = first.get().findViewById(R.id.unlogin_count);
        Device.waitUntil(() -> count.getText().toString().trim().length() > 0, 5000);
        // trim() strips the spaces that pad the number before it is parsed.
        int before = Integer.parseInt(count.getText().toString().trim());
        // Runs the whole teardown so the reopened Home starts from what this one stored.
        first.pause().stop().destroy();

        CommonApi api = JingYuApplication.getAppComponent().getCommonApi();
        // Registers one more user through the API, which is expected to raise the server's count
        // by one.
        api.sendSmsCode("13700005501").toBlocking().first();
        api.userLogin("13700005501", Device.lastCode("SMS to", "13700005501")).toBlocking().first();

        TextView again = openHomeWithAnswersHeld().get().findViewById(R.id.unlogin_count);
        // The view pads the number with a space on each side, so the expected strings are built
        // the same way. For example, 41 is written as " 41 ".
        String now = " " + (before + 1) + " ";
        assertEquals(Arrays.asList(" " + before + " ", now), seen(() -> again.getText().toString(), now));
    }

    /** The device's location becomes the city on Home's label. */
    @Test
    public void homeShowsTheLocatedCity() {
        Device.launch();
        // These are Shanghai's coordinates, and the label is expected to read "上海".
        Device.setLocation(31.2304, 121.4737);
        MainActivity home = startHome().get();
        TextView label = home.findViewById(R.id.main_loction_tv);
        Device.waitUntil(() -> label.getText().toString().equals("上海"), 5000);
    }

    /** With Wi-Fi and mobile data off, the label clears and a toast says there is no network. */
    @Test
    public void withoutNetworkHomeSaysSo() {
        Device.launch();
        ConnectivityManager cm = (ConnectivityManager) Device.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both calls are needed: the networks are removed, and getActiveNetworkInfo is made to
        // report null.
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity home = startHome().get();
        TextView label = home.findViewById(R.id.main_loction_tv);
        // The label is cleared rather than left with an old city.
        Device.waitUntil(() -> label.getText().length() == 0, 5000);
        assertEquals("当前网络不可用", toastText());
    }

    /** Location denied when Home asks for it: the label and a dialog say so. */
    @Test
    public void withoutLocationPermissionHomeSaysSo() {
        Device.launch();
        // Denied before Home starts, so Home's first request for the permission fails.
        shadowOf(Device.app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity home = startHome().get();
        // Home asks with request code 3. Robolectric does not answer the request, so the denial is
        // delivered by calling onRequestPermissionsResult with that code.
        assertEquals(3, shadowOf(home).getLastRequestedPermission().requestCode);
        home.onRequestPermissionsResult(3, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("无法定位", ((TextView) home.findViewById(R.id.main_loction_tv)).getText().toString());
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        assertEquals("定位权限未开启，请在设置中开启定位权限",
                ((TextView) asked.findViewById(R.id.tv_dialog_no_title)).getText().toString());
        // The left button closes the dialog.
        asked.findViewById(R.id.btn_left).performClick();
        assertFalse(asked.isShowing());
    }

    /** Opens the app while the stand-in keeps its answers back (it answers under its own lock). */
    private static ActivityController<MainActivity> openHomeWithAnswersHeld() {
        // The lock is held only while Home is built and set up, so answers can come through as
        // soon as this block exits.
        synchronized (Device.server()) {
            return openHome();
        }
    }

    private static ActivityController<MainActivity> openHome() {
        Device.launch();
        return startHome();
    }

    private static ActivityController<MainActivity> startHome() {
        // One second of looper time lets what Device.launch() started move on before startNext
        // builds Home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return Device.startNext(MainActivity.class);
    }

    /** Runs the main looper one task at a time and lists each new value the watched view takes. */
    private static List<String> seen(Supplier<String> watch, String until) {
        List<String> seen = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // A wall-clock deadline of 10 s. On timeout the error lists every value seen so far.
        long deadline = System.currentTimeMillis() + 10000;
        while (seen.isEmpty() || !seen.get(seen.size() - 1).equals(until)) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("saw only " + seen);
            }
            // When the looper is idle, the short sleep lets background threads post the next task
            // instead of spinning.
            if (looper.isIdle()) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            } else {
                looper.runOneTask();
            }
            String value = watch.get();
            // Null, blank and repeated values are skipped, so a view rewritten with the same text
            // counts only once.
            if (value != null && !value.trim().isEmpty() && (seen.isEmpty() || !seen.get(seen.size() - 1).equals(value))) {
                seen.add(value);
            }
        }
        return seen;
    }

    private static String firstHeadline(MainActivity home) {
        RecyclerView list = home.findViewById(R.id.main_infolist_rc);
        MainInfoAdapter adapter = (MainInfoAdapter) list.getAdapter();
        // Null until the adapter is set and holds at least one item.
        return adapter == null || adapter.items.isEmpty() ? null : adapter.items.get(0).getTitle();
    }

    /** The banner page on screen. */
    private static View pageShown(BannerCirlePlayer banner) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            // The page whose left edge equals the scroll offset is the one on screen. The method
            // returns null while no page lines up.
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                return banner.getChildAt(i);
            }
        }
        return null;
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }
}
