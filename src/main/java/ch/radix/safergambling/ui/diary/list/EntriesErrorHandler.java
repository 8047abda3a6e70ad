package ch.radix.safergambling.ui.diary.list;

import b.b.d.d_2;

import e.a.a_2;

/**
 * Logs errors which occur while loading entries
 *
 */
final class EntriesErrorHandler<T> implements d_2<Throwable> {
    /**
     * Keeps no state, so this one shared instance serves every subscription.
     */
    public static final EntriesErrorHandler INSTANCE = new EntriesErrorHandler();

    @Override
    public final void a(Throwable error) {
        String request = "Failed to load entries";
        a_2.a(error, request);
    }
}
