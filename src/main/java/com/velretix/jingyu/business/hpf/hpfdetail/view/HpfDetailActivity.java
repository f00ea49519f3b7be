/*
 * Android screen that shows a balance, the latest payment and update dates, personal details, a
 * payment chart, break warnings and a per-year payment list, each filled in by a presenter
 * callback from the view contract. initViews starts the first load. The refresh button and the
 * verification-code dialog send the region id from the launch intent back to the presenter. The
 * shown-or-masked state of the balance is stored in JingYuApplication, so it carries across
 * visits. A result with request code 1000 starts polling again.
 */
package com.velretix.jingyu.business.hpf.hpfdetail.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tendcloud.tenddata.TCAgent;
import com.velretix.jingyu.R;
import com.velretix.jingyu.application.JingYuApplication;
import com.velretix.jingyu.base.mvp.BaseActivity;
import com.velretix.jingyu.business.city.citysearch.view.CitySearchActivity;
import com.velretix.jingyu.business.hpf.hpfdetail.adapter.HpfPaymentDetailsAdapter;
import com.velretix.jingyu.business.hpf.hpfdetail.component.HpfDetailComponentImpl;
import com.velretix.jingyu.business.hpf.hpfdetail.contract.HpfDetailContract;
import com.velretix.jingyu.business.hpf.hpfdetail.customview.CustomExpandableListView;
import com.velretix.jingyu.business.hpf.hpfdetail.presenter.HpfDetailPresenter;
import com.velretix.jingyu.business.hpf.hpfdetail.pojo.HpfPaymentDetailData;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfLoginAddItInput;
import com.velretix.jingyu.business.hpf.hpflogin.view.HpfLoginActivity;
import com.velretix.jingyu.business.hpf.hpflogin.view.HpfNormalLoginActivity;
import com.velretix.jingyu.business.main.pojo.HpfInfoData;
import com.velretix.jingyu.di.component.AppComponent;
import com.velretix.jingyu.di.module.ActivityModule;
import com.velretix.jingyu.util.CenteredImageSpan;
import com.velretix.jingyu.view.DialogHelper;

import dagger.internal.Preconditions;

import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * 公积金详情界面
 */
