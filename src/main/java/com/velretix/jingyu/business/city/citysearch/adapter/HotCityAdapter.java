/*
 * Lists hot cities by name and reports a tap on a name to the listener set through
 * setHotCityClickListener. It passes the row position so the caller can look the city up in its
 * own copy of the list.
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
 * 热门城市适配器，点击城市时回调其位置
 */
public final class HotCityAdapter extends BaseAdapter {

    private List<CitySearchBean.HotCitysBean> hotCitys;
    private LayoutInflater inflater;
    /**
     * Read only inside the click handler, so it must be set before a name can be tapped.
     */
    private OnHotCityClickListener hotCityClickListener;

    public interface OnHotCityClickListener {
        void onCityClick(int position);
    }

    public HotCityAdapter(Context context, List<CitySearchBean.HotCitysBean> hotCitys) {
        this.hotCitys = hotCitys;
        inflater = LayoutInflater.from(context);
    }

    public void setHotCityClickListener(OnHotCityClickListener hotCityClickListener) {
        this.hotCityClickListener = hotCityClickListener;
    }

    @Override
    public int getCount() {
        return hotCitys.size();
    }

    @Override
    public Object getItem(int position) {
        return hotCitys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_hot_city, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.hot_city_name);
        name.setText(hotCitys.get(position).getCityName());
        // A new listener is attached on every bind so a recycled row reports its current position,
        // not the one it was first built for.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hotCityClickListener.onCityClick(position);
            }
        });
        return convertView;
    }
}
