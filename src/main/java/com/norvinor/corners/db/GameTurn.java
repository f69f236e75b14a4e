/*
 * Stores one game position as a table row: whose turn it is, the turn count, elapsed time, the
 * game id, when it was saved, and the figures linked to it through a foreign collection. The full
 * constructor writes the turn row first and then one row per figure, each pointing back at this
 * turn. delete(helper) removes the figure rows and then the turn row. The no-argument constructor
 * lets ORMLite build instances when it reads rows back.
 */
package com.norvinor.corners.db;

import com.norvinor.corners.core.figures.Figure;
import com.norvinor.corners.core.figures.Figure.FigureColor;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@DatabaseTable
public class GameTurn extends BaseDaoEnabled {

       /**
        * Filled in by the database on create(). It is 0 before that.
        */
       @DatabaseField(generatedId = true)
       public int id;

    @DatabaseField
    private Date created;

    @DatabaseField
    private int turnsCount;

    @DatabaseField
    private int gameTime;

    @DatabaseField
    private int gameId;

    /**
     * Stored as the enum's ordinal, so reordering FigureColor's constants changes how existing
     * rows read back.
     */
    @DatabaseField(dataType = DataType.ENUM_INTEGER)
    private FigureColor whoseTurn;

    /**
     * eager = true loads every figure row whose foreign key points at this turn whenever the turn
     * is read.
     */
    @ForeignCollectionField(eager = true)
    ForeignCollection<Figure> figures;

    public GameTurn() {
    }

    public GameTurn(DataBaseHelper helper, FigureColor whoseTurn, int time, int turnsCount, int gameId, List<Figure> figures) {
        this.turnsCount = turnsCount;
        this.gameId = gameId;
        this.whoseTurn = whoseTurn;
        this.gameTime = time;

        created = new Date();
        // A DAO must be set before create() can insert this object.
        setDao(helper.getSimpleDataDao(GameTurn.class));

        try {
            // The turn is inserted first so that it has its generated id before each figure stores
            // a reference to it.
            create();
            for (Figure f : figures) {
                // Each figure gets its own DAO and a back-reference to this turn before its row is
                // inserted.
                f.setDao(helper.getSimpleDataDao(Figure.class));
                f.setGameTurn(this);
                f.create();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Date getCreated() {
        return created;
    }

    public int getTurnsCount() {
        return turnsCount;
    }

    public FigureColor getWhoseTurn() {
        return whoseTurn;
    }

    public int getGameId() {
        return gameId;
    }

    public List<Figure> getFigures() {
        // Returns a new ArrayList, so changes to it don't touch the foreign collection.
        return new ArrayList<>(figures);
    }

    public void delete(DataBaseHelper helper) {
        try {
            Dao<Figure, Integer> dao = helper.getDao(Figure.class);
            // Figure rows are deleted before the turn row, so none is left pointing at a missing
            // turn.
            dao.delete(figures);
            setDao(helper.getSimpleDataDao(getClass()));
            // Runs through the DAO set on the line above and deletes by this object's id.
            delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public int getGameTime() {
        return gameTime;
    }
}
