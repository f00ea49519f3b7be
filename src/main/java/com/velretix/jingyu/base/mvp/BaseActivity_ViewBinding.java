/*
 * ButterKnife binder for the four @BindView fields of BaseActivity. The constructor looks up each
 * id under the source view and assigns it, and throws if a view is missing or has the wrong type;
 * unbind sets the fields back to null. BaseActivity gets one through ButterKnife.bind in onCreate
 * and calls unbind in onDestroy.
 */
package com.velretix.jingyu.base.mvp;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velretix.jingyu.R;
import com.velretix.jingyu.view.TitleView;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.titleview, "field 'mTitleView'", TitleView.class);
    target.errorImg = Utils.findRequiredViewAsType(source, R.id.error_img, "field 'errorImg'", ImageView.class);
    target.errorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'errorPage'", LinearLayout.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.errorImg = null;
    target.errorPage = null;
    target.errorText = null;
  }
}
