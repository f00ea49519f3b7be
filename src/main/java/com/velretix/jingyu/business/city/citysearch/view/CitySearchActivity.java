/*
 * Shows a searchable city list sorted by pinyin, with a hot-city grid as its header and a line for
 * the located city, and sends the chosen city on to the next screen. initViews attaches the
 * presenter, which then locates the user and loads the cities; the presenter answers through
 * showCityList, showMessage and showLocationCity. cityAdapter, allCities and the header views are
 * only set in showCityList, so it must run before any sidebar touch, list click or search text
 * uses them. A touch dispatcher hides the soft keyboard when a press lands outside the focused
 * text field.
 */
package com.velretix.jingyu.business.city.citysearch.view;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tendcloud.tenddata.TCAgent;
import com.velretix.jingyu.R;
import com.velretix.jingyu.activity.ActivityStack;
import com.velretix.jingyu.application.JingYuApplication;
import com.velretix.jingyu.base.mvp.BaseActivity;
import com.velretix.jingyu.business.city.choicecity.view.ChoiceCtiyActivity;
import com.velretix.jingyu.business.city.choicecity.view.CityVindicateActivity;
import com.velretix.jingyu.business.city.citysearch.adapter.CityListAdapter;
import com.velretix.jingyu.business.city.citysearch.adapter.HotCityAdapter;
import com.velretix.jingyu.business.city.citysearch.component.DaggerCitySearchComponent;
import com.velretix.jingyu.business.city.citysearch.contract.CitySearchContract;
import com.velretix.jingyu.business.city.citysearch.custom_view.EditTextWithDel;
import com.velretix.jingyu.business.city.citysearch.custom_view.SideBar;
import com.velretix.jingyu.business.city.citysearch.presenter.CitySearchPresenter;
import com.velretix.jingyu.business.city.citysearch.util.CityPinyinComparator;
import com.velretix.jingyu.business.city.citysearch.util.PinyinUtils;
import com.velretix.jingyu.business.city.citysearch.pojo.CitySearchBean;
import com.velretix.jingyu.business.hpf.hpflogin.view.HpfLoginActivity;
import com.velretix.jingyu.business.login.view.LoginActivity;
import com.velretix.jingyu.business.main.pojo.DataEntity;
import com.velretix.jingyu.di.component.AppComponent;
import com.velretix.jingyu.di.module.ActivityModule;
import com.velretix.jingyu.util.UiUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 城市列表页
 */

public class CitySearchActivity extends BaseActivity<CitySearchPresenter> implements CitySearchContract.View {


    @BindView(R.id.citysearch_et)
    EditTextWithDel citysearchEt;
    @BindView(R.id.citysearch_locating_cityname)
    TextView citysearchLocatingCityname;
    @BindView(R.id.country_lv)
    ListView countryLv;
    @BindView(R.id.initial_dialog)
    TextView initialDialog;
    @BindView(R.id.sidrbar)
    SideBar sidrbar;
    @BindView(R.id.city_return)
    TextView cityReturn;
    /**
     * Created in showCityList over the sorted full city list; both the sidebar and the search read
     * it.
     */
    CityListAdapter cityAdapter;
    /**
     * The same list object that is passed to the adapter, so an empty query restores exactly the
     * full sorted list.
     */
    List<CitySearchBean.AllCitysBean> allCities;

    /**
     * Header views inflated in showCityList; the search watcher shows or hides all three together.
     */
    GridView hotCityGrid;
    TextView hotCityTitle;
    View viewLine;


    /**
     * Copy of the hot cities; its indexes match the click positions reported by the grid adapter.
     */
    ArrayList<CitySearchBean.HotCitysBean> hotCities;

    /**
     * Launches this screen from the given activity with no extras.
     */
    public static void start(Activity activity){
        Intent intent=new Intent(activity,CitySearchActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 返回布局文件的ID
     *
     * @return
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_search;
    }

    /**
     * 在这个方法里面完成Dagger的注入
     *
     * @param appComponent
     * @param activityModule
     */
    @Override
    protected void setupComponent(AppComponent appComponent, ActivityModule activityModule) {
        DaggerCitySearchComponent.builder().activityModule(activityModule)
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    /**
     * 初始化
     */
    @Override
    protected void initViews() {
        // Attach before the presenter's two requests so that their callbacks have a view to reach.
        presenter.attachView(this);
        UiUtil.setTransparentStatusBar(this);
        // The location result arrives later through showMessage or showLocationCity. A denied
        // permission comes back through onPermissionDenied, and a granted one repeats this call.
        presenter.locateCity(this);
        // onRetry runs this again.
        presenter.loadCitys();

    }

    @Override
    public void showCityList(CitySearchBean bean) {
        // Popup that shows the current letter while the sidebar is being dragged.
        sidrbar.setTextView(initialDialog);
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // When this is -1 the list stays where it is. The +1 skips the header row, because
                // adapter index 0 sits at list position 1.
                int position = cityAdapter.getPositionForSection(letter.charAt(0));
                if (position != -1) {
                    countryLv.setSelection(position + 1);
                }
            }
        });


