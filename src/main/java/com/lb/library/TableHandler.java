package com.lb.library;

import android.content.ContentValues;

/**
 * Maps objects to the rows of one database table.
 */
public interface TableHandler {

    String getTableName();

    /** Writes the object's column values. */
    void putValues(ContentValues values, Object object);

    /** The where clause that matches the object's row. */
    String getSelection(Object object);

    String[] getSelectionArgs(Object object);
}
