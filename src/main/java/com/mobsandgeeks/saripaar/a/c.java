package com.mobsandgeeks.saripaar.a;

import android.widget.RadioGroup;

/**
 * Implementation of the {@link i} interface for {@link RadioGroup} widgets.
 *
 */
public final class c implements i<RadioGroup, Boolean> {
}
