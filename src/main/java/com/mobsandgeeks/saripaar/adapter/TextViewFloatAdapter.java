package com.mobsandgeeks.saripaar.adapter;

import android.widget.TextView;

/**
 * Implementation of the {@link ViewDataAdapter} interface for {@link TextView} widgets holding
 * a float value.
 *
 */
public final class TextViewFloatAdapter implements ViewDataAdapter<TextView, Float> {
}
