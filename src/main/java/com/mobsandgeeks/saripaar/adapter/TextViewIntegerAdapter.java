package com.mobsandgeeks.saripaar.adapter;

import android.widget.TextView;

/**
 * Implementation of the {@link ViewDataAdapter} interface for {@link TextView} widgets holding
 * an integer value.
 *
 */
public final class TextViewIntegerAdapter implements ViewDataAdapter<TextView, Integer> {
}
