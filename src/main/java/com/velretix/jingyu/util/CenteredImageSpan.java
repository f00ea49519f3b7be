/*
 * Draws an inline drawable vertically centred on the text's font box instead of sitting it on the
 * baseline. It also widens the line metrics to fit the drawable around that centre. The drawable's
 * bounds must already be set, since both its width and height come from them.
 */
package com.velretix.jingyu.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 居中
 * Android 样式 ImageSpan :图片 居中 跟设置line-height 似
 */
public final class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        // A null fm means the caller wants only the width, so the metrics are left alone.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;
            // Example: ascent -40 and descent 10 give fontHeight 50 and centerY -15. A 30-pixel
            // drawable then sets ascent and top to -30, and bottom and descent to 0.
            int centerY = fmPaint.ascent + fontHeight / 2;

            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;
        }
        // The width is the right edge of the bounds, which equals the real width only when the
        // bounds start at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        int fontHeight = fmPaint.descent - fmPaint.ascent;
        int drHeight = d.getBounds().bottom - d.getBounds().top;
        // This puts the drawable's middle at the font centre. With y 100, descent 10, fontHeight
        // 50 and drHeight 30, offY is 70, so the image spans 70 to 100 and is centred on 85.
        int offY = y + fmPaint.descent - fontHeight / 2 - drHeight / 2;
        canvas.translate(x, offY);
        d.draw(canvas);
        canvas.restore();
    }
}
