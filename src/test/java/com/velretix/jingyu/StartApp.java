/*
 * Robolectric run that shows the app's first screen instead of asserting on it: Splash is torn
 * down once it hands over, Home gets four seconds to fill in, and then its visible texts are
 * printed and its window is drawn to a PNG.
 */
package com.velretix.jingyu;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.velretix.jingyu.business.main.view.MainActivity;
import com.velretix.jingyu.business.splash.SplashActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: opens the app as a user does (its launcher activity, permissions granted, a device
 * location), lets Splash hand over to Home, prints the texts on screen and writes
 * target/start.png. Run with: mvn -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false test
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ActivityController<SplashActivity> splash = Device.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        splash.pause().stop().destroy();
        MainActivity home = Device.startNext(MainActivity.class).get();
        // A 4 s wall-clock wait, capped at 10 s, lets Home's content arrive before the capture.
        long settle = System.currentTimeMillis() + 4000;
        Device.waitUntil(() -> System.currentTimeMillis() > settle, 10000);

        System.out.println("---- on screen: " + home.getClass().getSimpleName() + " ----");
        System.out.print(Device.screenTexts(home));
        View decor = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; at w360dp-h640dp and xhdpi (2×) that is
        // at most 720×1280 pixels, and NATIVE graphics mode is what makes draw produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory; PNG is lossless, so the quality of 100
        // has no effect, and the stream closes even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- screenshot: target/start.png ----");
    }
}
