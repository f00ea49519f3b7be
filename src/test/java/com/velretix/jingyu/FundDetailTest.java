/*
 * Robolectric tests of the fund detail page and the fund account list against the stub server. A
 * test signs a user in and may link a seed account through CommonApi with link. link fetches the
 * login form, submits it with the captcha read from the server log, then polls the status. The
 * test then opens the activity and waits on the main looper for its data or its error page.
 * Refresh tests work the captcha dialog held by the DialogHelper singleton, and use poll to move
 * the paused looper's clock so the app's delayed status checks run.
 */
package com.velretix.jingyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.velretix.jingyu.application.JingYuApplication;
import com.velretix.jingyu.business.city.citysearch.view.CitySearchActivity;
import com.velretix.jingyu.business.hpf.hpfdetail.view.HpfDetailActivity;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfCheckStatus;
import com.velretix.jingyu.business.hpf.hpflogin.view.HpfLoginActivity;
import com.velretix.jingyu.business.hpf.hpflogin.view.HpfNormalLoginActivity;
import com.velretix.jingyu.business.hpf.hpfmanage.view.HpfManageActivity;
import com.velretix.jingyu.business.main.pojo.HpfInfoData;
import com.velretix.jingyu.business.my.view.MyActivity;
import com.velretix.jingyu.http.api.CommonApi;
import com.velretix.jingyu.view.DialogHelper;
import com.velretix.jingyu.view.LoginInputView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FundDetailTest {

    /**
     * link swaps the CAPTCHA placeholder for the code the server logged.
     */
    private static final String ZHOU_BA = "{\"account\":\"440200112233\",\"password\":\"112233\",\"captcha\":\"CAPTCHA\"}";

    @Before
    public void startTheApp() {
        Device.server();
        // reset clears the DialogHelper singleton, so getInstance().dialog only ever holds a
        // dialog from this test.
        Device.reset();
    }

    /** The detail page as Home opens it (HpfDetailActivity.start), loaded. */
    private static ActivityController<HpfDetailActivity> openDetail(String regionId) {
        Intent intent = new Intent(Device.app(), HpfDetailActivity.class).putExtra("region_id", regionId);
        ActivityController<HpfDetailActivity> detail = Robolectric.buildActivity(HpfDetailActivity.class, intent).setup();
        ExpandableListView years = detail.get().findViewById(R.id.hpfdetail_lv);
        // Waits for either outcome, so tests that expect the error page return as soon as it shows
        // rather than timing out.
        Device.waitUntil(() -> years.getExpandableListAdapter() != null || errorPage(detail.get()), 10000);
        return detail;
    }

    private static boolean errorPage(Activity activity) {
        return activity.findViewById(R.id.error_page).getVisibility() == View.VISIBLE;
    }

    /** Links a seed account to the signed-in user through the app's API, as the fund login does. */
    private static void link(String mobile, String regionId, String loginType, String args) {
        CommonApi api = JingYuApplication.getAppComponent().getCommonApi();
        // Fetching the login form first makes the server draw the captcha that the submit below
        // reads from its log.
        api.getHpfLogin(regionId).toBlocking().first();
        // If the server logged no captcha for that mobile, String.valueOf turns the null into the
        // text "null", so replace never gets null.
        api.hpfSubmit(args.replace("CAPTCHA", String.valueOf(Device.lastCode("Captcha for", mobile))), loginType, regionId)
                .toBlocking().first();
        HpfCheckStatus status;
        do {
            status = api.hpfCheckStatus(null).toBlocking().first().getData();
        } while ("9".equals(status.getStatus()));
        if ("22".equals(status.getStatus())) {
            // On status "22" a follow-up form is sent with the SMS code logged for the fixed
            // mobile in this call.
            api.hpfMakeUpSubmit("{\"sms_code\":\"" + Device.lastCode("SMS to", "13900000002") + "\"}").toBlocking().first();
        }
    }

    /** Lets the app's polling run (its 5 s waits pass on the paused main looper) until done. */
    private static void poll(BooleanSupplier done) {
        Device.waitUntil(() -> {
            // Each round moves the looper clock 500 ms, so the app's 5 s delays pass in about ten
            // rounds; the 15 s limit is real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return done.getAsBoolean();
        }, 15000);
    }

    /** The text of view id on an activity, a dialog or in a view. */
    private static String text(Object in, int id) {
        // A Dialog has its own window, so its decor view is searched rather than the activity's.
        View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView()
                : in instanceof Dialog ? ((Dialog) in).getWindow().getDecorView() : (View) in;
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // The app's toasts use a custom view whose message is in R.id.text.
        return text(ShadowToast.getLatestToast().getView(), R.id.text);
    }

    private static void tapGroup(ExpandableListView list, int group) {
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        // Flat positions count the expanded children before a group; for example, with group 0
        // expanded to 12 rows, group 1 is at flat position 13.
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, group);
    }

    /** Taps refresh, is refused with an empty captcha, then types the code the server drew and confirms. */
    private static void refreshWithCaptcha(HpfDetailActivity detail, String mobile) {
        detail.findViewById(R.id.hpfdetail_refresh_btn).performClick();
        // The captcha dialog appears only after the refresh request returns, so this waits for
        // DialogHelper to hold it.
        Device.waitUntil(() -> DialogHelper.getInstance().dialog != null, 10000);
        Dialog captcha = DialogHelper.getInstance().dialog;
        // The dialog's context wraps the detail activity, showing it was opened on this page.
        assertSame(detail, ((ContextWrapper) captcha.getContext()).getBaseContext());
        captcha.findViewById(R.id.btn_right).performClick();
        // An empty input is refused with a toast before the real code is typed.
        assertEquals("验证码不能为空", toast());
        ((EditText) captcha.findViewById(R.id.input_edit)).setText(Device.lastCode("Captcha for", mobile));
        captcha.findViewById(R.id.btn_right).performClick();
    }

    @Test
    public void detailShowsInfoBreakNoticeChartAndYearsWithRememberedEye() {
        Device.signIn("13800000000");
        HpfDetailActivity detail = openDetail("").get();
        // The balance is masked until the eye is tapped.
        assertEquals("********", text(detail, R.id.hpfdetail_balance));
        assertEquals("2024.06.17已缴存", text(detail, R.id.hpfdetail_remit_record));
        assertEquals("2024.06.20更新", text(detail, R.id.hpfdetail_remit_update));
        detail.findViewById(R.id.hpfdetail_look_img).performClick();
        assertEquals("44640.0", text(detail, R.id.hpfdetail_balance));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.money_logo).getVisibility());

        TextView notice = detail.findViewById(R.id.miss_pay_text);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertTrue(notice.getText().toString().contains("在2022.07到2024.06中，您可能存在1条断缴记录"));
        // The notice carries one image span over its first character.
        assertEquals(1, ((Spanned) notice.getText()).getSpans(0, 1, ImageSpan.class).length);

        // Top is 3360 × 1.3 = 4368 and the right edge is 23, with the bottom at 0.
        assertEquals(new Viewport(0, 3360 * 1.3f, 23, 0), ((LineChartView) detail.findViewById(R.id.chart)).getCurrentViewport());

        ExpandableListView years = detail.findViewById(R.id.hpfdetail_lv);
        // After a load only the first year is expanded, and each tap toggles a group.
        assertTrue(years.isGroupExpanded(0));
        assertFalse(years.isGroupExpanded(1));
        tapGroup(years, 1);
        assertTrue(years.isGroupExpanded(1));
        tapGroup(years, 0);
        assertFalse(years.isGroupExpanded(0));

        detail.showHpfInfo(null); // a load that brings no info keeps the page and its eye
        detail.findViewById(R.id.hpfdetail_look_img).performClick();
        // Two more taps return the eye to showing, so a freshly opened page shows the balance
        // unmasked.
        detail.findViewById(R.id.hpfdetail_look_img).performClick();
        assertEquals("44640.0", text(openDetail("").get(), R.id.hpfdetail_balance));
    }

    @Test
    public void refreshAsksCaptchaPollsAndOn22TheFormsPassResumesPollingUntil20Reloads() {
        Device.signIn("13730000102");
        link("13730000102", "1100", "1", "{\"idcard\":\"110105198811202345\",\"password\":\"888888\",\"captcha\":\"CAPTCHA\"}");
        ActivityController<HpfDetailActivity> detail = openDetail("1100");
        ExpandableListView years = detail.get().findViewById(R.id.hpfdetail_lv);
        tapGroup(years, 0); // collapsed by the user; a reload expands it again

        refreshWithCaptcha(detail.get(), "13730000102");
        // Polling ends when the app asks to open the extra login form.
        poll(() -> shadowOf(Device.app()).peekNextStartedActivity() != null);
        Intent request = shadowOf(Device.app()).peekNextStartedActivity();
        // Paused and stopped as the system does when the form covers the page.
        detail.pause().stop();
        HpfNormalLoginActivity form = Device.startNext(HpfNormalLoginActivity.class).get();
        LoginInputView row = (LoginInputView) ((ViewGroup) form.findViewById(R.id.hpfNormalLogin_input)).getChildAt(0);
        // The form's first input row takes the SMS code.
        row.getEditText().setText(Device.lastCode("SMS to", "13900000002"));
        form.findViewById(R.id.loginNormalFund_btn).performClick();
        Device.waitUntil(form::isFinishing, 10000);

        detail.restart(); // back on the detail page, which receives the form's own result
        // The result is delivered by hand against the original request intent, so the page treats
        // it as the answer to its own request.
        shadowOf(detail.get()).receiveResult(request, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        detail.resume();
        // The reload re-expands the group collapsed earlier, which marks the data as reloaded.
        poll(() -> years.isGroupExpanded(0));
        assertEquals("李四", text(detail.get(), R.id.hpfdeatail_name));
    }

    @Test
    public void expiredFundLoginOffersToLogInAgainAtTheSavedRegion() {
        Device.signIn("13800000000");
        JingYuApplication.hpfPrefs.putString("hpf_preson_region_id", "1100");
        // These saved values become the re-login intent's extras checked below.
        JingYuApplication.hpfPrefs.putString("hpf_person_region_name", "北京住房公积金管理中心");
        HpfDetailActivity detail = openDetail("").get();
        refreshWithCaptcha(detail, "13800000000");
        // Waits until the dialog holds the no-title message view, which marks the re-login dialog
        // rather than the captcha one.
        poll(() -> DialogHelper.getInstance().dialog.findViewById(R.id.tv_dialog_no_title) != null);
        Dialog relogin = DialogHelper.getInstance().dialog;
        assertSame(detail, ((ContextWrapper) relogin.getContext()).getBaseContext());
        assertEquals("公积金账号登录失效，请重新登录!", text(relogin, R.id.tv_dialog_no_title));
        relogin.findViewById(R.id.btn_right).performClick();
        // The confirm button starts the login at once, so there is no wait here.
        Intent login = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(HpfLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("1100", login.getStringExtra("hpfLoginRegionId"));
        assertEquals("北京住房公积金管理中心", login.getStringExtra("hpfLoginRegionName"));
    }

    @Test
    public void networkErrorShowsItsPageAndRetryReloads() {
        Device.signIn("13730000103");
        link("13730000103", "4402", "2", ZHOU_BA);
        Device.offline(true);
        HpfDetailActivity detail = openDetail("4402").get();
        // openDetail returned as soon as the error page showed.
        assertTrue(errorPage(detail));

        Device.offline(false);
        detail.findViewById(R.id.error_page).performClick();
        Device.waitUntil(() -> !errorPage(detail) && text(detail, R.id.hpfdeatail_name).equals("周八"), 10000);
        // This account's data brings no missed-payment notice.
        assertEquals(View.GONE, detail.findViewById(R.id.miss_pay_text).getVisibility());
    }

    /** Taps the first row's delete icon, confirms, and waits for the list to shrink to left rows. */
    private static void deleteFirst(ListView list, int left) {
        list.getChildAt(0).findViewById(R.id.hpf_account_delete).performClick();
        DialogHelper.getInstance().dialog.findViewById(R.id.btn_right).performClick();
        // Deleting the last row hides the list instead of emptying it, so hidden also counts as
        // done.
        Device.waitUntil(() -> list.getAdapter().getCount() == left && list.getChildCount() == left
                || list.getVisibility() == View.GONE, 10000);
    }

    @Test
    public void accountsFromPersonalCentreDeleteWithConfirmationUntilTheAddButton() {
        Device.signIn("13730000104");
        link("13730000104", "4401", "1", "{\"idcard\":\"440106199205153456\",\"password\":\"666666\"}");
        link("13730000104", "4402", "2", ZHOU_BA);
        // Stored so the test can see it kept while accounts remain and cleared after the last
        // delete.
        JingYuApplication.loginPrefs.putObject(new HpfInfoData()); // the fund info the device keeps
        Robolectric.buildActivity(MyActivity.class).setup().get().findViewById(R.id.my_accounts_tv).performClick();
        HpfManageActivity manage = Device.startNext(HpfManageActivity.class).get();
        ListView list = manage.findViewById(R.id.hpf_account_listview);
        Device.waitUntil(() -> list.getChildCount() == 2, 10000);
        View first = list.getChildAt(0);
        // The id is masked except its first and last four digits, and the time column shows
        // today's date as yyyy.MM.dd.
        assertEquals("陈六 身份证号：4401**********3456 " + new SimpleDateFormat("yyyy.MM.dd").format(new Date()),
                text(first, R.id.hpf_account_name) + " " + text(first, R.id.hpf_account_id) + " " + text(first, R.id.hpf_account_time));

        first.findViewById(R.id.hpf_account_delete).performClick();
        assertEquals("确定删除该公积金账户吗？", text(DialogHelper.getInstance().dialog, R.id.tv_dialog_no_title));
        DialogHelper.getInstance().dialog.findViewById(R.id.btn_left).performClick();
        // The left button only closes the dialog; nothing is deleted.
        assertFalse(DialogHelper.getInstance().dialog.isShowing());
        deleteFirst(list, 1);
        assertEquals("周八", text(list.getChildAt(0), R.id.hpf_account_name));
        assertNotNull(JingYuApplication.loginPrefs.getObject(HpfInfoData.class));
        deleteFirst(list, 0);
        assertNull(JingYuApplication.loginPrefs.getObject(HpfInfoData.class));
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, manage.findViewById(R.id.empty_hint).getVisibility());
        // The server also reports no accounts left for the user.
        assertTrue(JingYuApplication.getAppComponent().getCommonApi().getHpfAccountData(null).toBlocking().first()
                .getData().getCounts().isEmpty());
        manage.findViewById(R.id.hpf_account_add_btn).performClick();
        // startNext fails unless the add button asked for city search.
        Device.startNext(CitySearchActivity.class);
    }

    @Test
    public void accountsSignedOutSaySoAndErrorsShowTheirPage() {
        Intent intent = new Intent(Device.app(), HpfManageActivity.class);
        Robolectric.buildActivity(HpfManageActivity.class, intent).setup();
        // Without a login the page shows this toast.
        assertEquals("登录失效，请先登录账户", toast());

        Device.signIn("13730000105");
        // Logging out on the server alone leaves the app thinking it is signed in, so the page's
        // request fails with the error page and a toast.
        JingYuApplication.getAppComponent().getCommonApi().logout(null).toBlocking().first();
        HpfManageActivity manage = Robolectric.buildActivity(HpfManageActivity.class, intent).setup().get();
        Device.waitUntil(() -> errorPage(manage), 10000);
        assertEquals("出错了！请稍后重试！", text(manage, R.id.error_text));
        assertEquals("登录已失效，请重新登录", toast());
    }
}
