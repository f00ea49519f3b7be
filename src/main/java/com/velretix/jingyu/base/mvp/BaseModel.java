/*
 * Base model that takes the shared CommonApi from the app's Dagger component as each instance is
 * constructed, so JingYuApplication.onCreate must have run first.
 */
package com.velretix.jingyu.base.mvp;

import com.velretix.jingyu.application.JingYuApplication;
import com.velretix.jingyu.http.api.CommonApi;

/**
 * <br>
 * Description : 基Model实现类 <br>
 * <p/>
 */

public class BaseModel implements Model {

    protected CommonApi commonApi = JingYuApplication.getAppComponent()
            .getCommonApi();

}
