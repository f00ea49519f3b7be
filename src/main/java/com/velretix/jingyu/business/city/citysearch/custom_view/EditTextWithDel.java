/*
 * Keeps a delete icon in the right compound-drawable slot whenever the field holds text, and
 * clears the text when a touch is released over that icon. setDelImage runs once at construction
 * and after every edit, so the icon follows the text length.
 */
package com.velretix.jingyu.business.city.citysearch.custom_view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.velretix.jingyu.R;

/**
 * 带删除按钮的输入框：有文字时右侧显示删除图标，点击图标清空文字
 */
public final class EditTextWithDel extends EditText {

    private Drawable delImage;

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        delImage = getResources().getDrawable(R.drawable.citysearch_del);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setDelImage();
            }
        });
        setDelImage();
    }

    /**
     * Keeps the left, top and bottom drawables and replaces only the right one.
     */
    private void setDelImage() {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1],
                length() < 1 ? null : delImage, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 抬起的位置落在删除图标上时清空
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - delImage.getIntrinsicWidth()) {
            // Clearing fires afterTextChanged, which removes the icon again; for example, width
            // 300, right padding 10 and icon width 40 mean a release past x = 250 clears.
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
