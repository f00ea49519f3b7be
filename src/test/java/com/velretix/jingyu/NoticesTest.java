/*
 * Robolectric tests that drive the notices list, the web page screen and the handling of opened
 * push notifications through the app's own screens, against a stub server on the loopback address.
 * The helpers build on each other: openNotices reaches the list through Home, shown waits for rows
 * to arrive, and scrollToEnd triggers a load-more and counts the spinners it raised. Screens
 * started by taps are read back from the shadow application's started-activity queue, and each
 * read removes the intent it returns.
 */
package com.velretix.jingyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velretix.jingyu.business.h5.SwipeWebView;
import com.velretix.jingyu.business.h5.WebActivity;
import com.velretix.jingyu.business.main.view.MainActivity;
import com.velretix.jingyu.business.messagelist.view.MessageListActivity;
import com.velretix.jingyu.business.splash.SplashActivity;
import com.velretix.jingyu.stubserver.StubServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJsPromptResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

    /**
     * Base of the URLs the tests expect the app to build; the stub server listens on loopback at
     * its fixed port.
     */
    private static final String SERVER = "http://127.0.0.1:" + StubServer.PORT;

    /** Home, then its "more": the notices screen as the app starts it. */
    private static ActivityController<MessageListActivity> openNotices() {
        Device.launch();
        // A second of looper time lets Splash hand over to Home before Home's controller is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        MainActivity home = Device.startNext(MainActivity.class).get();
        home.findViewById(R.id.main_more_tv).performClick();
        return Device.startNext(MessageListActivity.class);
    }

    /** Notices on the list (its adapter less the load-more footer) once it holds at least that many. */
    private static int shown(XRecyclerView list, int atLeast) {
        // The adapter count carries one extra row, the load-more footer, so a count of 21 means 20
        // notices; the wait allows up to 10 seconds for a page to arrive.
        Device.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() - 1 >= atLeast, 10000);
        return list.getAdapter().getItemCount() - 1;
    }

    /** The user scrolls to the list's end; answers the number of loading spinners that came up. */
    private static int scrollToEnd(XRecyclerView list) {
        // Dialogs are counted before the scroll so that only spinners raised by this load-more are
        // reported.
        int spinners = ShadowDialog.getShownDialogs().size();
        // Scrolling to the last adapter position, the footer, is what the list treats as reaching
        // its end.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // A 300 ms wall-clock settle gives the scroll and any load it starts time to raise a
        // spinner; waitUntil returns once that moment has passed, within its 5 second cap.
        long settle = System.currentTimeMillis() + 300;
        Device.waitUntil(() -> System.currentTimeMillis() > settle, 5000);
        return ShadowDialog.getShownDialogs().size() - spinners;
    }

    /** Pages of 20; the end of the list loads the next; a short page ends it; a tap opens the notice. */
    @Test
    public void noticesLoadPageByPageAndATapOpensTheNotice() {
        XRecyclerView list = openNotices().get().findViewById(R.id.messagelist_rlv);
        // Pages arrive as 20, then 20 more after one spinner, then 15 after another, for 55;
        // because 15 is fewer than 20, the next scroll raises no spinner and the count stays 55.
        assertEquals(20, shown(list, 1));
        assertEquals(1, scrollToEnd(list));
        assertEquals(40, shown(list, 21));
        assertEquals(1, scrollToEnd(list));
        assertEquals(55, shown(list, 41));
        assertEquals(0, scrollToEnd(list));
        assertEquals(55, shown(list, 55));

        // The first visible child's adapter position is the index the notice URL must end with;
        // position 1, for example, must give SERVER + "/h5/notice/1".
        View item = list.getChildAt(0);
        int position = list.getChildAdapterPosition(item);
        item.performClick();
        // Robolectric records the intent instead of launching the page, so only its target class
        // and h5_url extra are checked.
        Intent page = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(SERVER + "/h5/notice/" + position, page.getStringExtra("h5_url"));
    }

    /** Leaving caches the first 50; without network the toast, the cached list and no more pages;
     * a failed load-more keeps the rows shown. */
    @Test
    public void withoutNetworkTheCachedFirst50ShowAndNoMorePages() {
        // Three pages (20 + 20 + 15) are loaded first, so there are more than 50 rows to cache.
        ActivityController<MessageListActivity> first = openNotices();
        XRecyclerView list = first.get().findViewById(R.id.messagelist_rlv);
        shown(list, 20);
        scrollToEnd(list);
        shown(list, 40);
        scrollToEnd(list);
        assertEquals(55, shown(list, 41));
        // Destroying the first screen is the point at which the first 50 rows are expected to be
        // cached.
        first.pause().stop().destroy();

        Device.offline(true);
        // A new screen built from the same intent while offline must fall back to the cache: 50
        // rows, the no-network toast and the cached first title.
        MessageListActivity again = Robolectric.buildActivity(MessageListActivity.class, first.getIntent()).setup().get();
        XRecyclerView cached = again.findViewById(R.id.messagelist_rlv);
        assertEquals(50, shown(cached, 1));
        assertEquals("网络不给力", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        assertEquals("关于调整2024年度住房公积金缴存基数的通知",
                ((TextView) cached.getChildAt(0).findViewById(R.id.message_item_title)).getText().toString());
        // Offline, the end of the cached list starts no load, so no spinner appears.
        assertEquals(0, scrollToEnd(cached));

        Device.offline(false);
        // Back online, a fresh screen shows only the first network page of 20, not the 50 cached
        // rows.
        XRecyclerView live = Robolectric.buildActivity(MessageListActivity.class, first.getIntent()).setup().get()
                .findViewById(R.id.messagelist_rlv);
        assertEquals(20, shown(live, 20));
        // Toasts are cleared first so that the wait below is met only by the toast from the failed
        // load-more, not by the earlier offline one.
        ShadowToast.reset();
        Device.offline(true);
        scrollToEnd(live);
        Device.waitUntil(() -> ShadowToast.getLatestToast() != null, 10000);
        // The failed load leaves the 20 rows in place, and a later scroll to the end raises no
        // spinner.
        assertEquals(20, live.getAdapter().getItemCount() - 1);
        assertEquals(0, scrollToEnd(live));
    }

    /** The title, the url loaded in SwipeWebView, the progress bar, JS prompts handed to SwipeWebView. */
    @Test
    public void webPageShowsTitleLoadsUrlWithProgressAndHandsOnPrompts() {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        String url = SERVER + "/h5/page/guide";
        // The web screen is opened through its static starter from a bare activity; the title
        // passed must appear among the screen's texts.
        WebActivity.start(opener, url, "公积金提取指南");
        WebActivity page = Device.startNext(WebActivity.class).get();
        assertTrue(Device.screenTexts(page).contains("公积金提取指南"));
        SwipeWebView web = page.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        ProgressBar progress = page.findViewById(R.id.progressbar);
        // Progress is driven by calling the installed chrome client directly: below 100 the bar
        // shows the value, and at 100 it hides.
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        chrome.onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        chrome.onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        JsPromptResult result = ShadowJsPromptResult.newInstance();
        // A prompt whose message is "MyApp:" followed by an obj/func/args JSON call is handed to
        // SwipeWebView, and the test expects the prompt result to be cancelled.
        chrome.onJsPrompt(web, url, "MyApp:{\"obj\":\"app\",\"func\":\"close\",\"args\":[]}", "", result);
        assertTrue(shadowOf(result).wasCancelled());
    }

    /** The push service's broadcast for a notification the user opened, with its extra JSON. */
    private static Intent openPush(String extra) {
        // The broadcast is built as the push SDK would send it: the opened-notification action,
        // limited to the app's package and carrying that package as its category, with a message
        // id and the extra under test; a null extra is sent as it is.
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(Device.app().getPackageName())
                .addCategory(Device.app().getPackageName())
                .putExtra("cn.jpush.android.MSG_ID", "msg-1").putExtra("cn.jpush.android.EXTRA", extra);
        Device.app().sendBroadcast(opened);
        // Idling runs the receiver; the returned intent is the screen it chose, and taking it from
        // the queue leaves the next call to see only its own intent.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(Device.app()).getNextStartedActivity();
    }

    /** Type 2 with a url opens that page; type 1 and type 2 without a url go Home; any other type the launcher. */
    @Test
    public void openedPushGoesToItsPageHomeOrTheLauncher() {
        String url = SERVER + "/h5/notice/3";
        // Expected routing: type 2 with a non-empty redirectUrl opens WebActivity on that URL;
        // type 1, or type 2 with an empty redirectUrl, opens MainActivity; type 3, a missing extra
        // or text that is not JSON opens SplashActivity.
        Intent page = openPush("{\"type\":2,\"redirectUrl\":\"" + url + "\"}");
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("h5_url"));
        assertEquals(MainActivity.class.getName(), openPush("{\"type\":1}").getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), openPush("{\"type\":2,\"redirectUrl\":\"\"}").getComponent().getClassName());
        assertEquals(SplashActivity.class.getName(), openPush("{\"type\":3}").getComponent().getClassName());
        assertEquals(SplashActivity.class.getName(), openPush(null).getComponent().getClassName());
        assertEquals(SplashActivity.class.getName(), openPush("not json").getComponent().getClassName());
    }
}
