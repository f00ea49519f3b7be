/*
 * A Dialog using the my_dialog style with content from the dialog_loading layout, and setMessage
 * replaces the text of its loading_text view.
 */
package com.velretix.jingyu.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.velretix.jingyu.R;

/**
 * 加载中对话框：转圈加提示文字，文字默认是“加载中”。
 */
public final class LoadingDialog extends Dialog {

    private TextView messageText;

    public LoadingDialog(Context context) {
        super(context, R.style.my_dialog);
        setContentView(R.layout.dialog_loading);
        // This lookup needs setContentView to have run first, or nothing is found.
        this.messageText = (TextView) findViewById(R.id.loading_text);
    }

    public void setMessage(String message) {
        this.messageText.setText(message);
    }
}
