/*
 * Logs a failure from loading entries through Timber at error level. One shared static instance is
 * created when the class loads.
 */
package ch.radix.safergambling.ui.statistics2;

import io.reactivex.functions.Consumer;

final class EntriesErrorHandler<T> implements Consumer<Throwable> {
  public static final EntriesErrorHandler INSTANCE;

  @Override
  public final void accept(Throwable throwable) {
    timber.log.Timber.e(throwable, "Failed to load entries");
  }

  static {
    EntriesErrorHandler handler = new EntriesErrorHandler();
    INSTANCE = handler;
  }
}
