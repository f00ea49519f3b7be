/*
 * Feeds a ListView of cities from a list that callers replace through updateCitys, and recycles
 * each row through a ViewHolder kept in the view tag. For every row, getView asks
 * getPositionForSection for the first index that has the row's initial, and shows the letter
 * header only on that first row. The same lookup can serve a side index, and it returns -1 when no
 * city has the letter.
 */
package com.velretix.jingyu.business.city.citysearch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velretix.jingyu.R;
import com.velretix.jingyu.business.city.citysearch.pojo.CitySearchBean;

import java.util.List;

/**
 * 城市列表适配器。The list is sorted by initial, so the first city of each initial shows the
 * letter above it.
 */
public final class CityListAdapter extends BaseAdapter {

    private List<CitySearchBean.AllCitysBean> citys;
    private LayoutInflater inflater;

    /**
     * Caches the two child views of a row so a recycled row skips findViewById.
     */
    static final class ViewHolder {
        TextView initial;
        TextView name;
    }

    public CityListAdapter(Context context, List<CitySearchBean.AllCitysBean> citys) {
        this.citys = citys;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 更新列表（搜索结果或全部城市）
     */
    public void updateCitys(List<CitySearchBean.AllCitysBean> citys) {
        // Swaps the list reference rather than copying it, then notifyDataSetChanged makes the
        // list view rebind every visible row.
        this.citys = citys;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return citys.size();
    }

    @Override
    public Object getItem(int position) {
        return citys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city_list, parent, false);
            holder = new ViewHolder();
            holder.initial = (TextView) convertView.findViewById(R.id.city_item_initial);
            holder.name = (TextView) convertView.findViewById(R.id.city_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CitySearchBean.AllCitysBean city = citys.get(position);
        // 每个首字母的第一个城市显示字母
        if (position == getPositionForSection(city.getCityInitial().charAt(0))) {
            holder.initial.setVisibility(View.VISIBLE);
            holder.initial.setText(city.getCityInitial());
        } else {
            // A recycled row may still show a header from its last use, so the header is hidden
            // explicitly.
            holder.initial.setVisibility(View.GONE);
        }
        holder.name.setText(city.getCityName());
        return convertView;
    }

    /**
     * 首字母为section的第一个城市的位置，没有则返回-1
     */
    public int getPositionForSection(char section) {
        // Linear scan from the top: with initials A, A, B, section 'B' returns 2 and section 'C'
        // returns -1.
        for (int i = 0; i < citys.size(); i++) {
            if (citys.get(i).getCityInitial().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
