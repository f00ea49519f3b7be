/*
 * Binds CitySearchActivity's annotated fields to views found in the given source view. It also
 * sends taps on the return button to the activity's onClick through a debouncing listener. unbind
 * clears those fields and the listener and then calls the base unbind; a second unbind throws
 * IllegalStateException.
 */
package com.velretix.jingyu.business.city.citysearch.view;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velretix.jingyu.R;
import com.velretix.jingyu.base.mvp.BaseActivity_ViewBinding;
import com.velretix.jingyu.business.city.citysearch.custom_view.EditTextWithDel;
import com.velretix.jingyu.business.city.citysearch.custom_view.SideBar;

public class CitySearchActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private CitySearchActivity target;

    /**
     * Kept so that unbind can remove the click listener after the activity field is cleared.
     */
    private View cityReturnView;

    public CitySearchActivity_ViewBinding(final CitySearchActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has the wrong type, and names the
        // field in the message.
        target.citysearchEt = Utils.findRequiredViewAsType(source, R.id.citysearch_et, "field 'citysearchEt'", EditTextWithDel.class);
        target.citysearchLocatingCityname = Utils.findRequiredViewAsType(source, R.id.citysearch_locating_cityname, "field 'citysearchLocatingCityname'", TextView.class);
        target.countryLv = Utils.findRequiredViewAsType(source, R.id.country_lv, "field 'countryLv'", ListView.class);
        target.initialDialog = Utils.findRequiredViewAsType(source, R.id.initial_dialog, "field 'initialDialog'", TextView.class);
        target.sidrbar = Utils.findRequiredViewAsType(source, R.id.sidrbar, "field 'sidrbar'", SideBar.class);
        // The return view is found once and serves both as the bound field and as the source of
        // clicks.
        view = Utils.findRequiredView(source, R.id.city_return, "field 'cityReturn' and method 'onClick'");
        target.cityReturn = Utils.castView(view, R.id.city_return, "field 'cityReturn'", TextView.class);
        cityReturnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        CitySearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the binding counts as released before the fields are set to null.
        this.target = null;

        target.citysearchEt = null;
        target.citysearchLocatingCityname = null;
        target.countryLv = null;
        target.initialDialog = null;
        target.sidrbar = null;
        target.cityReturn = null;

        cityReturnView.setOnClickListener(null);
        cityReturnView = null;

        // The base bindings are released last.
        super.unbind();
    }
}
