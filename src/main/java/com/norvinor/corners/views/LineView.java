/*
 * Keeps a copy of the Move list and the board geometry, and redraws when either changes. onDraw
 * maps the two cells of each Move to pixel centres.
 */
package com.norvinor.corners.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.norvinor.corners.core.figures.Move;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws each Move as a straight line between the centres of its two cells.
 */
public class LineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Move> lines = new ArrayList<>();
    /**
     * All four are 0 until setGeometry is called, so lines drawn before that collapse to the
     * view's top-left point.
     */
    private int offsetX, offsetY, cellWidth, cellHeight;

    public LineView(Context context) {
        super(context);
        // Round caps make each line reach past the cell centres by half the stroke width.
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    /**
     * The line is as thick as the gap between a figure and its cell's edge.
     */
    public void setGeometry(int offsetX, int offsetY, int cellWidth, int cellHeight, int lineOffset) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        paint.setStrokeWidth(lineOffset);
        // invalidate asks for onDraw again with the new geometry.
        invalidate();
    }

    /**
     * Copies the list, since callers go on changing theirs.
     */
    public void setLines(List<Move> lines) {
        this.lines = new ArrayList<>(lines);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Move line : lines) {
            canvas.drawLine(centreX(line.getFrom().getX()), centreY(line.getFrom().getY()),
                    centreX(line.getTo().getX()), centreY(line.getTo().getY()), paint);
        }
    }

    private float centreX(int x) {
        // With an offset of 10 and a cell width of 40, column 2 has its centre at 10 + 40 * 2.5 =
        // 110.
        return offsetX + cellWidth * (x + 0.5f);
    }

    private float centreY(int y) {
        return offsetY + cellHeight * (y + 0.5f);
    }
}
