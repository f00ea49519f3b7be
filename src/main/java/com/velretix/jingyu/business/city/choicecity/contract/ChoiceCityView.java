/*
 * Marker view contract for the city choice screen; it adds nothing to BaseView.
 */
package com.velretix.jingyu.business.city.choicecity.contract;

import com.velretix.jingyu.base.mvp.BaseView;

public interface ChoiceCityView extends BaseView {
}
