package com.mobsandgeeks.saripaar.adapter;

import android.view.View;

/**
 * Links a widget type to the type of data it holds.
 *
 */
public interface ViewDataAdapter<VIEW extends View, DATA> {
}
