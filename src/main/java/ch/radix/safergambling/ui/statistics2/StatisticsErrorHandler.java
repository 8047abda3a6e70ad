package ch.radix.safergambling.ui.statistics2;

import b.b.d.d_2;

/**
 * Stateless handler for statistics-build errors. One shared instance serves every subscription.
 */
final class StatisticsErrorHandler<T> implements d_2<Throwable> {
  public static final StatisticsErrorHandler INSTANCE;

  @Override
  public final void a(Throwable throwable) {
    e.a.a_2.a(throwable, "Failed to create statistics");
  }

  static {
    // Created once, when the class is initialised.
    StatisticsErrorHandler handler = new StatisticsErrorHandler();
    INSTANCE = handler;
  }
}
