/*
 * Drives the screens through the activity: the settings toggles and their stored values, the
 * statistics list, deleting rows by class, the purchase flow with BillingStandIn unpaid and then
 * paid, and the Play services check. Results are read from views, the log and SettingsStore.
 */
package com.norvinor.corners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.BillingStandIn;
import com.norvinor.corners.core.PlayServicesChecker;
import com.norvinor.corners.core.figures.Figure;
import com.norvinor.corners.db.DBUtils;
import com.norvinor.corners.db.DataBaseHelper;
import com.norvinor.corners.db.GameTurn;
import com.norvinor.corners.db.StatisticRow;
import com.norvinor.corners.screens.MenuFragment;
import com.norvinor.corners.util.SettingsStore;
import com.norvinor.corners.util.SettingsStore.SettingKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTest {

    /**
     * True when the container holds a MenuFragment, which tells the tests that a back button
     * returned to the menu.
     */
    private boolean onMenu() {
        return activity.getFragmentManager().findFragmentById(R.id.container) instanceof MenuFragment;
    }

    @Test
    public void settingsCycleAreStoredAndUsedByANewGame() throws Exception {
        start();
        tap(R.id.settings);
        SettingsStore store = new SettingsStore(activity);
        assertEquals(R.drawable.button_1, image(R.id.playersCountImage));
        tap(R.id.playersCountButton);
        assertEquals(R.drawable.button_2, image(R.id.playersCountImage));
        // The default passed is true, so a false result proves the tap already stored the
        // two-player choice.
        assertFalse(store.loadBoolean(SettingKey.IS_ONE_PLAYER_GAME, true));
        tap(R.id.tipsButton);
        assertEquals(R.drawable.button_no, image(R.id.tipsImage));
        tap(R.id.colorButton);
        assertEquals(R.drawable.button_checker_black, image(R.id.colorImage));
        assertEquals("Medium", text(R.id.levelButton));
        // From Medium the level cycles Hard, Easy, Medium; four taps end on Hard, which the new
        // game below reports as level 2.
        for (String level : new String[]{"Hard", "Easy", "Medium", "Hard"}) {
            tap(R.id.levelButton);
            assertEquals(level, text(R.id.levelButton));
        }
        // From medium the speed cycles slow, off, fast; five taps end on slow, which is stored as
        // 1000 rather than the default 500 passed.
        for (String speed : new String[]{"slow", "off", "fast", "medium", "slow"}) {
            tap(R.id.animationButton);
            assertEquals("Animation: " + speed, text(R.id.animationButton));
        }
        assertEquals(1000, (int) store.loadInt(SettingKey.ANIMATION_SPEED, 500));
        tap(R.id.backToMenu);
        assertTrue(onMenu());

        tap(R.id.newGame);
        assertEquals(2, game().getLevel());
        // Two players, so no AI opens although the colour is black; tips off, so no green circles.
        assertTrue(board().startsWith(START_WHITES));
        // With tips off, selecting white's 32 shows no green circle. Tapping 33 completes the move
        // and black answers 45 to 44, two turns in all.
        tapCell(3, 2);
        assertEquals(0, visible(R.drawable.green_circle));
        tapCell(3, 3);
        move(4, 5, 4, 4);
        idleFor(5000);
        assertTrue(board().contains("W33") && board().contains("B44"));
        assertTurnsSaved(2);
    }

    @Test
    public void statisticsListTheWonGamesFewestTurnsFirst() {
        start();
        tap(R.id.statistics);
        assertEquals(0, ((ListView) view(R.id.listView)).getAdapter().getCount());
        tap(R.id.backButton);

        Application app = RuntimeEnvironment.getApplication();
        // Creating a StatisticRow stores it from turns, seconds, level and side. The 12-turn row
        // is stored second yet listed first; its level 0 reads Easy and its 59 seconds read
        // 00:00:59.
        new StatisticRow(app, 30, 3725, 2, Figure.FigureColor.BLACK);
        new StatisticRow(app, 12, 59, 0, Figure.FigureColor.WHITE);
        tap(R.id.statistics);
        ListView list = (ListView) view(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Easy Whites 12 00:00:59", ((TextView) row.findViewById(R.id.level)).getText() + " "
                + ((TextView) row.findViewById(R.id.side)).getText() + " "
                + ((TextView) row.findViewById(R.id.turns)).getText() + " "
                + ((TextView) row.findViewById(R.id.time)).getText());
        tap(R.id.backButton);
        assertTrue(onMenu());
    }

    @Test
    public void deleteRemovesTheRowsOfTheClassOnly() {
        Application app = RuntimeEnvironment.getApplication();
        new StatisticRow(app, 30, 3725, 2, Figure.FigureColor.BLACK);
        // The GameTurn row belongs to another class, so deleting StatisticRow rows leaves its
        // count at 1.
        new GameTurn(DataBaseHelper.getInstance(app), Figure.FigureColor.WHITE, 0, 0, 0, new ArrayList<Figure>());
        DBUtils.delete(app, StatisticRow.class);
        assertEquals(0, DBUtils.count(app, StatisticRow.class));
        assertEquals(1, DBUtils.count(app, GameTurn.class));
    }

    @Test
    public void removeAdsAnswersUnpaid() {
        start();
        tap(R.id.ads);
        // Unpaid, the click is logged but nothing is bought: the button stays, IS_BOUGHT stays
        // false, and a new game still asks for a banner.
        assertTrue(logged("event=buy_button_clicked"));
        assertFalse(logged("event=bought"));
        assertEquals(View.VISIBLE, view(R.id.ads).getVisibility());
        assertFalse(new SettingsStore(activity).loadBoolean(SettingKey.IS_BOUGHT, false));
        tap(R.id.newGame);
        assertTrue(logged("banner requested"));
    }

    @Test
    public void aPaidPurchaseHidesTheButtonAndTheAds() throws Exception {
        // setPaid sets static state that outlives the test, so the finally block resets it for
        // later tests.
        BillingStandIn.setPaid(true);
        try {
            continueNearTheEnd(Figure.FigureColor.WHITE);
            tap(R.id.exitButton);
            tap(R.id.ads);
            assertTrue(logged("event=bought"));
            assertEquals(View.GONE, view(R.id.ads).getVisibility());
            assertTrue(new SettingsStore(activity).loadBoolean(SettingKey.IS_BOUGHT, false));

            // Clears the log so the checks below see only what the continued game logs.
            ShadowLog.clear();
            tap(R.id.continueGame);
            assertEquals(View.GONE, view(R.id.adView).getVisibility());
            // From the near-end position, moving 44 to 45 brings up a dialog. After its ok is
            // pressed the counter reads 0, no banner was requested and no interstitial "shown"
            // line was logged.
            move(4, 4, 4, 5);
            ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
            idle();
            assertFalse(logged("banner requested"));
            assertFalse(logged("shown"));
            assertEquals("Turns: 0", text(R.id.turnsCount));
        } finally {
            BillingStandIn.setPaid(false);
        }
    }

    @Test
    public void playServicesFollowTheInstalledPackage() {
        start();
        // The package manager starts without com.google.android.gms; installing that package
        // through Robolectric's shadow turns the check true.
        assertFalse(PlayServicesChecker.isPlayServicesAvailable(activity));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        shadowOf(activity.getPackageManager()).installPackage(info);
        assertTrue(PlayServicesChecker.isPlayServicesAvailable(activity));
    }
}
