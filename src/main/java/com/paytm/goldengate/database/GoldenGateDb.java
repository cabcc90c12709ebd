/*
 * Stores and reads rows of the SYNC_DATA table, which hold form JSON and image records waiting to
 * be synced, through one shared instance. Every operation opens the writable handle, runs its
 * statement and closes the handle again, so the shared mDatabase field is usable only during a
 * call. Records are inserted with a SYNC_STATUS value and read one at a time when that status is
 * 0. They are counted per user, moved from status 1 back to 0, or deleted by customer, path or id.
 * Column names come from the helper's constants, which are imported statically.
 */
package com.paytm.goldengate.database;

import static com.paytm.goldengate.database.GoldenGateSqliteHelper.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

/**
 * GoldenGateDb class contains functionality for performing db operations on the SYNC_DATA table
 */
public class GoldenGateDb
{
    public static final String DATABASE_NAME = "GoldenGate.db";
    /**
     * Passed to the helper as the schema version; raising it makes SQLiteOpenHelper run onUpgrade
     * on an existing database that carries a lower number.
     */
    private static final int VERSION = 7;

    /**
     * Created lazily by getInstance; the context given on the first call is the one used to build
     * the helper.
     */
    private static GoldenGateDb mInstance = null;
    // Database open/upgrade helper
    private SQLiteOpenHelper mSqLiteOpenHelper;

    // Writable database handle
    private SQLiteDatabase mDatabase;
    private String[] arrData;

    private GoldenGateDb(Context context)
    {
        mSqLiteOpenHelper = new GoldenGateSqliteHelper(context, DATABASE_NAME, null,
                VERSION);
    }

    /**
     * The first call creates the instance, and every later call returns that same object whatever
     * context it passes.
     */
    public static GoldenGateDb getInstance(Context context)
    {
        if (mInstance == null)
            mInstance = new GoldenGateDb(context);

        return mInstance;
    }

    /**
     * Opening through getWritableDatabase is what makes the helper run onCreate for a new file, or
     * onUpgrade when the stored version is older.
     */
    public void open()
    {
        if (mSqLiteOpenHelper != null)
            mDatabase = mSqLiteOpenHelper.getWritableDatabase();
    }

    /**
     * Closes the handle but leaves the field set, so mDatabase points at a closed database until
     * the next open.
     */
    public void close()
    {
        if (mDatabase != null)
            mDatabase.close();
    }

    /**
     * The other methods here close the handle when they finish, so the returned object may already
     * be closed unless open is called first.
     */
    public SQLiteDatabase getDatabase()
    {
        return mDatabase;
    }

    /**
     * Inserts a text record with status 0, the status that the read and checkRecords queries
     * select. No timestamps, customer id or retry counter are written, so those columns stay null.
     * Returns the new row id, or -1 from SQLiteDatabase.insert if the row is rejected. Nothing is
     * caught here, so an exception from open or insert reaches the caller.
     */
    public long storeForm(String user_type, String json, String mobileNo)
    {
        open();
        ContentValues values = new ContentValues();
        values.put(KEY_SYNC_JSON, json);
        values.put(KEY_SYNC_USER_TYPE, user_type);
        values.put(KEY_USER_MOBILE, mobileNo);
        values.put(KEY_SYNC_STATUS, 0);
        values.put(KEY_DATA_TYPE, "text");
        long returnvalue = mDatabase.insert(TABLE_SYNC_DATA, null, values);
        close();
        return returnvalue;
    }


