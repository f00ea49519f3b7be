/*
 * Binds the four views of one account row into a HpfAccountListAdapter.ViewHolder and clears them
 * again. The constructor looks each view up by id under the given source view, and ButterKnife's
 * Utils fails if a view is missing or has the wrong type. unbind nulls the fields and may run only
 * once, because a second call finds target already null and throws.
 */
package com.velretix.jingyu.business.hpf.hpfmanage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velretix.jingyu.R;

public class HpfAccountListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HpfAccountListAdapter.ViewHolder target;

  public HpfAccountListAdapter$ViewHolder_ViewBinding(HpfAccountListAdapter.ViewHolder target,
                                                      View source) {
    this.target = target;

    // The quoted field names only label the error raised when a required view is missing.
    target.hpfAccountName = Utils.findRequiredViewAsType(source, R.id.hpf_account_name, "field 'hpfAccountName'", TextView.class);
    target.hpfAccountId = Utils.findRequiredViewAsType(source, R.id.hpf_account_id, "field 'hpfAccountId'", TextView.class);
    target.hpfAccountTime = Utils.findRequiredViewAsType(source, R.id.hpf_account_time, "field 'hpfAccountTime'", TextView.class);
    target.hpfAccountDelete = Utils.findRequiredViewAsType(source, R.id.hpf_account_delete, "field 'hpfAccountDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    HpfAccountListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hpfAccountName = null;
    target.hpfAccountId = null;
    target.hpfAccountTime = null;
    target.hpfAccountDelete = null;
  }
}
