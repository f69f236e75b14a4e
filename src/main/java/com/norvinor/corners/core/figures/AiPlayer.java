/*
 * Chooses and plays one move for its colour. It tries every legal move of its own figures on the
 * real figure objects and scores each by how far it lowers the potential. It then picks by level
 * and hands the move to GameSession. The shared figure list is changed during the search and must
 * be whole again before the chosen move is made.
 */
package com.norvinor.corners.core.figures;

import com.norvinor.corners.core.GameSession;
import com.norvinor.corners.util.MainHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Plays one side. Each move lowers a potential that is zero once all 12 figures fill the opposite
 * corner: figures outside it count by their distance to its nearest free cell, those still at home
 * count extra so they leave first, and those inside count by how far they are from its deepest
 * cell. The level sets the choice: 0 a random move among those that gain much, 1 the move that
 * gains most, 2 the most gain with a look one own move ahead.
 */
public class AiPlayer {
    private final Figure.FigureColor color;
    private final GameSession game;
    private final Random random = new Random();

    public AiPlayer(Figure.FigureColor color, GameSession game) {
        this.color = color;
        this.game = game;
    }

    /**
     * Plays on the main thread once the caller's own work is done, so the move sees the board
     * index and the board after the last move.
     */
    public void makeMove() {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                play();
            }
        });
    }

    private void play() {
        List<Figure> figures = game.getFigures();
        int level = game.getLevel();
        // Each score is base minus the potential after the try, so a positive score means the move
        // brings this side closer to the end.
        int base = potential(figures);
        List<Integer> indices = new ArrayList<>();
        List<Cell> targets = new ArrayList<>();
        List<Integer> scores = new ArrayList<>();
        int best = Integer.MIN_VALUE;
        for (int i = 0; i < figures.size(); i++) {
            Figure figure = figures.get(i);
            if (figure.getColor() != color) {
                continue;
            }
            Cell from = figure.getPosition();
            for (Cell target : figure.getAviableMoves(game)) {
                figure.setPosition(target);
                int after = potential(figures);
                int score = base - after;
                if (level == 2) {
                    // The board is rebuilt around the tried move, so the look ahead sees it.
                    game.setFigures(figures);
                    // A look ahead that finds no gaining move adds nothing, since
                    // Integer.MIN_VALUE from bestGain is clamped to 0.
                    score += Math.max(0, bestGain(figures, after));
                }
                indices.add(i);
                targets.add(target);
                scores.add(score);
                best = Math.max(best, score);
            }
            // Puts the figure back after its last try, so the list is unchanged when the next
            // figure is tried and when the move is made.
            figure.setPosition(from);
            if (level == 2) {
                game.setFigures(figures);
            }
        }
        // No own figure can move, so the method returns without playing.
        if (scores.isEmpty()) {
            return;
        }
        List<Integer> chosen = new ArrayList<>();
        for (int k = 0; k < scores.size(); k++) {
            int score = scores.get(k);
            // Level 0 with a positive best takes any move gaining at least half of it; for
            // example, a best of 57 admits scores of 29 and up, since 2*28 = 56. Otherwise only
            // moves that tie the best are taken.
            if (level == 0 && best > 0 ? 2 * score >= best : score == best) {
                chosen.add(k);
            }
        }
        // Ties and near-best moves are broken at random.
        int k = chosen.get(random.nextInt(chosen.size()));
        Figure figure = figures.get(indices.get(k));
        game.selectFigure(indices.get(k), figure.getX(), figure.getY());
        game.moveFigure(indices.get(k), targets.get(k), true);
    }

    private int bestGain(List<Figure> figures, int base) {
        int best = Integer.MIN_VALUE;
        for (Figure figure : figures) {
            if (figure.getColor() != color) {
                continue;
            }
            Cell from = figure.getPosition();
            for (Cell target : figure.getAviableMoves(game)) {
                figure.setPosition(target);
                best = Math.max(best, base - potential(figures));
            }
            figure.setPosition(from);
        }
        return best;
    }

    /**
     * Seen from this side: black's cells are turned round, so both sides head for x 4..7, y 5..7
     * from their home at x 0..3, y 0..2.
     */
    private int potential(List<Figure> figures) {
        // Figures of both colours mark their cells in this side's turned view, so opposing figures
        // sitting in the corner block it too.
        boolean[][] taken = new boolean[8][8];
        for (Figure figure : figures) {
            taken[seenX(figure)][seenY(figure)] = true;
        }
        int potential = 0;
        for (Figure figure : figures) {
            if (figure.getColor() != color) {
                continue;
            }
            int x = seenX(figure), y = seenY(figure);
            if (x > 3 && y > 4) {
                // Cell (4,5) counts 3 + 2 = 5 and the deepest cell (7,7) counts 0, so figures
                // inside keep moving inward.
                potential += (7 - x) + (7 - y);
                continue;
            }
            if (x < 4 && y < 3) {
                // On a new board, home cell (3,2) adds 50 here, and its nearest free corner cell
                // (4,5), 1+3 = 4 away, adds 100 + 16, for 166 in all. At (3,3) the figure counts
                // 100 + 3*3 = 109, so the step scores 57.
                potential += 50 + 10 * ((3 - x) + (2 - y));
            }
            int distance = 0;
            for (int tx = 4; tx < 8; tx++) {
                for (int ty = 5; ty < 8; ty++) {
                    int d = Math.abs(tx - x) + Math.abs(ty - y);
                    // A distance of 0 means no cell has been found yet. A figure outside the
                    // corner never stands on a corner cell, so any d found is at least 1. If every
                    // corner cell is taken, the distance stays 0 and only 100 is added.
                    if (!taken[tx][ty] && (distance == 0 || d < distance)) {
                        distance = d;
                    }
                }
            }
            potential += 100 + distance * distance;
        }
        return potential;
    }

    private int seenX(Figure figure) {
        return color == Figure.FigureColor.WHITE ? figure.getX() : 7 - figure.getX();
    }

    private int seenY(Figure figure) {
        return color == Figure.FigureColor.WHITE ? figure.getY() : 7 - figure.getY();
    }
}
