package ch.radix.safergambling.ui.main;

import org.b.a.m;
import org.b.a.x;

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
        super.attachView(mvpView);

        showBravoIfNeeded();
    }

    private void showBravoIfNeeded() {
        m now = m.a();
        m showBravo = preferencesHelper.getShowBravo();
        // show once the stored date is reached
        if (showBravo != null && (now.equals(showBravo) || now.b((x) showBravo))) {
            // Cleared before showing, so the message appears only once. If no view is attached it
            // is skipped for good, because the date is already gone.
            preferencesHelper.clearShowBravo();

            MainMessageView view = getView();
            if (view != null) {
                view.showBravoMessage();
            }
        }
    }
}
