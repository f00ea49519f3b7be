/*
 * Draws the LETTERS stacked evenly down the view, colours the touched one, and turns a vertical
 * touch position into a letter index. While pressed, it tints the background and reports each
 * newly entered letter to the listener and the attached TextView. Release or cancel resets the
 * index to -1, hides that TextView and clears the tint.
 */
package com.velretix.jingyu.business.city.citysearch.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velretix.jingyu.R;

/**
 * 城市列表右侧的A-Z字母条：按住或滑动时回调所触摸的字母，并在textView中显示该字母
 */
public final class SideBar extends View {

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private TextView textView;
    // 当前触摸的字母下标，-1为未触摸
    private int choose = -1;
    private Paint paint = new Paint();

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        // Text size is 12 scaled pixels converted to pixels, so it follows the user's font scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float singleHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? getResources().getColor(R.color.tab_blue)
                    : getResources().getColor(R.color.hint_text));
            float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
            // Centres each glyph in its slot: ascent is negative, so subtracting ascent and
            // descent gives the baseline offset within a slot of height singleHeight.
            float y = singleHeight * i + (singleHeight - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Maps y to a slot: with height 540 and 27 letters, y = 100 gives (int)(100 / 540 * 27) =
        // 5, the letter F; indexes outside 0 to 26 are ignored below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            choose = -1;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
        } else {
            setBackgroundColor(getResources().getColor(R.color.pressed_bg));
            // Firing only when the index changes keeps a finger moving within one letter from
            // reporting that letter again.
            if (index != choose && index >= 0 && index < LETTERS.length) {
                // 列表加载完成前没有监听
                if (onTouchingLetterChangedListener != null) {
                    onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
                }
                if (textView != null) {
                    textView.setText(LETTERS[index]);
                    textView.setVisibility(View.VISIBLE);
                }
                choose = index;
            }
        }
        invalidate();
        // Consuming every event keeps the whole gesture on this view, including the final
        // ACTION_UP.
        return true;
    }
}
