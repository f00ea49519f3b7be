/*
 * Drives a cold start. After a second of main-looper time the splash finishes and hands over to
 * Home. On Home a first back press only shows a toast hint, a second finishes it, and once both
 * screens are destroyed ActivityStack reports no top activity.
 */
package com.velretix.jingyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.velretix.jingyu.activity.ActivityStack;
import com.velretix.jingyu.business.main.view.MainActivity;
import com.velretix.jingyu.business.splash.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashHandsOverToHomeWhereBackTwiceLeaves() {
        ActivityController<SplashActivity> splash = Device.launch();
        // Runs the main-looper tasks due within one second; the splash's hand-over must be due by
        // then or the isFinishing check fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(splash.get().isFinishing());
        // The splash is destroyed before Home starts, so Home is the only screen left for the
        // final ActivityStack check.
        splash.pause().stop().destroy();

        ActivityController<MainActivity> main = Device.startNext(MainActivity.class);
        MainActivity home = main.get();
        home.onBackPressed();
        // The hint is read from the toast view's R.id.text TextView, so the toast must carry a
        // view with that id.
        TextView hint = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals("再按一次退出程序", hint.getText().toString());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        main.pause().stop().destroy();
        // The check comes after destroy, not after the second back press alone.
        assertNull(ActivityStack.getTopActivity());
    }
}
