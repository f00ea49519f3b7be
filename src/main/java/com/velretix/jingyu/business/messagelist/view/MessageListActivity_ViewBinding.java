/*
 * Binds the activity's recycler view from the layout and clears it on unbind; the required-view
 * lookup fails if the id is missing or not an XRecyclerView.
 */
package com.velretix.jingyu.business.messagelist.view;

import android.view.View;

import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velretix.jingyu.R;
import com.velretix.jingyu.base.mvp.BaseActivity_ViewBinding;

public class MessageListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MessageListActivity target;

  public MessageListActivity_ViewBinding(MessageListActivity target, View source) {
    super(target, source);
    this.target =target;
    target.messagelistRlv= Utils.findRequiredViewAsType(source, R.id.messagelist_rlv, "field 'messagelistRlv'",
        XRecyclerView.class);
  }

  @Override
  public void unbind() {
    MessageListActivity target=this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target =null;
    target.messagelistRlv=null;
    super.unbind();
  }
}
