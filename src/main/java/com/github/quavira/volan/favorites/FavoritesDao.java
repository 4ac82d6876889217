/*
 * Reads and writes saved favorites in the SQLite database owned by the FavoritesOpenHelper
 * singleton. Each method locks on that shared helper and opens the writable database. It then
 * queries every column in FavoriteColumn order, deletes rows matched by a WHERE clause the helper
 * builds, or inserts column values the helper derives from a Favorite. Rows become Favorite
 * objects by reading each column at its enum ordinal into FavoriteBuilder.
 */
package com.github.quavira.volan.favorites;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.github.quavira.holder.Holder;
import com.github.quavira.volan.model.City;
import com.github.quavira.volan.model.timetable.StopId;
import com.github.quavira.volan.common.Direction;

import java.util.ArrayList;
import java.util.List;

public class FavoritesDao {
    /**
     * Shared singleton, so every FavoritesDao locks the same object and these methods reach the
     * database one at a time.
     */
    private final FavoritesOpenHelper helper;

    public FavoritesDao(Context context) {
        helper = FavoritesOpenHelper.getInstance(context);
    }

    /**
     * Returns the stored row with the same line, city, start stop id and direction, now carrying
     * its database id. It returns null if there is none, and only the first row read if there are
     * several.
     */
    public Favorite findFavorite(Favorite favorite) {
        Favorite result = null;
        synchronized (helper) {
            final SQLiteDatabase db = helper.getWritableDatabase();
            String where = helper.favoriteWhereClause(favorite);
            // Columns come back in FavoriteColumn order, which is what lets the reads below index
            // by ordinal.
            final Cursor cursor = db.query(FavoritesOpenHelper.TABLE_NAME,
                    helper.getColumnNames(),
                    where,
                    null,
                    null,
                    null,
                    null);
            if (cursor.moveToFirst()) {
                // City text is turned back with City.valueOf, mirroring the name() that
                // toContentValues writes.
                result = new FavoriteBuilder()
                        .setId(cursor.getLong(FavoriteColumn.ID.ordinal()))
                        .setLineName(cursor.getString(FavoriteColumn.LINE_NAME.ordinal()))
                        .setCity(City.valueOf(cursor.getString(FavoriteColumn.CITY_NAME.ordinal())))
                        .setStopFrom(new StopId(cursor.getString(FavoriteColumn.STOP_FROM_ID.ordinal())))
                        .setDirection(Direction.valueOf(cursor.getString(FavoriteColumn.DIRECTION.ordinal())))
                        .setStopFromName(cursor.getString(FavoriteColumn.STOP_FROM_NAME.ordinal()))
                        .setStopToName(cursor.getString(FavoriteColumn.STOP_TO_NAME.ordinal()))
                        .setStopTo(new StopId(cursor.getString(FavoriteColumn.STOP_TO_ID.ordinal())))
                        .build();
            }
            // Closing inside the lock releases the cursor before another thread can reach the
            // database.
            cursor.close();

        }
        return result;
    }

    /**
     * Returns every stored favorite, in query order, as a raw List of Favorite; an empty table
     * gives an empty list.
     */
    public List getAllFavorites() {
        final List result = new ArrayList();
        synchronized (helper) {
            final SQLiteDatabase db = helper.getWritableDatabase();
            final Cursor cursor = db.query(FavoritesOpenHelper.TABLE_NAME,
                    helper.getColumnNames(),
                    null,
                    null,
                    null,
                    null,
                    null);
            // moveToFirst is false for an empty result, so the do-while runs only when at least
            // one row exists.
            if (cursor.moveToFirst()) {
                do {
                    result.add(new FavoriteBuilder()
                            .setId(cursor.getLong(FavoriteColumn.ID.ordinal()))
                            .setLineName(cursor.getString(FavoriteColumn.LINE_NAME.ordinal()))
                            .setCity(City.valueOf(cursor.getString(FavoriteColumn.CITY_NAME.ordinal())))
                            .setStopFrom(new StopId(cursor.getString(FavoriteColumn.STOP_FROM_ID.ordinal())))
                            .setDirection(Direction.valueOf(cursor.getString(FavoriteColumn.DIRECTION.ordinal())))
                            .setStopFromName(cursor.getString(FavoriteColumn.STOP_FROM_NAME.ordinal()))
                            .setStopToName(cursor.getString(FavoriteColumn.STOP_TO_NAME.ordinal()))
                            .setStopTo(new StopId(cursor.getString(FavoriteColumn.STOP_TO_ID.ordinal())))
                            .build());
                } while (cursor.moveToNext());
            }
            cursor.close();

        }
        return result;
    }

    /**
     * ID is not in the values, so SQLite assigns it. The schema has no unique constraint, so
     * inserting the same favorite twice stores two rows.
     */
    public void insert(Favorite favorite) {
        synchronized (helper) {
            final SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = helper.toContentValues(favorite);
            db.insert(FavoritesOpenHelper.TABLE_NAME, null, values);
        }
    }

    /**
     * Removes every row matching line, city, start stop id and direction, duplicates included;
     * names, end stop and id play no part.
     */
    public void delete(Favorite favorite) {
        synchronized (helper) {
            final SQLiteDatabase db = helper.getWritableDatabase();
            String where = helper.favoriteWhereClause(favorite);
            db.delete(FavoritesOpenHelper.TABLE_NAME, where, null);
        }
    }

    /**
     * The holder must hold a City, or the cast throws ClassCastException.
     */
    public void deleteByCity(Holder city) {
        synchronized (helper) {
            final SQLiteDatabase db = helper.getWritableDatabase();
            String where = helper.cityWhereClause((City) city.get());
            db.delete(FavoritesOpenHelper.TABLE_NAME, where, null);
        }
    }
}
