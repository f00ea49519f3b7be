/*
 * Robolectric tests of the city-search flow. Each test runs Device.reset first, then opens
 * CitySearchActivity against the stub server with a chosen location and permission state. It waits
 * on the main looper for the city list, then taps rows, the side bar, the search box or the
 * hot-city grid. It checks what the page shows or which activity the app asks to start and with
 * which extras. The helpers build on each other: openCitySearch, openLoadedCitySearch, tapCity and
 * pickSignedIn. nextStarted takes each recorded start off the queue, so the next check waits for a
 * new one.
 */
package com.velretix.jingyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velretix.jingyu.business.city.choicecity.view.ChoiceCtiyActivity;
import com.velretix.jingyu.business.city.choicecity.view.CityVindicateActivity;
import com.velretix.jingyu.business.city.citysearch.custom_view.SideBar;
import com.velretix.jingyu.business.city.citysearch.pojo.CitySearchBean;
import com.velretix.jingyu.business.city.citysearch.util.CityPinyinComparator;
import com.velretix.jingyu.business.city.citysearch.util.PinyinUtils;
import com.velretix.jingyu.business.city.citysearch.view.CitySearchActivity;
import com.velretix.jingyu.business.main.pojo.DataEntity;
import com.velretix.jingyu.business.main.pojo.JyGjjCentersEntity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CityTest {

    @Before
    public void newProcess() {
        // Robolectric keeps static state from test to test, so this must run first, or an earlier
        // test's presenters, singletons and offline network would carry over.
        Device.reset();
    }

    /** Opens the city page as CitySearchActivity.start does, the device located near (lat, lng). */
    private static CitySearchActivity openCitySearch(boolean located, double lat, double lng) {
        Device.server();
        if (located) {
            // Skipped when located is false, so the page finds the permission missing and asks for
            // it, which the denial test relies on.
            Device.grantPermissions();
        }
        Device.setLocation(lat, lng);
        Intent intent = new Intent(Device.app(), CitySearchActivity.class);
        // setup() takes the activity through create, start and resume, so the page begins its
        // location lookup and list load right away.
        return Robolectric.buildActivity(CitySearchActivity.class, intent).setup().get();
    }

    private static CitySearchActivity openLoadedCitySearch() {
        CitySearchActivity page = openCitySearch(true, 23.13, 113.26);
        ListView list = page.findViewById(R.id.country_lv);
        // The adapter is set only after the server's answer is posted to the main looper, and
        // waitUntil idles that looper until it lands. layout() then lets the ListView create its
        // rows, so getChildAt works.
        Device.waitUntil(() -> list.getAdapter() != null, 5000);
        layout();
        return page;
    }

    private static void layout() {
        // Moves the paused main looper's clock 50 ms forward, running queued and briefly delayed
        // tasks such as layout passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static String cityAt(ListView list, int position) {
        // Assumes the position holds a city bean, so callers must skip header positions.
        return ((CitySearchBean.AllCitysBean) list.getItemAtPosition(position)).getCityName();
    }

    /** Taps the list row of that city, scrolling it into view first. */
    private static void tapCity(CitySearchActivity page, String name) {
        ListView list = page.findViewById(R.id.country_lv);
        // Starts at 1 because position 0 is the list's single header, which is not a city; an
        // unknown name fails the test below.
        for (int i = 1; i < list.getCount(); i++) {
            if (name.equals(cityAt(list, i))) {
                list.setSelection(i);
                layout();
                // ListView keeps only visible rows as children, so the child index is the position
                // minus the first visible one; for example, position 12 with row 10 at the top
                // gives child 2.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** Signed in as that mobile, picks the city on the city page and opens the page the app asks for. */
    private static <T extends Activity> T pickSignedIn(String mobile, String city, Class<T> next) {
        Device.server();
        // Signing in before the page opens lets the pick take the signed-in route. startNext then
        // throws if the app asked for a different activity.
        Device.signIn(mobile);
        tapCity(openLoadedCitySearch(), city);
        awaitStart();
        return Device.startNext(next).get();
    }

    private static Intent nextStarted() {
        awaitStart();
        // getNextStartedActivity removes the intent from the queue, unlike the peek in awaitStart,
        // so each call sees the following start.
        return shadowOf(Device.app()).getNextStartedActivity();
    }

    private static void awaitStart() {
        Device.waitUntil(() -> shadowOf(Device.app()).peekNextStartedActivity() != null, 5000);
    }

    private static String started(Intent intent) {
        // Strips everything up to the last dot, so "a.b.LoginActivity" becomes "LoginActivity"
        // whether or not the short name keeps a package prefix.
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    private static String listed(ListView list) {
        StringBuilder names = new StringBuilder();
        // Skips header rows and joins city names with spaces; trim drops the trailing space.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            names.append(cityAt(list, i)).append(' ');
        }
        return names.toString().trim();
    }

    /** Hot cities in the header grid, all cities by initial, the side bar jumps to a letter. */
    @Test
    public void cityListShowsHotCitiesAndSideBarJumpsToLetter() {
        CitySearchActivity page = openLoadedCitySearch();
        GridView hot = page.findViewById(R.id.gv_hot_city);
        assertEquals(6, hot.getChildCount());
        assertEquals("北京", ((TextView) hot.getChildAt(0)).getText().toString());
        ListView list = page.findViewById(R.id.country_lv);
        // Fifteen cities grouped by initial letter, B through Z.
        assertEquals("北京 长沙 重庆 成都 广州 哈尔滨 杭州 南京 沈阳 上海 深圳 天津 武汉 西安 郑州", listed(list));

        SideBar bar = page.findViewById(R.id.sidrbar);
        // Letters split the bar height evenly, and S is taken as index 18 ('S' - 'A'), so y is the
        // centre of its cell; with a 270 px bar and 27 letters, y = 18.5 × 10 = 185.
        float y = ('S' - 'A' + 0.5f) * bar.getHeight() / SideBar.LETTERS.length;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        layout();
        TextView letter = page.findViewById(R.id.initial_dialog);
        assertEquals("S", letter.getText().toString());
        assertEquals(View.VISIBLE, letter.getVisibility());
        assertEquals("沈阳", cityAt(list, list.getFirstVisiblePosition()));
        // screenTexts lists visible texts one per line, so this shows the S section heading
        // directly above the first S city.
        assertTrue(Device.screenTexts(page).contains("S\n沈阳\n"));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
        // Lifting the finger hides the letter overlay again as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, letter.getVisibility());
    }

    /** A network failure shows the no-network page; a tap on it reloads the list. */
    @Test
    public void networkFailureShowsItsPageWhoseTapReloads() {
        // While off, Device's proxy selector points connections at loopback port 9 with no link
        // behind it, so the page's first load fails.
        Device.offline(true);
        CitySearchActivity page = openCitySearch(true, 23.13, 113.26);
        View errorPage = page.findViewById(R.id.error_page);
        Device.waitUntil(() -> errorPage.getVisibility() == View.VISIBLE, 10000);
        Device.offline(false);
        errorPage.performClick();
        ListView list = page.findViewById(R.id.country_lv);
        Device.waitUntil(() -> list.getAdapter() != null, 5000);
        assertEquals(View.GONE, errorPage.getVisibility());
        // One header plus the 15 cities, showing that the retry loaded the full list.
        assertEquals(16, list.getCount());
    }

    /** Name anywhere or pinyin prefix filters; clearing the box restores list, hot cities and divider. */
    @Test
    public void searchByNameOrPinyinAndClearRestores() {
        CitySearchActivity page = openLoadedCitySearch();
        TextView box = page.findViewById(R.id.citysearch_et);
        ListView list = page.findViewById(R.id.country_lv);
        GridView hot = page.findViewById(R.id.gv_hot_city);
        box.setText("州");
        // A Han character matches anywhere in a name, so the three cities ending in 州 remain, in
        // list order.
        assertEquals("广州 杭州 郑州", listed(list));
        box.setText("ChengD");
        assertEquals("成都", listed(list));
        // Any non-empty query hides the hot-city grid.
        assertEquals(View.GONE, hot.getVisibility());
        layout();
        // layout() has given the box its width, so a touch 5 px from the right edge lands on the
        // clear control at the end of the field.
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, box.getWidth() - 5, 5, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, box.getWidth() - 5, 5, 0));
        assertEquals("", box.getText().toString());
        assertEquals(15, list.getCount() - 1);
        assertEquals(View.VISIBLE, hot.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_line).getVisibility());

        // a Han character with no reading stays as it is; two cities under "#" sort as equals
        assertEquals("\u4E06jing", PinyinUtils.toPinyin("\u4E06京"));
        CitySearchBean.AllCitysBean one = new CitySearchBean.AllCitysBean();
        CitySearchBean.AllCitysBean other = new CitySearchBean.AllCitysBean();
        one.setCityInitial("#");
        other.setCityInitial("#");
        assertEquals(0, new CityPinyinComparator().compare(one, other));
    }

    /** The located city shows in the label. */
    @Test
    public void locatedCityShowsInLabel() {
        CitySearchActivity page = openCitySearch(true, 30.58, 104.07);
        TextView label = page.findViewById(R.id.citysearch_locating_cityname);
        // The label fills in asynchronously, so this waits for it instead of asserting at once.
        Device.waitUntil(() -> "成都".contentEquals(label.getText()), 5000);
    }

    /** Without permission it is asked for (code 3); a denial shows the dialog and the text. */
    @Test
    public void deniedLocationShowsPermissionDialogAndText() {
        CitySearchActivity page = openCitySearch(false, 30.58, 104.07);
        // Request code 3 is what the page is expected to pass and then receive back below.
        assertEquals(3, shadowOf(page).getLastRequestedPermission().requestCode);
        // Called directly, as the system would after the user denies the prompt.
        page.onRequestPermissionsResult(3, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_no_title);
        assertEquals(page.getString(R.string.open_location_permission), message.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TextView label = page.findViewById(R.id.citysearch_locating_cityname);
        assertEquals("无法定位，请开启定位权限", label.getText().toString());
    }

    /** Signed out, a picked city's centres go to the login screen. */
    @Test
    public void signedOutPickGoesToLoginWithCentres() {
        CitySearchActivity page = openLoadedCitySearch();
        tapCity(page, "广州");
        Intent login = nextStarted();
        assertEquals("LoginActivity", started(login));
        assertEquals("广州", login.getStringExtra("cityName"));
        assertEquals(2, ((DataEntity) login.getSerializableExtra("dataEntity")).getJyGjjCenters().size());
    }

    /** Signed in, one open centre, several, one under maintenance, none: each its own page. */
    @Test
    public void signedInPickRoutesByCentres() {
        Device.server();
        Device.signIn("13760000601");
        CitySearchActivity page = openLoadedCitySearch();
        GridView hot = page.findViewById(R.id.gv_hot_city);
        // The first hot city is 北京 (checked in the list test); its single open centre leads
        // straight to the fund login with region 1100.
        hot.getChildAt(0).performClick();
        Intent fundLogin = nextStarted();
        assertEquals("HpfLoginActivity", started(fundLogin));
        assertEquals("1100", ((JyGjjCentersEntity) fundLogin.getSerializableExtra("hpfLoginInfo")).getRegionId());
        tapCity(page, "广州");
        // Each nextStarted consumes its intent, so the next tapCity waits for a fresh start.
        assertEquals("ChoiceCtiyActivity", started(nextStarted()));
        tapCity(page, "深圳");
        Intent maintenance = nextStarted();
        assertEquals("CityVindicateActivity", started(maintenance));
        assertEquals("深圳市住房公积金管理中心", maintenance.getStringExtra("hpfname"));
        tapCity(page, "成都");
        // A city with no centre passes its own name as hpfname.
        assertEquals("成都", nextStarted().getStringExtra("hpfname"));
    }

    /** One tick at a time, Next opens the chosen centre's fund login, switch opens city search. */
    @Test
    public void centreChoiceTicksOneAndNextOpensIt() {
        ChoiceCtiyActivity choice = pickSignedIn("13760000602", "广州", ChoiceCtiyActivity.class);
        layout();
        ListView centres = choice.findViewById(R.id.hpfcity_lv);
        assertEquals(2, centres.getChildCount());
        choice.findViewById(R.id.choice_city_btn).performClick();
        // With nothing ticked, Next starts no activity, so the queue is still empty.
        assertNull(shadowOf(Device.app()).getNextStartedActivity());
        CheckBox first = centres.getChildAt(0).findViewById(0);
        // The check boxes carry view ids 0 and 1, the same as their row positions.
        CheckBox second = centres.getChildAt(1).findViewById(1);
        first.performClick();
        layout();
        second.performClick();
        layout();
        assertFalse(first.isChecked());
        // Ticking the second box clears the first, so at most one centre is chosen.
        assertTrue(second.isChecked());
        choice.findViewById(R.id.choice_city_btn).performClick();
        Intent fundLogin = nextStarted();
        // The fund login receives the second centre, the one left ticked.
        assertEquals("4402", ((JyGjjCentersEntity) fundLogin.getSerializableExtra("hpfLoginInfo")).getRegionId());
        choice.findViewById(R.id.switch_city_btn).performClick();
        assertEquals("CitySearchActivity", started(nextStarted()));
        // opened with no centres, the page still shows
        Robolectric.buildActivity(ChoiceCtiyActivity.class, new Intent(Device.app(), ChoiceCtiyActivity.class)).setup();
    }

    /** The maintenance page is titled with the centre; its right button opens city search; back closes it. */
    @Test
    public void maintenancePageSwitchesCityAndGoesBack() {
        CityVindicateActivity page = pickSignedIn("13760000603", "深圳", CityVindicateActivity.class);
        assertEquals("深圳市住房公积金管理中心", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        page.findViewById(R.id.title_right).performClick();
        assertEquals("CitySearchActivity", started(nextStarted()));
        // title_left is TitleView's back view, and its listener finishes the page.
        page.findViewById(R.id.title_left).performClick();
        assertTrue(page.isFinishing());
    }
}
