package com.mobsandgeeks.saripaar.a;

import android.widget.CheckBox;

/**
 * Implementation of the {@link i} interface for {@link CheckBox} widgets.
 *
 */
public final class a implements i<CheckBox, Boolean> {
}
