/*
 * Drives the fund login screen under Robolectric and checks what it shows and which screens it
 * starts. Each test resets Device, signs in a new mobile, and opens HpfLoginActivity with region
 * extras. It then types into the LoginInputView rows of the form's input container and checks
 * views, toasts, dialogs and started activities. Captcha codes are read back through
 * Device.lastCode, and a code that changes proves a new captcha was issued. loginAndPoll is the
 * shared submit path: tap login, wait for the query screen, then advance the main looper so the
 * delayed status poll runs.
 */
package com.velretix.jingyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velretix.jingyu.application.JingYuApplication;
import com.velretix.jingyu.business.city.choicecity.view.CityVindicateActivity;
import com.velretix.jingyu.business.hpf.hpfdetail.view.HpfDetailActivity;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfLoginAddItInput;
import com.velretix.jingyu.business.hpf.hpflogin.view.HpfLoginActivity;
import com.velretix.jingyu.business.hpf.hpflogin.view.HpfNormalLoginActivity;
import com.velretix.jingyu.business.main.pojo.JyGjjCentersEntity;
import com.velretix.jingyu.view.LoginInputView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The fund login form, tab switch, submit with status polling, additional input. */
@RunWith(RobolectricTestRunner.class)
public class FundLoginTest {

    /** Signs in a fresh app user and opens the login form as HpfLoginActivity.launch does for Beijing. */
    private static HpfLoginActivity openBeijing(String mobile) {
        // The centre travels in the hpfLoginInfo extra, and its region id 1100 is what the detail
        // intent and hpfPrefs are later checked against.
        JyGjjCentersEntity centre = new JyGjjCentersEntity();
        centre.setRegionId("1100");
        centre.setRegionName("北京住房公积金管理中心");
        centre.setStatus("1");
        HpfLoginActivity form = open(new Intent().putExtra("hpfLoginInfo", centre), mobile);
        // The rows appear asynchronously. Once all three are in place, row 0 is the id field, row
        // 1 the password and row 2 the captcha, which is the order type() fills them in.
        Device.waitUntil(() -> rows(form).getChildCount() == 3, 10000);
        // Ticks the agreement once. The first test relies on a second click unticking it again.
        form.findViewById(R.id.argeement_rb).performClick();
        return form;
    }

    /**
     * Resets Device before signing in, so each test gets a new app user. setup() runs the
     * lifecycle through resume before the activity is returned.
     */
    private static HpfLoginActivity open(Intent extras, String mobile) {
        Device.server();
        Device.reset();
        Device.signIn(mobile);
        Intent intent = new Intent(Device.app(), HpfLoginActivity.class).putExtras(extras);
        return Robolectric.buildActivity(HpfLoginActivity.class, intent).setup().get();
    }

    private static LinearLayout rows(Activity form) {
        // One helper serves both screens: HpfLoginActivity keeps its rows in hpfLogin_input, and
        // any other activity (here HpfNormalLoginActivity) keeps them in hpfNormalLogin_input.
        return form.findViewById(form instanceof HpfLoginActivity ? R.id.hpfLogin_input : R.id.hpfNormalLogin_input);
    }

    private static LoginInputView row(Activity form, int i) {
        // The cast holds only while each child of the container is a LoginInputView.
        return (LoginInputView) rows(form).getChildAt(i);
    }

    /**
     * Fills rows in order from 0, so fewer values leave the later rows untouched. For example,
     * type(form, "110000123456") changes only row 0.
     */
    private static void type(Activity form, String... values) {
        for (int i = 0; i < values.length; i++) {
            row(form, i).getEditText().setText(values[i]);
        }
    }

