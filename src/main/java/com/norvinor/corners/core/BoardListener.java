/*
 * Callbacks through which GameSession drives the board display: attachGame once from its
 * constructor, highlightMoves and clearSelection around taps, animateMove and animateWalk for each
 * move, and showGameOver once a side has won.
 */
package com.norvinor.corners.core;

import com.norvinor.corners.core.figures.Cell;
import com.norvinor.corners.core.figures.Figure;
import com.norvinor.corners.core.figures.Move;

import java.util.List;

public interface BoardListener {
    public abstract void showGameOver(Figure.FigureColor winner, Figure.FigureColor playerColor, int turnsCount, int gameTime);

    public abstract void animateMove(Figure current, int speed);

    public abstract void animateWalk(Cell positionFrom, Cell positionTo, List<Move> walkPath);

    public abstract void highlightMoves(List<Cell> possibleMoves, List<Move> possibleLines, Figure selectedFigure);

    public abstract void clearSelection();

    public abstract void attachGame(GameSession gameSession);
}
