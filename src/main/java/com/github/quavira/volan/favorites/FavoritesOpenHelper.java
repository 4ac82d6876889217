/*
 * Owns the favorites SQLite database through one process-wide SQLiteOpenHelper and builds the SQL
 * pieces FavoritesDao needs. onCreate generates the table definition from FavoriteColumn. On a
 * version change, onUpgrade drops the table and recreates it, losing saved favorites. The mapping
 * methods turn a Favorite or City into column values or WHERE text, quoting strings with
 * DatabaseUtils.sqlEscapeString.
 */
package com.github.quavira.volan.favorites;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.c.logging.Logger;
import com.c.logging.LoggerFactory;
import com.github.quavira.volan.model.City;

class FavoritesOpenHelper extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "favorites";

    // helper instance
    private static FavoritesOpenHelper instance;
    private static final Logger LOG = LoggerFactory.getLogger(FavoritesOpenHelper.class);
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which drops every stored favorite.
     */
    private static final int DB_VERSION = 1;
    private static final Object lock = new Object();

    /**
     * Creates the helper on the first call under the lock and returns the same one afterwards. It
     * keeps the application context rather than the one passed in, so a short-lived context is not
     * held for the process lifetime.
     */
    public static FavoritesOpenHelper getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                final Context appContext = context.getApplicationContext();
                instance = new FavoritesOpenHelper(appContext);
            }
        }
        return instance;
    }

    public FavoritesOpenHelper(Context context) {
        // The table name doubles as the database file name; null selects the default cursor
        // factory.
        super(context, TABLE_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE [" + TABLE_NAME + "]");
        builder.append(" (");

        int i = 0;
        final FavoriteColumn[] columns = FavoriteColumn.values();
        // The loop stops one column short, so the last column is appended without a trailing
        // comma: CREATE TABLE [favorites] ([ID] INTEGER NOT NULL PRIMARY KEY
        // AUTOINCREMENT,[DIRECTION] VARCHAR (8) NULL, and so on, ending with );.
        for (; i < columns.length - 1; i++) {
            builder.append("[" + columns[i].name() + "] " + columns[i].getColumnType()).append(",");
        }

        builder.append("[" + columns[i].name() + "] " + columns[i].getColumnType());
        builder.append(");");
        db.execSQL(builder.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
        onCreate(db);
    }

    /**
     * Writes every column except ID. City, direction and both stops must be non-null, or the
     * dereferences below throw NullPointerException; line and stop names may be null.
     */
    public ContentValues toContentValues(Favorite favorite) {
        final ContentValues values = new ContentValues();
        values.put(FavoriteColumn.LINE_NAME.name(), favorite.getLineName());
        values.put(FavoriteColumn.CITY_NAME.name(), favorite.getCity().name());
        values.put(FavoriteColumn.DIRECTION.name(), favorite.getDirection().toString());
        values.put(FavoriteColumn.STOP_FROM_ID.name(), favorite.getStopFrom().getId());
        values.put(FavoriteColumn.STOP_FROM_NAME.name(), favorite.getStopFromName());
        values.put(FavoriteColumn.STOP_TO_ID.name(), favorite.getStopTo().getId());
        values.put(FavoriteColumn.STOP_TO_NAME.name(), favorite.getStopToName());
        return values;
    }

    public String[] getColumnNames() {
        return FavoriteColumn.getColumnNames();
    }

    public String cityWhereClause(City city) {
        // sqlEscapeString wraps the name in single quotes and doubles any quote inside it, so a
        // city named X yields CITY_NAME = 'X'.
        return FavoriteColumn.CITY_NAME.name() + " = " + DatabaseUtils.sqlEscapeString(city.name());
    }

    /**
     * A favorite's identity is line, city, start stop id and direction. A null line or stop id is
     * matched with IS NULL, as insert stores SQL NULL for it.
     */
    public String favoriteWhereClause(Favorite favorite) {
        StringBuilder builder = new StringBuilder();
        // IS is used rather than =, because = never matches NULL in SQL.
        builder.append(FavoriteColumn.LINE_NAME.name())
                .append(" IS ")
                .append(favorite.getLineName() == null ? "NULL" : DatabaseUtils.sqlEscapeString(favorite.getLineName()));
        // The city must be non-null, because its name() is dereferenced.
        builder.append(" AND ")
                .append(FavoriteColumn.CITY_NAME.name())
                .append(" = ")
                .append(DatabaseUtils.sqlEscapeString(favorite.getCity().name()));
        builder.append(" AND ")
                .append(FavoriteColumn.STOP_FROM_ID.name())
                .append(" IS ")
                .append(favorite.getStopFrom().getId() == null ? "NULL" : DatabaseUtils.sqlEscapeString(favorite.getStopFrom().getId()));
        // Direction is compared as String.valueOf text, the same toString form toContentValues
        // writes; a null direction becomes the text null, not SQL NULL.
        builder.append(" AND ")
                .append(FavoriteColumn.DIRECTION.name())
                .append(" = ")
                .append(DatabaseUtils.sqlEscapeString(String.valueOf(favorite.getDirection())));

        return builder.toString();
    }
}
