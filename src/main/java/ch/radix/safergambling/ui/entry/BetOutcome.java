package ch.radix.safergambling.ui.entry;

/**
 * The outcome of an input.
 */
public enum BetOutcome {
    /**
     * ZERO takes precedence, then WIN, then UNDER or OVER.
     */
    ZERO, WIN, UNDER, OVER
}
