/*
 * Handles check changes for one list row. When the row is checked, it turns the row's text blue
 * and unchecks the previously selected box, which it finds in the activity by the id equal to that
 * box's old position. It then records the new position in the adapter and reports it to the
 * adapter's listener. In every case, including an uncheck, it finally asks the adapter to redraw.
 */
package com.velretix.jingyu.business.city.choicecity.adapter;

import android.content.res.Resources;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.velretix.jingyu.R;

final class CityCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final ChoiceCityAdapter adapter;
    private final ChoiceCityAdapter.ViewHolder holder;
    private final Resources resources;


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // 排他
        if (isChecked) {
            holder.title.setTextColor(resources.getColor(R.color.blue_text_agreement));

            holder.recommend.setTextColor(resources.getColor(R.color.blue_text_agreement));
            if (adapter.selectedPosition != -1) {
                // findViewById searches the activity's whole view tree; a row scrolled out of view
                // has no box, so null is returned and getView later draws it unchecked from
                // selectedPosition.
                CheckBox checkBox = (CheckBox) adapter.activity.findViewById(adapter.selectedPosition);
                if (checkBox != null) {
                    checkBox.setChecked(false);
                }
            }
            // 标记
            adapter.selectedPosition = compoundButton.getId();
            adapter.listener.onItemChecked(adapter.selectedPosition);
        }
        // This also runs on an uncheck, so clearing the previous box triggers another redraw.
        adapter.notifyDataSetChanged();
    }

    CityCheckedListener(ChoiceCityAdapter adapter, ChoiceCityAdapter.ViewHolder holder, Resources resources) {
        this.adapter = adapter;
        this.holder = holder;
        this.resources = resources;
    }
}
