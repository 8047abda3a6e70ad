package ch.radix.safergambling.data.local;

import android.content.Context;

public final class AppPreferencesFactory implements a.a.b_2<AppPreferences> {

  private final javax.a.a_2<Context> contextProvider;

  /**
   * Builds a new AppPreferences on every call, with no caching, using whatever contextProvider.b()
   * returns at that moment.
   */
  public AppPreferences createPreferences() {
    return new AppPreferences(contextProvider.b());
  }

  public AppPreferencesFactory(javax.a.a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static a.a.b_2<AppPreferences> create(javax.a.a_2<Context> contextProvider) {
    return new AppPreferencesFactory(contextProvider);
  }

  @Override
  public AppPreferences b() {
    return createPreferences();
  }
}
