package app.range;

import kotlin.ranges.IntProgression;

public class RangeFactoryKt {
    // Descending progression from `from` to `to` with step -1.
    public static final IntProgression downTo(int from, int to) {
        // For example downTo(5, 2) steps 5, 4, 3, 2.
        return IntProgression.Companion.fromClosedRange(from, to, -1);
    }
}
