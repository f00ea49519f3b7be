/*
 * Declares the message-list MVP roles: the view shows a page of items, can switch off load-more
 * and is told when a load ends, while the presenter and repository add nothing to their bases.
 */
package com.velretix.jingyu.business.messagelist.contract;

import com.velretix.jingyu.base.mvp.BaseView;
import com.velretix.jingyu.base.mvp.Model;
import com.velretix.jingyu.base.mvp.Presenter;
import com.velretix.jingyu.business.messagelist.pojo.DataBean;

import java.util.List;

/**
 * 描 述：消息列表contract
 */
public final class MessageListContract {
  public interface MessageListView extends BaseView{
    void showMessages(List<DataBean.ItemsBean> itemsBeans);

    void disableLoadMore();

    void onLoadFinished();
  }
  public interface MessageListPresenter extends Presenter{

  }
  public interface MessageListRepository extends Model{

  }
}
