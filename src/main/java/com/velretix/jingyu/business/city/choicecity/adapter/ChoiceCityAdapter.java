/*
 * Supplies the rows of the service-center list, each showing a region name and a description next
 * to a check box, and allows only one row to be selected at a time. The selection lives in
 * selectedPosition, which is shared with CityCheckedListener. getView redraws each row from that
 * field and attaches a new CityCheckedListener. When a box is checked, the listener unchecks the
 * previous box, stores the new position here and passes it to listener. The same centers list is
 * read by getCount, getItem and getView, so it must not be null.
 */
package com.velretix.jingyu.business.city.choicecity.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velretix.jingyu.R;
import com.velretix.jingyu.business.main.pojo.JyGjjCentersEntity;

import java.util.List;

public final class ChoiceCityAdapter extends BaseAdapter {
    /**
     * Built once in the constructor from the activity and reused for every row.
     */
    private LayoutInflater inflater = null;

    private List<JyGjjCentersEntity> centers;

    /**
     * Used for color resources and by CityCheckedListener to find the previously checked box by
     * id.
     */
    Activity activity;

    /**
     * -1 means no row is selected; otherwise it holds a row position, which also equals that row's
     * check box id.
     */
    int selectedPosition = -1;// 选中的位置

    public static final class ViewHolder {
        public TextView title;
        public TextView recommend;
        public CheckBox checkBox;
    }

    public interface ItemCheckListener {
        void onItemChecked(int position);
    }

    public ChoiceCityAdapter(List<JyGjjCentersEntity> centers, Activity activity) {
        super();
        this.centers = centers;
        this.activity = activity;

        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return this.centers.size();
    }

    @Override
    public Object getItem(int position) {
        return this.centers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids follow list order rather than entity identity.
        return position;
    }

    /**
     * Must be assigned before any box can be checked, because CityCheckedListener calls it
     * directly.
     */
    public ItemCheckListener listener;

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View v = view;
        ViewHolder holder;
        if (v == null) {
            // A null convertView means no recycled row is available, so a new one is inflated and
            // its views are cached in a holder stored as the tag.
            v = this.inflater.inflate(R.layout.choice_city_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) v.findViewById(R.id.city_tube_title);
            holder.recommend = (TextView) v.findViewById(R.id.city_tube_recommend);
            holder.checkBox = (CheckBox) v.findViewById(R.id.city_checked);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        holder.title.setText(centers.get(position).getRegionName());
        holder.recommend.setText(centers.get(position).getDescription());

        Resources resources = activity.getResources();
        // Colors are reset on every bind because a recycled row may still carry the blue highlight
        // set by CityCheckedListener.
        holder.title.setTextColor(resources.getColor(R.color.black_text));
        holder.recommend.setTextColor(resources.getColor(R.color.darkGrey));

        // the position doubles as the check box id so the previous selection can be found again
        holder.checkBox.setId(position);

        // Because the listener is attached before setChecked, it runs whenever the box's state
        // actually changes here; for example, with selectedPosition 2, row 2 is checked and rows 0
        // and 1 are unchecked.
        holder.checkBox.setOnCheckedChangeListener(new CityCheckedListener(this, holder, resources));
        if (position == selectedPosition) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        notifyDataSetChanged();
        return v;
    }
}
