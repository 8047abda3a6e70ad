/*
 * Declares field injection for the main screen and the add-entry screen, filled from shared
 * dependencies.
 */
package ch.radix.safergambling.component.activity;

import ch.radix.safergambling.ui.entry.AddEntryActivity;
import ch.radix.safergambling.ui.main.MainActivity;

public interface ActivityComponent {
    void injectMainActivity(MainActivity mainActivity);

    void injectAddEntryActivity(AddEntryActivity addEntryActivity);
}
