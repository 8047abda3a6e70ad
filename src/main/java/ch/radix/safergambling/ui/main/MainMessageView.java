/*
 * View contract the main presenter uses to request the congratulation dialog.
 */
package ch.radix.safergambling.ui.main;

import ch.radix.safergambling.ui.base.MvpView;

public interface MainMessageView extends MvpView {
    void showBravoMessage();
}
