/*
 * Navigation operations the main activity implements: push an animated fragment, or pop one.
 */
package ch.radix.safergambling.ui.main;

import android.support.v4.app.Fragment;

public interface MainNavigator {
    void replaceFragmentWithAnimation(Fragment fragment);

    void resolveActivityComponent();
}
