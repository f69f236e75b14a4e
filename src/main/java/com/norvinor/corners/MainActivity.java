/*
 * Hosts every screen in one container: the menu is added on first creation and other screens
 * replace it on the back stack. Screens call openScreen, goBack and exitToMenu to move between
 * each other. The purchase path logs the click, stores the bought flag and tells the screen that
 * is shown.
 */
package com.norvinor.corners;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.android.vending.billing.BillingStandIn;
import com.norvinor.corners.billing.PurchaseEvent;
import com.norvinor.corners.screens.BaseFragment;
import com.norvinor.corners.screens.MenuFragment;
import com.norvinor.corners.util.Analytics;
import com.norvinor.corners.util.SettingsStore;

/**
 * Hosts the screens in one container: the menu at start, every other screen on the back stack.
 */
public class MainActivity extends Activity {

    private static final String REMOVE_ADS_PRODUCT = "remove_ads";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A restored activity gets its fragments back from the saved state, so adding the menu
        // again would stack a second one.
        if (savedInstanceState == null) {
            // The menu gets no back-stack entry, so popping everything ends on it and Back from it
            // leaves the activity.
            getFragmentManager().beginTransaction().add(R.id.container, new MenuFragment()).commit();
        }
    }

    public void openScreen(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .addToBackStack(null).commit();
    }

    public void goBack() {
        getFragmentManager().popBackStack();
    }

    /**
     * The pop runs after the caller returns, so the menu is built after the caller's own work.
     */
    public void exitToMenu() {
        // A null name with the inclusive flag pops every entry, down to the menu added in
        // onCreate.
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Asks the store to buy the ad-free version; only a paid answer changes anything.
     */
    public void showAds() {
        Analytics.logEvent(this, Analytics.GameEvent.BUY_BUTTON_CLICKED, Analytics.Difficulty.WHO_CARES);
        if (BillingStandIn.buy(REMOVE_ADS_PRODUCT)) {
            // The flag is stored before the screen hears of the purchase, so a screen that reads
            // settings on the event already sees it bought.
            new SettingsStore(this).saveValue(SettingsStore.SettingKey.IS_BOUGHT, true);
            Analytics.logEvent(this, Analytics.GameEvent.BOUGHT, Analytics.Difficulty.WHO_CARES);
            // Only the screen in the container gets the event, and only if it is a BaseFragment.
            Fragment shown = getFragmentManager().findFragmentById(R.id.container);
            if (shown instanceof BaseFragment) {
                ((BaseFragment) shown).onPurchaseEvent(new PurchaseEvent());
            }
        }
    }
}
