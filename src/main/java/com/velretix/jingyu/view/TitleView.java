/*
 * A RelativeLayout that inflates the title_view layout into itself and keeps its left, title and
 * right text views plus loading, error and empty views. Each setter changes one child and returns
 * this, so calls can be chained. setTitle is the only call that makes the bar visible.
 */
package com.velretix.jingyu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velretix.jingyu.R;

/**
 * 页面标题栏：左侧返回、居中标题、右侧文字。
 * The bar starts hidden and is shown by setTitle, so pages that never set a title draw no bar.
 */
public final class TitleView extends RelativeLayout {

    /**
     * Public so pages can show or hide the loading, error and empty views directly.
     */
    public ProgressBar loadingView;

    public TextView errorView;

    public TextView emptyView;

    private TextView leftView;

    private TextView titleText;

    private TextView rightText;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as root adds the layout as children of this view, so the lookups below
        // search those children.
        View layoutView = LayoutInflater.from(context).inflate(R.layout.title_view, this);
        this.leftView = (TextView) layoutView.findViewById(R.id.title_left);
        this.titleText = (TextView) layoutView.findViewById(R.id.title_text);
        this.rightText = (TextView) layoutView.findViewById(R.id.title_right);
        this.loadingView = (ProgressBar) layoutView.findViewById(R.id.title_loading);
        this.errorView = (TextView) layoutView.findViewById(R.id.title_error);
        this.emptyView = (TextView) layoutView.findViewById(R.id.title_empty);
        // Hidden until setTitle runs, so the other setters alone never make the bar appear.
        setVisibility(View.GONE);
    }

    public TitleView setTitle(String title) {
        this.titleText.setText(title);
        // The only place visibility turns back on, so calling it again with any text keeps the bar
        // shown.
        setVisibility(View.VISIBLE);
        return this;
    }

    public TitleView setOnBackClickListener(View.OnClickListener listener) {
        this.leftView.setOnClickListener(listener);
        return this;
    }

    public TitleView setLeftImage(int resId) {
        // The drawable goes on the left side of the back text view; a resId of 0 sets no drawable
        // there.
        this.leftView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        return this;
    }

    public TitleView setRightText(String text) {
        this.rightText.setText(text);
        return this;
    }

    /**
     * Takes a colour value (e.g. from getResources().getColor), not a colour resource id.
     */
    public TitleView setRightTextColor(int color) {
        this.rightText.setTextColor(color);
        return this;
    }

    public TitleView setRightClickListener(View.OnClickListener listener) {
        this.rightText.setOnClickListener(listener);
        return this;
    }

    /**
     * The listener runs when the error text is tapped.
     */
    public TitleView setOnRetryListener(View.OnClickListener listener) {
        this.errorView.setOnClickListener(listener);
        return this;
    }
}
