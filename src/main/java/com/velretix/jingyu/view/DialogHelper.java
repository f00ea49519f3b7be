/*
 * Shows one dialog at a time through a shared, lazily created helper. Each show method dismisses
 * any dialog still held in the dialog field and builds a new CenteredDialog from its layout. It
 * then looks up that layout's views into the public fields, fills in text and listeners, shows the
 * dialog and returns the helper so calls can be chained. The view fields therefore refer to the
 * most recently built dialog, and getInput and setCancelable act on that one.
 */
package com.velretix.jingyu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velretix.jingyu.R;

public final class DialogHelper {
    private static DialogHelper instance = null;

    public CenteredDialog dialog;

    public EditText inputEdit;

    public CenteredDialog secondaryDialog;

    private TextView errorText;

    private ImageView codeImage;

    public ProgressBar progressBar;

    public TextView titleText;

    public TextView contentText;

    public View dividerLine;

    public Button leftButton;

    public Button rightButton;

    /**
     * Creates the instance on the first call and returns the same one afterwards; there is no
     * locking around the null check.
     */
    public static DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    public DialogHelper showTextDialog(Context context, String message, String button,
                                       View.OnClickListener onClickListener) {
        // Dismissing first means an earlier dialog from this helper never stays on screen
        // underneath the new one.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        this.dialog = new CenteredDialog(context, R.layout.dialog_layout_text);
        this.titleText = (TextView) this.dialog.findViewById(R.id.tv_dialog_no_title);
        this.leftButton = (Button) this.dialog.findViewById(R.id.btn_left);
        this.rightButton = (Button) this.dialog.findViewById(R.id.btn_right);


        // Single-button form: the divider and the right button are hidden, and the left button
        // gets the background made for a lone bottom button.
        this.dividerLine = this.dialog.findViewById(R.id.btn_divide_line);
        this.dividerLine.setVisibility(View.GONE);
        this.leftButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_bottom_single_bg));

        // The title is only made visible and filled when the message is non-empty; for null or ""
        // the layout's own visibility is kept.
        if (!TextUtils.isEmpty(message)) {
            this.titleText.setVisibility(View.VISIBLE);
            this.titleText.setText(message);
        }

        this.leftButton.setText(button);
        this.leftButton.setOnClickListener(onClickListener);

        this.rightButton.setVisibility(View.GONE);

        this.dialog.show();

        return this;
    }

    public DialogHelper showTwoButtonDialog(Context context, String message,
                                            String leftStr, View.OnClickListener leftListener, String rightStr, View.OnClickListener rightListener) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        this.dialog = new CenteredDialog(context, R.layout.dialog_layout);
        this.titleText = (TextView) this.dialog.findViewById(R.id.tv_dialog_no_title);
        this.leftButton = (Button) this.dialog.findViewById(R.id.btn_left);
        this.rightButton = (Button) this.dialog.findViewById(R.id.btn_right);

        // The left button gets the left-half background so that, next to the right button, the
        // pair reads as a split bar.
        this.leftButton.setBackgroundDrawable(context.getResources()
                .getDrawable(R.drawable.dialog_bottom_left_bg));

        if (!TextUtils.isEmpty(message)) {
            this.titleText.setVisibility(View.VISIBLE);
            this.titleText.setText(message);
        }

        this.leftButton.setText(leftStr);
        this.leftButton.setOnClickListener(leftListener);

        this.rightButton.setText(rightStr);
        this.rightButton.setOnClickListener(rightListener);

        this.dialog.show();

        return this;
    }

    public DialogHelper showImageVerifyDialog(Context context, String hint, Bitmap imageCode,
                                              View.OnClickListener imageClick, String leftStr, View.OnClickListener leftListener,
                                              String rightStr, View.OnClickListener rightListener) {

        if (this.dialog != null) {
            this.dialog.dismiss();
        }

        this.dialog = new CenteredDialog(context, R.layout.dialog_img_verify_layout);


        this.inputEdit = (EditText) this.dialog.findViewById(R.id.input_edit);
        this.errorText = (TextView) this.dialog.findViewById(R.id.input_error);
        this.codeImage = (ImageView) this.dialog.findViewById(R.id.arg_img_code);

        this.leftButton = (Button) this.dialog.findViewById(R.id.btn_left);
        this.rightButton = (Button) this.dialog.findViewById(R.id.btn_right);

        this.leftButton.setBackgroundDrawable(context.getResources()
                .getDrawable(R.drawable.dialog_bottom_left_bg));

        // A null bitmap leaves the image view as the layout defines it; the click listener is
        // attached either way.
        if (imageCode != null) {
            this.codeImage.setImageBitmap(imageCode);
        }

        this.codeImage.setOnClickListener(imageClick);

        this.inputEdit.setHint(hint);

        this.leftButton.setText(leftStr);
        this.leftButton.setOnClickListener(leftListener);

        this.rightButton.setText(rightStr);
        this.rightButton.setOnClickListener(rightListener);

        this.dialog.show();
        return this;
    }

    /**
     * Reads the input field of the image-verify dialog, so showImageVerifyDialog must have run
     * first; returns the trimmed text, e.g. "  ab " gives "ab", or "" when the field is empty or
     * only spaces.
     */
    public String getInput() {
        if (!TextUtils.isEmpty(this.inputEdit.getText().toString().trim())) {
            return this.inputEdit.getText().toString().trim();
        }
        return "";
    }

    public void dismissDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * Only acts when secondaryDialog holds a dialog that is currently showing.
     */
    public void dismissSecondaryDialog() {
        if (this.secondaryDialog != null && this.secondaryDialog.isShowing()) {
            this.secondaryDialog.dismiss();
        }
    }

    /**
     * Applies only to the current dialog, so call it after a show method, as in
     * showTextDialog(...).setCancelable(false); with no dialog yet it does nothing.
     */
    public DialogHelper setCancelable(boolean cancel) {
        if (this.dialog != null) {
            this.dialog.setCancelable(cancel);
        }
        return this;
    }
}
