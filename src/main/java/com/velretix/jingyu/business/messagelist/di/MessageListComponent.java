/*
 * Hand-built injector for the message list screen: the builder carries the activity module and app
 * component, the component keeps only the module, and inject wires a new presenter holding a new
 * repository into the activity.
 */
package com.velretix.jingyu.business.messagelist.di;

import com.velretix.jingyu.base.mvp.PresenterInjector;
import com.velretix.jingyu.business.messagelist.model.MessageListRepositoryImpl;
import com.velretix.jingyu.business.messagelist.presenter.MessageListPresenterImpl;
import com.velretix.jingyu.business.messagelist.view.MessageListActivity;
import com.velretix.jingyu.di.component.AppComponent;
import com.velretix.jingyu.di.module.ActivityModule;

public final class MessageListComponent  implements MessageListInjector{
    private ActivityModule activityModule;

    /**
     * The byte argument is ignored and only selects this public constructor over the private one.
     */
    public MessageListComponent(MessageListBuilder builder, byte unused) {
        this(builder);
    }

    private MessageListComponent(MessageListBuilder builder) {
        this.activityModule=builder.activityModule;
    }

    public static final class MessageListBuilder {
        public ActivityModule activityModule;

        public AppComponent appComponent;

        public MessageListBuilder(byte unused) {
            this();
        }

        private MessageListBuilder(){}
    }

  @Override
  public void inject(MessageListActivity activity) {
    MessageListPresenterImpl presenter = new MessageListPresenterImpl();
    // Set before injection so the presenter has a repository to fetch from when the activity
    // starts loading.
    presenter.repository = new MessageListRepositoryImpl();
    PresenterInjector.injectPresenter(activity, presenter);

  }
}
