package com.mobsandgeeks.saripaar.adapter;

import android.widget.TextView;

/**
 * Implementation of the {@link ViewDataAdapter} interface for {@link TextView} widgets holding
 * a {@link String} value.
 *
 */
public final class TextViewStringAdapter implements ViewDataAdapter<TextView, String> {
}
