/*
 * Feeds a ViewPager with one ImageView per URL, loads each image with Glide, and can present the
 * list as an endless carousel. In loop mode the page count is Integer.MAX_VALUE and each page
 * index is folded back onto the URL list by getRealPosition. The created ImageView itself is the
 * page key: isViewFromObject compares it by identity, and destroyItem removes it from the
 * container.
 */
package com.velretix.jingyu.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public final class ImagePagerAdapter extends PagerAdapter {
    private List<View.OnClickListener> clickListeners; // can be null
    private Context context;
    private boolean loop;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    private List<String> urls;

    public ImagePagerAdapter(Context context, List<String> urls, List<View.OnClickListener> clickListeners, boolean loop) {
        this.context = context;
        this.urls = urls;
        this.clickListeners = clickListeners;
        this.loop = loop;
    }

    public ImagePagerAdapter(Context context, List<String> urls, List<View.OnClickListener> clickListeners, boolean loop,
                             ImageView.ScaleType scaleType) {
        this.context = context;
        this.urls = urls;
        this.clickListeners = clickListeners;
        this.loop = loop;
        this.scaleType = scaleType;
    }

    @Override
    public final int getCount() {
        // Loop mode reports an effectively unlimited page count; urls must then be non-empty,
        // since positions are reduced modulo its size.
        return this.loop ? Integer.MAX_VALUE : this.urls.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {

        ImageView imageView = new ImageView(this.context);
        imageView.setScaleType(this.scaleType);
        container.addView(imageView);


        Glide.with(this.context).load(this.urls.get(getRealPosition(
                position))).into(imageView);

        // Listeners are matched to images by index; a null list, or one shorter than the URL list,
        // leaves those pages without a click handler.
        if (this.clickListeners != null && this.clickListeners.size() > getRealPosition(position)) {
            imageView.setOnClickListener(
                    this.clickListeners.get(getRealPosition(position)));
        }

        return imageView;
    }

    /**
     * E.g. with 3 URLs, page 7 maps to 7 % 3 = 1, the second image; without looping the index is
     * used as it is.
     */
    private int getRealPosition(int position) {
        return this.loop ? position % this.urls.size() : position;
    }

    @Override
    public final int getItemPosition(Object object) {
        return this.loop ? super.getItemPosition(object) % this.urls.size() : super.getItemPosition(object);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
