/*
 * Logs any failure from building the statistics through Timber at error level. A single static
 * instance, created when the class loads, is reused.
 */
package ch.radix.safergambling.ui.statistics2;

import io.reactivex.functions.Consumer;

final class StatisticsErrorHandler<T> implements Consumer<Throwable> {
  public static final StatisticsErrorHandler INSTANCE;

  @Override
  public final void accept(Throwable throwable) {
    timber.log.Timber.e(throwable, "Failed to create statistics");
  }

  static {
    StatisticsErrorHandler handler = new StatisticsErrorHandler();
    INSTANCE = handler;
  }
}
