/*
 * Shared Rx error consumer that logs failures to load entries through Timber at error level,
 * attaching the throwable to a fixed message.
 */
package ch.radix.safergambling.ui.diary.list;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

/**
 * Logs errors which occur while loading entries
 *
 */
final class EntriesErrorHandler<T> implements Consumer<Throwable> {
    public static final EntriesErrorHandler INSTANCE = new EntriesErrorHandler();

    @Override
    public final void accept(Throwable error) {
        String request = "Failed to load entries";
        Timber.e(error, request);
    }
}
