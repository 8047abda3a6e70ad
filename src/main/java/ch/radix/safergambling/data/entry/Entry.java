/*
 * Mutable record of one dated entry that holds a money amount, a win flag, a duration, a mood and
 * an id, with equality over all six fields. The eight-argument constructor lets a caller swap
 * chosen arguments for defaults through a bit mask. The no-argument constructor uses that mask to
 * make an entry dated today, with every number zero and win false.
 */
package ch.radix.safergambling.data.entry;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.joda.time.LocalDate;

/**
 * Entry is the basic data unit a user creates: date, money, win, duration and mood.
 */
public final class Entry {

    private LocalDate date;

    private int money;

    private boolean win;

    private int duration;

    private int mood;

    /**
     * Zero means the entry has no stored id yet: the insert in EntryDaoImpl writes an id of 0 as
     * NULL.
     */
    private int id;

    public final void setDate(LocalDate date) {
        this.date = date;
    }

    public final LocalDate getDate() {
        return this.date;
    }

    public final void setMoney(int money) {
        this.money = money;
    }

    public final int getMoney() {
        return this.money;
    }

    public final void setWin(boolean win) {
        this.win = win;
    }

    public final boolean isWin() {
        return this.win;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final void setMood(int mood) {
        this.mood = mood;
    }

    public final int getMood() {
        return this.mood;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }

    /**
     * A win keeps the amount and a loss negates it, so money 20 with win false gives -20, and zero
     * money gives 0 either way.
     */
    public final int getSignedMoney() {
        return this.win ? this.money : -this.money;
    }

    public Entry(LocalDate date, int money, boolean win, int duration, int mood, int id) {
        this.date = date;
        this.money = money;
        this.win = win;
        this.duration = duration;
        this.mood = mood;
        this.id = id;
    }

    // each bit set in mask replaces the matching argument with its default
    public Entry(LocalDate date, int money, boolean win, int duration,
                 int mood, int id, int mask, DefaultConstructorMarker marker) {
        // Bit values 1, 2, 4, 8, 16 and 32 map in order to date, money, win, duration, mood and
        // id. The default date is today and the other defaults are 0 or false. With mask 6 only
        // money and win are reset, so Entry(d, 50, true, 30, 2, 7, 6, null) gives date d, money 0,
        // win false, duration 30, mood 2 and id 7.
        this((mask & 1) != 0 ? LocalDate.now() : date,
                (mask & 2) != 0 ? 0 : money,
                (mask & 4) != 0 ? false : win,
                (mask & 8) != 0 ? 0 : duration,
                (mask & 16) != 0 ? 0 : mood,
                (mask & 32) != 0 ? 0 : id);
    }

    public Entry() {
        // Mask 63 sets all six bits, so every argument passed here is replaced, and the null date
        // becomes LocalDate.now().
        this((LocalDate) null, 0, false, 0, 0, 0, 63, (DefaultConstructorMarker) null);
    }

    /**
     * A new entry on the given date: no money, a loss, no duration, no mood and id 0.
     */
    public Entry(LocalDate date) {
        this(date, 0, false, 0, 0, 0);
    }

    @Override
    public boolean equals(Object o) {
        // The same object returns true at once; otherwise it must be an Entry whose six fields all
        // match, with the date compared in a way that allows null.
        if (this != o) {
            if (o instanceof Entry) {
                    Entry other = (Entry) o;
                    if (Intrinsics.areEqual(this.date, other.date) &&
                            this.money == other.money &&
                            this.win == other.win &&
                            this.duration == other.duration &&
                            this.mood == other.mood &&
                            this.id == other.id)
                    return true;
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        LocalDate date = this.date;
        int result = ((date != null ? date.hashCode() : 0) * 31 + this.money) * 31;
        // The win flag adds 1 or 0. It is folded in after date and money and before duration, mood
        // and id, and each step multiplies the running value by 31.
        int winHash = this.win ? 1 : 0;
        return (((winHash + result) * 31 +
                this.duration) * 31 +
                this.mood) * 31 +
                this.id;
    }

    @Override
    public String toString() {
        return "Entry(date=" + this.date +
                ", money=" + this.money +
                ", win=" + this.win +
                ", duration=" + this.duration +
                ", mood=" + this.mood +
                ", id=" + this.id + ")"
                ;
    }
}
