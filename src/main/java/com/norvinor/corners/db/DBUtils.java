/*
 * Static helpers for the ORMLite tables. Each one gets the DAO or connection source for an entity
 * class from the DataBaseHelper singleton, builds an ordered, filtered or limited query or a
 * delete, and runs it at once. Each catches SQLException, prints the stack trace and returns a
 * fallback: null for the fetches, 0 for count, and nothing for the deletes. So a caller can't tell
 * "no rows" from a failed query.
 */
package com.norvinor.corners.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

public class DBUtils {

    /**
     * @return first object in the given order or null
     */
    public static Object fetchOne(Context context, Class clazz, String orderField, boolean ascending) {
        // Stays null when the table is empty or the query throws.
        Object result = null;
        try {
            Dao dao = DataBaseHelper.getInstance(context).getDao(clazz);
            QueryBuilder qb = dao.queryBuilder();
            qb.orderBy(orderField, ascending);
            // queryForFirst returns only the first row of the ordered result, so ascending=false
            // on a time column gives the largest value.
            result = dao.queryForFirst(qb.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param pk primary key value
     * @return object or null
     */
    public static Object fetchOne(Context context, Class clazz, String pk) {
        Object result = null;
        try {
            Dao dao = DataBaseHelper.getInstance(context).getDao(clazz);
            // Returns null both when no row has this key and on SQLException.
            result = dao.queryForId(pk);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Object fetchIds(Context context, Class clazz, String orderField, boolean ascending) {
        Object result = null;
        try {
            Dao dao = DataBaseHelper.getInstance(context).getDao(clazz);
            QueryBuilder qb = dao.queryBuilder();
            qb.orderBy(orderField, ascending);
            // Only the id column is read, so each returned entity has its other fields left at
            // their defaults.
            qb.selectColumns("id");
            // The List from query is returned typed as Object, so callers must cast it. It is null
            // on failure.
            result = dao.query(qb.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static long count(Context context, Class clazz) {
        long result = 0L;
        try {
            Dao dao = DataBaseHelper.getInstance(context).getDao(clazz);
            // countOf is a SELECT COUNT(*), so 0 means either an empty table or an error.
            result = dao.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void delete(Context context, Class clazz) {
        try {
            // A delete builder with no where clause removes every row of the class's table.
            DataBaseHelper.getInstance(context).getDao(clazz).deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void clearTable(Context c, Class clazz) {
        try {
            DataBaseHelper helper = DataBaseHelper.getInstance(c);
            // Also empties the whole table, but through the connection source instead of a DAO.
            TableUtils.clearTable(helper.getConnectionSource(), clazz);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static List fetchAll(Context context, Class clazz, String whereFields[], Object whereValues[], String orderField, boolean ascending, long limit) {
        // Both arrays must be non-null and of equal length. A mismatch throws before any database
        // access.
        if (whereFields.length != whereValues.length) {
            throw new RuntimeException("whereFields.length != whereValues.length");
        }
        List result = null;
        try {
            Dao dao = DataBaseHelper.getInstance(context).getDao(clazz);
            QueryBuilder qb = dao.queryBuilder();
            // With empty arrays no WHERE clause is added, so every row matches.
            if (whereFields.length > 0 && whereValues.length > 0) {
                Where where = qb.where();
                for (int i = 0; i < whereFields.length; i++) {
                    where.eq(whereFields[i], whereValues[i]);
                    // Conditions are joined by AND: fields {"gameId", "turnsCount"} with values
                    // {3, 5} give gameId = 3 AND turnsCount = 5.
                    if (i != whereFields.length - 1) {
                        where.and();
                    }
                }
            }
            qb.orderBy(orderField, ascending);
            // Caps the number of rows returned after ordering.
            qb.limit(limit);
            result = dao.query(qb.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }
}
