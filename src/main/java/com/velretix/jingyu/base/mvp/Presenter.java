/*
 * Lifecycle contract: attach a view, detach it, and cancel outstanding work.
 */
package com.velretix.jingyu.base.mvp;

/**
 * <br>Description : 负责ui与数据处理中间层基类
 */

public interface Presenter<T> {

	public void attachView(T view);

	public void detachView();

	/**
	 * 取消RxJava网络请求, 防止内存泄漏
	 */
	public void unsubscribe();

}
