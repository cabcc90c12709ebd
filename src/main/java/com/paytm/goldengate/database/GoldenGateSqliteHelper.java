/*
 * Defines the SYNC_DATA column names that GoldenGateDb uses and lets SQLiteOpenHelper build or
 * migrate the table. A new install runs onCreate with the full column list. An existing database
 * at an older version runs onUpgrade, which adds the columns that the older schema lacks. The
 * columns in CREATE_SYNC_TABLE and the ones the upgrade path adds must stay in step, or a query
 * naming a column fails on one kind of install.
 */
package com.paytm.goldengate.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates and upgrades the SYNC_DATA table
 */
public class GoldenGateSqliteHelper extends SQLiteOpenHelper
{

    /**
     * Declared INTEGER PRIMARY KEY in the schema, so it aliases SQLite's rowid and gets a new
     * value whenever an insert leaves it out.
     */
    public static final String KEY_SYNC_ID = "SYNC_ID";
    public static final String TABLE_SYNC_DATA = "SYNC_DATA";
    public static final String KEY_SYNC_IMAGE_URL = "SYNC_IMAGE_URL";
    public static final String KEY_SYNC_JSON = "SYNC_JSON";
    public static final String KEY_DATA_TYPE = "DATA_TYPE";
    public static final String KEY_SYNC_USER_TYPE = "SYNC_USER_TYPE";
    public static final String KEY_USER_MOBILE = "USER_MOBILE";
    public static final String KEY_CREATED_DATETIME = "CREATED_DATETIME";
    public static final String KEY_UPDATED_DATETIME = "UPDATED_DATETIME";
    public static final String KEY_CUST_ID = "CUST_ID";
    public static final String KEY_RETRY_COUNTER = "RETRY_COUNTER";
    public static final String KEY_SOURCE = "SOURCE";
    public static final String KEY_IS_ACTIVE = "IS_ACTIVE";
    public static final String KEY_SYNC_STATUS = "SYNC_STATUS";
    public static final String KEY_SYNC_SOLUTION_TYPE = "SOLUTION_TYPE";
    public static final String KEY_SYNC_ENTITY_TYPE = "ENTITY_TYPE";
    public static final String KEY_SYNC_ENCRYPTION_TYPE = "ENCRYPTION_TYPE";
    public static final String KEY_SOLUTION_TYPE_LEVEL2 = "SOLUTION_SUBTYPE";
    public static final String KEY_LEAD_ID = "LEAD_ID";
    /**
     * These five names are lower case, unlike the rest; SQLite matches column names without regard
     * to ASCII case.
     */
    public static final String KEY_FILE_TYPE = "file_type";
    public static final String KEY_MIME_TYPE = "mime_type";
    public static final String KEY_IS_GALLERY_UPLOAD = "is_gallery_upload";
    public static final String KEY_PAGE_NUMBER = "page_no";
    public static final String KEY_PAGE_COUNT = "doc_count";

    /**
     * Holds the full layout for a fresh database at the current version. Every column the upgrade
     * path adds also appears here, and only IS_ACTIVE has a default.
     */
    private static final String CREATE_SYNC_TABLE = "CREATE TABLE "
            + TABLE_SYNC_DATA + "(" + KEY_SYNC_ID
            + " INTEGER PRIMARY KEY," + KEY_SYNC_IMAGE_URL
            + " TEXT," + KEY_SYNC_JSON
            + " TEXT," + KEY_SYNC_USER_TYPE
            + " TEXT," + KEY_USER_MOBILE
            + " TEXT," + KEY_DATA_TYPE
            + " TEXT," + KEY_CREATED_DATETIME
            + " TEXT ," + KEY_UPDATED_DATETIME
            + " TEXT, " + KEY_CUST_ID
            + " INTEGER," + KEY_RETRY_COUNTER
            + " INTEGER," + KEY_SOURCE
            + " TEXT ," + KEY_IS_ACTIVE
            + " INTEGER DEFAULT 0," + KEY_SYNC_ENTITY_TYPE
            + " TEXT " + "," + KEY_SYNC_SOLUTION_TYPE
            + " TEXT " + "," + KEY_SYNC_STATUS
            + " INTEGER, " + KEY_SYNC_ENCRYPTION_TYPE
            + " INTEGER," + KEY_LEAD_ID
            + " TEXT," + KEY_FILE_TYPE
            + " TEXT," + KEY_MIME_TYPE
            + " TEXT," + KEY_IS_GALLERY_UPLOAD
            + " TEXT," + KEY_PAGE_NUMBER
            + " INTEGER," + KEY_PAGE_COUNT
            + " INTEGER," + KEY_SOLUTION_TYPE_LEVEL2
            + " TEXT)";

