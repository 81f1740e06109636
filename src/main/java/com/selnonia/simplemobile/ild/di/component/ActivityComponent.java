/*
 * Dagger component built from ActivityModule that fills RegisterActivity's injected fields;
 * BaseActivity builds one on request.
 */
package com.selnonia.simplemobile.ild.di.component;

import com.selnonia.simplemobile.ild.di.module.ActivityModule;
import com.selnonia.simplemobile.ild.ui.register.RegisterActivity;

import dagger.Component;

@Component(modules = ActivityModule.class)
public interface ActivityComponent {
    void inject(RegisterActivity activity);
}
