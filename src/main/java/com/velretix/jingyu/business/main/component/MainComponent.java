/*
 * Declares the single entry point that injects MainActivity's dependencies.
 */
package com.velretix.jingyu.business.main.component;

import com.velretix.jingyu.business.main.view.MainActivity;

/**
 * Description: MainActivity的Component
 */
public interface MainComponent {

    void inject(MainActivity activity);

}
