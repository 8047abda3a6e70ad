/*
 * Immutable value that pairs a date with a money total and a time total; equality, hash code and
 * text form all use those three fields, and the date is compared in a way that allows null.
 */
package ch.radix.safergambling.data.entry;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.LocalDate;

public final class DayOneStatistic {
    private final LocalDate date;
    private final int money;
    private final int time;

    public DayOneStatistic(LocalDate date, int money, int time) {
        this.date = date;
        this.money = money;
        this.time = time;
    }

    public final LocalDate getDate() {
        return this.date;
    }

    public final int getMoney() {
        return this.money;
    }

    public final int getTime() {
        return this.time;
    }

    @Override
    public boolean equals(Object o) {
        // The same-reference check returns true before any field is read; any other object must be
        // a DayOneStatistic with equal date, money and time.
        if (this != o) {
            if (o instanceof DayOneStatistic) {
                DayOneStatistic other = (DayOneStatistic) o;
                if (Intrinsics.areEqual(this.date, other.date) && this.money == other.money && this.time == other.time) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        LocalDate date = this.date;
        // A null date counts as 0, so date null, money 5 and time 2 give (0*31+5)*31+2 = 157.
        int result = (date != null ? date.hashCode() : 0) * 31 + this.money;
        result = result * 31 + this.time;
        return result;
    }

    @Override
    public String toString() {
        return "DayOneStatistic(date=" + this.date + ", money=" + this.money + ", time=" + this.time + ")";
    }
}
