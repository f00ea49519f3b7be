/*
 * Shows the service centers carried in the launch intent and lets the user pick one. When the next
 * button is pressed, the chosen center's status decides the route: "1" opens HpfLoginActivity with
 * that entity, and any other value opens CityVindicateActivity with its region name. The switch
 * button opens CitySearchActivity. The chosen index arrives through the adapter's
 * ItemCheckListener and is kept in selectedIndex. The back press and each button press are
 * reported as TCAgent events.
 */
package com.velretix.jingyu.business.city.choicecity.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tendcloud.tenddata.TCAgent;
import com.velretix.jingyu.R;
import com.velretix.jingyu.base.mvp.BaseActivity;
import com.velretix.jingyu.business.city.choicecity.adapter.ChoiceCityAdapter;
import com.velretix.jingyu.business.city.choicecity.contract.ChoiceCityView;
import com.velretix.jingyu.business.city.citysearch.view.CitySearchActivity;
import com.velretix.jingyu.business.hpf.hpflogin.view.HpfLoginActivity;
import com.velretix.jingyu.business.main.pojo.DataEntity;
import com.velretix.jingyu.business.main.pojo.JyGjjCentersEntity;
import com.velretix.jingyu.di.component.AppComponent;
import com.velretix.jingyu.di.module.ActivityModule;

import java.util.List;

public class ChoiceCtiyActivity extends BaseActivity implements ChoiceCityView {
    @BindView(R.id.switch_city_btn)
    Button switchCityBtn;
    @BindView(R.id.hpfcity_lv)
    ListView hpfcityLv;
    @BindView(R.id.choice_city_btn)
    Button choiceCityBtn;
    @BindView(R.id.choice_city_name)
    TextView choiceCityName;

    /**
     * The same list instance is handed to the adapter, so the adapter reads this data directly.
     */
    private List<JyGjjCentersEntity> centers;
    private ChoiceCityAdapter adapter;

    /**
     * Both extra keys must match the ones read back in initViews. cityName is the name shown
     * above the list.
     */
    public static void start(Activity activity, DataEntity data, String cityName) {
        Intent intent = new Intent(activity, ChoiceCtiyActivity.class).
                putExtra("hpfcenterdata", data).
                putExtra("hpfcenterdataname", cityName);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choice_ctiy;
    }

    // 选中的公积金机构下标
    int selectedIndex = -1;
    /**
     * Kept so onClick can look up the chosen center again by index.
     */
    private DataEntity data;

    @Override
    protected void initViews() {
        mTitleView.setTitle("选择城市");
        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TCAgent.onEvent(ChoiceCtiyActivity.this,"机构页-返回按钮");
                finish();
            }
        });

        // If the extra is missing, no adapter or listener is created and selectedIndex stays at
        // -1, so the next button does nothing.
        data = (DataEntity) getIntent().getSerializableExtra("hpfcenterdata");
        if (data != null) {
            String cityName = getIntent().getStringExtra("hpfcenterdataname");
            centers = data.getJyGjjCenters();
            choiceCityName.setText(cityName);

            adapter = new ChoiceCityAdapter(centers, this);
            hpfcityLv.setAdapter(adapter);
            // Set right after setAdapter, before the user can tap a row; the adapter calls this
            // listener without a null check.
            adapter.listener = new ChoiceCityAdapter.ItemCheckListener() {
                @Override
                public void onItemChecked(int position) {
                    TCAgent.onEvent(ChoiceCtiyActivity.this,"机构页-类型选择点击");
                    // Only the background changes; the button is clickable either way, and a click
                    // is ignored until selectedIndex is set.
                    choiceCityBtn.setBackgroundResource(R.mipmap.city_btn_able);
                    // The position passed here equals the index into data.getJyGjjCenters(),
                    // because the adapter was built on that same list.
                    selectedIndex = position;
                }
            };
        }
    }

    @Override
    protected void onRetry() {
    }

    @Override
    protected String getPageName() {
        return "公积金机构选择页";
    }

    @Override
    protected void setupComponent(AppComponent appComponent, ActivityModule activityModule) {
    }

    @OnClick({R.id.switch_city_btn, R.id.choice_city_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.switch_city_btn:
                TCAgent.onEvent(ChoiceCtiyActivity.this,"机构页-切换按钮点击");
                CitySearchActivity.start(this);
                break;
            case R.id.choice_city_btn:
                TCAgent.onEvent(ChoiceCtiyActivity.this,"机构页-下一步按钮");
                // A value of -1 means no row has been checked yet, so the click is dropped.
                if (selectedIndex < 0) {
                    break;
                }
                // Putting the literal first means a null status goes to the else branch instead of
                // throwing.
                if ("1".equals(data.getJyGjjCenters().get(selectedIndex).getStatus())) {
                    JyGjjCentersEntity entity = data.getJyGjjCenters().get(selectedIndex);
                    HpfLoginActivity.launch(entity, this);
                } else {
                    // CityVindicateActivity.start launches it for a result with request code 100.
                    CityVindicateActivity.start(this , data.getJyGjjCenters().get(selectedIndex).getRegionName());
                }
                break;
            default:
                break;
        }
    }
}
