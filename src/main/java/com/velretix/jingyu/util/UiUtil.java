/*
 * Gathers static UI helpers that use the application instance for resources and the input method
 * service. They cover dp to pixel conversion, translucent system bars, and showing or hiding the
 * soft keyboard for an EditText.
 */
package com.velretix.jingyu.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.velretix.jingyu.application.JingYuApplication;

/**
 * UI相关工具类
 */
public final class UiUtil {

    public static int dp2px(float dp) {
        float scale = JingYuApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results to the nearest pixel. With density
        // 1.5, 3 dp gives 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dp * scale + 0.5f);
    }


    /**
     * 设置透明状态栏和透明导航栏（Android4.4及以上）
     */
    public static void setTransparentStatusBar(Activity activity) {

        // API 19 is Android 4.4, the first with the translucent status and navigation flags; on
        // older versions the method does nothing.
        if (Build.VERSION.SDK_INT >= 19) {

            Window window = activity.getWindow();

            //透明状态栏
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            //透明导航栏
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        }

    }

    /**
     * 隐藏软件盘
     */
    public static void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) JingYuApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null EditText leaves the keyboard unchanged.
        if (editText != null) {
            int inputType = editText.getInputType();
            editText.setInputType(inputType);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 切换键盘
     *
     * @param isShow 是否显示
     */
    public static void toggleKeyboard(boolean isShow, EditText editText) {
        // Hiding needs only the field's window token, not focus.
        InputMethodManager imm = (InputMethodManager) JingYuApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (editText != null) {
            if (isShow) {
                // Showing switches the field to phone-number input before focusing it, so the
                // keyboard that opens is the phone layout. The field keeps that input type
                // afterwards.
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                editText.requestFocus();
                imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            } else {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); // 强制隐藏键盘
            }
        }
    }
}
