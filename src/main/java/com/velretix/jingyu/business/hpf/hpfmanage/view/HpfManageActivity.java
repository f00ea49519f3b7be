/*
 * Shows the user's provident-fund accounts (the page title) in a list, and lets the user add or
 * delete them. When the list is empty it shows an empty hint and an add button instead. The
 * presenter is asked to load accounts on every resume while logged in, and again on retry.
 * showAccounts is the view callback that takes the resulting list and feeds the adapter. A delete
 * first goes through a two-button confirmation dialog, and only its confirm listener reaches the
 * presenter. The add button opens city search.
 */
package com.velretix.jingyu.business.hpf.hpfmanage.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velretix.jingyu.R;
import com.velretix.jingyu.application.JingYuApplication;
import com.velretix.jingyu.base.mvp.BaseActivity;
import com.velretix.jingyu.business.city.citysearch.view.CitySearchActivity;
import com.velretix.jingyu.business.hpf.hpfmanage.adapter.HpfAccountListAdapter;
import com.velretix.jingyu.business.hpf.hpfmanage.contract.HpfManageContract;
import com.velretix.jingyu.business.hpf.hpfmanage.di.HpfManageInjector;
import com.velretix.jingyu.business.hpf.hpfmanage.presenter.HpfManagePresenter;
import com.velretix.jingyu.business.hpf.hpfmanage.pojo.HpfAccountInfo;
import com.velretix.jingyu.di.component.AppComponent;
import com.velretix.jingyu.di.module.ActivityModule;
import com.velretix.jingyu.view.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class HpfManageActivity extends BaseActivity<HpfManagePresenter> implements  HpfManageContract.View{
    @BindView(R.id.hpf_account_listview)
    ListView hpfAccountListview;
    @BindView(R.id.hpf_account_add_btn)
    ImageView hpfAccountAddBtn;
    @BindView(R.id.empty_hint)
    TextView emptyHintTv;

    /**
     * Created in initViews and never replaced; showAccounts only swaps its accounts list, so
     * initViews must have run before any list arrives.
     */
    private HpfAccountListAdapter adapter;
    /**
     * 启动Activity
     */
    public static void start(Activity activity){
        // Plain start with no extras or flags, so the page opens in the caller's task.
        activity.startActivity(new Intent(activity, HpfManageActivity.class));
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_hpf_manage;
    }

    @Override
    protected final void setupComponent(AppComponent appComponent, ActivityModule activityModule) {
        HpfManageInjector.builder().appComponent(appComponent).activityModule(activityModule).build().inject(this);
    }

    @Override
    protected final void initViews() {
        adapter = new HpfAccountListAdapter(this);
        // The adapter is attached here before any data exists; it shows its current accounts until
        // the first showAccounts call.
        hpfAccountListview.setAdapter(adapter);
        mTitleView.setTitle("公积金账户").setOnBackClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onBackPressed();//返回键处理
            }
        }).setVisibility(View.VISIBLE);
    }

    @Override
    protected final void onRetry() {
        presenter.loadAccounts();
    }

    @Override
    protected final String getPageName() {
        return "公积金账户管理页";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When logged out, only a toast is shown and no load is made, so whatever the list last
        // showed stays on screen.
        if(JingYuApplication.isLoggedIn()) {
            presenter.loadAccounts();
        } else {
            showToast("登录失效，请先登录账户");
        }
    }

    @Override
    public final void showAccounts(List<HpfAccountInfo> list) {

        // Null and empty lists are treated alike: the list is hidden and the add button and hint
        // are shown. The add button is therefore reachable only while no accounts exist.
        if(list != null && list.size() > 0){
            hpfAccountListview.setVisibility(View.VISIBLE);
            hpfAccountAddBtn.setVisibility(View.GONE);
            emptyHintTv.setVisibility(View.GONE);
        }else{
            hpfAccountListview.setVisibility(View.GONE);
            hpfAccountAddBtn.setVisibility(View.VISIBLE);
            emptyHintTv.setVisibility(View.VISIBLE);
        }
        // Null becomes a fresh empty ArrayList so the adapter never holds null. A non-null list is
        // assigned by reference, not copied.
        adapter.accounts = list == null ? new ArrayList<HpfAccountInfo>() : list;
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除账户前先确认
     */
    public void deleteAccount(String loginId) {
        // Nothing is deleted until the user taps 删除. 取消 only closes the dialog.
        DialogHelper.getInstance().showTwoButtonDialog(this, "确定删除该公积金账户吗？", "取消", new CancelDeleteListener(this), "删除",
                new DeleteAccountListener(this, loginId));
    }

    @OnClick(R.id.hpf_account_add_btn)
    public void onViewClicked() {
        CitySearchActivity.start(this);
    }

    /**
     * Static nested class, so it holds the activity only through its explicit field.
     */
    private static final class CancelDeleteListener implements View.OnClickListener {
        final HpfManageActivity activity;

        CancelDeleteListener(HpfManageActivity hpfManageActivity) {
            this.activity = hpfManageActivity;
        }

        @Override
        public final void onClick(View view) {
            DialogHelper.getInstance().dismissDialog();
        }
    }

    private static final class DeleteAccountListener implements View.OnClickListener {
        final String accountId;
        final HpfManageActivity activity;

        DeleteAccountListener(HpfManageActivity hpfManageActivity, String accountId) {
            this.activity = hpfManageActivity;
            this.accountId = accountId;
        }

        @Override
        public final void onClick(View view) {
            // The request goes to the presenter before the dialog is dismissed, so the dismiss
            // happens even if the delete is still in progress.
            this.activity.presenter.deleteAccount(this.accountId);
            DialogHelper.getInstance().dismissDialog();
        }
    }
}
