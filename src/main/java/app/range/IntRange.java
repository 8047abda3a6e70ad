/*
 * Models an ascending, step-1 span of ints on top of Kotlin's IntProgression, overriding
 * emptiness, equality, hashing and text. A range whose first exceeds its last is empty.
 */
package app.range;

import kotlin.ranges.IntProgression;

/**
 * A range of values of type `Int`.
 */
public final class IntRange extends IntProgression {
    public static final Companion Companion = new Companion();
    private static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int first, int last) {
        super(first, last, 1);
    }

    @Override
    public boolean isEmpty() {
        return getFirst() > getLast();
    }

    @Override
    public boolean equals(Object other) {
        // All empty ranges are equal whatever their bounds, so 1..0 equals 5..2. Other ranges must
        // match on both first and last.
        return (other instanceof IntRange) && ((isEmpty() && ((IntRange) other).isEmpty()) || (getFirst() == ((IntRange) other).getFirst() && getLast() == ((IntRange) other).getLast()));
    }

    @Override
    public int hashCode() {
        // Every empty range hashes to -1, which keeps equal empty ranges consistent. For 2..3 the
        // hash is 2*31+3 = 65.
        return isEmpty() ? -1 : (getFirst() * 31) + getLast();
    }

    @Override
    public String toString() {
        return getFirst() + ".." + getLast();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