    /**
     * Name, factory and version go straight to SQLiteOpenHelper; GoldenGateDb passes its database
     * name and version 7.
     */
    public GoldenGateSqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Runs only when the file has no schema yet and no upgrade steps follow, so this one
        // statement must produce the final layout.
        db.execSQL(CREATE_SYNC_TABLE);
    }

    /* Handles version upgrades.
     */
    @Override
    public void onUpgrade(SQLiteDatabase oldVerDb, int oldversion, int newversion)
    {
        // Cases 1, 2 and 3 have no break, so an old version runs its own step and then each later
        // one down to case 6. Example: from version 2 the entity and solution columns are added,
        // then the case 3 columns, then the case 6 columns, and the break stops there.
        switch (oldversion)
        {
            case 1:

                // Adds the six columns missing from a version 1 table, then falls through.
                oldVerDb.execSQL("ALTER TABLE " + TABLE_SYNC_DATA + " ADD COLUMN " + KEY_CREATED_DATETIME + " TEXT");
                oldVerDb.execSQL("ALTER TABLE " + TABLE_SYNC_DATA + " ADD COLUMN " + KEY_UPDATED_DATETIME + " TEXT");
                oldVerDb.execSQL("ALTER TABLE " + TABLE_SYNC_DATA + " ADD COLUMN " + KEY_CUST_ID + " INTEGER");
                oldVerDb.execSQL("ALTER TABLE " + TABLE_SYNC_DATA + " ADD COLUMN " + KEY_RETRY_COUNTER + " INTEGER");
                oldVerDb.execSQL("ALTER TABLE " + TABLE_SYNC_DATA + " ADD COLUMN " + KEY_IS_ACTIVE + " INTEGER DEFAULT 0");
                oldVerDb.execSQL("ALTER TABLE " + TABLE_SYNC_DATA + " ADD COLUMN " + KEY_SOURCE + " TEXT");

            case 2:
                oldVerDb.execSQL("ALTER TABLE " + TABLE_SYNC_DATA + " ADD COLUMN " + KEY_SYNC_ENTITY_TYPE + " TEXT");
                oldVerDb.execSQL("ALTER TABLE " + TABLE_SYNC_DATA + " ADD COLUMN " + KEY_SYNC_SOLUTION_TYPE + " TEXT");

            case 3:
                oldVerDb.execSQL("ALTER TABLE " + TABLE_SYNC_DATA + " ADD COLUMN " + KEY_SYNC_ENCRYPTION_TYPE + " INTEGER");
                oldVerDb.execSQL("ALTER TABLE " + TABLE_SYNC_DATA + " ADD COLUMN " + KEY_SOLUTION_TYPE_LEVEL2 + " TEXT");
                oldVerDb.execSQL("ALTER TABLE " + TABLE_SYNC_DATA + " ADD COLUMN " + KEY_LEAD_ID + " TEXT");


            // A version 6 table gains the file, gallery, MIME and paging columns. The break keeps
            // control from falling into the case 4 and 5 block, which adds the same five columns.
            case 6:
                oldVerDb.execSQL("ALTER TABLE " + TABLE_SYNC_DATA + " ADD COLUMN " + KEY_FILE_TYPE + " TEXT");
                oldVerDb.execSQL("ALTER TABLE " + TABLE_SYNC_DATA + " ADD COLUMN " + KEY_IS_GALLERY_UPLOAD + " TEXT");
                oldVerDb.execSQL("ALTER TABLE " + TABLE_SYNC_DATA + " ADD COLUMN " + KEY_MIME_TYPE + " TEXT");
                oldVerDb.execSQL("ALTER TABLE " + TABLE_SYNC_DATA + " ADD COLUMN " + KEY_PAGE_NUMBER + " INTEGER");
                oldVerDb.execSQL("ALTER TABLE " + TABLE_SYNC_DATA + " ADD COLUMN " + KEY_PAGE_COUNT + " INTEGER");
                break;

            case 4:
            case 5:

                // For versions 4 and 5, adds the same five columns as case 6 and then probes for
                // the encryption column. Any exception in this try, whether from the probe or from
                // an ALTER, leads to the catch.
                try
                {
                    oldVerDb.execSQL("ALTER TABLE " + TABLE_SYNC_DATA + " ADD COLUMN " + KEY_FILE_TYPE + " TEXT");
                    oldVerDb.execSQL("ALTER TABLE " + TABLE_SYNC_DATA + " ADD COLUMN " + KEY_IS_GALLERY_UPLOAD + " TEXT");
                    oldVerDb.execSQL("ALTER TABLE " + TABLE_SYNC_DATA + " ADD COLUMN " + KEY_MIME_TYPE + " TEXT");
                    oldVerDb.execSQL("ALTER TABLE " + TABLE_SYNC_DATA + " ADD COLUMN " + KEY_PAGE_NUMBER + " INTEGER");
                    oldVerDb.execSQL("ALTER TABLE " + TABLE_SYNC_DATA + " ADD COLUMN " + KEY_PAGE_COUNT + " INTEGER");
                    // Fails when the encryption column is missing, which adds it below
                    oldVerDb.rawQuery("SELECT " + KEY_SYNC_ENCRYPTION_TYPE + " FROM " + TABLE_SYNC_DATA, null).close();
                } catch (Exception e)
                {
                    // Adds the encryption and subtype columns. Statements after the one that threw
                    // in the try do not run.
                    oldVerDb.execSQL("ALTER TABLE " + TABLE_SYNC_DATA + " ADD COLUMN " + KEY_SYNC_ENCRYPTION_TYPE + " INTEGER");
                    oldVerDb.execSQL("ALTER TABLE " + TABLE_SYNC_DATA + " ADD COLUMN " + KEY_SOLUTION_TYPE_LEVEL2 + " TEXT");
                }
                break;

            // Versions with no case here get no ALTER.
            default:
                break;
        }
    }
}
