// Stand-in for com.google.zxing.client.android.history.HistoryManager of ZXing's "Barcode
// Scanner" Android app, which is not published as a library and which no registry serves. Keeps
// the stored scan history (a SQLite table) to its newest MAX_ITEMS rows.
package com.google.zxing.client.android.history;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.File;

public final class HistoryManager {

    private static final String TAG = "HistoryManager";
    static final String DATABASE_NAME = "barcode_scanner_history.db";
    static final String TABLE_NAME = "history";
    private static final int MAX_ITEMS = 2000;

    private final Activity mActivity;

    public HistoryManager(Activity activity) {
        mActivity = activity;
    }

    /** Deletes all but the newest MAX_ITEMS scans. Without a stored history there is nothing to do. */
    public void trimHistory() {
        File file = mActivity.getDatabasePath(DATABASE_NAME);
        if (!file.exists()) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            db.execSQL("DELETE FROM " + TABLE_NAME + " WHERE id NOT IN (SELECT id FROM " + TABLE_NAME
                    + " ORDER BY timestamp DESC LIMIT ?)", new Object[]{MAX_ITEMS});
        } catch (SQLiteException e) {
            Log.w(TAG, "Could not trim scan history", e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
