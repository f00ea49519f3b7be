package com.mobsandgeeks.saripaar.a;

import android.widget.TextView;

/**
 * Implementation of the {@link i} interface for {@link TextView} widgets holding
 * a double value.
 *
 */
public final class e implements i<TextView, Double> {
}
