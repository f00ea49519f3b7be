package com.mobsandgeeks.saripaar.a;

import android.view.View;

/**
 * Links a widget type to the type of data it holds.
 *
 */
public interface i<VIEW extends View, DATA> {
}
