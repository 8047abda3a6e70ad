package ch.radix.safergambling.ui.entry;

/**
 * Logs failures to load the latest goal; one exception type is ignored.
 */
/*package*/ final class LatestGoalErrorHandler implements io.reactivex.functions.Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) {
        // This one throwable type is dropped; any other is logged with this message.
        if (!(throwable instanceof android.arch.persistence.room.EmptyResultSetException))
            timber.log.Timber.e(throwable, "Failed to load latest goal");
    }
}
