/*
 * Builds both of its cells itself from the four coordinates, so no Cell object passed in by a
 * caller is kept.
 */
package com.norvinor.corners.core.figures;

/**
 * One step or jump, from one cell to another.
 */
public class Move {
    private final Cell from, to;

    public Move(int fromX, int fromY, int toX, int toY) {
        from = new Cell(fromX, fromY);
        to = new Cell(toX, toY);
    }

    public Cell getFrom() {
        return from;
    }

    public Cell getTo() {
        return to;
    }
}
