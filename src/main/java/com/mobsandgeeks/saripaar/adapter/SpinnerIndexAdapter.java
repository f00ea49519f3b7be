/*
 * Binds the Spinner widget type to Integer data, declaring no members.
 */
package com.mobsandgeeks.saripaar.adapter;

import android.widget.Spinner;

public final class SpinnerIndexAdapter implements ViewDataAdapter<Spinner, Integer> {
}
