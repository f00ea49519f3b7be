/*
 * Single-method contract for wiring a presenter into MessageListActivity.
 */
package com.velretix.jingyu.business.messagelist.di;

import com.velretix.jingyu.business.messagelist.view.MessageListActivity;

public interface MessageListInjector {
  void inject(MessageListActivity activity);

}
