/*
 * Keeps the app wall's gifts and per-package flags in an SQLite database behind one shared helper.
 * saveGifts writes a batch of gifts in one transaction and can drop stored gifts missing from the
 * batch. loadGifts reads the gifts back ordered by the idx column. savePackageStates marks
 * packages as clicked or updated in a second table. The save and load methods are synchronized on
 * the single instance, so calls from different threads run one at a time.
 */
package app.gift;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifts of the app wall, one row per package in list order, with how often each was shown
 * where; and the clicked and updated packages that have no gift.
 */
public class GiftDatabase extends SQLiteOpenHelper {
    /**
     * Six count type names, as many as the *_count columns of the gift table; saveGifts hands each
     * one to a GiftTable when counts are written.
     */
    private static final String[] COUNT_TYPES = {"rate", "list", "popdialog", "sidebar", "interstitial", "banner"};
    /**
     * Made on the first getInstance call and reused after that.
     */
    private static GiftDatabase instance;

    private GiftDatabase(Context context) {
        // Database file appwall_gift.db at schema version 1; SQLiteOpenHelper runs onCreate only
        // when the file does not exist yet.
        super(context, "appwall_gift.db", null, 1);
    }

    /**
     * Synchronized so that two threads making the first call cannot create two helpers on the same
     * file; the context comes from the AppWallManager singleton.
     */
    public static synchronized GiftDatabase getInstance() {
        if (instance == null) {
            instance = new GiftDatabase(AppWallManager.getInstance().getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // package is the primary key, so there is one gift row per package; the count columns
        // start at 0 in a new row.
        db.execSQL("CREATE TABLE gift (package TEXT PRIMARY KEY, idx INTEGER, title TEXT, details TEXT, icon TEXT,"
                + " poster TEXT, market TEXT, app_type TEXT, show_target TEXT, version TEXT, click_state INTEGER DEFAULT 0,"
                + " updated INTEGER DEFAULT 0, r_count INTEGER DEFAULT 0, l_count INTEGER DEFAULT 0, d_count INTEGER DEFAULT 0,"
                + " s_count INTEGER DEFAULT 0, i_count INTEGER DEFAULT 0, b_count INTEGER DEFAULT 0)");
        // Second table, also keyed by package, holding the clicked and updated flags.
        db.execSQL("CREATE TABLE package_state (package TEXT PRIMARY KEY, clicked INTEGER, updated INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores the gifts by package. With replace, gifts no longer in the list go; with counts, the
     * show counts of the gifts are written too, otherwise the stored ones stay.
     */
    public synchronized void saveGifts(List<GiftEntity> gifts, boolean replace, boolean counts) {
        SQLiteDatabase db = getWritableDatabase();
        // The whole batch is one transaction: if any delete, update or insert throws,
        // setTransactionSuccessful is never reached and endTransaction rolls everything back.
        db.beginTransaction();
        try {
            if (replace) {
                // Builds one placeholder per gift and binds the package names to them, so three
                // gifts give "?,?,?" and the delete removes every row whose package is not among
                // those three.
                StringBuilder kept = new StringBuilder();
                String[] packages = new String[gifts.size()];
                for (int i = 0; i < packages.length; i++) {
                    kept.append(i == 0 ? "?" : ",?");
                    packages[i] = gifts.get(i).getPackageName();
                }
                db.delete("gift", "package NOT IN (" + kept + ")", packages);
            }
            for (GiftEntity gift : gifts) {
                ContentValues values = new ContentValues();
                values.put("package", gift.getPackageName());
                values.put("idx", gift.getVersion());
                values.put("title", gift.getTitle());
                values.put("details", gift.getDetails());
                values.put("icon", gift.getIconUrl());
                values.put("poster", gift.getPoster());
                values.put("market", gift.getLink());
                values.put("app_type", gift.getAppType());
                values.put("show_target", gift.getShowTarget());
                values.put("version", gift.getListVersion());
                values.put("click_state", gift.getClickState());
                values.put("updated", gift.isUpdated() ? 1 : 0);
                // When counts is false, the empty array makes this loop do nothing, so no count
                // column goes into values.
                for (String type : counts ? COUNT_TYPES : new String[0]) {
                    new GiftTable(type).putValues(values, gift);
                }
                // Updates first and inserts only when no row matched. An update leaves alone the
                // columns that are absent from values, which is how the stored counts survive when
                // counts is false.
                GiftTable table = new GiftTable(null);
                if (db.update(table.getTableName(), values, table.getSelection(gift), table.getSelectionArgs(gift)) == 0) {
                    db.insert(table.getTableName(), null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void savePackageStates(List<String> clicked, List<String> updated) {
        // No transaction here, so each row is written on its own and a throw leaves the earlier
        // rows stored.
        SQLiteDatabase db = getWritableDatabase();
        for (String packageName : clicked) {
            ContentValues values = new ContentValues();
            values.put("package", packageName);
            values.put("clicked", 1);
            db.insertWithOnConflict("package_state", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        for (String packageName : updated) {
            ContentValues values = new ContentValues();
            values.put("package", packageName);
            values.put("updated", 1);
            // Updates before inserting, so a package already in the table keeps its clicked column
            // and only gains updated = 1.
            if (db.update("package_state", values, "package = ?", new String[]{packageName}) == 0) {
                db.insert("package_state", null, values);
            }
        }
    }

    /**
     * The stored gifts in list order.
     */
    public synchronized List<GiftEntity> loadGifts() {
        List<GiftEntity> gifts = new ArrayList<>();
        // Rows are sorted by idx ascending; try-with-resources closes the cursor even when a
        // lookup throws.
        try (Cursor cursor = getReadableDatabase().query("gift", null, null, null, null, null, "idx")) {
            while (cursor.moveToNext()) {
                GiftEntity gift = new GiftEntity();
                // getColumnIndexOrThrow throws for a column the table lacks, which ends the load
                // without returning a list.
                gift.setPackageName(cursor.getString(cursor.getColumnIndexOrThrow("package")));
                gift.setIndex(cursor.getInt(cursor.getColumnIndexOrThrow("idx")));
                gift.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                gift.setDetails(cursor.getString(cursor.getColumnIndexOrThrow("details")));
                gift.setIconImagePath(cursor.getString(cursor.getColumnIndexOrThrow("icon")));
                gift.setPosterPath(cursor.getString(cursor.getColumnIndexOrThrow("poster")));
                gift.setMarketUrl(cursor.getString(cursor.getColumnIndexOrThrow("market")));
                gift.setAppType(cursor.getString(cursor.getColumnIndexOrThrow("app_type")));
                gift.setShowTarget(cursor.getString(cursor.getColumnIndexOrThrow("show_target")));
                gift.setVersion(cursor.getString(cursor.getColumnIndexOrThrow("version")));
                gift.setClickState(cursor.getInt(cursor.getColumnIndexOrThrow("click_state")));
                gift.setUpdated(cursor.getInt(cursor.getColumnIndexOrThrow("updated")) != 0);
                gift.setRateShowCount(cursor.getInt(cursor.getColumnIndexOrThrow("r_count")));
                gift.setListShowCount(cursor.getInt(cursor.getColumnIndexOrThrow("l_count")));
                gift.setDisplayCount(cursor.getInt(cursor.getColumnIndexOrThrow("d_count")));
                gifts.add(gift);
            }
        }
        return gifts;
    }
}
