/*
 * Binds the detail screen's fourteen view fields by id from the given root view and wires the
 * refresh button to the activity's OnClick through a debouncing listener. The constructor first
 * lets the base binding run, then looks up each view and fails at once if a required one is
 * missing or has the wrong type. unbind reverses this by clearing every field, detaching the click
 * listener and then calling the base unbind, and it may run only once.
 */
package com.velretix.jingyu.business.hpf.hpfdetail.view;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velretix.jingyu.R;
import com.velretix.jingyu.base.mvp.BaseActivity_ViewBinding;
import com.velretix.jingyu.business.hpf.hpfdetail.customview.CustomExpandableListView;

import lecho.lib.hellocharts.view.LineChartView;

public class HpfDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
	/**
	 * Set to null on unbind, which is how a second unbind is detected.
	 */
	private HpfDetailActivity target;
	/**
	 * Kept only so unbind can remove the click listener from the button.
	 */
	private View viewHpfdetailRefreshBtn;

	public HpfDetailActivity_ViewBinding(HpfDetailActivity target, View source) {
		super(target, source);

		this.target = target;

		target.hpfdetailBalance = Utils.findRequiredViewAsType(source, R.id.hpfdetail_balance, "field 'hpfdetailBalance'", TextView.class);
		target.hpfdetailLookImg = Utils.findRequiredViewAsType(source, R.id.hpfdetail_look_img, "field 'hpfdetailLookImg'", CheckBox.class);
		target.hpfdetailRemitRecord = Utils.findRequiredViewAsType(source, R.id.hpfdetail_remit_record, "field 'hpfdetailRemitRecord'", TextView.class);
		target.hpfdetailRemitUpdate = Utils.findRequiredViewAsType(source, R.id.hpfdetail_remit_update, "field 'hpfdetailRemitUpdate'", TextView.class);
		// Looked up as a plain View first, because the same view is both cast into the field and
		// given the click listener.
		View view = Utils.findRequiredView(source, R.id.hpfdetail_refresh_btn, "field 'hpfdetailRefreshBtn' and method 'OnClick'");
		target.hpfdetailRefreshBtn = Utils.castView(view, R.id.hpfdetail_refresh_btn, "field 'hpfdetailRefreshBtn'", Button.class);
		viewHpfdetailRefreshBtn = view;
		// The debouncing listener drops repeat clicks that come before it re-enables, so a fast
		// double tap sends one refresh request.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public final void doClick(View clickedView) {
				target.OnClick(clickedView);
			}
		});
		target.hpfdeatailName = Utils.findRequiredViewAsType(source, R.id.hpfdeatail_name, "field 'hpfdeatailName'", TextView.class);
		target.hpfdeatailIdNumber = Utils.findRequiredViewAsType(source, R.id.hpfdeatail_id_number, "field 'hpfdeatailIdNumber'", TextView.class);
		target.hpfdeatailPaymentCompany = Utils.findRequiredViewAsType(source, R.id.hpfdeatail_payment_company, "field 'hpfdeatailPaymentCompany'",
				TextView.class);
		target.hpfdeatailPaymentLimit = Utils.findRequiredViewAsType(source, R.id.hpfdeatail_payment_limit, "field 'hpfdeatailPaymentLimit'", TextView.class);
		target.hpfdetailLv = Utils.findRequiredViewAsType(source, R.id.hpfdetail_lv, "field 'hpfdetailLv'", CustomExpandableListView.class);
		target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", LineChartView.class);
		target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
		target.missPayText = Utils.findRequiredViewAsType(source, R.id.miss_pay_text, "field 'missPayText'", TextView.class);
		target.moneyLogo = Utils.findRequiredViewAsType(source, R.id.money_logo, "field 'moneyLogo'", TextView.class);
	}

	@Override
	public void unbind() {
		// The field is copied to a local and cleared before the views are nulled, so any later
		// call fails the check below.
		HpfDetailActivity target = this.target;
		if(target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.hpfdetailBalance = null;
		target.hpfdetailLookImg = null;
		target.hpfdetailRemitRecord = null;
		target.hpfdetailRemitUpdate = null;
		target.hpfdetailRefreshBtn = null;
		target.hpfdeatailName = null;
		target.hpfdeatailIdNumber = null;
		target.hpfdeatailPaymentCompany = null;
		target.hpfdeatailPaymentLimit = null;
		target.hpfdetailLv = null;
		target.chart = null;
		target.scrollView = null;
		target.missPayText = null;
		target.moneyLogo = null;

		// Detached before the reference is dropped so the button keeps no listener that points
		// back to the activity.
		viewHpfdetailRefreshBtn.setOnClickListener((View.OnClickListener)null);
		viewHpfdetailRefreshBtn = null;

		// The base unbind runs last, after this class's own fields are cleared.
		super.unbind();
	}
}
