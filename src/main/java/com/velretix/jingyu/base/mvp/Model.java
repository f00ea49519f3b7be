package com.velretix.jingyu.base.mvp;

/**
 * <br>
 * Description : 负责数据请求类接口
 * <p/>
 */

public interface Model {

}
