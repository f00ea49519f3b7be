/*
 * Hand-built injector for the My screen: the builder holds an activity module and app component,
 * the component keeps only the module, and inject hands the activity a new presenter.
 */
package com.velretix.jingyu.business.my.di;

import com.velretix.jingyu.base.mvp.PresenterInjector;
import com.velretix.jingyu.business.my.presenter.MyPresenterImpl;
import com.velretix.jingyu.business.my.view.MyActivity;
import com.velretix.jingyu.di.component.AppComponent;
import com.velretix.jingyu.di.module.ActivityModule;

public final class MyComponent  implements  MyInjector{
    private ActivityModule activityModule;

    public MyComponent(MyBuilder builder, byte unused) {
        this(builder);
    }

    private MyComponent(MyBuilder builder) {
        this.activityModule=builder.activityModule;
    }

    public static final class MyBuilder {
        public ActivityModule activityModule;

        public AppComponent appComponent;

        public MyBuilder(byte unused) {
            this();
        }

        private MyBuilder(){}
    }

  @Override
  public void inject(MyActivity myActivity) {
        // The presenter is created with no arguments and nothing is set on it before injection.
        PresenterInjector.injectPresenter(myActivity,new MyPresenterImpl( ));

  }
}
