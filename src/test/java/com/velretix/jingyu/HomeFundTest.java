/*
 * Checks Home's query-fund button and balance card: where a tap goes for each sign-in state and
 * located city, how the card shows a linked account and remembers the eye toggle, and the refresh
 * flow with captcha, polling and additional input. home() grants permissions, sets a location and
 * waits for the city label, so every routing check starts with the city resolved. withCard also
 * waits for the signed-in card. linkedUser links a fund account straight through CommonApi, so
 * card tests skip the login screens. Tests that poll advance the main looper in one-second steps
 * until the card's dates are rewritten.
 */
package com.velretix.jingyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velretix.jingyu.application.JingYuApplication;
import com.velretix.jingyu.business.city.choicecity.view.ChoiceCtiyActivity;
import com.velretix.jingyu.business.city.choicecity.view.CityVindicateActivity;
import com.velretix.jingyu.business.city.citysearch.view.CitySearchActivity;
import com.velretix.jingyu.business.hpf.hpfdetail.view.HpfDetailActivity;
import com.velretix.jingyu.business.hpf.hpflogin.view.HpfLoginActivity;
import com.velretix.jingyu.business.hpf.hpflogin.view.HpfNormalLoginActivity;
import com.velretix.jingyu.business.login.view.LoginActivity;
import com.velretix.jingyu.business.main.pojo.DataEntity;
import com.velretix.jingyu.business.main.view.MainActivity;
import com.velretix.jingyu.http.api.CommonApi;
import com.velretix.jingyu.view.LoginInputView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** On Home: the query-fund button's routing, the balance card, refresh from Home. */
@RunWith(RobolectricTestRunner.class)
public class HomeFundTest {

    /**
     * Each city is expected to route differently: Beijing to its login form or account, Shenzhen
     * to maintenance, and Guangzhou, with two centres, to login or the choice screen.
     */
    private static final double[] BEIJING = {39.9042, 116.4074}, GUANGZHOU = {23.1291, 113.2644},
            SHENZHEN = {22.5431, 114.0579};
    /** Seed fund accounts at Beijing's centre (it asks for a captcha); Li Si's needs an SMS code. */
    private static final String ZHANG = "\"account\":\"110000123456\",\"password\":\"123456\"",
            LI = "\"account\":\"110000654321\",\"password\":\"888888\"";

    @Before
    public void newProcess() {
        Device.reset();
    }

