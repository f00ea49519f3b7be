/*
 * Single-method contract for wiring a presenter into MyActivity.
 */
package com.velretix.jingyu.business.my.di;

import com.velretix.jingyu.business.my.view.MyActivity;

public interface MyInjector  {
  void inject(MyActivity myActivity);

}
