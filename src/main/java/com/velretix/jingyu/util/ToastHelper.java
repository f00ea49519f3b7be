/*
 * Builds a short, centred Toast from the custom_toast layout. It keeps the layout's icon and text
 * views so a caller can fill them in before showing it. Each ToastHelper holds its own Toast, and
 * the constructor does not show it.
 */
package com.velretix.jingyu.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velretix.jingyu.R;

public final class ToastHelper {
    public Toast toast;

    ImageView icon;
    public TextView text;

    public ToastHelper(Context context) {
        if (toast == null) {
            toast = new Toast(context);
            View layout = View.inflate(context, R.layout.custom_toast, null);
            icon = (ImageView) layout.findViewById(R.id.toast_image);
            text = (TextView) layout.findViewById(R.id.text);
            toast.setView(layout);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
    }


}
