/*
 * A figure saved through ORMLite with its colour, cell and owning turn, together with its movement
 * rule. getAviableMoves asks the GameSession which cells are free and returns every cell the
 * figure can end on this turn. It also stores the lines of those moves for drawing.
 */
package com.norvinor.corners.core.figures;

import android.widget.ImageView;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.norvinor.corners.core.GameSession;
import com.norvinor.corners.db.GameTurn;

import java.util.ArrayList;
import java.util.List;

/**
 * One figure on the board, saved with the GameTurn it belongs to. Its image and the way it walks
 * are kept in memory only.
 */
@DatabaseTable
public class Figure extends BaseDaoEnabled {

    public enum FigureColor {WHITE, BLACK, UNDEFINED}

    /**
     * Only the four orthogonal neighbours count, with no diagonals.
     */
    private static final int[][] DIRECTIONS = {{0, -1}, {0, 1}, {-1, 0}, {1, 0}};

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(foreign = true)
    private GameTurn gameTurn;

    @DatabaseField
    private FigureColor color;

    @DatabaseField
    private int x;

    @DatabaseField
    private int y;

    private ImageView image;
    private List<Move> turnWay = new ArrayList<>();
    private List<Move> directionsLines = new ArrayList<>();

    /**
     * Needed by ORMLite to build instances from query results.
     */
    public Figure() {
    }

    public Figure(FigureColor color, int x, int y) {
        this.color = color;
        this.x = x;
        this.y = y;
    }

    /**
     * Every cell reachable this turn: a step onto a free neighbour, or a chain of jumps, each over
     * a neighbouring figure onto the free cell behind it. The lines of those moves, first from the
     * figure's own cell, are kept for getAviableDirectionsLines.
     */
    public List<Cell> getAviableMoves(GameSession game) {
        List<Cell> moves = new ArrayList<>();
        // A new list is made on each call, so the lines always describe the latest call only.
        directionsLines = new ArrayList<>();
        // On a new board, white at (3,2) has (3,3) and (4,2) free and (3,1) and (2,2) taken, with
        // the cells behind those taken too. It therefore gets two steps and no jumps.
        for (int[] d : DIRECTIONS) {
            Cell step = new Cell(x + d[0], y + d[1]);
            // Only a result of 1 counts as free and only 0 as a figure to jump over; any other
            // value allows neither a step nor a jump.
            if (game.isCellFree(step) == 1) {
                moves.add(step);
                directionsLines.add(new Move(x, y, step.x, step.y));
            }
        }
        List<Cell> reached = new ArrayList<>();
        // The start cell is seeded as reached, so a chain never lands back on it. Each reached
        // cell is scanned in turn as the list grows, and the contains check keeps each landing
        // once, so the loop ends.
        reached.add(getPosition());
        for (int i = 0; i < reached.size(); i++) {
            Cell from = reached.get(i);
            for (int[] d : DIRECTIONS) {
                Cell over = new Cell(from.x + d[0], from.y + d[1]);
                Cell landing = new Cell(from.x + 2 * d[0], from.y + 2 * d[1]);
                if (game.isCellFree(over) == 0 && game.isCellFree(landing) == 1
                        && !contains(reached, landing)) {
                    reached.add(landing);
                    // Landings are an even number of cells away and steps are one cell away, so no
                    // cell is listed both as a step and as a jump.
                    moves.add(landing);
                    directionsLines.add(new Move(from.x, from.y, landing.x, landing.y));
                }
            }
        }
        return moves;
    }

    private static boolean contains(List<Cell> cells, Cell cell) {
        for (Cell c : cells) {
            if (c.x == cell.x && c.y == cell.y) {
                return true;
            }
        }
        return false;
    }

    public List<Move> getAviableDirectionsLines() {
        return directionsLines;
    }

    public FigureColor getColor() {
        return color;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public Cell getPosition() {
        // Returns a new Cell on each call, so changing the result does not move the figure.
        return new Cell(x, y);
    }

    public void setPosition(Cell position) {
        x = position.x;
        y = position.y;
    }

    public void setGameTurn(GameTurn gameTurn) {
        this.gameTurn = gameTurn;
    }

    public ImageView getImage() {
        return image;
    }

    public void setImage(ImageView image) {
        this.image = image;
    }

    public List<Move> getTurnWay() {
        return turnWay;
    }

    public void setTurnWay(List<Move> turnWay) {
        this.turnWay = turnWay;
    }
}
