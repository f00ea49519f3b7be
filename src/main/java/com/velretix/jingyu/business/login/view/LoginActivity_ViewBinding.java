/*
 * Wires LoginActivity to its layout: the constructor looks up every annotated view by id in the
 * source view and casts it into the matching target field. It routes taps on five of those views
 * to onViewClicked through debouncing listeners. unbind undoes all of this exactly once: it clears
 * the target fields, then detaches the listeners, then lets the base class clean up.
 */
package com.velretix.jingyu.business.login.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velretix.jingyu.R;
import com.velretix.jingyu.base.mvp.BaseActivity_ViewBinding;
import com.velretix.jingyu.view.LoginInput;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, and unbind uses that to detect a second call.
   */
  private LoginActivity target;

  /**
   * These five references keep the clickable views reachable after the target's fields are nulled,
   * so unbind can still remove their listeners.
   */
  private View loginIvCloseView;

  private View sendSmsCodeView;

  private View loginBtnView;

  private View agreementTvView;

  private View mobileDelView;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.login_iv_close, "field 'loginIvClose' and method 'onViewClicked'");
    target.loginIvClose = Utils.castView(view, R.id.login_iv_close, "field 'loginIvClose'", ImageView.class);
    loginIvCloseView = view;
    // The debouncing listener drops rapid repeated taps before they reach onViewClicked, which
    // matters for the SMS and login buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tophintMobileTv = Utils.findRequiredViewAsType(source, R.id.tophint_mobile_tv, "field 'tophintMobileTv'", TextView.class);
    target.mobileEt = Utils.findRequiredViewAsType(source, R.id.mobile_et, "field 'mobileEt'", LoginInput.class);
    target.tophintPwdTv = Utils.findRequiredViewAsType(source, R.id.tophint_pwd_tv, "field 'tophintPwdTv'", TextView.class);
    target.smsCodeInput = Utils.findRequiredViewAsType(source, R.id.sms_code_input, "field 'smsCodeInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_sms_code, "field 'sendSmsCode' and method 'onViewClicked'");
    target.sendSmsCode = Utils.castView(view, R.id.send_sms_code, "field 'sendSmsCode'", TextView.class);
    sendSmsCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onViewClicked'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.agreement_tv, "field 'agreementTv' and method 'onViewClicked'");
    target.agreementTv = Utils.castView(view, R.id.agreement_tv, "field 'agreementTv'", TextView.class);
    agreementTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.loginScrollBg = Utils.findRequiredViewAsType(source, R.id.login_scroll_bg, "field 'loginScrollBg'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.mobile_del, "field 'mobileDel' and method 'onViewClicked'");
    target.mobileDel = Utils.castView(view, R.id.mobile_del, "field 'mobileDel'", ImageView.class);
    mobileDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The two underline views are bound as plain View, with no cast, because the activity only
    // resizes and recolours them.
    target.mobileView = Utils.findRequiredView(source, R.id.mobile_view, "field 'mobileView'");
    target.codeView = Utils.findRequiredView(source, R.id.code_view, "field 'codeView'");
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the view hierarchy from the activity; any later access to these
    // fields fails with a null pointer.
    target.loginIvClose = null;
    target.tophintMobileTv = null;
    target.mobileEt = null;
    target.tophintPwdTv = null;
    target.smsCodeInput = null;
    target.sendSmsCode = null;
    target.loginBtn = null;
    target.agreementTv = null;
    target.loginScrollBg = null;
    target.mobileDel = null;
    target.mobileView = null;
    target.codeView = null;

    // Listeners are removed so the views no longer hold a reference back to the target through the
    // click callbacks.
    loginIvCloseView.setOnClickListener(null);
    loginIvCloseView = null;
    sendSmsCodeView.setOnClickListener(null);
    sendSmsCodeView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    agreementTvView.setOnClickListener(null);
    agreementTvView = null;
    mobileDelView.setOnClickListener(null);
    mobileDelView = null;

    // The base class unbinds last, after this class has cleared its own fields.
    super.unbind();
  }
}
