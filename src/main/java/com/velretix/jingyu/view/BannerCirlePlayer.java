/*
 * A ViewPager that builds its pages through ImagePagerAdapter from a URL list and one click
 * listener per URL. With more than one URL, setData starts a self-posting Runnable that moves one
 * page forward every INTERVAL ms. Detaching from the window and every call to setData cancel that
 * Runnable.
 */
package com.velretix.jingyu.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * 首页轮播图：多于一张时循环播放，每隔 3 秒翻到下一张，也可左右滑动。
 */
public final class BannerCirlePlayer extends ViewPager {

    private static final long INTERVAL = 3000;

    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    /**
     * Reposts itself after each step, so it keeps running until removeCallbacks stops it.
     */
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            setCurrentItem(getCurrentItem() + 1);
            postDelayed(this, INTERVAL);
        }
    };

    public BannerCirlePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Applies to the pages made by the next setData.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * Replaces the pages; listeners.get(i) handles a tap on urls.get(i).
     */
    public void setData(List<String> urls, List<View.OnClickListener> listeners) {
        // Cancels any earlier cycle first, so repeated setData calls never leave two timers each
        // advancing the page.
        removeCallbacks(this.cycle);
        boolean loop = urls.size() > 1;
        setAdapter(new ImagePagerAdapter(getContext(), urls, listeners, loop, this.scaleType));
        if (loop) {
            // 从中间的第一张开始，向左也能滑
            setCurrentItem(urls.size() * 100, false);
            // With three URLs the pager starts at item 300, and the first step comes 3000 ms
            // later.
            postDelayed(this.cycle, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the posted cycle would keep calling setCurrentItem on a view that is no
        // longer shown.
        removeCallbacks(this.cycle);
        super.onDetachedFromWindow();
    }
}
