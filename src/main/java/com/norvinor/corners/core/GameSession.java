/*
 * Runs one corners game on an 8x8 board with twelve figures per color, white starting in the x
 * 0..3, y 0..2 block and black in x 4..7, y 5..7; a side wins once twelve of its figures stand in
 * the other block. The figures list holds the positions, and boardIndex, which maps cells back to
 * list indexes, must be rebuilt after every change to it. onCellClick selects a figure and moves
 * it along a PathGraph path; requestMove then checks for a winner, passes the turn and either lets
 * the AI move or saves the game, while a Timer counts seconds.
 */
package com.norvinor.corners.core;

import com.norvinor.corners.core.figures.AiPlayer;
import com.norvinor.corners.core.figures.Cell;
import com.norvinor.corners.core.figures.Figure;
import com.norvinor.corners.core.figures.Move;
import com.norvinor.corners.db.GameTurn;
import com.norvinor.corners.util.MainHandler;
import com.norvinor.corners.util.SettingsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GameSession extends GameBase {
    protected enum GameMode {ONE_PLAYER, TWO_PLAYERS}

    public Cell hintFrom = null, hintTo = null;
    protected Timer timer;
    protected int level;
    protected int turnsCount;
    protected int pendingMoves;
    protected int gameTime;
    /**
     * Indexed [x][y]; each entry is the list index of the figure on that cell, or -1 when the cell
     * is empty.
     */
    protected int[][] boardIndex = new int[8][8];
    /**
     * -1 means nothing is selected; otherwise an index into figures, so it must be reset whenever
     * figures is replaced.
     */
    protected int selectedIndex = -1;
    protected int animationSpeed; // speed used to animate the moves
    protected List<Figure> figures = new ArrayList<Figure>();
    protected List<Cell> possibleMoves = new ArrayList<>();
    protected List<Move> possibleLines = new ArrayList<>();
    protected List<Move> turnPath = new ArrayList<>();
    /**
     * currentColor is the side to move; playerColor is the human side in a one-player game,
     * opposite to the AI's color.
     */
    protected Figure.FigureColor currentColor = Figure.FigureColor.WHITE, playerColor = Figure.FigureColor.WHITE;
    protected GameMode gameMode = GameMode.ONE_PLAYER;
    protected BoardListener boardListener;
    protected GameView gameView;
    protected AiPlayer ai;

    /**
     * A resumed game takes its figures, turn count, time and side to move from the GameView's
     * saved turn; a new one lays out fresh figures with white to move.
     */
    public GameSession(SettingsStore settingsStore, final BoardListener boardListener, GameView gameViewImpl, boolean newGame) {
        final boolean isPlayerWhite;
        boolean isOnePlayer;
        this.boardListener = boardListener;
        gameView = gameViewImpl;
        animationSpeed = settingsStore.loadInt(SettingsStore.SettingKey.ANIMATION_SPEED, 500);
        level = settingsStore.loadInt(SettingsStore.SettingKey.GAME_LEVEL, 1);
        isPlayerWhite = settingsStore.loadBoolean(SettingsStore.SettingKey.IS_PLAYER_WHITE, true);
        isOnePlayer = settingsStore.loadBoolean(SettingsStore.SettingKey.IS_ONE_PLAYER_GAME, true);


        final Figure.FigureColor aiColor = isPlayerWhite ?
                Figure.FigureColor.BLACK :
                Figure.FigureColor.WHITE;

        playerColor = isPlayerWhite ?
                Figure.FigureColor.WHITE :
                Figure.FigureColor.BLACK;

        gameMode = isOnePlayer ? GameMode.ONE_PLAYER : GameMode.TWO_PLAYERS;

        if (!newGame) {
            final GameTurn loadTurn = gameViewImpl.loadTurn();
            setFigures(loadTurn.getFigures());
            setTurnsCount(loadTurn.getTurnsCount());
            setGameTime(loadTurn.getGameTime());
            setCurrentColor(loadTurn.getWhoseTurn());
        } else {
            createFigures();
            setTurnsCount(0);
        }

        // Needed on both branches, since createFigures fills the list but leaves boardIndex
        // untouched.
        rebuildBoard();
        boardListener.attachGame(this);
        ai = new AiPlayer(aiColor, this);

        // The AI is asked to move here only in a one-player game where the player is black and
        // white is to move.
        if (isPlayerWhite || !isOnePlayer) {

            // A fresh one-player game is saved at once; a resumed one is saved again only through
            // requestMove.
            if (isOnePlayer && newGame) {
                gameViewImpl.saveGame(currentColor, gameTime, pendingMoves,
                        turnsCount, figures);
            }
        } else if (currentColor != playerColor) {
            ai.makeMove();
        }

        startTimer();
    }

    /**
     * Once nextTurn reports the game goes on, a one-player game lets the AI move on its turn and
     * saves only when the human is to move; a two-player game saves after every move.
     */
    public void requestMove() {
        if (nextTurn()) {
            if (gameMode == GameMode.ONE_PLAYER) {
                // The AI moves when it is not the player's turn
                if (currentColor != playerColor) {
                    ai.makeMove();
                } else {
                    gameView.saveGame(currentColor, gameTime, pendingMoves,
                            turnsCount, figures);
                }
            } else {
                gameView.saveGame(currentColor, gameTime, pendingMoves,
                        turnsCount, figures);
            }
        }
    }

    public void onCellClick(int x, int y) {
        // x and y must lie in 0..7 because indexAt reads boardIndex without a bounds check; an
        // empty cell gives -1.
        int index = indexAt(x, y);
        // With a figure already selected, the tap either moves it or just cancels; both paths
        // clear the selection below.
        if (selectedIndex > -1) {
            // The tapped cell must be free and the selected figure must have the current color
            if (isCellFree(new Cell(x, y)) == 1
                    && currentColor == figures.get(selectedIndex).getColor()) {
                // if tap pointed on cell
                // we look, is it included in possible moves
                for (Cell cell : possibleMoves) {
                    if ((cell.x == x) && (cell.y == y)) {
                        moveFigure(selectedIndex, new Cell(x, y), false);
                        break;
                    }
                }
            }
            possibleMoves.clear();
            possibleLines.clear();
            // Remove old possible moves from board
            boardListener.clearSelection();
            selectedIndex = -1;
        }
        // index was read before any move, so after a move it is -1 and nothing is reselected,
        // while a tap on another figure swaps the selection.
        if (index > -1 && selectedIndex == -1) {
            // An opponent figure still becomes selected, but selectFigure leaves possibleMoves and
            // possibleLines as they were, nothing is highlighted and the color test above blocks a
            // move on the next tap.
            selectFigure(index, x, y);
            selectedIndex = index;
            // Show figure possible moves
            if (currentColor == figures.get(selectedIndex).getColor()) {
                boardListener.highlightMoves(possibleMoves, possibleLines, figures.get(selectedIndex));
            }
        }
    }

    //Moves figure to target cell
    public void moveFigure(int figureIndex, Cell target, boolean pendingMove) {
        //find path by selected move
        if (animationSpeed > 0 || (currentColor != playerColor && gameMode == GameMode.ONE_PLAYER) || gameMode == GameMode.TWO_PLAYERS) {

            int figureX = figures.get(figureIndex).getX();
            int figureY = figures.get(figureIndex).getY();
            turnPath = new PathGraph(possibleLines).findPath(figureX, figureY, target.x, target.y);
            // findPath lists the hops target-first; reversing puts them in walking order from the
            // figure's cell.
            Collections.reverse(turnPath);
        }

        //animate figure by this path
        if (pendingMove && gameMode== GameMode.ONE_PLAYER) {
            boardListener.animateWalk(figures.get(figureIndex).getPosition(), target, turnPath);
        }

        figures.get(figureIndex).setPosition(target);
        figures.get(figureIndex).setTurnWay(turnPath);
        boardListener.animateMove(figures.get(figureIndex), animationSpeed);
        rebuildBoard();
        possibleMoves.clear();
        possibleLines.clear();
        selectedIndex = -1;
        boardListener.clearSelection();

    }

    //checks if there is a winner, otherwise passes the turn
    public boolean nextTurn() {
        boolean isPlaying;
        // One-player games count only the human's moves; two-player games count half-moves and
        // show full rounds, so turnsCount 3 becomes 4 and shows 2.
        if (checkWinner() == Figure.FigureColor.UNDEFINED) {
            if (gameMode == GameMode.ONE_PLAYER && currentColor == playerColor) {

                gameView.showTurnsCount(++turnsCount);
            } else if (gameMode == GameMode.TWO_PLAYERS) {

                turnsCount++;
                if (turnsCount % 2 == 0) {

                    gameView.showTurnsCount(turnsCount / 2);
                }
            }

            if (currentColor == Figure.FigureColor.WHITE) {
                currentColor = Figure.FigureColor.BLACK;
            } else {
                currentColor = Figure.FigureColor.WHITE;
            }
            gameView.showCurrentColor(currentColor);
            isPlaying = true;
        } else {
            // The clock stops before the game-over callback, which receives the raw turnsCount
            // rather than the halved display value.
            stopTimer();
            boardListener.showGameOver(checkWinner(), playerColor, turnsCount, gameTime);
            isPlaying = false;
        }
        return isPlaying;
    }

    /**
     * Every figure must lie in 0..7 on both axes or the array write throws; if two share a cell,
     * the later list index wins.
     */
    protected void rebuildBoard() {
        //clear the board
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                boardIndex[i][j] = -1;
            }
        }
        //fill board with figures
        for (int i = 0; i < figures.size(); i++) {
            boardIndex[figures.get(i).getX()][figures.get(i).getY()] = i;
        }
    }

    //Does the specified cell free
    public int isCellFree(Cell cell) {
        // Returns -1 off the board, 1 for an empty cell and 0 for an occupied one, so (8, 0) gives
        // -1.
        if ((cell.x < 0) || (cell.x > 7) || (cell.y < 0) || (cell.y > 7)) {
            return -1;
        }
        return boardIndex[cell.x][cell.y] == -1 ? 1 : 0;
    }

    protected int indexAt(int x, int y) {
        return boardIndex[x][y];
    }

    //Creates initial figures
    protected void createFigures() {
        // Indices 0..11 are white and 12..23 black; the list is replaced, not cleared, and callers
        // rebuild boardIndex afterwards.
        figures = new ArrayList<>();

        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 3; j++) {
                figures.add(new Figure(Figure.FigureColor.WHITE, i, j));
            }
        }
        for (int i = 4; i < 8; i++) {
            for (int j = 5; j < 8; j++) {
                figures.add(new Figure(Figure.FigureColor.BLACK, i, j));
            }
        }
    }

    //Collects possible moves of selected figure
    public void selectFigure(int figureIndex, int x, int y) {
        // Only a figure of the side to move fills both lists; for any other figure they keep what
        // they held.
        if (figures.get(figureIndex).getColor() == currentColor) {
            possibleMoves = figures.get(figureIndex).getAviableMoves(this);
            possibleLines = figures.get(figureIndex).getAviableDirectionsLines();
        }
    }

    public List<Figure> getFigures() {
        return figures;
    }

    /**
     * Counts each color's figures inside the opposite start block; a count of 12, the number
     * createFigures places per color, wins, and white is tested first.
     */
    protected Figure.FigureColor checkWinner() {

        int whiteReach = 0, blackReach = 0;
        for (int i = 0; i < figures.size(); i++) {
            if (figures.get(i).getColor() == Figure.FigureColor.WHITE) {
                // If white reaches corner BLACK
                if (figures.get(i).getPosition().x > 3
                        && figures.get(i).getPosition().y > 4) {
                    whiteReach++;
                }
            }
            if (figures.get(i).getColor() == Figure.FigureColor.BLACK) {
                // If black reaches corner WHITE
                if (figures.get(i).getPosition().x < 4
                        && figures.get(i).getPosition().y < 3) {
                    blackReach++;
                }
            }
        }
        if (whiteReach == 12) {
            return Figure.FigureColor.WHITE;
        }
        if (blackReach == 12) {
            return Figure.FigureColor.BLACK;
        }
        return Figure.FigureColor.UNDEFINED;
    }

    public int getLevel() {
        return level;
    }

    public void setHint(Cell cellFrom, Cell cellTo) {
        this.hintFrom = cellFrom;
        this.hintTo = cellTo;
    }

    public void setGameTime(int gameTime) {
        this.gameTime = gameTime;
    }

    public void setTurnsCount(int turnsCount) {
        this.turnsCount = turnsCount;
        gameView.showTurnsCount(turnsCount);
    }

    public void setFigures(List<Figure> figures) {
        selectedIndex = -1;
        this.figures = figures;
        rebuildBoard();
    }

    public void setCurrentColor(Figure.FigureColor whoseTurn) {
        this.currentColor = whoseTurn;
        gameView.showCurrentColor(currentColor);
    }

    public void resetGame() {
        turnsCount = 0;
        currentColor = Figure.FigureColor.WHITE;
        gameTime = 0;
        // Stopping first keeps a single Timer running, so the clock does not tick twice per second
        // after a reset.
        stopTimer();
        startTimer();
        gameView.showGameTime(gameTime);
        gameView.showTurnsCount(turnsCount);
        gameView.showCurrentColor(currentColor);
        // The old selection indexes the old figure list, so it is dropped as in moveFigure.
        possibleMoves.clear();
        possibleLines.clear();
        selectedIndex = -1;
        boardListener.clearSelection();
        createFigures();
        rebuildBoard();
        gameView.resetCounters();
        // As in the constructor, the AI opens a one-player game where the player is black.
        if (gameMode == GameMode.ONE_PLAYER && playerColor != currentColor) {
            ai.makeMove();
        }
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void startTimer() {
        timer = new Timer();
        // The first tick fires at once, then one every 1000 ms, so a game resumed at 10 seconds
        // shows 11 right away.
        timer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                // The increment and the view update are posted through MainHandler's handler
                // instead of running on the Timer's own thread.
                MainHandler.getHandler().post(new Runnable() {

                    @Override
                    public void run() {

                        gameView.showGameTime(++gameTime);

                    }
                });
            }
        }, 0, 1000);
    }


}
