/*
 * Holds the result of one finished game as a table row: turn count, time, level and the player's
 * figure colour. The full constructor writes the row straight away, and the no-argument one lets
 * ORMLite build rows it reads. The column-name constants let query code such as DBUtils.fetchAll
 * order by these columns without repeating the strings.
 */
package com.norvinor.corners.db;

import android.content.Context;

import com.norvinor.corners.core.figures.Figure.FigureColor;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

@DatabaseTable
public class StatisticRow extends BaseDaoEnabled {

    public static final String TIME_FIELD = "gameTime";
    public static final String TURNS_FIELD = "turnsCnt";

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(columnName = TURNS_FIELD)
    public int turnsCnt;

    @DatabaseField(columnName = TIME_FIELD)
    public int gameTime;

    @DatabaseField
    public int gameLevel;

    /**
     * No dataType is given, so ORMLite's default enum handling stores the constant's name, unlike
     * GameTurn's integer column.
     */
    @DatabaseField
    public FigureColor figureColor;


    public StatisticRow() {
    }

    public StatisticRow(Context c, int turnsCnt, int gameTime, int gameLevel, FigureColor figureColor) {
        try {
            this.turnsCnt = turnsCnt;
            this.gameTime = gameTime;
            this.gameLevel = gameLevel;
            this.figureColor = figureColor;

            DataBaseHelper helper = DataBaseHelper.getInstance(c);
            setDao(helper.getDao(getClass()));
            // create() inserts the row and fills id. On SQLException the object is still built but
            // id stays 0.
            create();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public int getTurnsCnt() {
        return turnsCnt;
    }

    public int getGameTime() {
        return gameTime;
    }

    public int getGameLevel() {
        return gameLevel;
    }

    public FigureColor getFigureColor() {
        return figureColor;
    }
}
