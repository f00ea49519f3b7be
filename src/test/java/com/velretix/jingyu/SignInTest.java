/*
 * Robolectric tests of signing in by SMS code and what follows it: input checks and the send-code
 * countdown, where a signed-in user is routed from Home, the agreement link, the personal centre
 * with logout, and retries of the push alias. Every test starts after Device.reset. From there,
 * home walks Splash to Home at a chosen location, loginFromQueryButton reaches login from Home,
 * and signIn reads the code that the stub server logged and submits it. Push alias results are
 * read back from the broadcasts the app received, in the form aliasAnswers gives them.
 */
package com.velretix.jingyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.JPushMessageReceiver;

import com.velretix.jingyu.application.JingYuApplication;
import com.velretix.jingyu.business.city.choicecity.view.ChoiceCtiyActivity;
import com.velretix.jingyu.business.h5.WebActivity;
import com.velretix.jingyu.business.hpf.hpfdetail.view.HpfDetailActivity;
import com.velretix.jingyu.business.hpf.hpflogin.view.HpfLoginActivity;
import com.velretix.jingyu.business.hpf.hpfmanage.view.HpfManageActivity;
import com.velretix.jingyu.business.jpush.JPushUtils;
import com.velretix.jingyu.business.jpush.TagAliasManager;
import com.velretix.jingyu.business.login.pojo.LoginData;
import com.velretix.jingyu.business.login.view.LoginActivity;
import com.velretix.jingyu.business.main.pojo.H5Data;
import com.velretix.jingyu.business.main.pojo.PagesBean;
import com.velretix.jingyu.business.main.view.MainActivity;
import com.velretix.jingyu.business.my.view.MyActivity;
import com.velretix.jingyu.business.splash.SplashActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void newProcess() {
        // Every test begins with Device.reset; plainLogin resets again after starting the server.
        Device.reset();
    }

    /** Home after Splash, located at the point, its city label showing. */
    private static MainActivity home(double lat, double lng, String city) {
        ActivityController<SplashActivity> splash = Device.launch();
        // The location is set after the launch and before the looper runs; the test then waits up
        // to 8 s for the city label to read the expected name.
        Device.setLocation(lat, lng);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        splash.pause().stop().destroy();
        MainActivity home = Device.startNext(MainActivity.class).get();
        TextView cityTv = home.findViewById(R.id.main_loction_tv);
        Device.waitUntil(() -> city.equals(cityTv.getText().toString()), 8000);
        return home;
    }

    /** The login screen as Home's query-fund button opens it for a signed-out user. */
    private static LoginActivity loginFromQueryButton(MainActivity home) {
        click(home, R.id.hpf_query_btn);
        // The login screen may start only after work that the tap posts, so the test waits up to 5
        // s; peek leaves the intent queued for startNext.
        Device.waitUntil(() -> shadowOf(Device.app()).peekNextStartedActivity() != null, 5000);
        return Device.startNext(LoginActivity.class).get();
    }

    private static LoginActivity plainLogin() {
        Device.server();
        // The server is started before the reset, and the screen is built from a bare intent with
        // no extras.
        Device.reset();
        return Robolectric.buildActivity(LoginActivity.class, new Intent(Device.app(), LoginActivity.class)).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after every tap lets work the tap posted to the main looper run before the test
        // checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Reads the latest toast through the view with id text inside it; this throws if no toast
        // has been shown.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    /** Sends the code from the screen and logs in with the code the server's SMS log shows. */
    private static void signIn(LoginActivity login, String mobile) {
        type(login, R.id.mobile_et, mobile);
        click(login, R.id.send_sms_code);
        // Both conditions mark a sent code: the stub server logged an SMS for this number, and the
        // send button has turned off for its countdown.
        Device.waitUntil(() -> Device.lastCode("SMS to", mobile) != null && !login.findViewById(R.id.send_sms_code).isEnabled(), 5000);
        type(login, R.id.sms_code_input, Device.lastCode("SMS to", mobile));
        click(login, R.id.login_btn);
        // Login counts as done once the activity is finishing.
        Device.waitUntil(login::isFinishing, 5000);
    }

    /** The push service's alias answers the app received, as "alias/errorCode#sequence". */
    private static List<String> aliasAnswers() {
        List<String> answers = new ArrayList<>();
        for (Intent i : shadowOf(Device.app()).getBroadcastIntents()) {
            if (JPushMessageReceiver.ACTION.equals(i.getAction())) {
                // Missing extras show as a null alias, error -1 and sequence 0; alias u1 with code
                // 0 and sequence 3, for example, gives "u1/0#3", and an empty alias gives "/0#3".
                answers.add(i.getStringExtra(JPushMessageReceiver.EXTRA_ALIAS) + "/" + i.getIntExtra(JPushMessageReceiver.EXTRA_ERROR_CODE, -1)
                        + "#" + i.getIntExtra(JPushMessageReceiver.EXTRA_SEQUENCE, 0));
            }
        }
        return answers;
    }

    @Test
    public void sendSmsCodeRefusesBadNumberThenCountsDown() {
        LoginActivity login = plainLogin();
        // Seven digits are refused with the wrong-number toast and no dialog; eleven digits send a
        // six-digit code and start the countdown, whose label ends in the seconds character.
        type(login, R.id.mobile_et, "1371000");
        click(login, R.id.send_sms_code);
        assertEquals("请输入正确的手机号", toast());
        assertNull(ShadowDialog.getLatestDialog());

        type(login, R.id.mobile_et, "13710000010");
        click(login, R.id.send_sms_code);
        Device.waitUntil(() -> text(login, R.id.send_sms_code).endsWith("秒"), 5000);
        assertTrue(Device.lastCode("SMS to", "13710000010").matches("\\d{6}"));
        assertEquals("验证码已发送，请查收", toast());
        assertFalse(login.findViewById(R.id.send_sms_code).isEnabled());
        // Sixty seconds of looper time run the countdown out, after which the button is enabled
        // again with its retry label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", text(login, R.id.send_sms_code));
        assertTrue(login.findViewById(R.id.send_sms_code).isEnabled());
    }

    @Test
    public void signInFromHomeLeadsToTheCentresFundLogin() {
        LoginActivity login = loginFromQueryButton(home(39.9042, 116.4074, "北京"));
        // A ten-digit number is refused at login even with a code typed; a code made of only a
        // space leaves the login button disabled.
        type(login, R.id.mobile_et, "1371000002");
        type(login, R.id.sms_code_input, "123456");
        click(login, R.id.login_btn);
        assertEquals("请输入正确的手机号", toast());
        type(login, R.id.sms_code_input, " ");
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());

        // OkHttp's java.util.logging output is collected during sign-in, and the SMS code must not
        // appear anywhere in it; the handler is removed straight after.
        List<String> httpLog = Collections.synchronizedList(new ArrayList<>());
        Logger okHttp = Logger.getLogger(OkHttpClient.class.getName());
        Handler logged = new Handler() {
            @Override public void publish(LogRecord record) { httpLog.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        okHttp.addHandler(logged);
        signIn(login, "13710000020");
        okHttp.removeHandler(logged);
        assertFalse(httpLog.toString().contains(Device.lastCode("SMS to", "13710000020")));
        assertTrue(JingYuApplication.isLoggedIn());
        LoginData data = JingYuApplication.loginPrefs.getObject(LoginData.class);
        // Sign-in must give one alias answer for the new user id with error 0, then start the fund
        // login with region id 1100 for the Beijing location; a later login screen is prefilled
        // with the last mobile.
        assertEquals(1, aliasAnswers().size());
        assertTrue(aliasAnswers().get(0).startsWith(data.getUserId() + "/0#"));
        Intent next = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(HpfLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1100", next.getStringExtra("hpfLoginRegionId"));

        assertEquals("13710000020", text(plainLogin(), R.id.mobile_et));
    }

    @Test
    public void signInRoutesByAccountsAndCentres() {
        // A user with a linked account goes on to the fund detail Home asked for.
        signIn(loginFromQueryButton(home(39.9042, 116.4074, "北京")), "13800000000");
        Device.startNext(HpfDetailActivity.class);

        // A new user in a city with several centres chooses among them.
        JingYuApplication.setLoginFlag(false);
        // With the login flag cleared just before, the query button leads to login again, this
        // time for a new user in a city with several centres.
        signIn(loginFromQueryButton(home(23.1291, 113.2644, "广州")), "13710000030");
        Device.startNext(ChoiceCtiyActivity.class);
    }

    @Test
    public void agreementOpensThePageHomeStored() {
        LoginActivity login = plainLogin();
        // Reached without Home, the agreement tap starts nothing; reached through Home, it opens
        // WebActivity on the agreement page URL.
        click(login, R.id.agreement_tv);
        assertNull(shadowOf(Device.app()).getNextStartedActivity());

        login = loginFromQueryButton(home(39.9042, 116.4074, "北京"));
        click(login, R.id.agreement_tv);
        Intent web = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("h5_url").endsWith("/h5/page/login_register_agreement_url"));

        // Storing H5Data whose agreement entry has an empty URL makes the next tap show exactly
        // one toast and start nothing.
        PagesBean page = new PagesBean();
        page.setPageKey(H5Data.LOGIN_REGISTER_AGREEMENT_URL);
        page.setPageUrl("");
        H5Data empty = new H5Data();
        empty.setPages(Collections.singletonList(page));
        JingYuApplication.hpfPrefs.putObject(empty);
        int toasts = ShadowToast.shownToastCount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(login, R.id.agreement_tv);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertNull(shadowOf(Device.app()).getNextStartedActivity());
    }

    @Test
    public void personalCentreSignsInShowsUserOpensAccountsAndLogsOut() {
        MainActivity home = home(39.9042, 116.4074, "北京");
        click(home, R.id.main_person_iv);
        ActivityController<MyActivity> centre = Device.startNext(MyActivity.class);
        MyActivity my = centre.get();
        // Signed out, the user label shows the sign-in text, and tapping it opens login.
        assertEquals("登录/注册", text(my, R.id.my_user_tv));
        click(my, R.id.my_user_tv);
        // The centre is paused and stopped while login is in front; after sign-in nothing further
        // is started, so the user comes back to the centre.
        centre.pause().stop();
        signIn(Device.startNext(LoginActivity.class).get(), "13710000040");
        assertNull(shadowOf(Device.app()).getNextStartedActivity());
        LoginData data = JingYuApplication.loginPrefs.getObject(LoginData.class);

        // After restart and resume the label is expected to show the signed-in mobile.
        centre.restart().resume();
        Device.waitUntil(() -> "13710000040".equals(text(my, R.id.my_user_tv)), 5000);
        click(my, R.id.my_accounts_tv);
        Device.startNext(HpfManageActivity.class);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Logout must restore the sign-in label, clear the login flag and the stored LoginData,
        // and end with an alias answer whose alias is empty.
        click(my, R.id.my_logout_btn);
        Device.waitUntil(() -> "登录/注册".equals(text(my, R.id.my_user_tv)), 5000);
        assertFalse(JingYuApplication.isLoggedIn());
        assertNull(JingYuApplication.loginPrefs.getObject(LoginData.class));
        List<String> answers = aliasAnswers();
        assertTrue(answers.get(answers.size() - 1).startsWith("/0#"));
        // The old LoginData is put back and getUserInfo is called synchronously; code 401 shows
        // the server no longer accepts the data from before logout.
        JingYuApplication.loginPrefs.putObject(data);
        assertEquals("401", JingYuApplication.getAppComponent().getCommonApi().getUserInfo(null).toBlocking().first().getCode());
    }

    @Test
    public void aliasFailureRetriesAfterAMinute() {
        Device.server();
        // Signs in directly through Device, then makes the next alias call answer 6002.
        String userId = Device.signIn("13710000050").getUserId();
        JPushInterface.nextAliasErrorCode = 6002;
        JPushUtils.INSTANCE.updateAlias();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, aliasAnswers().size());
        assertTrue(aliasAnswers().get(0).startsWith(userId + "/6002#"));
        // At 59 s there is still a single answer; the 60th second brings the retry, which succeeds
        // with code 0 and leaves no pending action under its sequence number, read from after the
        // '#'.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(1, aliasAnswers().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String retry = aliasAnswers().get(1);
        assertTrue(retry.startsWith(userId + "/0#"));
        assertNull(TagAliasManager.getInstance().pendingActions.get(Integer.parseInt(retry.substring(retry.indexOf('#') + 1))));

        // With the network down a 6014 is not retried.
        ConnectivityManager connectivity = (ConnectivityManager) Device.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile and Wi-Fi are both reported disconnected, so the 6014 answer that follows is not
        // retried: two minutes later there are exactly three answers.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        JPushInterface.nextAliasErrorCode = 6014;
        JPushUtils.INSTANCE.updateAlias();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals(3, aliasAnswers().size());
        assertTrue(aliasAnswers().get(2).startsWith(userId + "/6014#"));
    }
}
