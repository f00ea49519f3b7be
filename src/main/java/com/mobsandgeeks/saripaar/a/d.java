package com.mobsandgeeks.saripaar.a;

import android.widget.Spinner;

public final class d implements i<Spinner, Integer> {
}
