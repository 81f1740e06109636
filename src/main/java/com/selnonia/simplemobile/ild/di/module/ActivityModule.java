/*
 * Dagger module holding one activity and offering it as the @ActivityContext Context that
 * RegisterPresenter, FontHelper and PreferenceManager take in their constructors.
 */
package com.selnonia.simplemobile.ild.di.module;

import android.app.Activity;
import android.content.Context;

import com.selnonia.simplemobile.ild.di.scope.ActivityContext;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {

    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @Provides
    @ActivityContext
    Context provideContext() {
        return activity;
    }
}
