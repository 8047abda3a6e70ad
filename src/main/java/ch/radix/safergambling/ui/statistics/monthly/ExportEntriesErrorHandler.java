/*
 * Logs any failure from loading entries through Timber at error level. A single static instance,
 * created when the class loads, is reused.
 */
package ch.radix.safergambling.ui.statistics.monthly;

import io.reactivex.functions.Consumer;

final class ExportEntriesErrorHandler<T> implements Consumer<Throwable> {
  public static final ExportEntriesErrorHandler INSTANCE;

  @Override
  public final void accept(Throwable throwable) {
    timber.log.Timber.e(throwable, "Failed to load entries");
  }

  static {
    ExportEntriesErrorHandler handler = new ExportEntriesErrorHandler();
    INSTANCE = handler;
  }
}
