package com.mobsandgeeks.saripaar.a;

import android.widget.TextView;

/**
 * Implementation of the {@link i} interface for {@link TextView} widgets holding
 * a {@link String} value.
 *
 */
public final class h implements i<TextView, String> {
}
