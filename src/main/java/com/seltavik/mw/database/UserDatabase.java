/*
 * Keeps one process-wide handle to a user SQLite file and reads and writes its ebooks table
 * through it. getInstance must succeed before any other method is used, since every query goes
 * through the static db field. insertEbooks stores BannerInfo objects column by column. The three
 * readers rebuild them with the same column-to-property mapping. markDownloaded moves a row out of
 * the Lite and Pro lists and into the downloaded list by setting download_status to 1.
 */
package com.seltavik.mw.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.seltavik.mw.dto.BannerInfo;

import java.util.ArrayList;

public class UserDatabase {

    /**
     * Shared by every instance and set only by openUserDatabase, so it stays null until
     * getInstance has succeeded once.
     */
    public static SQLiteDatabase db = null;

    // table names
    private final String ebooksTable = "ebooks";
    private final String scoreTable = "score";
    private final String loginDetailTable = "login_detail";
    private final String userTable = "user";

    private static UserDatabase instance = null;

    /**
     * Synchronized so two threads cannot both see a null instance and open the file twice. If
     * opening throws, instance is reset to null and null is returned, so the next call tries
     * again.
     */
    public static synchronized UserDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new UserDatabase();
            try {
                openUserDatabase(context);
            } catch (Exception e) {
                instance = null;
                e.printStackTrace();
            }
        }
        return instance;
    }

    public UserDatabase() {
    }


    private static void openUserDatabase(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("appPreference", Context.MODE_PRIVATE);
        // The stored extraction path is joined to the file name with no separator added, so the
        // saved value must already end with one. OPEN_READWRITE does not create the file, so it
        // must already exist there.
        db = SQLiteDatabase.openDatabase(sharedPref.getString("extractionPath","") + "user.db",
                null, SQLiteDatabase.OPEN_READWRITE);
    }

    /***********************************
     * ebooks table start
     *****************************************/

    public int getEbookCount() {
        // Counts by loading every row into a cursor and reading its size; an empty table gives 0.
        String selectQuery = "select * from " + ebooksTable;
        Cursor cursor = db.rawQuery(selectQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public void insertEbooks(ArrayList<BannerInfo> bannerInfos) {
        for (int i = 0; i < bannerInfos.size(); i++) {
            ContentValues cv = new ContentValues();
            BannerInfo bannerInfo = bannerInfos.get(i);
            // a book already stored (an earlier refresh) is not inserted again
            Cursor stored = db.rawQuery("select 1 from " + ebooksTable + " where book_name = ?", new String[]{bannerInfo.getTitle()});
            boolean isStored = stored.getCount() > 0;
            stored.close();
            // The check runs before each insert, so a title repeated within the same list is also
            // stored once: the first copy is already in the table when the second is checked.
            if (isStored) continue;
            // BannerInfo properties are reused for columns of other meaning (message holds
            // file_name, buttonText from_date, actionUrl sub_category, link to_date, code type).
            // The three readers below invert exactly this mapping, so a change here must be made
            // there too.
            cv.put("book_name", bannerInfo.getTitle());
            cv.put("category", bannerInfo.getSubtitle());
            cv.put("description", bannerInfo.getDescription());
            cv.put("file_name", bannerInfo.getMessage());
            cv.put("format", bannerInfo.getFooter());
            cv.put("from_date", bannerInfo.getButtonText());
            cv.put("sub_category", bannerInfo.getActionUrl());
            cv.put("thumbnail", bannerInfo.getThumbnailUrl());
            cv.put("tier", bannerInfo.getTier());
            cv.put("to_date", bannerInfo.getLink());
            cv.put("type", bannerInfo.getCode());
            // The boolean is stored as 1 or 0, which is what the download_status=0 and
            // download_status=1 filters in the readers compare against.
            cv.put("download_status",bannerInfo.isDownloaded());
            // Each row is inserted on its own, so an exception on one is printed and the loop goes
            // on with the next item.
            try {
                db.insert(ebooksTable, null, cv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public ArrayList<BannerInfo> getLiteEbooks() {
        ArrayList<BannerInfo> bannerInfos = new ArrayList<>();
        // LIKE without wildcards acts as an equality test that ignores ASCII case, so a type of
        // lite also matches; only rows not yet downloaded are returned.
        String selectQuery = "select * from " + ebooksTable + " where type like 'Lite' and download_status=0";
        Cursor cursor = db.rawQuery(selectQuery, null);
        BannerInfo bannerInfo;
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop does
        // not run and an empty list is returned.
        cursor.moveToFirst();

        while (! cursor.isAfterLast()) {
            bannerInfo = new BannerInfo();
            bannerInfo.setTitle(cursor.getString(cursor.getColumnIndex("book_name")));
            bannerInfo.setSubtitle(cursor.getString(cursor.getColumnIndex("category")));
            bannerInfo.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            bannerInfo.setMessage(cursor.getString(cursor.getColumnIndex("file_name")));
            bannerInfo.setFooter(cursor.getString(cursor.getColumnIndex("format")));
            bannerInfo.setButtonText(cursor.getString(cursor.getColumnIndex("from_date")));
            bannerInfo.setActionUrl(cursor.getString(cursor.getColumnIndex("sub_category")));
            bannerInfo.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("thumbnail")));
            bannerInfo.setTier(cursor.getString(cursor.getColumnIndex("tier")));
            bannerInfo.setLink(cursor.getString(cursor.getColumnIndex("to_date")));
            bannerInfo.setCode(cursor.getString(cursor.getColumnIndex("type")));
            bannerInfo.setDownloaded(cursor.getInt(cursor.getColumnIndex("download_status"))>0);
            bannerInfos.add(bannerInfo);
            cursor.moveToNext();
        }
        cursor.close();

        return bannerInfos;
    }
    public ArrayList<BannerInfo> getProEbooks() {
        ArrayList<BannerInfo> bannerInfos = new ArrayList<>();
        // Same as the Lite query with Pro as the type; the row-to-BannerInfo copy below must stay
        // identical in all three readers.
        String selectQuery = "select * from " + ebooksTable + " where type like 'Pro' and download_status=0";
        Cursor cursor = db.rawQuery(selectQuery, null);
        BannerInfo bannerInfo;
        cursor.moveToFirst();

        while (! cursor.isAfterLast()) {
            bannerInfo = new BannerInfo();
            bannerInfo.setTitle(cursor.getString(cursor.getColumnIndex("book_name")));
            bannerInfo.setSubtitle(cursor.getString(cursor.getColumnIndex("category")));
            bannerInfo.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            bannerInfo.setMessage(cursor.getString(cursor.getColumnIndex("file_name")));
            bannerInfo.setFooter(cursor.getString(cursor.getColumnIndex("format")));
            bannerInfo.setButtonText(cursor.getString(cursor.getColumnIndex("from_date")));
            bannerInfo.setActionUrl(cursor.getString(cursor.getColumnIndex("sub_category")));
            bannerInfo.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("thumbnail")));
            bannerInfo.setTier(cursor.getString(cursor.getColumnIndex("tier")));
            bannerInfo.setLink(cursor.getString(cursor.getColumnIndex("to_date")));
            bannerInfo.setCode(cursor.getString(cursor.getColumnIndex("type")));
            bannerInfo.setDownloaded(cursor.getInt(cursor.getColumnIndex("download_status"))>0);
            bannerInfos.add(bannerInfo);
            cursor.moveToNext();
        }
        cursor.close();

        return bannerInfos;
    }
    public ArrayList<BannerInfo> getDownloadedEbooks() {
        ArrayList<BannerInfo> bannerInfos = new ArrayList<>();
        // Selects rows whose download_status is exactly 1, whatever their type.
        String selectQuery = "select * from " + ebooksTable + " where download_status=1";
        Cursor cursor = db.rawQuery(selectQuery, null);
        BannerInfo bannerInfo;
        cursor.moveToFirst();

        while (! cursor.isAfterLast()) {
            bannerInfo = new BannerInfo();
            bannerInfo.setTitle(cursor.getString(cursor.getColumnIndex("book_name")));
            bannerInfo.setSubtitle(cursor.getString(cursor.getColumnIndex("category")));
            bannerInfo.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            bannerInfo.setMessage(cursor.getString(cursor.getColumnIndex("file_name")));
            bannerInfo.setFooter(cursor.getString(cursor.getColumnIndex("format")));
            bannerInfo.setButtonText(cursor.getString(cursor.getColumnIndex("from_date")));
            bannerInfo.setActionUrl(cursor.getString(cursor.getColumnIndex("sub_category")));
            bannerInfo.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("thumbnail")));
            bannerInfo.setTier(cursor.getString(cursor.getColumnIndex("tier")));
            bannerInfo.setLink(cursor.getString(cursor.getColumnIndex("to_date")));
            bannerInfo.setCode(cursor.getString(cursor.getColumnIndex("type")));
            bannerInfo.setDownloaded(cursor.getInt(cursor.getColumnIndex("download_status"))>0);
            bannerInfos.add(bannerInfo);
            cursor.moveToNext();
        }
        cursor.close();

        return bannerInfos;
    }
    public void markDownloaded(String fileName){
        ContentValues cv=new ContentValues();
        cv.put("download_status",1);
        // The argument is compared with book_name, not file_name, so callers must pass the title
        // that insertEbooks stored. Every matching row is updated, and nothing happens when no row
        // matches.
        db.update(ebooksTable, cv, "book_name like ?", new String[]{String.valueOf(fileName)});
    }
}
