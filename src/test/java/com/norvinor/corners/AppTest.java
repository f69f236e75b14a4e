/*
 * Helpers for Robolectric tests that drive the real app. They start MainActivity and run the main
 * looper after each tap, so posted work such as the AI's move happens. They read the GameSession
 * behind the board by reflection and turn board cells into touch points using BoardView's margin
 * and cell sizes. Saved games are written straight into the database before start, and the static
 * database helper is cleared after each test.
 */
package com.norvinor.corners;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinor.corners.core.GameSession;
import com.norvinor.corners.core.figures.Figure;
import com.norvinor.corners.db.DBUtils;
import com.norvinor.corners.db.DataBaseHelper;
import com.norvinor.corners.db.GameTurn;
import com.norvinor.corners.util.SettingsStore;
import com.norvinor.corners.views.BoardView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts MainActivity as its host does and taps through it.
 */
public abstract class AppTest {
    /** The white figures of a new game, as board() lists them. */
    protected static final String START_WHITES = "W00 W01 W02 W10 W11 W12 W20 W21 W22 W30 W31 W32";

    protected MainActivity activity;

    protected MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Work posted during start-up runs before the test looks at the screen.
        idle();
        return activity;
    }

    protected void setting(SettingsStore.SettingKey key, Object value) {
        new SettingsStore(RuntimeEnvironment.getApplication()).saveValue(key, value);
    }

    protected void idle() {
        // Runs only the tasks due now; tasks posted with a delay wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void idleFor(long millis) {
        // Moves the looper clock on, so tasks posted with a delay up to that time run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected View view(int id) {
        return activity.findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected int image(int id) {
        // Returns the resource id the drawable was built from, for comparing with R.drawable
        // values.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    protected void tap(int id) {
        view(id).performClick();
        idle();
    }

    protected boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The session of the game screen shown. */
    protected GameSession game() throws Exception {
        // The field is private, so it is read by reflection from the board view that is shown.
        Field game = BoardView.class.getDeclaredField("game");
        game.setAccessible(true);
        return (GameSession) game.get(view(R.id.boardView));
    }

    /** A finger lifted over the middle of the cell, as BoardView reads it. */
    protected void tapCell(int x, int y) {
        BoardView board = (BoardView) view(R.id.boardView);
        // A width of 1000 gives an offset of 34 and a cell of (1000 - 68) / 8 = 116, so cell (3,2)
        // is tapped at 34 + 348 + 58 = 440 and 34 + 232 + 58 = 324.
        int offset = (int) (board.getMeasuredWidth() * 0.034);
        int cell = (board.getMeasuredWidth() - 2 * offset) / 8;
        // The down time and event time are both 0, and no ACTION_DOWN is sent first.
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                offset + cell * x + cell / 2, offset + cell * y + cell / 2, 0));
        idle();
    }

    protected void move(int fromX, int fromY, int toX, int toY) {
        tapCell(fromX, fromY);
        tapCell(toX, toY);
    }

    /** Turns are saved as they are played, so the count holds at once. */
    protected void assertTurnsSaved(long count) {
        org.junit.Assert.assertEquals(count, DBUtils.count(activity, GameTurn.class));
    }

    protected String board() throws Exception {
        StringBuilder s = new StringBuilder();
        for (Figure f : game().getFigures()) {
            // Writes each figure as its colour initial and cell, for example W32, followed by a
            // space, in the session's list order.
            s.append(f.getColor().name().charAt(0)).append(f.getX()).append(f.getY()).append(' ');
        }
        return s.toString();
    }

    protected int visible(int drawable) {
        int count = 0;
        ViewGroup board = (ViewGroup) view(R.id.boardView);
        for (int i = 0; i < board.getChildCount(); i++) {
            View v = board.getChildAt(i);
            // Counts only visible image children showing that drawable, so hidden markers are left
            // out.
            if (v instanceof ImageView && v.getVisibility() == View.VISIBLE
                    && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == drawable) {
                count++;
            }
        }
        return count;
    }

    /** Each figure's image stands on its figure's cell. */
    protected void assertDrawnOnTheirCells() throws Exception {
        BoardView board = (BoardView) view(R.id.boardView);
        int offset = (int) (board.getMeasuredWidth() * 0.034);
        int cell = (board.getMeasuredWidth() - 2 * offset) / 8;
        for (Figure f : game().getFigures()) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) f.getImage().getLayoutParams();
            // The margins are the cell's top-left corner, in the same geometry that tapCell uses.
            org.junit.Assert.assertEquals(offset + cell * f.getX(), lp.leftMargin);
            org.junit.Assert.assertEquals(offset + cell * f.getY(), lp.topMargin);
        }
    }

    /** Rows top to bottom, 'W' and 'B' for the figures. */
    protected static List<Figure> figures(String... rows) {
        List<Figure> figures = new ArrayList<>();
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < rows[y].length(); x++) {
                // Any character other than '.' and 'W' becomes a black figure.
                char c = rows[y].charAt(x);
                if (c != '.') {
                    // The row index is y and the character index is x.
                    figures.add(new Figure(c == 'W' ? Figure.FigureColor.WHITE : Figure.FigureColor.BLACK, x, y));
                }
            }
        }
        return figures;
    }

    /** Saves the board as the last of two turns, starts the app and taps Continue. */
    protected void continueFrom(Figure.FigureColor whoseTurn, String... rows) {
        DataBaseHelper helper = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // The later turn carries 3725 and 7, which the game tests read back as a time past 3725
        // seconds and as 7 turns.
        new GameTurn(helper, whoseTurn, 0, 0, 0, figures(rows));
        new GameTurn(helper, whoseTurn, 3725, 7, 0, figures(rows));
        start();
        tap(R.id.continueGame);
    }

    /** A board one white step, (4,4) to (4,5), or one black step, (0,3) to (0,2), from the end. */
    protected void continueNearTheEnd(Figure.FigureColor whoseTurn) {
        // Twelve figures a side: white's corner at x 4..7, y 5..7 lacks only (4,5), and black's
        // corner at x 0..3, y 0..2 lacks only (0,2).
        continueFrom(whoseTurn,
                "BBBB....",
                "BBBB....",
                ".BBB....",
                "B.......",
                "....W...",
                ".....WWW",
                "....WWWW",
                "....WWWW");
    }

    /**
     * The app keeps one database helper; each test gets its own database.
     */
    @After
    public void dropDatabaseHelper() throws Exception {
        Field instance = DataBaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static field makes the next test build a helper on its own application
        // instead of reusing this one.
        instance.set(null, null);
    }
}
