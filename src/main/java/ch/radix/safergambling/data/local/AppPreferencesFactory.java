/*
 * Dependency-injection factory that builds AppPreferences from a provided Context. Each get()
 * reads the provider again and returns a new AppPreferences, so sharing a single instance is left
 * to whatever scope holds this factory.
 */
package ch.radix.safergambling.data.local;

import android.content.Context;

public final class AppPreferencesFactory implements dagger.internal.Factory<AppPreferences> {

  private final javax.inject.Provider<Context> contextProvider;

  public AppPreferences createPreferences() {
    return new AppPreferences(contextProvider.get());
  }

  public AppPreferencesFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static dagger.internal.Factory<AppPreferences> create(javax.inject.Provider<Context> contextProvider) {
    return new AppPreferencesFactory(contextProvider);
  }

  @Override
  public AppPreferences get() {
    return createPreferences();
  }
}
