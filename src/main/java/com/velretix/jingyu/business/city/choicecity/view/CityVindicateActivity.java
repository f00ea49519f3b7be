/*
 * Shown when the chosen service center's status is not "1". The title bar shows the center name
 * taken from the "hpfname" extra. Its right-hand text opens CitySearchActivity, and the back
 * button finishes the screen. Both actions are reported as TCAgent events.
 */
package com.velretix.jingyu.business.city.choicecity.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tendcloud.tenddata.TCAgent;
import com.velretix.jingyu.R;
import com.velretix.jingyu.base.mvp.BaseActivity;
import com.velretix.jingyu.business.city.citysearch.view.CitySearchActivity;
import com.velretix.jingyu.di.component.AppComponent;
import com.velretix.jingyu.di.module.ActivityModule;
import com.velretix.jingyu.view.TitleView;

public class CityVindicateActivity extends BaseActivity {

    @BindView(R.id.titleview)
    TitleView titleview;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_vindicate;
    }

    @Override
    protected void setupComponent(AppComponent appComponent, ActivityModule activityModule) {

    }

    @Override
    protected void initViews() {
        // Binds titleview before it is used on the following lines.
        ButterKnife.bind(this);

        // The extra key must match the one written in start; if the extra is missing,
        // getStringExtra returns null.
        titleview.setTitle(getIntent().getStringExtra("hpfname"));
        titleview.setRightText("切换城市");
        titleview.setRightTextColor(getResources().getColor(R.color.titleview_right_text));
        titleview.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TCAgent.onEvent(CityVindicateActivity.this, "公积金中心错误状态页（维护中+无匹配）-返回按钮点击");
                finish();
            }
        });

        titleview.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TCAgent.onEvent(CityVindicateActivity.this, "公积金中心错误状态页（维护中+无匹配）-切换按钮点击");
                CitySearchActivity.start(CityVindicateActivity.this);
            }
        });
    }

    @Override
    protected void onRetry() {

    }

    @Override
    protected String getPageName() {
        return "城市维护页";
    }

    /**
     * The activity is launched for a result with request code 100, so the caller's
     * onActivityResult can recognise it.
     */
    public static void start(Activity activity  , String hpfname) {
        Intent intent = new Intent(activity, CityVindicateActivity.class).
                putExtra("hpfname", hpfname);
        activity.startActivityForResult(intent, 100);
    }

}