public class HpfDetailActivity extends BaseActivity<HpfDetailPresenter> implements View.OnClickListener,
		HpfDetailContract.View {

	@BindView(R.id.chart)
	LineChartView chart;
	/** 公积金结余 */
	@BindView(R.id.hpfdetail_balance)
	TextView hpfdetailBalance;
	/** 是否是密文形式 */
	@BindView(R.id.hpfdetail_look_img)
	CheckBox hpfdetailLookImg;
	/** 最近一次汇缴 */
	@BindView(R.id.hpfdetail_remit_record)
	TextView hpfdetailRemitRecord;
	/** 最近一次更新 */
	@BindView(R.id.hpfdetail_remit_update)
	TextView hpfdetailRemitUpdate;
	/** 刷新 */
	@BindView(R.id.hpfdetail_refresh_btn)
	Button hpfdetailRefreshBtn;
	/** 姓名 */
	@BindView(R.id.hpfdeatail_name)
	TextView hpfdeatailName;
	/** 公积金账号 */
	@BindView(R.id.hpfdeatail_id_number)
	TextView hpfdeatailIdNumber;
	/** 汇缴机构 */
	@BindView(R.id.hpfdeatail_payment_company)
	TextView hpfdeatailPaymentCompany;
	/** 基数 */
	@BindView(R.id.hpfdeatail_payment_limit)
	TextView hpfdeatailPaymentLimit;
	/** 缴费明细 */
	@BindView(R.id.hpfdetail_lv)
	CustomExpandableListView hpfdetailLv;
	@BindView(R.id.miss_pay_text)
	TextView missPayText;
	@BindView(R.id.money_logo)
	TextView moneyLogo;
	@BindView(R.id.scrollView)
	ScrollView scrollView;

	/**
	 * Lower y bound given to both chart viewports; nothing in this class reassigns it, so the
	 * chart's y range always starts at 0.
	 */
	private float viewportBottom = 0;
	/**
	 * Width of the x range shown at once in showChart; longer series open scrolled to their right
	 * end.
	 */
	private final float windowWidth = 72.0f;
	/**
	 * Created in initViews, and attached to the list only once showPaymentDetail gets non-empty
	 * data.
	 */
	private HpfPaymentDetailsAdapter adapter;

	public HpfDetailActivity() {
	}

	/**
	 * Puts the region id under the key "region_id", which the refresh button and the code dialog
	 * read back later; starting the activity any other way leaves that id null.
	 */
	public static void start(Activity activity, String regionId) {
		Intent intent = new Intent(activity, HpfDetailActivity.class);
		intent.putExtra("region_id", regionId);
		activity.startActivity(intent);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_hpfdetail;
	}

	@Override
	protected final void setupComponent(AppComponent appComponent, ActivityModule module) {
		// Builds the component by hand and injects this activity, which sets presenter; initViews
		// calls presenter straight away, so injection must come first.
		HpfDetailComponentImpl.Builder builder = new HpfDetailComponentImpl.Builder((byte) 0);
		builder.activityModule = Preconditions.checkNotNull(module);
		builder.appComponent = Preconditions.checkNotNull(appComponent);
		if (builder.activityModule == null) {
			throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
		}
		if (builder.appComponent == null) {
			throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
		}
		new HpfDetailComponentImpl(builder, (byte) 0).inject(this);
	}

	@Override
	protected final void initViews() {
		mTitleView.setTitle("我的公积金");
		// A null indicator hides the list's default group arrow.
		hpfdetailLv.setGroupIndicator(null);
		adapter = new HpfPaymentDetailsAdapter(activity);
		// Starts the first data load; adapter is created just above, so it exists before any
		// callback can fill the list.
		presenter.loadHpfInfo();

		// The title's right button goes to onClick, which opens the city search.
		mTitleView.setRightClickListener(this);
		// Keeps focus on the scroll view rather than on a child such as the list; onResume repeats
		// this.
		scrollView.setFocusableInTouchMode(true);
		scrollView.requestFocus();
		mTitleView.setOnBackClickListener(v -> {
			TCAgent.onEvent(HpfDetailActivity.this, "公积金详情页-返回按钮点击");
			finish();
		});
		// Returning false lets the list still expand or collapse the group itself; the listener
		// only records the click.
		hpfdetailLv.setOnGroupClickListener((parent, v, groupPosition, id) -> {
			TCAgent.onEvent(HpfDetailActivity.this, "公积金详情页-缴费明细收起展开按钮点击");
			return false;
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Repeated on each resume so the list does not take focus back from the scroll view.
		hpfdetailLv.setFocusable(false);
		scrollView.setFocusable(true);
		scrollView.setFocusableInTouchMode(true);
		scrollView.requestFocus();
	}

	@Override
	public final void showHpfInfo(HpfInfoData info) {
		// A null info leaves the summary texts as they are, and the eye toggle shows no balance.
		if (info != null) {
			hpfdetailBalance.setText(String.valueOf(info.getBalance()));
			hpfdetailRemitRecord.setText(info.getLastPamentDate() + "已缴存");
			hpfdetailRemitUpdate.setText(info.getLastUpdateDate() + "更新");
		}

		// The stored flag decides whether the real balance or eight asterisks is shown; the money
		// sign appears only with the real figure.
		if (JingYuApplication.isHpfEyeType()) {
			hpfdetailLookImg.setChecked(true);
			if (info != null) {
				hpfdetailBalance.setText(String.valueOf(info.getBalance()));
			}
			moneyLogo.setVisibility(View.VISIBLE);

		} else {
			hpfdetailLookImg.setChecked(false);
			hpfdetailBalance.setText("********");
			moneyLogo.setVisibility(View.GONE);
		}
		// A new listener is set on every call and captures this info, so toggling shows the latest
		// balance and saves the choice for later visits. On the first call the checkbox is set
		// above before any listener exists, so that initial state fires no tracking event.
		hpfdetailLookImg.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (isChecked) {
				if (info != null) {
					hpfdetailBalance.setText(String.valueOf(info.getBalance()));
				}
				JingYuApplication.setHpfEyeType(true);
				moneyLogo.setVisibility(View.VISIBLE);

			} else {
				TCAgent.onEvent(HpfDetailActivity.this, "公积金详情页-隐藏按钮点击");
				hpfdetailBalance.setText("********");
				JingYuApplication.setHpfEyeType(false);
				moneyLogo.setVisibility(View.GONE);
			}
		});
	}

	@OnClick({R.id.hpfdetail_refresh_btn})
	public void OnClick(View view) {
		switch (view.getId()) {
			case R.id.hpfdetail_refresh_btn:
				//刷新
				TCAgent.onEvent(this, "公积金详情页-刷新按钮点击");
				// Null when the screen was not opened through start, and then passed on as is.
				String regionId = getIntent().getStringExtra("region_id");
				presenter.requestHpfCode(regionId);
				break;
		}
	}

	@Override
	public final void showPaymentDetail(HpfPaymentDetailData data) {
		// Nothing changes when data is null or has no year entries, so earlier content stays.
		if (data != null && data.getYearDetails().size() > 0) {
			hpfdeatailName.setText(data.getName());
			hpfdeatailIdNumber.setText(data.getCard());
			hpfdeatailPaymentCompany.setText(data.getCompany());
			hpfdeatailPaymentLimit.setText(data.getBase());
			// The data goes into the adapter before it is attached to the list; group 0 then opens
			// expanded.
			adapter.yearDetails = data.getYearDetails();
			hpfdetailLv.setAdapter(adapter);
			hpfdetailLv.setFocusable(false);
			hpfdetailLv.expandGroup(0);
		}
	}

	@Override
	public final void showChart(LineChartData chartData, float right, float top) {
		chart.setInteractive(true);
		// Zoom and scroll are horizontal only, and zoom is capped at 1.5 times.
		chart.setZoomType(ZoomType.HORIZONTAL);
		chart.setMaxZoom((float) 1.5);// 最大方法比例
		chart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
		chart.setLineChartData(chartData);
		chart.setViewportCalculationEnabled(true);

		Viewport v;
		// Starts from the viewport the chart computed from the data and overrides only its
		// vertical bounds before making it the maximum.
		v = new Viewport(chart.getMaximumViewport());
		v.bottom = viewportBottom;
		v.top = top;
		chart.setMaximumViewport(v);

		// Shows at most windowWidth units ending at right: with right 100 the window runs from 28
		// to 100; with right 50 it runs from 0 to 50.
		if (right > windowWidth) {
			v.left = right - windowWidth;
			v.right = right;
		} else {
			v.left = 0;
			v.right = right;
		}

		chart.setCurrentViewport(v);
	}

	/*
	* "! 在${起始缴费月}到${截止缴费月}中，您可能存在${异常缴费月份数}条断缴记录，若已补缴请忽略。" + 断缴详情
	*/
	@Override
	public final void showBreakInfo(String startMonth, String endMonth, int breakMonth, String breakDetail) {

		// An empty or null detail hides the warning entirely, even when breakMonth is above zero.
		if (!TextUtils.isEmpty(breakDetail)) {
			// With months A and B and 2 breaks this reads "! 在A到B中，您可能存在2条断缴记录，若已补缴请忽略。" followed
			// directly by the detail.
			String notice = "! " + "在" + startMonth + "到" + endMonth + "中，您可能存在" + breakMonth + "条断缴记录，若已补缴请忽略。" + breakDetail;

			Drawable drawable = getResources().getDrawable(R.mipmap.error_hpf_detail_icon);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			CenteredImageSpan span = new CenteredImageSpan(drawable);
			SpannableStringBuilder ssb = new SpannableStringBuilder(notice);
			// The icon span covers only the leading "!", drawing the warning icon in its place.
			ssb.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Grays the text from where the detail first occurs to the end, so only the appended
			// detail is dimmed.
			ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_text)), notice.indexOf(breakDetail), notice.length(), Spanned
					.SPAN_EXCLUSIVE_EXCLUSIVE);
			missPayText.setVisibility(View.VISIBLE);
			missPayText.setText(ssb);

		} else {
			//不显示断缴信息
			missPayText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		CitySearchActivity.start(this);
	}

	@Override
	public final void showCodeImage(Bitmap bm) {
		// The first listener, which has no button label, asks the presenter for a new code image;
		// the cancel button only closes the dialog.
		DialogHelper.getInstance().showImageVerifyDialog(this, "", bm, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String regionId = HpfDetailActivity.this.getIntent().getStringExtra("region_id");
				HpfDetailActivity.this.presenter.requestHpfCode(regionId);
			}
		}, "取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogHelper.getInstance().dismissDialog();
			}
		}, "确认", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty input keeps the dialog open and shows a toast; otherwise the code goes
				// to the presenter and the dialog closes.
				String code = DialogHelper.getInstance().getInput();
				if (!code.equals("")) {
					HpfDetailActivity.this.presenter.submitRefresh(code);
					DialogHelper.getInstance().dismissDialog();
				} else {
					HpfDetailActivity.this.showToast("验证码不能为空");
				}
			}
		});
	}

	@Override
	public final void showLoginSuccess() {
		// Shows a dialog saying the login has expired: cancel only closes it, and login opens the
		// login screen for the region id and name stored in hpfPrefs.
		DialogHelper.getInstance().showTwoButtonDialog(this, "公积金账号登录失效，请重新登录!", "取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TCAgent.onEvent(HpfDetailActivity.this, "公积金重新登录弹框-取消键");
				DialogHelper.getInstance().dismissDialog();
			}
		}, "登录", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TCAgent.onEvent(HpfDetailActivity.this, "公积金重新登录弹框-确认键");
				HpfLoginActivity.launchForRegion(JingYuApplication.hpfPrefs.getString("hpf_preson_region_id"), JingYuApplication.hpfPrefs.getString(
						"hpf_person_region_name"), HpfDetailActivity.this);
			}
		});
	}

	@Override
	public final void showAdditionalInputs(List<HpfLoginAddItInput> inputs) {
		// Hands the inputs from the presenter to the normal login screen.
		HpfNormalLoginActivity.start(this, inputs);
	}

	@Override
	public final void showLoading() {
		showLoading(getString(R.string.querying));
	}

	@Override
	public final void hideLoading() {
		dismissLoading();
	}

	@Override
	public final void onRetry() {
		// A retry repeats the same first load that initViews starts.
		presenter.loadHpfInfo();
	}

	@Override
	protected final String getPageName() {
		return "公积金详情页";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request code 1000 starts polling; any other code or result
		// is ignored here.
		if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
			presenter.startPolling();
		}
	}
}
