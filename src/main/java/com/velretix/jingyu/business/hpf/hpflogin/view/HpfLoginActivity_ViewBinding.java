/*
 * Binds the login screen's views to the fields of HpfLoginActivity and sends clicks on the help
 * text and the login button to its onViewClicked(View). The constructor looks up each view by id
 * and casts it to the field's type; the unbind method later releases all of them. The two
 * clickable views are also kept in this object so that unbind can detach their listeners after the
 * activity's fields have been cleared. unbind may run only once per binding.
 */
package com.velretix.jingyu.business.hpf.hpflogin.view;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.velretix.jingyu.R;
import com.velretix.jingyu.base.mvp.BaseActivity_ViewBinding;

public class HpfLoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Activity being bound; unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private HpfLoginActivity target;

  /**
   * Held only so that unbind can remove the click listener from this view.
   */
  private View viewLoginfundHelp;

  private View viewLoginfundBtn;

  public HpfLoginActivity_ViewBinding(final HpfLoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from the source layout or the view has
    // another type, so a missing view fails here rather than later as a null field.
    target.argeementCb = Utils.findRequiredViewAsType(source, R.id.argeement_rb, "field 'argeementCb'", CheckBox.class);
    target.agreementRl = Utils.findRequiredViewAsType(source, R.id.agreement_rl, "field 'agreementRl'", RelativeLayout.class);
    target.loginfundForgetway = Utils.findRequiredViewAsType(source, R.id.loginfund_forgetway, "field 'loginfundForgetway'", LinearLayout.class);
    // Clickable views are looked up untyped first, so the same View can get a listener here and
    // then be cast for the field on the next line.
    view = Utils.findRequiredView(source, R.id.loginfund_help, "field 'loginfundHelp' and method 'onViewClicked'");
    target.loginfundHelp = Utils.castView(view, R.id.loginfund_help, "field 'loginfundHelp'", TextView.class);
    viewLoginfundHelp = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so one tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginfund_btn, "field 'loginfundBtn' and method 'onViewClicked'");
    target.loginfundBtn = Utils.castView(view, R.id.loginfund_btn, "field 'loginfundBtn'", Button.class);
    viewLoginfundBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.loginInput = Utils.findRequiredViewAsType(source, R.id.hpfLogin_input, "field 'loginInput'", LinearLayout.class);
    target.hpfLoginTab = Utils.findRequiredViewAsType(source, R.id.hpfLoginTab, "field 'hpfLoginTab'", LinearLayout.class);
    target.hpfLoginView = Utils.findRequiredViewAsType(source, R.id.hpf_login_view, "field 'hpfLoginView'", RelativeLayout.class);
    target.queryAnim = Utils.findRequiredViewAsType(source, R.id.queryAnim, "field 'queryAnim'", RelativeLayout.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    HpfLoginActivity target = this.target;
    // A second unbind call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.argeementCb = null;
    target.agreementRl = null;
    target.loginfundForgetway = null;
    target.loginfundHelp = null;
    target.loginfundBtn = null;
    target.loginInput = null;
    target.hpfLoginTab = null;
    target.hpfLoginView = null;
    target.queryAnim = null;
    target.animationView = null;

    // Listeners are detached after the fields are cleared, and super.unbind runs last.
    viewLoginfundHelp.setOnClickListener(null);
    viewLoginfundHelp = null;
    viewLoginfundBtn.setOnClickListener(null);
    viewLoginfundBtn = null;

    super.unbind();
  }
}
