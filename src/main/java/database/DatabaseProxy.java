package database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shares one open database among its users: each getDatabase is paired with a release, and the
 * database is closed when the last user releases it.
 */
public class DatabaseProxy {

    private final SQLiteOpenHelper helper;
    private SQLiteDatabase database;
    private int users;

    public DatabaseProxy(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = helper.getWritableDatabase();
        }
        users++;
        return database;
    }

    public synchronized void release() {
        if (users > 0 && --users == 0 && database != null) {
            database.close();
            database = null;
        }
    }
}
