/*
 * Logs a failure from building the statistics through Timber at error level. One static instance,
 * created when the class loads, serves as the handler.
 */
package ch.radix.safergambling.ui.statistics.monthly;

import io.reactivex.functions.Consumer;

final class ExportErrorHandler<T> implements Consumer<Throwable> {
  public static final ExportErrorHandler INSTANCE;

  @Override
  public final void accept(Throwable throwable) {
    timber.log.Timber.e(throwable, "Failed to create statistics");
  }

  static {
    ExportErrorHandler handler = new ExportErrorHandler();
    INSTANCE = handler;
  }
}
