package com.mobsandgeeks.saripaar.adapter;

import android.widget.TextView;

/**
 * Implementation of the {@link ViewDataAdapter} interface for {@link TextView} widgets holding
 * a double value.
 *
 */
public final class TextViewDoubleAdapter implements ViewDataAdapter<TextView, Double> {
}
