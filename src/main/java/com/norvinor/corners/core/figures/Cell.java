/*
 * Holds a pair of public, changeable coordinates with no equality of its own, so callers compare x
 * and y as Figure.contains does.
 */
package com.norvinor.corners.core.figures;

/**
 * A board cell; x and y run 0..7.
 */
public class Cell {
    public int x, y;

    public Cell(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
