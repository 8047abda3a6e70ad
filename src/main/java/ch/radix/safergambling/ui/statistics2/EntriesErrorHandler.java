package ch.radix.safergambling.ui.statistics2;

import b.b.d.d_2;

/**
 * Stateless handler for entry-load errors. One shared instance serves every subscription.
 */
final class EntriesErrorHandler<T> implements d_2<Throwable> {
  public static final EntriesErrorHandler INSTANCE;

  @Override
  public final void a(Throwable throwable) {
    e.a.a_2.a(throwable, "Failed to load entries");
  }

  static {
    // Created once, when the class is initialised.
    EntriesErrorHandler handler = new EntriesErrorHandler();
    INSTANCE = handler;
  }
}
