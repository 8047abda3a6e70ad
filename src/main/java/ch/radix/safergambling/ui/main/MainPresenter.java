/*
 * Decides on attach whether to show a one-off congratulation message by comparing today with a
 * date stored in preferences, and clears that date once it is used.
 */
package ch.radix.safergambling.ui.main;

import org.joda.time.LocalDate;
import org.joda.time.ReadablePartial;

import ch.radix.safergambling.data.local.AppPreferences;
import ch.radix.safergambling.ui.base.BasePresenter;

public final class MainPresenter extends BasePresenter<MainMessageView> {
    private final AppPreferences preferencesHelper;

    public MainPresenter(AppPreferences preferencesHelper) {
        super();
        this.preferencesHelper = preferencesHelper;
    }

    @Override
    public void attachView(MainMessageView mvpView) {
        // The superclass call must come first so that getView below returns the new view.
        super.attachView(mvpView);

        showBravoIfNeeded();
    }

    private void showBravoIfNeeded() {
        LocalDate now = LocalDate.now();
        LocalDate showBravo = preferencesHelper.getShowBravo();
        // show once the stored date is reached
        if (showBravo != null && (now.equals(showBravo) || now.isAfter((ReadablePartial) showBravo))) {
            // Cleared before showing, so the message fires once even if no view is attached.
            preferencesHelper.clearShowBravo();

            MainMessageView view = getView();
            if (view != null) {
                view.showBravoMessage();
            }
        }
    }
}
