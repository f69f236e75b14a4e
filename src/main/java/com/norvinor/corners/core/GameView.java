/*
 * Screen-side counterpart GameSession uses to show the clock, turn count and side to move, to
 * persist state through saveGame and to restore a resumed game through loadTurn.
 */
package com.norvinor.corners.core;

import com.norvinor.corners.core.figures.Figure;
import com.norvinor.corners.db.GameTurn;

import java.util.List;

public interface GameView {
    public abstract void showGameTime(int gameTime);

    public abstract void showTurnsCount(int turnsCount);

    public abstract void showCurrentColor(Figure.FigureColor color);

    public abstract void resetCounters();

    public abstract void saveGame(Figure.FigureColor currentColor, int gameTime,
                                  int pendingMoves, int turnsCount, List<Figure> figures);

    public abstract GameTurn loadTurn();

}
