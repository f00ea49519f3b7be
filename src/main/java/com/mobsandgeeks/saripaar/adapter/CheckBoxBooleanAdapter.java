package com.mobsandgeeks.saripaar.adapter;

import android.widget.CheckBox;

/**
 * Implementation of the {@link ViewDataAdapter} interface for {@link CheckBox} widgets.
 *
 */
public final class CheckBoxBooleanAdapter implements ViewDataAdapter<CheckBox, Boolean> {
}
