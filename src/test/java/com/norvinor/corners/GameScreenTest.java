/*
 * Plays whole games by tapping the game screen. The tests cover moves, AI answers, two-player
 * turns, undo and continue, the end-of-game dialog with its statistics and logs, and leaving
 * through the menu. Settings are written before start, and tests that set animation speed 0 need
 * only idle for moves to finish.
 */
package com.norvinor.corners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.norvinor.corners.core.figures.Figure;
import com.norvinor.corners.db.DBUtils;
import com.norvinor.corners.db.StatisticRow;
import com.norvinor.corners.screens.GameFragment;
import com.norvinor.corners.screens.MenuFragment;
import com.norvinor.corners.util.SettingsStore.SettingKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest extends AppTest {

    private Dialog gameOverDialog() {
        // The newest dialog shown, which after a game ends is the game-over one.
        return ShadowDialog.getLatestDialog();
    }

    private String dialogText() {
        return ((TextView) gameOverDialog().findViewById(R.id.textView)).getText().toString();
    }

    @Test
    public void tappedFigureWalksToTheGreenCellAndTheAiAnswers() throws Exception {
        start();
        tap(R.id.newGame);
        // Twelve figures per side.
        assertEquals(24, game().getFigures().size());
        assertDrawnOnTheirCells();
        String before = board();

        tapCell(3, 2);
        // One yellow mark for the selected figure and two green marks for its two steps, (3,3) and
        // (4,2).
        assertEquals(1, visible(R.drawable.yellow_circle));
        assertEquals(2, visible(R.drawable.green_circle));
        tapCell(3, 3);
        // Long enough for the move and the AI's posted answer.
        idleFor(5000);

        // Index 11 is W32, the last white in START_WHITES order, which should now be on (3,3).
        Figure moved = game().getFigures().get(11);
        assertEquals(3, moved.getY());
        assertEquals(0, visible(R.drawable.green_circle));
        assertEquals(2, visible(R.drawable.red_circle));
        // Skips the first nine four-character entries, so the compared part holds the moved white
        // and the blacks.
        assertFalse(board().substring(36).equals(before.substring(36)));
        assertDrawnOnTheirCells();
        assertEquals("Turns: 1", text(R.id.turnsCount));
        assertTurnsSaved(2);
    }

    @Test
    public void twoPlayersMoveInTurnAndCountRounds() throws Exception {
        // Two players and no animation, so each pair of taps completes a move on idle.
        setting(SettingKey.IS_ONE_PLAYER_GAME, false);
        setting(SettingKey.ANIMATION_SPEED, 0);
        start();
        tap(R.id.newGame);
        move(3, 2, 3, 3);
        move(4, 5, 4, 4);
        idle();
        assertTrue(board().contains("W33") && board().contains("B44"));
        assertEquals("Turns: 1", text(R.id.turnsCount));
        assertTurnsSaved(2);
    }

    @Test
    public void asBlackTheAiOpensWithWhite() throws Exception {
        // The player takes black, so the AI plays white first.
        setting(SettingKey.IS_PLAYER_WHITE, false);
        start();
        tap(R.id.newGame);
        idleFor(3000);
        assertFalse(board().startsWith(START_WHITES));
        assertDrawnOnTheirCells();
        // The turn image shows black, meaning it is the player's turn again.
        assertEquals(R.drawable.checker_black, image(R.id.turnImage));
        // One saved turn after the AI's opening move, against two after a full round.
        assertTurnsSaved(1);
    }

    @Test
    public void aRestartDropsTheSelection() throws Exception {
        start();
        tap(R.id.newGame);
        tapCell(3, 2);
        // The session is reset directly, so the tap on (3,3) must then move nothing.
        game().resetGame();
        assertEquals(0, visible(R.drawable.yellow_circle));
        tapCell(3, 3);
        assertTrue(board().startsWith(START_WHITES));
    }

    /** A new game in which the player and the AI have moved once each, and the turn is saved. */
    private void playOneTurnAtAnimationOff() throws Exception {
        setting(SettingKey.ANIMATION_SPEED, 0);
        start();
        tap(R.id.newGame);
        move(3, 2, 3, 3);
        assertTurnsSaved(2);
    }

    @Test
    public void undoPutsBackTheTurnBeforeAndHidesAtTheFirst() throws Exception {
        playOneTurnAtAnimationOff();
        String afterFirst = board();
        // A second round adds a third saved turn.
        move(2, 2, 2, 3);
        assertTurnsSaved(3);
        assertEquals(View.VISIBLE, view(R.id.undoButton).getVisibility());

        tap(R.id.undoButton);
        assertEquals(afterFirst, board());
        // One undo still leaves a turn to go back to, so the button stays visible.
        assertEquals(View.VISIBLE, view(R.id.undoButton).getVisibility());
        tap(R.id.undoButton);
        assertTrue(board().startsWith(START_WHITES));
        // At the first turn there is nothing left to undo, so the button is gone.
        assertEquals(View.GONE, view(R.id.undoButton).getVisibility());
        assertDrawnOnTheirCells();
    }

    @Test
    public void continueBringsBackTheSavedGame() throws Exception {
        playOneTurnAtAnimationOff();
        String saved = board();
        // Exit keeps the saved game for Continue.
        tap(R.id.exitButton);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof MenuFragment);
        tap(R.id.continueGame);
        assertEquals(saved, board());
        assertEquals("Turns: 1", text(R.id.turnsCount));
    }

    @Test
    public void oneAiWinStoresAStatisticRowAndOkStartsANewGameAfterTheAd() throws Exception {
        continueNearTheEnd(Figure.FigureColor.WHITE);
        idle();
        // The seven turns come from the later seeded turn.
        assertEquals("Turns: 7", text(R.id.turnsCount));
        // White fills (4,5), the last free cell of its corner.
        move(4, 4, 4, 5);
        idleFor(3000);
        assertEquals(activity.getString(R.string.game_over_dialog_text_win), dialogText());
        assertTrue(logged("event=win"));
        List<StatisticRow> rows = DBUtils.fetchAll(activity, StatisticRow.class, new String[0], new Object[0], StatisticRow.TURNS_FIELD, true, 10);
        assertEquals(1, rows.size());
        assertEquals(7, rows.get(0).getTurnsCnt());
        // The saved 3725 seconds plus the time played.
        assertTrue(rows.get(0).getGameTime() > 3725);

        gameOverDialog().findViewById(R.id.ok).performClick();
        idle();
        assertTrue(logged("shown"));
        // A new board: all the whites, then the blacks starting at (4,5).
        assertTrue(board().startsWith(START_WHITES + " B45"));
        assertEquals("Turns: 0", text(R.id.turnsCount));
        // Nothing is saved for the new game yet.
        assertTurnsSaved(0);
    }

    @Test
    public void aiWinIsALossAndNoGoesToTheMenuWithoutContinue() throws Exception {
        continueNearTheEnd(Figure.FigureColor.WHITE);
        // White steps away and leaves its corner unfilled, so the AI's black side wins instead.
        move(4, 4, 3, 4);
        idleFor(3000);
        assertEquals(activity.getString(R.string.game_over_dialog_text_lose), dialogText());
        assertTrue(logged("event=lose"));
        // A loss stores no statistic row.
        assertEquals(0, DBUtils.count(activity, StatisticRow.class));

        gameOverDialog().findViewById(R.id.no).performClick();
        idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof MenuFragment);
        // After No there is no saved game, so Continue is hidden.
        assertEquals(View.GONE, view(R.id.continueGame).getVisibility());
    }

    @Test
    public void twoPlayerEndNamesTheWinningSide() throws Exception {
        setting(SettingKey.IS_ONE_PLAYER_GAME, false);
        continueNearTheEnd(Figure.FigureColor.WHITE);
        move(4, 4, 4, 5);
        idleFor(3000);
        // With two players the dialog names the winning side rather than saying win or lose.
        assertEquals("Whites win! Play again?", dialogText());
        assertTrue(logged("event=two_players_end"));
    }

    @Test
    public void asBlackTheAiOpensAgainAfterOk() throws Exception {
        setting(SettingKey.IS_PLAYER_WHITE, false);
        continueNearTheEnd(Figure.FigureColor.BLACK);
        // The player is black and it is black's turn, so no AI move comes first.
        idleFor(1000);
        // Black fills (0,2) and wins.
        move(0, 3, 0, 2);
        idleFor(3000);
        assertEquals(activity.getString(R.string.game_over_dialog_text_win), dialogText());
        gameOverDialog().findViewById(R.id.ok).performClick();
        idleFor(3000);
        // After OK the AI opens the new game with white again.
        assertFalse(board().startsWith(START_WHITES));
        assertEquals(R.drawable.checker_black, image(R.id.turnImage));
        assertTurnsSaved(1);
    }

    @Test
    public void rulesOpenAGameWithoutArgumentsAndExitGoesBack() throws Exception {
        start();
        tap(R.id.rules);
        GameFragment game = (GameFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        // Rules opens a GameFragment with no arguments, which still sets up a full board.
        assertEquals(null, game.getArguments());
        assertEquals(24, game().getFigures().size());
        tap(R.id.exitButton);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof MenuFragment);
        tap(R.id.exit);
        // Exit from the menu finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
