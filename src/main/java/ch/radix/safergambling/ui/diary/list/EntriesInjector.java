/*
 * Assigns a presenter directly into DiaryListFragment's package-visible presenter field.
 */
package ch.radix.safergambling.ui.diary.list;

public final class EntriesInjector {
    public static void setPresenter(DiaryListFragment obj, EntriesPresenter entriesPresenter) {
        obj.presenter = entriesPresenter;
    }
}
