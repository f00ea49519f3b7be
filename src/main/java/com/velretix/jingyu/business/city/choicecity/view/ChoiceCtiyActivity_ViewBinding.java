/*
 * Connects ChoiceCtiyActivity's annotated fields to views in its layout by id, and sends clicks on
 * both buttons to the activity's onClick. The two button views are kept in fields so unbind can
 * remove their click listeners. unbind also clears the activity's view fields and then lets the
 * base binding clear its own.
 */
package com.velretix.jingyu.business.city.choicecity.view;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velretix.jingyu.R;
import com.velretix.jingyu.base.mvp.BaseActivity_ViewBinding;

public class ChoiceCtiyActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private ChoiceCtiyActivity target;

    private View switchCityBtnView;
    private View choiceCityBtnView;

    public ChoiceCtiyActivity_ViewBinding(final ChoiceCtiyActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Utils.findRequiredView throws if the layout has no view with this id; the description
        // string is used in that error.
        view = Utils.findRequiredView(source, R.id.switch_city_btn, "field 'switchCityBtn' and method 'onClick'");
        target.switchCityBtn = Utils.castView(view, R.id.switch_city_btn, "field 'switchCityBtn'", Button.class);
        switchCityBtnView = view;
        // DebouncingOnClickListener ignores a repeat click that arrives before the current one is
        // handled, so a double tap starts only one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // No click handler is attached to this view, so none is kept for unbind.
        target.hpfcityLv = Utils.findRequiredViewAsType(source, R.id.hpfcity_lv, "field 'hpfcityLv'", ListView.class);
        view = Utils.findRequiredView(source, R.id.choice_city_btn, "field 'choiceCityBtn' and method 'onClick'");
        target.choiceCityBtn = Utils.castView(view, R.id.choice_city_btn, "field 'choiceCityBtn'", Button.class);
        choiceCityBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.choiceCityName = Utils.findRequiredViewAsType(source, R.id.choice_city_name, "field 'choiceCityName'", TextView.class);
    }

    @Override
    public void unbind() {
        ChoiceCtiyActivity target = this.target;
        if (target == null) {
            // Calling unbind twice is an error, not a no-op.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.switchCityBtn = null;
        target.hpfcityLv = null;
        target.choiceCityBtn = null;
        target.choiceCityName = null;

        // Removing the listeners drops their references to the activity held through target.
        switchCityBtnView.setOnClickListener(null);
        switchCityBtnView = null;
        choiceCityBtnView.setOnClickListener(null);
        choiceCityBtnView = null;

        // The base binding is cleared last, after this class's own views.
        super.unbind();
    }
}
