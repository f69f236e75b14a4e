/*
 * Opens corners.db through ORMLite and creates the three tables on first open; when the stored
 * version differs, it drops and recreates them all. getInstance hands out one helper built on the
 * application context, and getSimpleDataDao gives DAOs without checked exceptions.
 */
package com.norvinor.corners.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.norvinor.corners.core.figures.Figure;

import java.sql.SQLException;

/**
 * The app's one database: saved turns with their figures, and the statistics of won games.
 */
public class DataBaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "corners.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Both create and drop walk this list, so a new table must be added here.
     */
    private static final Class[] TABLES = {GameTurn.class, Figure.class, StatisticRow.class};

    private static DataBaseHelper instance;

    private DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DataBaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context outlives any activity that asks for the helper.
            instance = new DataBaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            // A failed create is thrown unchecked, so opening the database fails with it.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // An upgrade drops every table, losing saved turns and statistics, and then onCreate
            // makes them again empty.
            for (Class table : TABLES) {
                // The true flag ignores drop errors, so a missing table does not stop the rest.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }

    /**
     * getDao without the checked exception; a failure is thrown unchecked.
     */
    public <D extends Dao<T, ?>, T> D getSimpleDataDao(Class<T> clazz) {
        try {
            return getDao(clazz);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
