/*
 * Starting the app must leave the six menu buttons visible and continueGame gone, and must make
 * logged("MenuFragment") true; start, view and logged come from AppTest, and the test runs under
 * Robolectric.
 */
package com.norvinor.corners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends AppTest {

    @Test
    public void startShowsTheMenuAndTracksIt() {
        start();
        for (int id : new int[]{R.id.newGame, R.id.settings, R.id.statistics, R.id.rules, R.id.ads, R.id.exit}) {
            assertEquals(View.VISIBLE, view(id).getVisibility());
        }
        assertEquals(View.GONE, view(R.id.continueGame).getVisibility());
        assertTrue(logged("MenuFragment"));
    }
}
