package ch.radix.safergambling.ui.entry;

/**
 * Logs failures to load the latest goal; one exception type is ignored.
 */
/*package*/ final class LatestGoalErrorHandler implements b.b.d.d_2<Throwable> {
    @Override
    public void a(Throwable throwable) {
        // This one throwable type is dropped; any other is logged with this message.
        if (!(throwable instanceof android.arch.b.b.b_2))
            e.a.a_2.a(throwable, "Failed to load latest goal");
    }
}
