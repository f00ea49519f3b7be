/*
 * Binds HpfNormalLoginActivity's input container and confirm button. It routes a click on the
 * button to onViewClicked(), which takes no arguments. The button view is kept so that unbind can
 * remove its listener. unbind may be called only once.
 */
package com.velretix.jingyu.business.hpf.hpflogin.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velretix.jingyu.R;
import com.velretix.jingyu.base.mvp.BaseActivity_ViewBinding;

public class HpfNormalLoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  private HpfNormalLoginActivity target;

  private View viewLoginNormalFundBtn;

  public HpfNormalLoginActivity_ViewBinding(final HpfNormalLoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.hpfNormalLoginInput = Utils.findRequiredViewAsType(source, R.id.hpfNormalLogin_input, "field 'hpfNormalLoginInput'", LinearLayout.class);
    // The button is looked up untyped first, so the same view both gets the click listener and is
    // cast to Button for the field.
    view = Utils.findRequiredView(source, R.id.loginNormalFund_btn, "field 'loginNormalFundBtn' and method 'onViewClicked'");
    target.loginNormalFundBtn = Utils.castView(view, R.id.loginNormalFund_btn, "field 'loginNormalFundBtn'", Button.class);
    viewLoginNormalFundBtn = view;
    // The debouncing listener drops rapid repeat taps, so one tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HpfNormalLoginActivity target = this.target;
    // A second unbind call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hpfNormalLoginInput = null;
    target.loginNormalFundBtn = null;

    viewLoginNormalFundBtn.setOnClickListener(null);
    viewLoginNormalFundBtn = null;

    super.unbind();
  }
}
