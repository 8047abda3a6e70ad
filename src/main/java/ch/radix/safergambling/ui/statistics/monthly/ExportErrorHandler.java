package ch.radix.safergambling.ui.statistics.monthly;

import b.b.d.d_2;

/**
 * Stateless handler for monthly statistics-build errors. One shared instance serves every
 * subscription.
 */
final class ExportErrorHandler<T> implements d_2<Throwable> {
  public static final ExportErrorHandler INSTANCE;

  @Override
  public final void a(Throwable throwable) {
    e.a.a_2.a(throwable, "Failed to create statistics");
  }

  static {
    // Created once, when the class is initialised.
    ExportErrorHandler handler = new ExportErrorHandler();
    INSTANCE = handler;
  }
}
