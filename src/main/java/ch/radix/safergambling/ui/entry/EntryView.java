/*
 * Defines the contract the presenter uses to drive AddEntryActivity. The show methods open pickers
 * seeded with current values, the set methods push values into the form, showGoalState colours the
 * amount, and close ends the screen.
 */
package ch.radix.safergambling.ui.entry;

import ch.radix.safergambling.ui.base.MvpView;

import org.joda.time.LocalDate;

public abstract interface EntryView extends MvpView {
    public abstract void showDatePicker(LocalDate date);

    public abstract void showMoneyPicker(int currentMoney);

    public abstract void showDurationPicker(int currentDuration);

    public abstract void setDate(LocalDate date);

    public abstract void setMoney(int money);

    public abstract void setWin(boolean win);

    public abstract void setDuration(int duration);

    public abstract void setMood(int mood);

    public abstract void hideDeleteButton();

    public abstract void showInputError();

    public abstract void showGoalState(BetOutcome goalState);

    public abstract void close();
}
