/*
 * Builds a dialog from a layout, sizes it and centers it on screen; the public constructor works
 * out the width and passes everything to the private one, which inflates the content and then sets
 * the window attributes.
 */
package com.velretix.jingyu.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.velretix.jingyu.R;
import com.velretix.jingyu.application.JingYuApplication;

public final class CenteredDialog extends Dialog {
    private static int matchParent = ViewGroup.LayoutParams.MATCH_PARENT;

    private static int wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT;

    private CenteredDialog(Context context, int widthPX, int heightPX, int layoutId) {
        super(context, R.style.my_dialog);

        // If inflating the layout throws, the error is swallowed and construction carries on,
        // leaving the dialog without its content views.
        try {
            setContentView(layoutId);
        } catch (OutOfMemoryError oOM) {
            System.gc();
        } catch (Exception ex) {
            System.gc();// 收回GC
        }
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.height = heightPX;
            attributes.width = widthPX;
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
        }
    }

    public CenteredDialog(Context context, int layoutId) {
        // Width is 80% of the default display width, truncated, e.g. 1080 px gives 864; the height
        // wraps the content.
        this(context, (int) (
                        ((WindowManager) JingYuApplication.getInstance().getApplicationContext()
                                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                                .getWidth() * 0.8),
                wrapContent,
                layoutId);
    }
}
