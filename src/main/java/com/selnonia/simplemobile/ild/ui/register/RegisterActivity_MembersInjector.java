/*
 * Fills RegisterActivity's four injected fields from providers. injectMembers asks each provider
 * for one value per call, in the order presenter, font helper, context and preference manager.
 * Each value goes through a static helper that writes the activity's package-visible field
 * directly.
 */
package com.selnonia.simplemobile.ild.ui.register;

import android.content.Context;

import com.selnonia.simplemobile.ild.di.scope.ActivityContext;
import com.selnonia.simplemobile.ild.utilities.FontHelper;
import com.selnonia.simplemobile.ild.utilities.PreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterActivity_MembersInjector implements MembersInjector<RegisterActivity> {
  private final Provider<RegisterPresenter> registerPresenterProvider;

  private final Provider<FontHelper> fontHelperProvider;

  private final Provider<Context> contextProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  /**
   * Only stores the providers, and none of them is called here. Values are fetched only when
   * injectMembers runs.
   */
  public RegisterActivity_MembersInjector(Provider<RegisterPresenter> registerPresenterProvider,
      Provider<FontHelper> fontHelperProvider, Provider<Context> contextProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    this.registerPresenterProvider = registerPresenterProvider;
    this.fontHelperProvider = fontHelperProvider;
    this.contextProvider = contextProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  /**
   * Does the same as calling the constructor with the same providers.
   */
  public static MembersInjector<RegisterActivity> create(
      Provider<RegisterPresenter> registerPresenterProvider,
      Provider<FontHelper> fontHelperProvider, Provider<Context> contextProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    return new RegisterActivity_MembersInjector(registerPresenterProvider, fontHelperProvider, contextProvider, preferenceManagerProvider);
  }

  @Override
  public void injectMembers(RegisterActivity instance) {
    // Every provider is queried on each call, so whether instances are shared depends on how each
    // provider is scoped.
    injectRegisterPresenter(instance, registerPresenterProvider.get());
    injectFontHelper(instance, fontHelperProvider.get());
    injectContext(instance, contextProvider.get());
    injectPreferenceManager(instance, preferenceManagerProvider.get());
  }

  /**
   * These static helpers set a single field without building an injector, and they do nothing
   * besides the assignment.
   */
  public static void injectRegisterPresenter(RegisterActivity instance,
      RegisterPresenter registerPresenter) {
    instance.registerPresenter = registerPresenter;
  }

  public static void injectFontHelper(RegisterActivity instance, FontHelper fontHelper) {
    instance.fontHelper = fontHelper;
  }

  @ActivityContext
  public static void injectContext(RegisterActivity instance, Context context) {
    instance.context = context;
  }

  public static void injectPreferenceManager(RegisterActivity instance,
      PreferenceManager preferenceManager) {
    instance.preferenceManager = preferenceManager;
  }
}
