/*
 * Hosts the main screens in one content frame and switches between them from a bottom bar whose
 * positions 0 to 3 map to four screens. A tab change clears the back stack and swaps in a fresh
 * fragment. The navigator method pushes an animated fragment onto the stack, and the toolbar home
 * button pops it. The injected presenter is attached once the layout and tabs exist, which may
 * make it show a one-off congratulation dialog. It is detached on destroy.
 */
package ch.radix.safergambling.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.view.MenuItem;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationAdapter;

import org.jetbrains.anko.AndroidDialogsKt;

import javax.inject.Inject;

import ch.radix.safergambling.R;
import ch.radix.safergambling.ui.base.BaseActivity;
import ch.radix.safergambling.ui.diary.DiaryFragment;
import ch.radix.safergambling.ui.goals.GoalsFragment;
import ch.radix.safergambling.ui.more.MoreFragment;
import ch.radix.safergambling.ui.statistics.StatisticsFragment;

public final class MainActivity extends BaseActivity implements MainNavigator, MainMessageView {
    @Inject
    public MainPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before the presenter is used at the end of this method; otherwise the
        // field would still be null there.
        getComponent().injectMainActivity(this);

        setContentView(R.layout.activity_main);

        // On recreation the fragment manager restores the previous fragment, so the diary screen
        // is added only on a first start; adding it again would replace the restored screen.
        if (savedInstanceState == null) {
            replaceFragment(DiaryFragment.Companion.newInstance());
        }

        setupBottomNavigation();
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        presenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow pops one back-stack entry, the same as resolveActivityComponent, and the
        // item is still passed on to the superclass.
        if (item != null && item.getItemId() == android.R.id.home) {
            resolveActivityComponent();
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupBottomNavigation() {
        AHBottomNavigation bottomNavigation = (AHBottomNavigation) findViewById(R.id.bottomNavigation);

        new AHBottomNavigationAdapter(this, R.menu.main).setupWithBottomNavigation(bottomNavigation);

        bottomNavigation.setAccentColor(ContextCompat.getColor(this, R.color.accent));
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        bottomNavigation.setTitleTypeface(ResourcesCompat.getFont(this, R.font.nunito));

        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // When a deeper fragment is stacked, reselecting the current tab falls through and
                // rebuilds that tab's root screen with an empty stack.
                if (wasSelected && getSupportFragmentManager().getBackStackEntryCount() < 1) {
                    // when in root fragment - do not reselect tabs
                    return false;
                }

                // Positions follow the item order of the main menu resource; an unknown position
                // changes nothing but still reports the selection as handled.
                switch (position) {
                    case 0:
                        replaceFragment(DiaryFragment.Companion.newInstance());
                        break;
                    case 1:
                        replaceFragment(StatisticsFragment.Companion.newInstance());
                        break;
                    case 2:
                        replaceFragment(GoalsFragment.Companion.newInstance());
                        break;
                    case 3:
                        replaceFragment(MoreFragment.Companion.create());
                        break;
                    default:
                        break;
                }

                return true;
            }
        });
    }

    /**
     * Popping with a null name and the inclusive flag removes every stacked entry, so a tab switch
     * always starts from an empty history.
     */
    private void replaceFragment(Fragment fragment) {
        // reset back stack
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // replace fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.contentFrame, fragment);
        transaction.commit();
    }

    @Override
    public void replaceFragmentWithAnimation(Fragment fragment) {
        // Unlike replaceFragment, this keeps the current fragment on the back stack and sets fades
        // for both directions, so going back reverses the fade.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
        transaction.replace(R.id.contentFrame, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void resolveActivityComponent() {
        // Pops only the top entry; with an empty stack nothing is popped.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void showBravoMessage() {
        // The message and title are string resources, and BravoDialogBuilder adds the OK button
        // before the dialog is shown.
        AndroidDialogsKt.alert(this, R.string.main_bravo_msg,
                Integer.valueOf(R.string.main_bravo_msg_title), BravoDialogBuilder.INSTANCE).show();
    }
}
