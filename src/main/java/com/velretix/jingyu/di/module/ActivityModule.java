/*
 * Keeps the Activity given to its constructor in a private field that the class offers no accessor
 * for.
 */
package com.velretix.jingyu.di.module;

import android.app.Activity;

public class ActivityModule {

    private Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }
}
