package com.mobsandgeeks.saripaar.adapter;

import android.widget.RadioGroup;

/**
 * Implementation of the {@link ViewDataAdapter} interface for {@link RadioGroup} widgets.
 *
 */
public final class RadioGroupBooleanAdapter implements ViewDataAdapter<RadioGroup, Boolean> {
}
