package com.mobsandgeeks.saripaar.a;

import android.widget.TextView;

/**
 * Implementation of the {@link i} interface for {@link TextView} widgets holding
 * a float value.
 *
 */
public final class f implements i<TextView, Float> {
}
