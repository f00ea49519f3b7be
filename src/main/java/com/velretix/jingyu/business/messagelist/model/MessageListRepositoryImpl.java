/*
 * Repository for the message list: fetchMessages asks the inherited API client for one page,
 * starting at offset with pageSize items, and applies the shared scheduler transformer before the
 * presenter subscribes.
 */
package com.velretix.jingyu.business.messagelist.model;

import com.velretix.jingyu.base.mvp.BaseModel;
import com.velretix.jingyu.business.main.pojo.BaseBean;
import com.velretix.jingyu.business.messagelist.contract.MessageListContract;
import com.velretix.jingyu.business.messagelist.pojo.DataBean;
import com.velretix.jingyu.http.schedulers.SchedulerTransformer;

import rx.Observable;

public final class MessageListRepositoryImpl extends BaseModel implements MessageListContract.MessageListRepository{
  public final Observable<BaseBean<DataBean>> fetchMessages(int offset,int pageSize){
    return commonApi.requestMessageLists(offset, pageSize).compose(SchedulerTransformer.getTransformer());
  }

}
