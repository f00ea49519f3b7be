/*
 * Binds WebActivity's progressbar and webview fields to the views with those ids under source,
 * failing if either is missing or of the wrong type; unbind clears both before the base binding is
 * released.
 */
package com.velretix.jingyu.business.h5;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.velretix.jingyu.R;
import com.velretix.jingyu.base.mvp.BaseActivity_ViewBinding;

public class WebActivity_ViewBinding extends BaseActivity_ViewBinding {
  private WebActivity target;

  public WebActivity_ViewBinding(WebActivity target, View source) {
    super(target, source);

    this.target = target;

    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", SwipeWebView.class);
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    // A second unbind throws, because target is nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressbar = null;
    target.webview = null;

    super.unbind();
  }
}
