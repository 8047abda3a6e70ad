package ch.radix.safergambling.ui.calendar;

import io.reactivex.functions.Consumer;

/**
 * Logs a failure while loading entries through Timber with a fixed message, and does nothing else
 * with the error.
 */
final class ErrorHandler<T> implements Consumer<Throwable> {
    public static final ErrorHandler INSTANCE = new ErrorHandler();

    @Override
    public final void accept(Throwable error) {
        timber.log.Timber.e(error, "Failed to load entries");
    }
}
