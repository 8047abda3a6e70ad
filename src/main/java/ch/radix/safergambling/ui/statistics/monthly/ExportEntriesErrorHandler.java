package ch.radix.safergambling.ui.statistics.monthly;

import b.b.d.d_2;

/**
 * Stateless handler for entry-load errors in the monthly export. One shared instance serves every
 * subscription.
 */
final class ExportEntriesErrorHandler<T> implements d_2<Throwable> {
  public static final ExportEntriesErrorHandler INSTANCE;

  @Override
  public final void a(Throwable throwable) {
    e.a.a_2.a(throwable, "Failed to load entries");
  }

  static {
    // Created once, when the class is initialised.
    ExportEntriesErrorHandler handler = new ExportEntriesErrorHandler();
    INSTANCE = handler;
  }
}
