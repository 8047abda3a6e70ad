/*
 * Callbacks GoalsPresenter uses to open the money or duration picker and show both current limits.
 */
package ch.radix.safergambling.ui.goals;

import ch.radix.safergambling.ui.base.MvpView;

/**
 * View of {@link GoalsPresenter}
 *
 */
public interface GoalsView extends MvpView {
    void showMoneyPicker(int defaultMoney);

    void showDurationPicker(int defaultDuration);

    void updateAmounts(int defaultMoney, int defaultDuration);
}
