/*
 * Tab label that swaps its text colour and background drawable to show a selected or unselected
 * state in a left, center or right slot. Both setters store their value and redraw through
 * updateBackground, so they can be called in either order.
 */
package com.velretix.jingyu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.velretix.jingyu.R;

@SuppressLint("AppCompatCustomView")
public final class TabTextView extends TextView {

    private Context context;

    private boolean selected = false;

    private int positionType = 0;

    public TabTextView(Context context) {
        super(context);
        this.context = context;
        // A new tab starts as the left slot, unselected, until setPositionType changes it.
        this.positionType = 1;
        setGravity(Gravity.CENTER);
        setTextSize(14.0F);
        updateBackground();
    }

    private void updateBackground() {
        if (this.selected) {
            setTextColor(this.context.getResources().getColor(R.color.white));

            // positionType 1 picks the left drawable, 3 the right one, and any other value, e.g.
            // 2, the center one; the unselected branch maps the same way.
            if (this.positionType == 1) {
                setBackground(this.context.getResources().getDrawable(R.drawable.hpf_tab_bg_left));
            } else if (this.positionType == 3) {
                setBackground(this.context.getResources().getDrawable(R.drawable.hpf_tab_bg_right));
            } else {
                setBackground(this.context.getResources().getDrawable(R.drawable.hpf_tab_bg_center));
            }

        } else {

            setTextColor(this.context.getResources().getColor(R.color.black_text));

            if (this.positionType == 1) {
                setBackground(this.context.getResources().getDrawable(R.drawable.unhpf_tab_bg_left));
            } else if (this.positionType == 3) {
                setBackground(this.context.getResources().getDrawable(R.drawable.unhpf_tab_bg_right));
            } else {
                setBackground(this.context.getResources().getDrawable(R.drawable.unhpf_tab_bg_center));
            }
        }
    }

    public void setSelect(boolean selected) {
        this.selected = selected;
        updateBackground();
    }

    public void setPositionType(int type) {
        this.positionType = type;
        updateBackground();
    }

}
