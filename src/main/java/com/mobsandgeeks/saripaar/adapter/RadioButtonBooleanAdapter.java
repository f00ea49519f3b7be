package com.mobsandgeeks.saripaar.adapter;

import android.widget.RadioButton;

/**
 * Implementation of the {@link ViewDataAdapter} interface for {@link RadioButton} widgets.
 *
 */
public final class RadioButtonBooleanAdapter implements ViewDataAdapter<RadioButton, Boolean> {
}
