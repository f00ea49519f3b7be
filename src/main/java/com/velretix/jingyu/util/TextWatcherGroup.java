/*
 * Shares one TextWatcher across several EditTexts. After any of them changes, it tells the
 * listener whether every registered field holds non-blank text. addTextView both attaches this
 * watcher and adds the field to the list that is checked.
 */
package com.velretix.jingyu.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class TextWatcherGroup implements TextWatcher {
    public List<TextView> textViews;
    private Listener listener;

    public TextWatcherGroup(Listener listener) {
        this.listener = listener;
    }
    public void addTextView(EditText editText) {
        if (textViews == null) {
            textViews = new ArrayList<>();
        }
        editText.addTextChangedListener(this);
        textViews.add(editText);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Stays false when no field is registered; otherwise one blank field is enough. Example:
        // fields "abc" and "  " give false, since trim leaves the second one empty.
        boolean allFilled = false;
        if (textViews != null) {
            if (textViews.size() > 0) {
                allFilled = true;
                for (TextView v : textViews) {
                    String text = v.getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        allFilled = false;
                        break;
                    }
                }
            }
        }
        // The result is sent on every text change, even when it matches the last one. A null
        // listener simply gets nothing.
        if (listener != null) {
            listener.onResult(allFilled);
        }
    }

    public interface Listener {
        void onResult(boolean result);
    }
}