    /**
     * Inserts one image record with both timestamps set to now, retry counter 0, source "data" and
     * IS_ACTIVE 0, under the status the caller chooses. SYNC_ID is never put, so SQLite assigns a
     * fresh rowid and each call adds a new row. Returns the row id, -1 if the insert is rejected,
     * or 0 if any exception is thrown.
     */
    public long storeImage(String user_type, String imageurl, String json, String mobileNo,
                           String custId, final int status, String entityType,
                           String solutionType, int documentEncryptionValue, String solutionSubType,
                           String leadId)
    {
        try
        {
            open();
            ContentValues values = new ContentValues();
            values.put(KEY_SYNC_IMAGE_URL, imageurl);
            values.put(KEY_SYNC_JSON, json);
            values.put(KEY_USER_MOBILE, mobileNo);
            values.put(KEY_SYNC_USER_TYPE, user_type);
            values.put(KEY_DATA_TYPE, "image");
            values.put(KEY_CREATED_DATETIME, Utils.currentDateTime());
            values.put(KEY_UPDATED_DATETIME, Utils.currentDateTime());
            values.put(KEY_CUST_ID, custId);
            values.put(KEY_RETRY_COUNTER, 0);
            values.put(KEY_SOURCE, "data");
            values.put(KEY_IS_ACTIVE, 0);
            values.put(KEY_SYNC_STATUS, status);
            values.put(KEY_SYNC_ENTITY_TYPE, entityType);
            values.put(KEY_SYNC_SOLUTION_TYPE, solutionType);
            values.put(KEY_SYNC_ENCRYPTION_TYPE, documentEncryptionValue);
            values.put(KEY_SOLUTION_TYPE_LEVEL2, solutionSubType);
            values.put(KEY_LEAD_ID, leadId);

            long returnvalue = mDatabase.insertWithOnConflict(TABLE_SYNC_DATA, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            close();
            return returnvalue;
        } catch (Exception e)
        {
            return 0;
        }
    }

    /**
     * Does the same as storeImage and also writes the file type, MIME type, gallery flag, page
     * number and document count. isGalleryUpload is stored as text. Only getFirstRecordFromDbTest
     * turns it back into a boolean.
     */
    public long storeImageWithMimeTypes(String user_type, String imageurl, String json, String mobileNo,
                                        String custId, final int status, String entityType,
                                        String solutionType, int documentEncryptionValue, String solutionSubType,
                                        String leadId, String fileType, String mimeType,
                                        String isGalleryUpload, int pageNo, int docCount)
    {
        try
        {
            open();
            ContentValues values = new ContentValues();
            values.put(KEY_SYNC_IMAGE_URL, imageurl);
            values.put(KEY_SYNC_JSON, json);
            values.put(KEY_USER_MOBILE, mobileNo);
            values.put(KEY_SYNC_USER_TYPE, user_type);
            values.put(KEY_DATA_TYPE, "image");
            values.put(KEY_CREATED_DATETIME, Utils.currentDateTime());
            values.put(KEY_UPDATED_DATETIME, Utils.currentDateTime());
            values.put(KEY_CUST_ID, custId);
            values.put(KEY_RETRY_COUNTER, 0);
            values.put(KEY_SOURCE, "data");
            values.put(KEY_IS_ACTIVE, 0);
            values.put(KEY_SYNC_STATUS, status);
            values.put(KEY_SYNC_ENTITY_TYPE, entityType);
            values.put(KEY_SYNC_SOLUTION_TYPE, solutionType);
            values.put(KEY_SYNC_ENCRYPTION_TYPE, documentEncryptionValue);
            values.put(KEY_SOLUTION_TYPE_LEVEL2, solutionSubType);
            values.put(KEY_LEAD_ID, leadId);
            values.put(KEY_FILE_TYPE, fileType);
            values.put(KEY_MIME_TYPE, mimeType);
            values.put(KEY_IS_GALLERY_UPLOAD, isGalleryUpload);
            values.put(KEY_PAGE_NUMBER, pageNo);
            values.put(KEY_PAGE_COUNT, docCount);

            long returnvalue = mDatabase.insertWithOnConflict(TABLE_SYNC_DATA, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            close();
            return returnvalue;
        } catch (Exception e)
        {
            return 0;
        }
    }


    /**
     * Returns one status 0 row of the given DATA_TYPE for the customer, or null when no row
     * matches or any exception is thrown. The query has no ORDER BY and a limit of "1", so which
     * matching row comes back is left to SQLite. This method does not read the gallery upload
     * column onto the bean.
     */
    public SyncBean getFirstRecordFromDb(String imageType, String custId)
    {
        SyncBean data = null;
        try
        {
            open();
            String[] whereArgs = new String[]{imageType, custId, "0"};
            // CUST_ID is compared with a bound string. The column's INTEGER affinity makes SQLite
            // compare numeric text such as "42" as the number 42.
            Cursor cur = mDatabase.query(TABLE_SYNC_DATA, null, KEY_DATA_TYPE + "= ? AND CUST_ID = ? AND "
                    + KEY_SYNC_STATUS + " = ?", whereArgs, null, null, null, "1");

            if ((null != cur) && (cur.getCount() > 0))
            {
                // A fresh cursor sits before its first row, so it must be moved before any get
                // call.
                cur.moveToFirst();
                data = new SyncBean();

                data.setSyncId(cur.getInt(cur.getColumnIndex(KEY_SYNC_ID)));
                data.setDataType(cur.getString(cur.getColumnIndex(KEY_DATA_TYPE)));
                data.setUserMobile(cur.getString(cur.getColumnIndex(KEY_USER_MOBILE)));
                data.setSyncImageUrl(cur.getString(cur.getColumnIndex(KEY_SYNC_IMAGE_URL)));
                data.setSyncJson(cur.getString(cur.getColumnIndex(KEY_SYNC_JSON)));
                data.setSyncStatus(cur.getInt(cur.getColumnIndex(KEY_SYNC_STATUS)));
                data.setUserType(cur.getString(cur.getColumnIndex(KEY_SYNC_USER_TYPE)));
                data.setCretedDateTime(cur.getString(cur.getColumnIndex(KEY_CREATED_DATETIME)));
                data.setUpdatedDateTime(cur.getString(cur.getColumnIndex(KEY_UPDATED_DATETIME)));
                // The customer id is read back with getInt, even though storeImage wrote it from a
                // String.
                data.setCustId(cur.getInt(cur.getColumnIndex(KEY_CUST_ID)));
                data.setIsActive(cur.getInt(cur.getColumnIndex(KEY_IS_ACTIVE)));
                data.setSource(cur.getString(cur.getColumnIndex(KEY_SOURCE)));
                data.setRetryCounter(cur.getInt(cur.getColumnIndex(KEY_RETRY_COUNTER)));
                data.setEntityType(cur.getString(cur.getColumnIndex(KEY_SYNC_ENTITY_TYPE)));
                data.setSolutionType(cur.getString(cur.getColumnIndex(KEY_SYNC_SOLUTION_TYPE)));
                data.setEncryptionValue(cur.getInt(cur.getColumnIndex(KEY_SYNC_ENCRYPTION_TYPE)));
                data.setSolutionTypeLevel2(cur.getString(cur.getColumnIndex(KEY_SOLUTION_TYPE_LEVEL2)));
                data.setLeadId(cur.getString(cur.getColumnIndex(KEY_LEAD_ID)));
                data.setFileType(cur.getString(cur.getColumnIndex(KEY_FILE_TYPE)));
                data.setMimeType(cur.getString(cur.getColumnIndex(KEY_MIME_TYPE)));
                data.setDocCount(cur.getInt(cur.getColumnIndex(KEY_PAGE_COUNT)));
                data.setPageNo(cur.getInt(cur.getColumnIndex(KEY_PAGE_NUMBER)));
            }
            if (cur != null)
                cur.close();
            close();

            return data;
        } catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Does the same lookup as getFirstRecordFromDb, but only over rows whose SYNC_ID is above
     * desiredMinimumSyncId, so passing the id of a row already handled moves past it. Example: if
     * rows 3, 5 and 8 match and 5 is passed, only row 8 qualifies.
     */
    public SyncBean getFirstRecordFromDbTest(String imageType, int desiredMinimumSyncId, String custId)
    {
        SyncBean data = null;
        try
        {
            open();
            String[] whereArgs = new String[]{imageType, custId, "0"};
            // The int is joined into the selection text. The three ? placeholders are bound in
            // order to the type, the customer and the status "0".
            Cursor cur = mDatabase.query(TABLE_SYNC_DATA, null, KEY_DATA_TYPE + "= ? AND " + KEY_SYNC_ID + " > " + desiredMinimumSyncId + " AND CUST_ID = ? AND "
                    + KEY_SYNC_STATUS + " = ?", whereArgs, null, null, null, "1");

            if ((null != cur) && (cur.getCount() > 0))
            {
                cur.moveToFirst();
                data = new SyncBean();

                data.setSyncId(cur.getInt(cur.getColumnIndex(KEY_SYNC_ID)));
                data.setDataType(cur.getString(cur.getColumnIndex(KEY_DATA_TYPE)));
                data.setUserMobile(cur.getString(cur.getColumnIndex(KEY_USER_MOBILE)));
                data.setSyncImageUrl(cur.getString(cur.getColumnIndex(KEY_SYNC_IMAGE_URL)));
                data.setSyncJson(cur.getString(cur.getColumnIndex(KEY_SYNC_JSON)));
                data.setSyncStatus(cur.getInt(cur.getColumnIndex(KEY_SYNC_STATUS)));
                data.setUserType(cur.getString(cur.getColumnIndex(KEY_SYNC_USER_TYPE)));
                data.setCretedDateTime(cur.getString(cur.getColumnIndex(KEY_CREATED_DATETIME)));
                data.setUpdatedDateTime(cur.getString(cur.getColumnIndex(KEY_UPDATED_DATETIME)));
                data.setCustId(cur.getInt(cur.getColumnIndex(KEY_CUST_ID)));
                data.setIsActive(cur.getInt(cur.getColumnIndex(KEY_IS_ACTIVE)));
                data.setSource(cur.getString(cur.getColumnIndex(KEY_SOURCE)));
                data.setRetryCounter(cur.getInt(cur.getColumnIndex(KEY_RETRY_COUNTER)));
                data.setEntityType(cur.getString(cur.getColumnIndex(KEY_SYNC_ENTITY_TYPE)));
                data.setSolutionType(cur.getString(cur.getColumnIndex(KEY_SYNC_SOLUTION_TYPE)));
                data.setEncryptionValue(cur.getInt(cur.getColumnIndex(KEY_SYNC_ENCRYPTION_TYPE)));
                data.setSolutionTypeLevel2(cur.getString(cur.getColumnIndex(KEY_SOLUTION_TYPE_LEVEL2)));
                data.setLeadId(cur.getString(cur.getColumnIndex(KEY_LEAD_ID)));
                data.setFileType(cur.getString(cur.getColumnIndex(KEY_FILE_TYPE)));
                data.setMimeType(cur.getString(cur.getColumnIndex(KEY_MIME_TYPE)));
                String isGalleryUpload = cur.getString(cur.getColumnIndex(KEY_IS_GALLERY_UPLOAD));
                // The isEmpty check keeps a null column value away from equalsIgnoreCase. A null,
                // an empty string or any text other than "true" in any letter case gives false.
                if (!TextUtils.isEmpty(isGalleryUpload) && isGalleryUpload.equalsIgnoreCase("true"))
                {
                    data.setGalleryUploadDoc(true);
                } else
                {
                    data.setGalleryUploadDoc(false);
                }
                data.setDocCount(cur.getInt(cur.getColumnIndex(KEY_PAGE_COUNT)));
                data.setPageNo(cur.getInt(cur.getColumnIndex(KEY_PAGE_NUMBER)));
            }
            if (cur != null)
                cur.close();
            close();

            return data;
        } catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Counts the unsynced records for the given user, entity type and solution type.
     */
    public int checkRecords(String userMobile, String userType, String entityType, String solutionType)
    {

        // Stays 0 if anything in the try throws, because the catch discards the exception.
        int img_count = 0;

        try
        {
            open();
            String selection = KEY_USER_MOBILE + "= ? AND " + KEY_SYNC_USER_TYPE + " = ? AND " + KEY_SYNC_ENTITY_TYPE
                    + " = ? AND " + KEY_SYNC_SOLUTION_TYPE + " = ? AND " + KEY_SYNC_STATUS + " = ?";
            // The status is bound as the text "0", and the INTEGER affinity of SYNC_STATUS makes
            // it match a stored 0.
            String whereArgs[] = {userMobile, userType, entityType, solutionType, String.valueOf(0)};

            Cursor cursor = mDatabase.query(TABLE_SYNC_DATA, null, selection, whereArgs, null, null, null, null);
            if (cursor != null)
            {
                img_count = cursor.getCount();
                cursor.close();
            }
            close();
        } catch (Exception e)
        {
        }
        return img_count;
    }


    /**
     * Counts the status 1 rows for this user, user type and customer across every data type, and
     * returns 0 on any exception. The finally closes the cursor and the database on every path.
     */
    public int checkRecordsForUnsendImages(String userMobile, String userType, String custId)
    {

        int img_count = 0;
        Cursor cursor = null;

        try
        {
            open();
            String selection = KEY_USER_MOBILE + "= ? AND " + KEY_SYNC_USER_TYPE + " = ? AND " + KEY_SYNC_STATUS
                    + " = ? AND " + KEY_CUST_ID + " = ?";
            String whereArgs[] = {userMobile, userType, String.valueOf(1), custId};

            cursor = mDatabase.query(TABLE_SYNC_DATA, null, selection, whereArgs, null, null, null, null);
            if (cursor != null)
            {
                img_count = cursor.getCount();
            }
        } catch (Exception e)
        {
        } finally
        {
            if (cursor != null)
                cursor.close();
            close();
        }

        return img_count;
    }


    /**
     * Sets every status 1 row for this user, user type and customer back to status 0, which brings
     * those rows into the status 0 reads and counts again. Returns the number of rows changed, or
     * 0 on exception. The update carries its own copy of the four conditions, and the finally
     * closes the cursor and the database even after the return inside the try.
     */
    public int updateImageStatus(String userMobile, String userType, String custId)
    {
        Cursor cursor = null;

        try
        {
            open();
            String selection = KEY_USER_MOBILE + "= ? AND " + KEY_SYNC_USER_TYPE + " = ? AND " + KEY_SYNC_STATUS
                    + " = ? AND " + KEY_CUST_ID + "= ? ";
            String whereArgs[] = {userMobile, userType, String.valueOf(1), custId};

            cursor = mDatabase.query(TABLE_SYNC_DATA, null, selection, whereArgs, null, null, null, null);
            if (cursor != null)
            {
                ContentValues values = new ContentValues();
                values.put(KEY_SYNC_STATUS, 0);
                String whereCls = "USER_MOBILE=? and SYNC_USER_TYPE=? and SYNC_STATUS=? and CUST_ID=?";
                String whereArgs2[] = {userMobile, userType, String.valueOf(1), custId};
                return mDatabase.update(TABLE_SYNC_DATA, values, whereCls, whereArgs2);
            }
        } catch (Exception e)
        {
            Log.e("Exception", "Update Image db exception", e);
            Log.e("error", e.getMessage().toString());
            e.printStackTrace();
            Log.e("error", e.getMessage());
        } finally
        {
            if (cursor != null)
                cursor.close();
            close();
        }

        return 0;
    }


    /**
     * Deletes the status 1 rows of this user and customer whose stored image path equals imgPath
     * exactly. Returns how many rows were removed, or 0 if none matched or an exception was
     * thrown.
     */
    public int deleteImageRow(String userMobile, String userType, String custId, String imgPath)
    {
        int deleted_row_count = 0;
        Cursor cursor = null;

        try
        {
            open();
            String selection = KEY_USER_MOBILE + "= ? AND " + KEY_SYNC_USER_TYPE + " = ? AND " + KEY_SYNC_STATUS
                    + " = ? AND " + KEY_CUST_ID + "= ? AND " + KEY_SYNC_IMAGE_URL + "= ? ";
            String whereArgs[] = {userMobile, userType, String.valueOf(1), custId, imgPath};

            cursor = mDatabase.query(TABLE_SYNC_DATA, null, selection, whereArgs, null, null, null, null);
            // A non-null cursor is enough, even an empty one. The delete below uses the same
            // selection, so it removes only rows matching this user, customer, status and path.
            if (cursor != null)
            {
                deleted_row_count = mDatabase.delete(TABLE_SYNC_DATA, selection, whereArgs);
            }
            close();
        } catch (Exception e)
        {
            Log.e("Exception", "delete image from db exception", e);
            Log.e("error", e.getMessage());
        } finally
        {
            if (cursor != null)
                cursor.close();
            close();
        }

        return deleted_row_count;

    }

    /**
     * Deletes every row for this customer and mobile number whatever its status, data type or user
     * type, and returns the number removed. The finally closes the database on both the success
     * and the exception path.
     */
    public int deleteImages(String custId, String userMobile)
    {
        int deleted_row_count = 0;
        try
        {
            open();
            String whereClause = "CUST_ID= ? AND USER_MOBILE= ? ";
            deleted_row_count = mDatabase.delete(TABLE_SYNC_DATA, whereClause, new String[]{custId, userMobile});

        } catch (Exception e)
        {
            Log.e("Exception", "delete image from db exception", e);
            Log.e("error", e.getMessage());
        } finally
        {
            close();
        }

        return deleted_row_count;
    }

    /**
     * Removes the row whose SYNC_ID equals id. An id with no row deletes nothing, and the count is
     * not returned.
     */
    public void deleteRow(int id)
    {
        try
        {
            open();
            mDatabase.delete(TABLE_SYNC_DATA, KEY_SYNC_ID + "= ?", new String[]{String.valueOf(id)});
            close();
        } catch (Exception e)
        {
            Log.e("exception", e.getMessage());
        }
    }

    /**
     * Passing null for both the where clause and its arguments deletes every row while keeping the
     * table and its schema.
     */
    public void clearTable()
    {
        try
        {
            open();
            mDatabase.delete(TABLE_SYNC_DATA, null, null);
            close();
        } catch (Exception e)
        {
            Log.e("exception", e.getMessage());
        }
    }
}
