/*
 * Wires the activity's three views from the inflated layout and routes taps on the add button to
 * onViewClicked. unbind undoes all of it. Each lookup throws if its id is missing from the layout.
 * The add button view is kept in a field so its listener can be detached in unbind.
 */
package com.velretix.jingyu.business.hpf.hpfmanage.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velretix.jingyu.R;
import com.velretix.jingyu.base.mvp.BaseActivity_ViewBinding;

public class HpfManageActivity_ViewBinding extends BaseActivity_ViewBinding {
    private HpfManageActivity target;
    private View addButtonView;

    public HpfManageActivity_ViewBinding(HpfManageActivity target, View source) {
        super(target, source);

        this.target = target;

        target.hpfAccountListview = Utils.findRequiredViewAsType(source, R.id.hpf_account_listview, "field 'hpfAccountListview'", ListView.class);
        View view = Utils.findRequiredView(source, R.id.hpf_account_add_btn, "field 'hpfAccountAddBtn' and method 'onViewClicked'");
        target.hpfAccountAddBtn = Utils.castView(view, R.id.hpf_account_add_btn, "field 'hpfAccountAddBtn'", ImageView.class);
        addButtonView = view;
        // ButterKnife's debouncing listener drops taps that follow an accepted one too quickly, so
        // a double tap opens city search once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.emptyHintTv = Utils.findRequiredViewAsType(source, R.id.empty_hint, "field 'emptyHintTv'", TextView.class);
    }

    @Override
    public void unbind() {
        HpfManageActivity target = this.target;
        // A second unbind throws, because the target is nulled on the first call just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.hpfAccountListview = null;
        target.hpfAccountAddBtn = null;
        target.emptyHintTv = null;

        addButtonView.setOnClickListener(null);
        addButtonView = null;

        // The superclass clears its own bindings last, after this class has released its fields.
        super.unbind();
    }
}
