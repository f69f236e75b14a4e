/*
 * Checks the move rules, path finding, level openings and whole games. Boards are typed as rows of
 * text: a character's index in its row is x, the row's index is y, W and B are figures and dots
 * are empty cells. cells() and lines() flatten results into strings such as "02 " and "00>10 ", so
 * one assertEquals checks a whole list in order.
 */
package com.norvinor.corners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.norvinor.corners.core.GameSession;
import com.norvinor.corners.core.PathGraph;
import com.norvinor.corners.core.figures.AiPlayer;
import com.norvinor.corners.core.figures.Cell;
import com.norvinor.corners.core.figures.Figure;
import com.norvinor.corners.core.figures.Move;
import com.norvinor.corners.util.SettingsStore.SettingKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppTest {

    private void continueSmallBoard() {
        continueFrom(Figure.FigureColor.WHITE,
                "W.......",
                "B.......",
                ".B......",
                "........",
                "........",
                ".......B",
                ".......W",
                ".....WWB");
    }

    /**
     * Returns the first figure in list order that stands on (x, y), or null when the cell is
     * empty.
     */
    private Figure at(int x, int y) throws Exception {
        for (Figure f : game().getFigures()) {
            if (f.getX() == x && f.getY() == y) {
                return f;
            }
        }
        return null;
    }

    private static String cells(List<Cell> cells) {
        StringBuilder s = new StringBuilder();
        for (Cell c : cells) {
            s.append(c.getX()).append(c.getY()).append(' ');
        }
        return s.toString();
    }

    private static String lines(List<Move> lines) {
        StringBuilder s = new StringBuilder();
        for (Move m : lines) {
            s.append(m.getFrom().getX()).append(m.getFrom().getY()).append('>')
                    .append(m.getTo().getX()).append(m.getTo().getY()).append(' ');
        }
        return s.toString();
    }

    @Test
    public void movesAreStepsOrJumpChainsWithinTheBoard() throws Exception {
        continueSmallBoard();
        GameSession game = game();
        Figure corner = at(0, 0);
        // 10 is a plain step. The B at 01 is jumped to reach 02, and from there the B at 12 is
        // jumped to reach 22. The empty diagonal 11 is not offered, so steps run along rows and
        // columns only.
        assertEquals("10 02 22 ", cells(corner.getAviableMoves(game)));
        // Each cell comes with the move that reached it, so 22 is reached from 02 and not from 00.
        assertEquals("00>10 00>02 02>22 ", lines(corner.getAviableDirectionsLines()));
        // 66 is a step and 47 is a jump over the white figure at 57; a jump over 77 would leave
        // the board.
        assertEquals("66 47 ", cells(at(6, 7).getAviableMoves(game)));
        // 77 is boxed in: its neighbours 67 and 76 are taken, and so are 57 and 75 behind them.
        assertEquals("", cells(at(7, 7).getAviableMoves(game)));
    }

    @Test
    public void aJumpChainIsWalkedFromTheFigureToTheTarget() throws Exception {
        continueSmallBoard();
        move(0, 0, 2, 2);
        idleFor(5000);
        assertEquals(2, game().getFigures().get(0).getX());
        assertEquals(2, game().getFigures().get(0).getY());
        assertDrawnOnTheirCells();
    }

    @Test
    public void aPathMayRunThroughTheFirstCellSeen() {
        // Vertex 0 is the cell 10, in the middle of the path from 00 to 30.
        PathGraph graph = new PathGraph(Arrays.asList(new Move(1, 0, 2, 0), new Move(0, 0, 1, 0),
                new Move(2, 0, 3, 0)));
        // The moves come back from the target, 20>30 first and 00>10 last.
        assertEquals("20>30 10>20 00>10 ", lines(graph.findPath(0, 0, 3, 0)));
    }

    @Test
    public void levelsOpenDifferently() throws Exception {
        setting(SettingKey.IS_PLAYER_WHITE, false);
        start();
        tap(R.id.newGame);
        // Each entry is colour, x, y and a space, so 12 characters are the first three entries;
        // the default level and level 2 open differently.
        assertEquals("W00 W03 W02 ", board().substring(0, 12));
        tap(R.id.exitButton);
        setting(SettingKey.GAME_LEVEL, 2);
        tap(R.id.newGame);
        assertEquals("W00 W01 W03 ", board().substring(0, 12));
        assertTurnsSaved(1);
    }

    /** The session's AI against a second AiPlayer for the player's side, until one side wins. */
    private void playsToTheEnd(int level) throws Exception {
        setting(SettingKey.GAME_LEVEL, level);
        setting(SettingKey.ANIMATION_SPEED, 0);
        start();
        tap(R.id.newGame);
        AiPlayer player = new AiPlayer(Figure.FigureColor.WHITE, game());
        // Stops at the first dialog or after 300 moves, so a game that never ends fails at
        // assertNotNull instead of looping.
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == null; i++) {
            player.makeMove();
            idle();
        }
        assertNotNull(ShadowDialog.getLatestDialog());
        int white = 0, black = 0;
        for (Figure f : game().getFigures()) {
            // White's target is x 4 to 7 by y 5 to 7 and black's is x 0 to 3 by y 0 to 2, which is
            // 12 cells each. A maximum of 12 therefore means one side has filled the opposite
            // corner.
            white += f.getColor() == Figure.FigureColor.WHITE && f.getX() > 3 && f.getY() > 4 ? 1 : 0;
            black += f.getColor() == Figure.FigureColor.BLACK && f.getX() < 4 && f.getY() < 3 ? 1 : 0;
        }
        assertEquals(12, Math.max(white, black));
    }

    @Test
    public void easyGamesEnd() throws Exception {
        playsToTheEnd(0);
    }

    @Test
    public void mediumGamesEnd() throws Exception {
        playsToTheEnd(1);
    }

    @Test
    public void hardGamesEnd() throws Exception {
        playsToTheEnd(2);
    }
}
