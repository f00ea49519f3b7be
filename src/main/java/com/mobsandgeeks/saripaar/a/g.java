package com.mobsandgeeks.saripaar.a;

import android.widget.TextView;

/**
 * Implementation of the {@link i} interface for {@link TextView} widgets holding
 * an integer value.
 *
 */
public final class g implements i<TextView, Integer> {
}
