/*
 * Span that draws its text in a chosen colour at full opacity, not underlined by default, with an
 * empty click handler.
 */
package com.velretix.jingyu.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 处理点击事件span
 */
public final class LinkSpan extends ClickableSpan {

    public int color;

    boolean underline = false;

    @Override
    public final void updateDrawState(TextPaint p) {
        p.setColor(this.color);
        p.setUnderlineText(this.underline);
        // Alpha 255 overrides the colour's own alpha, so the default color 0 draws as opaque
        // black.
        p.setAlpha(255);
    }

    @Override
    public final void onClick(View widget) {
        // you can launch a new activity,pop a dialog here...
    }
}
