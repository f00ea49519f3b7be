/*
 * Declares the single hook for injecting dependencies into the login screen.
 */
package com.velretix.jingyu.business.login.component;

import com.velretix.jingyu.business.login.view.LoginActivity;

public interface LoginInjector {
    void inject(LoginActivity loginActivity);
}
