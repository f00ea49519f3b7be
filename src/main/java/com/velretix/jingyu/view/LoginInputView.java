/*
 * A login input row inflated from a layout: an EditText with a floating label, an animated
 * underline, a clear button and, for one type, a tappable image panel. The constructor wires
 * everything up. The type string picks the masking and whether the image shows, and a focus
 * listener drives the underline animation, the label, the line colour and the clear button.
 * Callers configure the row with the chained setters and read the trimmed text through
 * getInputText.
 */
package com.velretix.jingyu.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velretix.jingyu.R;
import com.velretix.jingyu.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class LoginInputView extends RelativeLayout {

    public ImageClickListener imageClickListener;

    /**
     * Set true when the field gains focus and false when it loses it; the underline animation
     * reads it on every frame.
     */
    boolean focused = false;

    Bitmap bitmap;

    public EditText editText;

    private Context context;

    private TextView textView;

    private View lineView;

    // 动画
    private ValueAnimator animator;

    /**
     * Full underline width in pixels that the focus animation grows to; it is read each time focus
     * arrives, so setLineWidth takes effect on the next focus.
     */
    private int lineWidth;

    private String argsType;

    private String argsName;

    private ImageView imageView;

    private ImageView deleteButton;

    private RelativeLayout imageLayout;

    private List<EditText> editTexts = new ArrayList<>();

    public LoginInputView(Context context, String type, String name, int width, Bitmap bitmap) {
        super(context);

        this.context = context;
        this.argsType = type;
        this.lineWidth = width;
        this.bitmap = bitmap;
        this.argsName = name;

        View layoutView = LayoutInflater.from(this.context).inflate(R.layout.login_input_view, this);
        this.editText = (EditText) layoutView.findViewById(R.id.input_ev);
        this.textView = (TextView) layoutView.findViewById(R.id.input_tv);
        this.lineView = layoutView.findViewById(R.id.input_view);
        this.imageView = (ImageView) layoutView.findViewById(R.id.img);
        this.imageLayout = (RelativeLayout) layoutView.findViewById(R.id.img_view);
        this.deleteButton = (ImageView) layoutView.findViewById(R.id.del);

        // Type "4" masks the input as a password, and any other type shows plain text; argsType
        // must be non-null because equals is called on it.
        if (this.argsType.equals("4")) {
            this.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            this.editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Type "3" reveals the image panel with the passed bitmap; a tap calls imageClickListener,
        // which has to be set through setOnImageClick before the user taps.
        if (this.argsType.equals("3")) {
            this.imageLayout.setVisibility(View.VISIBLE);

            this.imageView.setImageBitmap(bitmap);
            this.imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginInputView.this.imageClickListener.onImageClick();
                }
            });
        }

        // Gaining focus grows the underline from 0 to lineWidth over 300 ms and shows the label and
        // the delete button; losing focus hides them and greys the line.
        this.editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {

                            // Captured as finals for the update listener; fullWidth is fixed at
                            // the moment focus arrives.
                            final View view = LoginInputView.this.lineView;
                            final int fullWidth = LoginInputView.this.lineWidth;
                            // 动画对象
                            LoginInputView.this.animator = ValueAnimator.ofInt(0, fullWidth);
                            LoginInputView.this.animator.setDuration(300);
                            LoginInputView.this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int value = (Integer) animation.getAnimatedValue();
                                    // If focus is lost while the 300 ms animation is still
                                    // running, the remaining frames set the line to full width
                                    // instead of the animated value, e.g. a frame value of 150
                                    // with fullWidth 400 sets 400.
                                    if (LoginInputView.this.focused) {
                                        view.getLayoutParams().width = value;
                                    } else {
                                        view.getLayoutParams().width = fullWidth;
                                    }
                                    view.requestLayout();
                                }
                            });

                            // The flag is raised before start, so the very first frame already
                            // takes the growing branch.
                            LoginInputView.this.focused = true;
                            LoginInputView.this.animator.start();

                            LoginInputView.this.textView.setVisibility(View.VISIBLE);
                            LoginInputView.this.lineView.setBackgroundColor(LoginInputView.this.getResources().getColor(R.color.brown_text));

                            // A watcher is registered on each focus gain; it keeps the delete
                            // button visible only while the trimmed text is non-empty, so "  "
                            // hides it.
                            LoginInputView.this.editText.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    if (!StringUtils.isEmpty(LoginInputView.this.editText.getText().toString().trim())) {
                                        LoginInputView.this.deleteButton.setVisibility(View.VISIBLE);
                                    } else {
                                        LoginInputView.this.deleteButton.setVisibility(View.INVISIBLE);
                                    }
                                }
                            });

                            // The watcher only fires on later edits, so visibility is set once
                            // here for text already in the field.
                            if (!StringUtils.isEmpty(LoginInputView.this.editText.getText().toString().trim())) {
                                LoginInputView.this.deleteButton.setVisibility(View.VISIBLE);
                            } else {
                                LoginInputView.this.deleteButton.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            LoginInputView.this.focused = false;
                            LoginInputView.this.textView.setVisibility(View.INVISIBLE);
                            LoginInputView.this.lineView.setBackgroundColor(LoginInputView.this.getResources().getColor(R.color.lineGrey));

                            LoginInputView.this.deleteButton.setVisibility(View.INVISIBLE);
                        }
                    }
                }
        );


        this.deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides the delete button once a
                // watcher has been added.
                LoginInputView.this.editText.setText("");
            }
        });
    }

    public void setOnImageClick(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    /**
     * The setters return this so a row can be built in one chain, e.g. new
     * LoginInputView(...).setLabel(...).setHint(...).
     */
    public LoginInputView setLabel(String label) {
        this.textView.setText(label);
        return this;
    }

    public LoginInputView setHint(String hint) {
        this.editText.setHint(hint);
        return this;
    }

    /**
     * Replaces the image panel's bitmap; the panel stays hidden unless the type is "3".
     */
    public LoginInputView setImage(Bitmap image) {
        this.imageView.setImageBitmap(image);
        return this;
    }

    public EditText getEditText() {
        return this.editText;
    }

    public ImageView getImageView() {
        return this.imageView;
    }

    public TextView getTextView() {
        return this.textView;
    }

    public String getArgsType() {
        return this.argsType;
    }

    public int getLineWidth() {
        return this.lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public String getArgsName() {
        return this.argsName;
    }

    /**
     * Returns the field's text with leading and trailing whitespace removed; an empty field gives
     * "".
     */
    public String getInputText() {
        return this.editText.getText().toString().trim();
    }

    public interface ImageClickListener {
        void onImageClick();
    }
}