    private static ActivityController<MainActivity> home(double[] at) {
        Device.server();
        // Granting permissions before setup lets Home read the location set next.
        Device.grantPermissions();
        Device.setLocation(at[0], at[1]);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                new Intent(Device.app(), MainActivity.class)).setup();
        // A non-empty label means the city was resolved, which the query routing depends on.
        Device.waitUntil(() -> text(home.get(), R.id.main_loction_tv).length() > 0, 10000);
        return home;
    }

    private static MainActivity withCard(double[] at) {
        MainActivity home = home(at).get();
        // logined_rl is the card shown for a linked account.
        Device.waitUntil(() -> shown(home, R.id.logined_rl), 10000);
        return home;
    }

    /** A new app user, signed in, with that fund account linked through the API (SMS code for smsTo). */
    private static void linkedUser(String mobile, String login, String smsTo) {
        Device.server();
        Device.signIn(mobile);
        CommonApi api = JingYuApplication.getAppComponent().getCommonApi();
        // Requests a captcha for region 1100 so lastCode holds one for this mobile.
        api.getHpfCode("1100").toBlocking().first();
        // Builds, for example, {"account":"110000123456","password":"123456","captcha":"<code>"}.
        String args = "{" + login + ",\"captcha\":\"" + Device.lastCode("Captcha for", mobile) + "\"}";
        api.hpfSubmit(args, "2", "1100").toBlocking().first();
        // Checks the status twice. The SMS make-up is sent only when smsTo is given.
        api.hpfCheckStatus(null).toBlocking().first();
        api.hpfCheckStatus(null).toBlocking().first();
        if (smsTo != null) {
            api.hpfMakeUpSubmit("{\"sms_code\":\"" + Device.lastCode("SMS to", smsTo) + "\"}").toBlocking().first();
        }
    }

    private static String text(MainActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static boolean shown(MainActivity home, int id) {
        return home.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps the query-fund button and returns the screen the app asks for. */
    private static Intent query(MainActivity home) {
        // Cleared first so a screen started while opening Home or by an earlier tap is not
        // returned.
        shadowOf(Device.app()).clearNextStartedActivities();
        home.findViewById(R.id.hpf_query_btn).performClick();
        Device.waitUntil(() -> shadowOf(Device.app()).peekNextStartedActivity() != null, 10000);
        return shadowOf(Device.app()).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Taps refresh and returns the captcha dialog. */
    private static Dialog refresh(MainActivity home) {
        home.findViewById(R.id.main_refresh).performClick();
        // Waits for a dialog that has an input_edit, because other dialogs, such as the querying
        // one, can also be the latest.
        Device.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.input_edit) != null, 10000);
        return ShadowDialog.getLatestDialog();
    }

    private static void enter(Dialog captcha, String mobile) {
        ((EditText) captcha.findViewById(R.id.input_edit)).setText(Device.lastCode("Captcha for", mobile));
        captcha.findViewById(R.id.btn_right).performClick();
    }

    /** Lets the polls run (5 s apart) until the card's dates are written again. */
    private static void untilCardReloaded(MainActivity home) {
        // Each check advances one second of looper time, so the 5 s poll gets to run. Dates
        // starting with "2024." mean the card was rewritten after blankDates.
        Device.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return text(home, R.id.lastupdatedate).startsWith("2024.");
        }, 20000);
    }

    private static void blankDates(MainActivity home) {
        ((TextView) home.findViewById(R.id.lastupdatedate)).setText("");
    }

    @Test
    public void querySignedOutOpensLoginWithTheLocatedCitysCentres() {
        // Signed out in Guangzhou, the tap opens login with the city's two centres and names the
        // detail screen as the next one.
        Intent login = query(home(GUANGZHOU).get());
        assertOpens(LoginActivity.class, login);
        assertEquals("广州", login.getStringExtra("cityName"));
        assertEquals(2, ((DataEntity) login.getSerializableExtra("dataEntity")).getJyGjjCenters().size());
        assertEquals(HpfDetailActivity.class.getName(), login.getStringExtra("next_activity_name"));
    }

    @Test
    public void querySignedInGoesToTheAccountOrTheCitysCentres() {
        Device.server();
        // For this user the tap opens the detail screen directly, with an empty region_id.
        Device.signIn("13800000000");
        Intent detail = query(home(BEIJING).get());
        assertOpens(HpfDetailActivity.class, detail);
        assertEquals("", detail.getStringExtra("region_id"));

        // A user with no linked account is routed by city: Beijing goes to its centre's login form
        // and Shenzhen to the maintenance page.
        Device.signIn("13766880001");
        Intent fundLogin = query(home(BEIJING).get());
        assertOpens(HpfLoginActivity.class, fundLogin);
        assertEquals("1100", fundLogin.getStringExtra("hpfLoginRegionId"));
        assertEquals("北京住房公积金管理中心", fundLogin.getStringExtra("hpfLoginRegionName"));

        Intent maintenance = query(home(SHENZHEN).get());
        assertOpens(CityVindicateActivity.class, maintenance);
        assertEquals("深圳", maintenance.getStringExtra("hpfname"));

        // Guangzhou's two centres go to the choice screen.
        Intent choice = query(home(GUANGZHOU).get());
        assertOpens(ChoiceCtiyActivity.class, choice);
        assertEquals("广州", choice.getStringExtra("hpfcenterdataname"));
        assertEquals(2, ((DataEntity) choice.getSerializableExtra("hpfcenterdata")).getJyGjjCenters().size());
    }

    @Test
    public void queryWithoutALocatedCityOpensCitySearch() {
        // No location is set and the label is not awaited, so there is no city and the tap opens
        // city search.
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(Device.app(), MainActivity.class)).setup().get();
        assertOpens(CitySearchActivity.class, query(home));
    }

    @Test
    public void balanceCardShowsTheAccountAndRemembersTheEye() {
        // Zhang's account needs no SMS step, so smsTo is null.
        linkedUser("13766880002", ZHANG, null);
        MainActivity home = withCard(BEIJING);
        assertFalse(shown(home, R.id.unlogin_rl));
        // The amount starts hidden as asterisks, and tapping the hide icon reveals it.
        assertEquals("********", text(home, R.id.hpf_money));
        home.findViewById(R.id.hpf_money_hide).performClick();
        assertEquals("44640.0", text(home, R.id.hpf_money));
        assertEquals(" 15 ", text(home, R.id.continueMonth));
        assertTrue(text(home, R.id.lastupdatedate).startsWith("2024.06.17已缴存    "));

        // A second Home shows the amount at once, which means the eye choice was stored. Hiding it
        // here carries over to the third Home.
        MainActivity again = withCard(BEIJING);
        assertEquals("44640.0", text(again, R.id.hpf_money));
        again.findViewById(R.id.hpf_money_show).performClick();
        assertEquals("********", text(again, R.id.hpf_money));

        MainActivity third = withCard(BEIJING);
        assertEquals("********", text(third, R.id.hpf_money));
        assertTrue(shown(third, R.id.hpf_money_hide));
        // The month count is shown whichever way the eye is set.
        assertEquals(" 15 ", text(third, R.id.continueMonth));
    }

    @Test
    public void code70000SwitchesTheCardToItsSignedOutLayout() {
        linkedUser("13766880005", ZHANG, null);
        MainActivity home = withCard(BEIJING);
        // The account is unlinked on another phone: the card's next load answers 70000.
        JingYuApplication.getAppComponent().getCommonApi().deleteHpfAcount("1100-110000123456").toBlocking().first();
        // Calls the presenter directly to reload the card after the account was deleted.
        home.presenter.loadHpfInfo();
        Device.waitUntil(() -> shown(home, R.id.unlogin_rl), 10000);
        assertFalse(shown(home, R.id.logined_rl));
    }

    @Test
    public void refreshAsksForTheCaptchaPollsAndReloadsTheCard() {
        linkedUser("13766880003", ZHANG, null);
        MainActivity home = withCard(BEIJING);
        // Blanking the dates lets the wait after polling tell that the card was rewritten.
        blankDates(home);
        Dialog captcha = refresh(home);
        // The toast is reset so any toast now can only come from confirming an empty captcha,
        // which must also keep the dialog open.
        ShadowToast.reset();
        captcha.findViewById(R.id.btn_right).performClick();
        assertNotNull(ShadowToast.getLatestToast());
        assertTrue(captcha.isShowing());

        // A correct captcha closes the dialog, and a separate loading dialog shows while the polls
        // run.
        enter(captcha, "13766880003");
        assertFalse(captcha.isShowing());
        Device.waitUntil(() -> ShadowDialog.getLatestDialog() != captcha, 10000);
        Dialog querying = ShadowDialog.getLatestDialog();
        assertTrue(querying.isShowing());
        assertEquals("查询中…", ((TextView) querying.findViewById(R.id.loading_text)).getText().toString());
        untilCardReloaded(home);
        // The loading dialog closes once the card has reloaded.
        assertFalse(querying.isShowing());
    }

    @Test
    public void refreshAnswered22OpensTheAdditionalInputFormThenReloads() {
        // Li's account needs an SMS code, which is sent to 13900000002 both at linking time and on
        // refresh.
        linkedUser("13766880004", LI, "13900000002");
        MainActivity home = withCard(BEIJING);
        enter(refresh(home), "13766880004");
        // Advances the polls until Home starts the additional-input form for a result.
        Device.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(home).peekNextStartedActivityForResult() != null;
        }, 20000);
        IntentForResult form = shadowOf(home).getNextStartedActivityForResult();
        assertOpens(HpfNormalLoginActivity.class, form.intent);
        assertEquals(1000, form.requestCode);

        // The form passes the SMS code; back on Home polling resumes and the card reloads.
        blankDates(home);
        // Builds the form from Home's own intent so it gets the same extras.
        HpfNormalLoginActivity filled = Robolectric.buildActivity(HpfNormalLoginActivity.class, form.intent).setup().get();
        LoginInputView row = (LoginInputView) ((ViewGroup) filled.findViewById(R.id.hpfNormalLogin_input)).getChildAt(0);
        row.getEditText().setText(Device.lastCode("SMS to", "13900000002"));
        filled.findViewById(R.id.loginNormalFund_btn).performClick();
        Device.waitUntil(filled::isFinishing, 10000);
        // Hands the result back by hand with only its code and no data, after which polling
        // resumes and the card reloads.
        shadowOf(home).receiveResult(form.intent, shadowOf(filled).getResultCode(), null);
        untilCardReloaded(home);
    }
}
