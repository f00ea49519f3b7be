/*
 * Looks up the title view in CityVindicateActivity's layout and assigns it to the activity; unbind
 * clears that field and then the base binding.
 */
package com.velretix.jingyu.business.city.choicecity.view;

import android.view.View;

import butterknife.internal.Utils;

import com.velretix.jingyu.R;
import com.velretix.jingyu.base.mvp.BaseActivity_ViewBinding;
import com.velretix.jingyu.view.TitleView;

public class CityVindicateActivity_ViewBinding extends BaseActivity_ViewBinding {
    private CityVindicateActivity target;

    public CityVindicateActivity_ViewBinding(CityVindicateActivity target, View source) {
        super(target, source);

        this.target = target;

        target.titleview = Utils.findRequiredViewAsType(source, R.id.titleview, "field 'titleview'", TitleView.class);
    }

    @Override
    public void unbind() {
        CityVindicateActivity target = this.target;
        // Calling unbind twice throws instead of failing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleview = null;

        super.unbind();
    }
}
