/*
 * EditText subclass with only the layout-inflation constructor, adding no behaviour; the
 * non-AppCompat lint warning is suppressed.
 */
package com.velretix.jingyu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 登录页手机号输入框。
 */
@SuppressLint("AppCompatCustomView")
public final class LoginInput extends EditText {

    public LoginInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
