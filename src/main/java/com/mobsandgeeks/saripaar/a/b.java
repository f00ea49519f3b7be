package com.mobsandgeeks.saripaar.a;

import android.widget.RadioButton;

/**
 * Implementation of the {@link i} interface for {@link RadioButton} widgets.
 *
 */
public final class b implements i<RadioButton, Boolean> {
}
