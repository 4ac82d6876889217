/*
 * Schema of the favorites table. Each constant's name is a column name, and its string is the
 * SQLite type FavoritesOpenHelper uses when it creates the table.
 */
package com.github.quavira.volan.favorites;

enum FavoriteColumn {
    ID("INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT"),
    DIRECTION("VARCHAR (8) NULL"),
    STOP_FROM_ID("VARCHAR (8) NULL"),
    STOP_FROM_NAME("VARCHAR (32) NULL"),
    STOP_TO_ID("VARCHAR (8) NULL"),
    STOP_TO_NAME("VARCHAR (32) NULL"),
    CITY_NAME("VARCHAR (8) NULL"),
    LINE_NAME("VARCHAR (8) NULL");

    private final String columnType;

    FavoriteColumn(String columnType) {
        this.columnType = columnType;
    }

    public String getColumnType() {
        return columnType;
    }

    /**
     * Names come out in declaration order, so a query using this array puts each column at its
     * constant's ordinal; reordering constants changes both.
     */
    public static String[] getColumnNames() {
        final FavoriteColumn[] columns = values();
        String[] result = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            result[i] = columns[i].name();
        }
        return result;
    }
}
