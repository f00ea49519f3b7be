package com.velretix.jingyu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velretix.jingyu.activity.ActivityStack;
import com.velretix.jingyu.application.JingYuApplication;
import com.velretix.jingyu.base.mvp.BaseActivity;
import com.velretix.jingyu.base.mvp.Presenter;
import com.velretix.jingyu.business.login.pojo.LoginData;
import com.velretix.jingyu.business.splash.SplashActivity;
import com.velretix.jingyu.http.api.CommonApi;
import com.velretix.jingyu.util.PermissionUtils;

import com.velretix.jingyu.stubserver.StubServer;
import com.velretix.jingyu.util.LocationHelper;
import com.velretix.jingyu.view.DialogHelper;

import butterknife.internal.DebouncingOnClickListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The host's part of a run, as a user's device has it: permissions, a location, the main looper. */
public final class Device {

    /**
     * One server per test JVM. reset leaves it running and it is never stopped.
     */
    private static StubServer server;
    private static final Network NETWORK = new Network();

    /**
     * The device's network: the app's connections pass through a link to the server. Taking it
     * off closes the link and every connection on it, as a device that loses its network does.
     */
    private static final class Network extends ProxySelector {
        /**
         * Null while the device is off its network.
         */
        private ServerSocket link;
        /**
         * The accept thread adds sockets without holding the lock while set may iterate, which a
         * copy-on-write list allows.
         */
        private final List<Socket> open = new CopyOnWriteArrayList<>();

        synchronized void set(boolean on) throws IOException {
            // Closing the link ends the accept loop with an exception. Closing each socket ends
            // its two pipe threads.
            if (link != null) {
                link.close();
                for (Socket socket : open) {
                    socket.close();
                }
                open.clear();
                link = null;
            }
            if (on) {
                // Port 0 takes any free port, bound to loopback only.
                ServerSocket accepting = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
                // The loop keeps its own socket, so a later link does not change which one it
                // accepts on.
                link = accepting;
                pipe(() -> {
                    // Ends only when accept throws after the link is closed.
                    while (true) {
                        Socket app = accepting.accept();
                        // Each app connection gets its own connection to the server. The app talks
                        // to an HTTP proxy, so the bytes pass through unchanged in proxy form.
                        Socket server = new Socket(InetAddress.getLoopbackAddress(), StubServer.PORT);
                        open.add(app);
                        open.add(server);
                        // One thread per direction. transferTo returns at end of stream and throws
                        // once either side is closed.
                        pipe(() -> app.getInputStream().transferTo(server.getOutputStream()));
                        pipe(() -> server.getInputStream().transferTo(app.getOutputStream()));
                    }
                });
            }
        }

        interface Io {
            void run() throws IOException;
        }

        private static void pipe(Io io) {
            Thread thread = new Thread(() -> {
                try {
                    io.run();
                } catch (IOException down) {
                    // the link or a connection went down
                }
            });
            // Daemon, so pipes left open never keep the test JVM alive.
            thread.setDaemon(true);
            thread.start();
        }

        @Override
        public synchronized List<Proxy> select(URI uri) {
            SocketAddress to = link != null ? link.getLocalSocketAddress() : new InetSocketAddress("127.0.0.1", 9);
            return Collections.singletonList(new Proxy(Proxy.Type.HTTP, to));
        }

        /**
         * The failure is left to the app. Nothing is marked bad, so the next select still answers
         * with the current link.
         */
        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
        }
    }

    private Device() {
    }

    /** The app's server, the stand-in in stubs/server, on the port of the base-URL setting. */
    public static StubServer server() {
        // Started on first use. A port that will not bind fails the test.
        if (server == null) {
            try {
                server = StubServer.start(StubServer.PORT);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        return server;
    }

    public static JingYuApplication app() {
        return JingYuApplication.getInstance();
    }

    /** The last code the server's log shows for that mobile ("SMS to" or "Captcha for"). */
    public static String lastCode(String kind, String mobile) {
        String code = null;
        for (String line : server().log()) {
            // Log lines read "<kind> <mobile>: ... <code>". Later lines overwrite earlier ones, so
            // the newest code wins, and null comes back if none is logged.
            if (line.startsWith(kind + " " + mobile + ": ")) {
                code = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }

    /** Signs the user in through the app's CommonApi and stores it as LoginPresenterImpl does. */
    public static LoginData signIn(String mobile) {
        CommonApi api = JingYuApplication.getAppComponent().getCommonApi();
        api.sendSmsCode(mobile).toBlocking().first();
        // The code is read only after sendSmsCode, so the log already holds it.
        LoginData data = api.userLogin(mobile, lastCode("SMS to", mobile)).toBlocking().first().getData();
        JingYuApplication.setLoginFlag(true);
        JingYuApplication.hpfPrefs.putString("login_name", mobile);
        JingYuApplication.loginPrefs.putObject(data);
        return data;
    }

    /**
     * A new process: the app's singletons and ButterKnife's click gate start afresh, as they do
     * when a device starts the app (Robolectric keeps static state from test to test).
     */
    public static void reset() {
        // Null until some screen has been added to the stack.
        if (ActivityStack.activities != null) {
            for (Activity screen : ActivityStack.activities) {
                // the last process's screens take no more answers, nor start requests from them
                Presenter presenter = ((BaseActivity<?>) screen).presenter;
                if (presenter != null) {
                    presenter.unsubscribe();
                }
            }
        }
        ActivityStack.activities = null;
        // Rebuilds the link, dropping connections left by the last test, and restores the network
        // a test took away.
        offline(false);
        try {
            for (Class<?> type : new Class<?>[] {LocationHelper.class, DialogHelper.class}) {
                // Both classes must declare a static field named instance, or reflection fails the
                // test.
                Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // A ButterKnife click closes this gate until a posted task reopens it. A test ending
            // before that task runs would otherwise swallow the next test's first click.
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Takes the device off its network or back on; new connections fail while it is off. */
    public static void offline(boolean off) {
        try {
            NETWORK.set(!off);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // Set on every call so the app's connections always go through NETWORK.
        ProxySelector.setDefault(NETWORK);
    }

    /** Opens the app from its launcher icon, with the permissions granted and a device location. */
    public static ActivityController<SplashActivity> launch() {
        server();
        // reset runs after server(), so the server is up before the network comes back on.
        reset();
        grantPermissions();
        setLocation(39.9042, 116.4074);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app(), SplashActivity.class);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    public static void grantPermissions() {
        shadowOf(app()).grantPermissions(PermissionUtils.PERMISSIONS);
    }

    public static void setLocation(double latitude, double longitude) {
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The current time makes the fix look recent to the app.
        location.setTime(System.currentTimeMillis());
        // The provider is enabled before the fix is stored under it.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    /** Runs the main looper (and the network threads' results posted to it) until the condition holds. */
    public static void waitUntil(BooleanSupplier condition, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Each round runs whatever the network threads have posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so one that holds on the final round
            // still passes. Rounds are about 20 ms apart.
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity the app last asked for, as the system would. */
    public static <T extends Activity> ActivityController<T> startNext(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Consumes the start request even when it does not match, and a null request fails with
        // its own message.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The texts a user sees on the activity's screen, one per line. */
    public static String screenTexts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is invisible or gone hides its children too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
