/*
 * Orders city entries by their cityInitial string: "@" comes before and "#" after every other
 * initial, and the remaining initials follow String.compareTo.
 */
package com.velretix.jingyu.business.city.citysearch.util;

import com.velretix.jingyu.business.city.citysearch.pojo.CitySearchBean;

import java.util.Comparator;

/**
 * Description： 城市自动排序规则 <p>
 */

public final class CityPinyinComparator implements Comparator<CitySearchBean.AllCitysBean> {

    @Override
    public int compare(CitySearchBean.AllCitysBean o1, CitySearchBean.AllCitysBean o2) {
        // Equal initials give 0, so a stable sort keeps such cities in input order. A null initial
        // on o1 throws NullPointerException.
        if (o1.getCityInitial().equals(o2.getCityInitial())) {
            return 0;
        } else if (o1.getCityInitial().equals("@")
                || o2.getCityInitial().equals("#")) {
            return -1;
        } else if (o1.getCityInitial().equals("#")
                || o2.getCityInitial().equals("@")) {
            return 1;
        } else {
            return o1.getCityInitial().compareTo(o2.getCityInitial());
        }
    }


    @Override
    public Comparator<CitySearchBean.AllCitysBean> reversed() {
        return null;
    }
}