        //listview的点击事件
        countryLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is the header view; adapter rows start at list position 1, hence the
                // position - 1 below.
                if (position > 0) {
                    // Analytics event with the same name as the one sent for hot-city clicks, so
                    // both kinds of click are counted together.
                    TCAgent.onEvent(CitySearchActivity.this, "\u516c\u79ef\u91d1\u4e2d\u5fc3\u5217\u8868\u9875-\u57ce\u5e02\u603b\u70b9\u51fb");
                    presenter.loadCityInfo(((CitySearchBean.AllCitysBean) cityAdapter.getItem(position - 1)).getCityCode(),
                            ((CitySearchBean.AllCitysBean) cityAdapter.getItem(position - 1)).getCityName());
                }
            }
        });

        //搜索相关
        citysearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // New list for the filtered case; for an empty query it is replaced by allCities
                // itself.
                List<CitySearchBean.AllCitysBean> beanList = new ArrayList<CitySearchBean.AllCitysBean>();
                String input = s.toString();
                //根据输入内容来过滤城市
                if (TextUtils.isEmpty(input)) {//无搜索条件恢复初始值
                    beanList = allCities;
                } else {//过滤搜索
                    beanList.clear();

                    for (CitySearchBean.AllCitysBean bean : allCities) {
                        String cityName = bean.getCityName();
                        // A city matches when its name contains the input anywhere, ignoring case,
                        // or when its pinyin form starts with the input. For example, input "be"
                        // keeps a city whose pinyin begins with "BE".
                        if (cityName.toUpperCase().indexOf(
                                input.toUpperCase()) != -1
                                || PinyinUtils.toPinyin(cityName).toUpperCase()
                                .startsWith(input.toUpperCase())) {
                            beanList.add(bean);

                        }
                    }
                }
                //根据a-z进行排序
                Collections.sort(beanList, new CityPinyinComparator());
                // The results are sorted with the same comparator as the full list and then
                // replace the adapter's rows; an empty result leaves only the header in the list.
                cityAdapter.updateCitys(beanList);


                //热门城市
                hotCityGrid.setVisibility(View.GONE);
                hotCityTitle.setVisibility(View.GONE);
                // All three header parts are hidden while filtering and come back for empty input.
                viewLine.setVisibility(View.GONE);

                // Checks the raw text again, so the header comes back only when the field is
                // empty.
                if (TextUtils.isEmpty(s)) {
                    hotCityGrid.setVisibility(View.VISIBLE);
                    hotCityTitle.setVisibility(View.VISIBLE);
                    viewLine.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Assigned before the sort; both names point to the same list, so the sort below also
        // reorders allCities.
        allCities = bean.getAllCitys();
        Collections.sort(bean.getAllCitys(), new CityPinyinComparator());

        // The adapter is built on that same sorted list.
        cityAdapter = new CityListAdapter(this, bean.getAllCitys());

        //listview添加的头布局
        View headerView = getLayoutInflater().inflate(R.layout.headview, null);
        // The header parts are kept in fields so that the search watcher can hide them.
        hotCityGrid = (GridView) headerView.findViewById(R.id.gv_hot_city);
        hotCityTitle = (TextView) headerView.findViewById(R.id.tv_hot_city);
        viewLine = headerView.findViewById(R.id.view_line);

        hotCities = new ArrayList<CitySearchBean.HotCitysBean>();
        for (int i = 0; i < bean.getHotCitys().size(); i++) {
            hotCities.add(bean.getHotCitys().get(i));
        }

        final HotCityAdapter hotCityAdapter = new HotCityAdapter(this, hotCities);
        // The hot cities are laid out in four columns.
        hotCityGrid.setNumColumns(4);
        hotCityGrid.setAdapter(hotCityAdapter);

        hotCityAdapter.setHotCityClickListener(new HotCityAdapter.OnHotCityClickListener() {
            @Override
            public void onCityClick(int position) {
                TCAgent.onEvent(CitySearchActivity.this, "\u516c\u79ef\u91d1\u4e2d\u5fc3\u5217\u8868\u9875-\u57ce\u5e02\u603b\u70b9\u51fb");
                // Hot-city clicks go through the same presenter call as clicks on list rows.
                presenter.loadCityInfo(hotCities.get(position).getCityCode(), hotCities.get(position).getCityName());
            }
        });
        // The header is added before setAdapter. This is also why list positions are shifted by
        // one against adapter indexes.
        countryLv.addHeaderView(headerView);

        countryLv.setAdapter(cityAdapter);

    }

    @Override
    public void showMessage(String msg) {
        // Empty messages are ignored, so the location line keeps its previous text.
        if (TextUtils.isEmpty(msg)) {

        } else {
            citysearchLocatingCityname.setText(msg);
        }

    }

    /**
     * 根据定位的数据做处理
     *
     * @param entity
     */
    @Override
    public void showLocationCity(DataEntity entity, String cityName) {

        // Closes any open HpfLoginActivity before routing.
        ActivityStack.getInstance().finishActivity(HpfLoginActivity.class);
        // If the user is not logged in, the login screen opens with the entity and the city. With
        // no centers, CityVindicateActivity opens with the city name. With more than one center,
        // ChoiceCtiyActivity opens. With exactly one center, HpfLoginActivity opens when its
        // status is "1"; otherwise CityVindicateActivity opens with that center's region name.
        if (!JingYuApplication.isLoggedIn()) {
            //未登录
            LoginActivity.startWithData(this, entity, cityName, null);

        } else {
            //已登录
            if (entity.getJyGjjCenters() == null || entity.getJyGjjCenters().size() == 0) {
                //未开通业务
                CityVindicateActivity.start(CitySearchActivity.this, cityName);
            } else if (entity.getJyGjjCenters().size() > 1 && null != entity.getJyGjjCenters()) {
                //开通多城市业务
                ChoiceCtiyActivity.start(CitySearchActivity.this, entity, cityName);
            } else {
                //开通单城市业务
                if ("1".equals(entity.getJyGjjCenters().get(0).getStatus())) {
                    HpfLoginActivity.launch(entity.getJyGjjCenters().get(0), this);
                } else {
                    CityVindicateActivity.start(CitySearchActivity.this, entity.getJyGjjCenters().get(0).getRegionName());
                }
            }
        }

    }

    @Override
    public void showBackBar() {
        // The title bar is reused here as a back bar with a blank title; hideBackBar hides it.
        mTitleView.setTitle(" ");
        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void hideBackBar() {
        // Hides the whole title view, not just its back control.
        mTitleView.setVisibility(View.GONE);
    }

    /**
     * 点击空白处，隐藏键盘
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only presses are checked. After the keyboard is hidden, the event still goes on to
        // normal dispatch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * Returns true, and takes focus away from the field, only when the focused view is an EditText
     * and the touch lies strictly outside its bounds in the window. Example: for a 300x100 field
     * at (20,40), a touch at (50,60) keeps the keyboard, but a touch at (50,150) hides it.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                // Turning off focusability drops the focus. Turning touch-mode focus back on lets
                // the next tap on the field focus it again.
                v.setFocusable(false);
                v.setFocusableInTouchMode(true);
                return true;
            }
        }
        return false;
    }

    @OnClick({ R.id.city_return})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.city_return:

                // Analytics event for the cancel-search tap, sent before the screen closes.
                TCAgent.onEvent(this, "\u516c\u79ef\u91d1\u4e2d\u5fc3\u5217\u8868\u9875-\u53d6\u6d88\u641c\u7d22\u70b9\u51fb");
                finish();
                break;
        }
    }


    @Override
    public void onPermissionDenied(int requestCode) {
        // Only request code 3 is handled here; denials with any other code do nothing.
        if (requestCode == 3) {
            super.onPermissionDenied(requestCode);
            ActivityStack stack = ActivityStack.getInstance();
            // The permission dialog appears only while this screen is on top of the stack.
            if (stack.getTopActivity() == this) {
                showPermissionDialog(getString(R.string.open_location_permission));
            }
            // Goes through showMessage, so the text appears in the location line.
            showMessage("无法定位，请开启定位权限");
        }

    }

    @Override
    protected void onRetry() {
        // Reloads only the city list, not the location.
        presenter.loadCitys();
    }

    @Override
    protected String getPageName() {
        return "\u57ce\u5e02\u9009\u62e9\u5217\u8868\u9875";
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        // Location is retried for any granted request code.
        presenter.locateCity(this);
    }

}