    private static Bitmap image(LoginInputView row) {
        // Returns null while no drawable is set, which the additional-captcha test waits on. The
        // cast expects the captcha image to be a BitmapDrawable.
        BitmapDrawable drawable = (BitmapDrawable) row.getImageView().getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    private static String toast() {
        // Reads the message from the R.id.text view inside the latest toast's own view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    /** Taps login, waits for the first status answer ("9": the query screen) and lets the 5 s retry run. */
    private static void loginAndPoll(HpfLoginActivity form) {
        form.findViewById(R.id.loginfund_btn).performClick();
        // The query animation turning visible marks the switch from the form to the querying
        // screen.
        Device.waitUntil(() -> form.findViewById(R.id.queryAnim).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, form.findViewById(R.id.hpf_login_view).getVisibility());
        // Advances main-looper time by five seconds so the scheduled status poll fires without a
        // real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private static String captcha(String mobile) {
        // Gives the latest code Device recorded under "Captcha for" for this mobile. A different
        // value later means a new captcha was issued.
        return Device.lastCode("Captcha for", mobile);
    }

    @Test
    public void formShowsTabsRowsTipsAndCaptchaAndEnablesLogin() {
        HpfLoginActivity form = openBeijing("13720000101");
        LinearLayout tabs = form.findViewById(R.id.hpfLoginTab);
        // Two tabs, and the second tab's label identifies it as the account-number tab.
        assertEquals(2, tabs.getChildCount());
        assertEquals("公积金账号", ((TextView) tabs.getChildAt(1)).getText().toString());
        // Row 1 is the password row and must mask what is typed.
        assertTrue(row(form, 1).getEditText().getTransformationMethod() instanceof PasswordTransformationMethod);

        // The help button shows the password tip in a dialog without a title.
        form.findViewById(R.id.loginfund_help).performClick();
        TextView tips = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_no_title);
        assertEquals("查询密码初始为身份证号后六位，如已修改请使用新密码。", tips.getText().toString());

        LoginInputView captchaRow = row(form, 2);
        // The bitmap is kept so the wait below can require a pixel-for-pixel different image
        // (sameAs), not just a new drawable object.
        Bitmap shown = image(captchaRow);
        captchaRow.getImageView().performClick();
        Device.waitUntil(() -> !image(captchaRow).sameAs(shown), 10000);

        View login = form.findViewById(R.id.loginfund_btn);
        // With all three rows filled and the agreement ticked, login is enabled.
        type(form, "110101199003071234", "123456", "1234");
        assertTrue(login.isEnabled());
        // Unticking the agreement disables login even when every row is filled.
        form.findViewById(R.id.argeement_rb).performClick();
        assertFalse(login.isEnabled());
        // After re-ticking, clearing the password alone disables login again, so each row is
        // required.
        form.findViewById(R.id.argeement_rb).performClick();
        row(form, 1).getEditText().setText("");
        assertFalse(login.isEnabled());
    }

    @Test
    public void unknownRegionGoesToMaintenancePage() {
        // The region comes through the id and name extras instead of hpfLoginInfo. With region
        // 9999 the form finishes and passes the name on as hpfname.
        HpfLoginActivity form = open(new Intent().putExtra("hpfLoginRegionId", "9999").putExtra("hpfLoginRegionName", "某市"), "13720000102");
        Device.waitUntil(form::isFinishing, 10000);
        // The maintenance page is started for a result, so it is read from the for-result list.
        IntentForResult next = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(CityVindicateActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("某市", next.intent.getStringExtra("hpfname"));
    }

    @Test
    public void tabSwitchKeepsTypedInputsButNotPasswordsAndShowsTheCurrentCaptcha() {
        HpfLoginActivity form = openBeijing("13720000103");
        LinearLayout tabs = form.findViewById(R.id.hpfLoginTab);
        type(form, "110101199003071234", "123456", "1234");
        // Refreshing once makes the current captcha differ from the first. This lets the tab check
        // below prove the latest image is kept, not reloaded or reverted.
        Bitmap first = image(row(form, 2));
        row(form, 2).getImageView().performClick();
        Device.waitUntil(() -> !image(row(form, 2)).sameAs(first), 10000);
        Bitmap current = image(row(form, 2));

        tabs.getChildAt(1).performClick();
        // The account tab renames row 0 to "account" and starts it empty.
        assertEquals("account", row(form, 0).getArgsName());
        assertEquals("", row(form, 0).getInputText());
        assertTrue(image(row(form, 2)).sameAs(current));
        type(form, "110000123456");

        // Back on the first tab, the id and captcha rows keep what was typed but the password is
        // cleared. Switching again shows the account tab kept its own row 0 value.
        tabs.getChildAt(0).performClick();
        assertEquals("110101199003071234", row(form, 0).getInputText());
        assertEquals("", row(form, 1).getInputText());
        assertEquals("1234", row(form, 2).getInputText());
        tabs.getChildAt(1).performClick();
        assertEquals("110000123456", row(form, 0).getInputText());
    }

    @Test
    public void failedLoginShowsMessageNewCaptchaAndFormThenPassOpensDetail() {
        String mobile = "13720000104";
        HpfLoginActivity form = openBeijing(mobile);
        // The code is captured before the failing submit, and the wait below ends only once the
        // failure has caused a new captcha.
        String used = captcha(mobile);
        // Password 654321 is the wrong one for this id, while 123456 below passes.
        type(form, "110101199003071234", "654321", used);
        loginAndPoll(form);
        Device.waitUntil(() -> !used.equals(captcha(mobile)), 10000);
        assertEquals("账号或密码错误", toast());
        // After a failure the form is visible again and the query animation is hidden.
        assertEquals(View.VISIBLE, form.findViewById(R.id.hpf_login_view).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.queryAnim).getVisibility());

        // The retry must use the fresh captcha, because the earlier one was replaced.
        type(form, "110101199003071234", "123456", captcha(mobile));
        loginAndPoll(form);
        // A pass finishes the form, opens the detail with the form's region id, and stores that id
        // in hpfPrefs.
        Device.waitUntil(form::isFinishing, 10000);
        Intent detail = shadowOf(form).getNextStartedActivity();
        assertEquals(HpfDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1100", detail.getStringExtra("region_id"));
        assertEquals("1100", JingYuApplication.hpfPrefs.getString("hpf_preson_region_id"));
    }

    @Test
    public void additionalInputPassReturnsOkAndPollingGoesOnToDetail() {
        String mobile = "13720000105";
        HpfLoginActivity form = openBeijing(mobile);
        // This id's login asks for more input. The poll answers by starting the additional-input
        // form with request code 1000.
        type(form, "110105198811202345", "888888", captcha(mobile));
        loginAndPoll(form);
        Device.waitUntil(() -> shadowOf(form).peekNextStartedActivityForResult() != null, 10000);
        IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(1000, request.requestCode);

        // Builds the screen the form just started through Device.startNext.
        HpfNormalLoginActivity extra = Device.startNext(HpfNormalLoginActivity.class).get();
        View confirm = extra.findViewById(R.id.loginNormalFund_btn);
        // Confirm stays disabled until the SMS row has input.
        assertFalse(confirm.isEnabled());
        // The SMS code goes to 13900000002, not to the signed-in mobile.
        row(extra, 0).getEditText().setText(Device.lastCode("SMS to", "13900000002"));
        confirm.performClick();
        Device.waitUntil(extra::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(extra).getResultCode());

        // Robolectric does not carry results between activities by itself, so the result is handed
        // back with the request's intent. Polling then resumes and ends on the detail screen.
        shadowOf(form).receiveResult(request.intent, shadowOf(extra).getResultCode(), shadowOf(extra).getResultIntent());
        Device.waitUntil(form::isFinishing, 10000);
        assertEquals(HpfDetailActivity.class.getName(), shadowOf(Device.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void additionalCaptchaRowRefreshesForTheFormsRegionAndNoRowsCloses() {
        String mobile = "13720000106";
        HpfLoginActivity form = openBeijing(mobile);
        // Calls showAdditionalInput directly with no login, passing one argument named captcha of
        // type "3".
        HpfLoginAddItInput captchaArg = new HpfLoginAddItInput();
        captchaArg.setArgName("captcha");
        captchaArg.setArgType("3");
        ArrayList<HpfLoginAddItInput> args = new ArrayList<>();
        args.add(captchaArg);
        form.showAdditionalInput(args);
        HpfNormalLoginActivity extra = Device.startNext(HpfNormalLoginActivity.class).get();
        String code = captcha(mobile);
        // Tapping the row's image requests a captcha. A changed code for this mobile shows the
        // request used the form's region and user.
        row(extra, 0).getImageView().performClick();
        Device.waitUntil(() -> image(row(extra, 0)) != null, 10000);
        assertNotEquals(code, captcha(mobile));

        // An empty list still starts the form, but it finishes at once and shows the toast checked
        // below.
        args.clear();
        form.showAdditionalInput(args);
        assertTrue(Device.startNext(HpfNormalLoginActivity.class).get().isFinishing());
        assertEquals("数据异常", toast());
    }
}
