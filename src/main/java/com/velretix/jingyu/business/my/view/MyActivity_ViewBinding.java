/*
 * Connects a MyActivity to its layout. The constructor finds the refresh layout and three
 * clickable views by id and stores them in the activity's fields. It routes taps on the three
 * clickable views to onViewClicked through debouncing listeners. It keeps its own references to
 * those views so that unbind can remove their listeners. unbind nulls the fields and may run only
 * once: a second call throws.
 */
package com.velretix.jingyu.business.my.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velretix.jingyu.R;
import com.velretix.jingyu.base.mvp.BaseActivity_ViewBinding;

public class MyActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Null after unbind. The check at the start of unbind relies on this.
   */
  private MyActivity target;

  private View myUserTvView;

  private View myAccountsTvView;

  private View myLogoutBtnView;

  public MyActivity_ViewBinding(final MyActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.myRefresh = Utils.findRequiredViewAsType(source, R.id.my_refresh, "field 'myRefresh'", SwipeRefreshLayout.class);
    // The untyped view is kept so that unbind can still remove its listener after myUserTv has
    // been nulled.
    view = Utils.findRequiredView(source, R.id.my_user_tv, "field 'myUserTv' and method 'onViewClicked'");
    target.myUserTv = Utils.castView(view, R.id.my_user_tv, "field 'myUserTv'", TextView.class);
    myUserTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_accounts_tv, "field 'myAccountsTv' and method 'onViewClicked'");
    target.myAccountsTv = Utils.castView(view, R.id.my_accounts_tv, "field 'myAccountsTv'", TextView.class);
    myAccountsTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_logout_btn, "field 'myLogoutBtn' and method 'onViewClicked'");
    target.myLogoutBtn = Utils.castView(view, R.id.my_logout_btn, "field 'myLogoutBtn'", Button.class);
    myLogoutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyActivity target = this.target;
    // this.target is cleared first, so a second unbind throws instead of running the clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myRefresh = null;
    target.myUserTv = null;
    target.myAccountsTv = null;
    target.myLogoutBtn = null;

    // Each listener captures target. Removing it stops taps from reaching the activity once
    // bindings are cleared.
    myUserTvView.setOnClickListener(null);
    myUserTvView = null;
    myAccountsTvView.setOnClickListener(null);
    myAccountsTvView = null;
    myLogoutBtnView.setOnClickListener(null);
    myLogoutBtnView = null;

    super.unbind();
  }
}
