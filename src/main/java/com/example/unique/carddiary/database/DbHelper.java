/*
 * Stores diary entries in one SQLite table and offers static helpers that read, count, search,
 * insert, update and delete them as Diary objects. Every helper gets the shared helper from
 * getInstance, opens a readable or writable database, runs one query or change, then closes its
 * cursor and the database before returning, so no connection is held between calls. Queries always
 * select the DIARY_INFO columns and copy each row into a new Diary in the same field order.
 * Favourites are stored as 1 or 0 and read back as true only for 1.
 */
package com.example.unique.carddiary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import com.example.unique.carddiary.bean.Diary;

import java.util.ArrayList;
import java.util.List;

/**
 * All database access goes through the static methods below rather than through instances held by
 * callers.
 */
public class DbHelper extends SQLiteOpenHelper {
    private static final String TAG = DbHelper.class.getSimpleName();

    public static final String DATABASE_NAME = "diary.db";
    public static final int DATABASE_VERSION = 1;
    public static final String NAME_TABLE_NOTE = "diarys";
    /**
     * rowid is SQLite's implicit row id: it is not declared in onCreate but can still be selected,
     * and it is the id used to match rows for update and delete.
     */
    public static final String ROWID = "rowid";    //主键
    public static final String CONTENT = "content";    //内容
    public static final String CTIME = "ctime"; //记录时间
    public static final String UTIME = "utime"; //修改时间
    public static final String TITILE = "title"; //标题
    public static final String WEATHER = "weather"; //天气
    public static final String FAVORITE = "favorite"; //收藏
    /**
     * Projection used by every query, so each cursor has all seven columns available by name.
     */
    public static final String[] DIARY_INFO = new String[]{ROWID,CONTENT, CTIME, UTIME, TITILE, WEATHER,FAVORITE};

    /**
     * Lazily created by getInstance and then reused by every static helper.
     */
    private static DbHelper mDbhelper;

    public DbHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DbHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version, @Nullable DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    /**
     * The outer null test skips locking once the helper exists, and the inner test stops two
     * threads that both passed the first test from each creating one. Only the first caller's
     * context is used; later contexts are ignored.
     */
    public static DbHelper getInstance(Context context) {
        if (mDbhelper == null) {
            synchronized (DbHelper.class) {
                if (mDbhelper == null) {
                    mDbhelper = new DbHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
                }
            }
        }
        return mDbhelper;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // No primary key is declared, so rows are identified only by the implicit rowid. favorite
        // defaults to 0, so a row inserted without it reads back as not favourite.
        sqLiteDatabase.execSQL(
                "create table " + NAME_TABLE_NOTE + "("+CONTENT+" varchar,"
                        + CTIME + " varchar,"
                        + UTIME + " varchar,"
                        + TITILE + " varchar,"
                        + WEATHER + " num,"
                        + FAVORITE+" num default 0  "
                        +")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
    /**
     * No ordering is given, so rows come back in whatever order SQLite scans the table. An empty
     * table gives an empty list.
     */
    public static List<Diary> getAllDiary(Context context){
        List<Diary> list=new ArrayList<>();
        SQLiteDatabase db=DbHelper.getInstance(context).getReadableDatabase();
        Cursor cursor=db.query(DbHelper.NAME_TABLE_NOTE,DbHelper.DIARY_INFO,null,null,null,null,null);
        while (cursor.moveToNext()){
            Diary mDiary=new Diary();
            mDiary.setId(cursor.getInt(cursor.getColumnIndex(DbHelper.ROWID)));
            mDiary.setCreateDate(cursor.getString(cursor.getColumnIndex(CTIME)));
            mDiary.setWeather(cursor.getInt(cursor.getColumnIndex(WEATHER)));
            mDiary.setContent(cursor.getString(cursor.getColumnIndex(CONTENT)));
            mDiary.setTitle(cursor.getString(cursor.getColumnIndex(TITILE)));
            // Any stored value other than 1, including 0 and null (read by getInt as 0), becomes
            // false.
            mDiary.setIsFavorite(cursor.getInt(cursor.getColumnIndex(FAVORITE))==1);
            list.add(mDiary);
        }
        cursor.close();
        db.close();
        return list;
    }
    public static List<Diary> getLikeDiary(Context context){
        List<Diary> list=new ArrayList<>();
        SQLiteDatabase db=DbHelper.getInstance(context).getReadableDatabase();
        // The favorite column is declared num and so has numeric affinity, so the text argument
        // "1" is compared as the number 1.
        Cursor cursor=db.query(NAME_TABLE_NOTE,DIARY_INFO,FAVORITE+" = ? ", new String[]{"1"},null,null,null);
        while (cursor.moveToNext()){
            Diary mDiary=new Diary();
            mDiary.setId(cursor.getInt(cursor.getColumnIndex(ROWID)));
            mDiary.setCreateDate(cursor.getString(cursor.getColumnIndex(CTIME)));
            mDiary.setWeather(cursor.getInt(cursor.getColumnIndex(WEATHER)));
            mDiary.setContent(cursor.getString(cursor.getColumnIndex(CONTENT)));
            mDiary.setTitle(cursor.getString(cursor.getColumnIndex(TITILE)));
            mDiary.setIsFavorite(cursor.getInt(cursor.getColumnIndex(FAVORITE))==1);
            list.add(mDiary);
        }
        cursor.close();
        db.close();
        return list;
    }
    /**
     * Returns how many rows remain after grouping, not how many entries match.
     */
    public static int getDiaryCount(Context context, String timeStr) {
        SQLiteDatabase db = DbHelper.getInstance(context).getReadableDatabase();
        // The argument is wrapped as %timeStr% so it matches anywhere inside ctime. Grouping by
        // ctime gives one row per distinct ctime value, so two entries with identical ctime count
        // once.
        Cursor cursor = db.query(NAME_TABLE_NOTE, DIARY_INFO, CTIME + " like ?", new String[]{"%" + timeStr + "%"}, CTIME, null, null);
        int count=cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }
    public static List<Diary> getDiarys(Context context,String timeStr) {
        List<Diary> list = new ArrayList<>();
        SQLiteDatabase db = DbHelper.getInstance(context).getReadableDatabase();
        // Same match as getDiaryCount but without grouping, so every matching entry is returned.
        Cursor cursor = db.query(NAME_TABLE_NOTE, DIARY_INFO, CTIME + " like ?", new String[]{"%" + timeStr + "%"}, null, null, null);
        while (cursor.moveToNext()){
            Diary mDiary=new Diary();
            mDiary.setId(cursor.getInt(cursor.getColumnIndex(DbHelper.ROWID)));
            mDiary.setCreateDate(cursor.getString(cursor.getColumnIndex(CTIME)));
            mDiary.setWeather(cursor.getInt(cursor.getColumnIndex(WEATHER)));
            mDiary.setContent(cursor.getString(cursor.getColumnIndex(CONTENT)));
            mDiary.setTitle(cursor.getString(cursor.getColumnIndex(TITILE)));
            mDiary.setIsFavorite(cursor.getInt(cursor.getColumnIndex(FAVORITE))==1);
            list.add(mDiary);
        }
        cursor.close();
        db.close();
        return list;
    }

    public static List<Diary> searchDiarys(Context context, String keyword) {
        List<Diary> list = new ArrayList<>();
        SQLiteDatabase db = DbHelper.getInstance(context).getReadableDatabase();
        // The same pattern is bound to both placeholders, so a row matches if either title or
        // content contains the keyword. Any % or _ in the keyword acts as a LIKE wildcard, and an
        // empty keyword gives %% which matches every non-null value.
        Cursor cursor = db.query(NAME_TABLE_NOTE, DIARY_INFO, TITILE+" like ? or "+CONTENT+" like ? ", new String[]{"%" + keyword + "%", "%" + keyword + "%"}, null, null, null);
        while (cursor.moveToNext()){
            Diary mDiary=new Diary();
            mDiary.setId(cursor.getInt(cursor.getColumnIndex(ROWID)));
            mDiary.setCreateDate(cursor.getString(cursor.getColumnIndex(CTIME)));
            mDiary.setWeather(cursor.getInt(cursor.getColumnIndex(WEATHER)));
            mDiary.setContent(cursor.getString(cursor.getColumnIndex(CONTENT)));
            mDiary.setTitle(cursor.getString(cursor.getColumnIndex(TITILE)));
            mDiary.setIsFavorite(cursor.getInt(cursor.getColumnIndex(FAVORITE))==1);
            list.add(mDiary);
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Overwrites title, content, weather, ctime and favorite of the row whose rowid equals
     * diary.getId(); if no row has that id, nothing changes.
     */
    public static void updateDiary(Context context, Diary diary) {
        SQLiteDatabase db=DbHelper.getInstance(context).getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(TITILE,diary.getTitle());
        values.put(CONTENT,diary.getContent());
        values.put(WEATHER,diary.getWeather());
        values.put(CTIME,diary.getCreateDate());
        values.put(FAVORITE,diary.isIsFavorite()?1:0);
        // The int id is turned into a string because whereArgs only takes strings.
        db.update(NAME_TABLE_NOTE,values,ROWID+"=?",new String[]{""+diary.getId()});
        db.close();
    }
    /**
     * insertOrThrow's returned rowid is not kept, so the Diary passed in keeps whatever id it had.
     * A failed insert is only printed, so the caller cannot tell it failed.
     */
    public static void addDiary(Context context, Diary diary) {
        SQLiteDatabase db= DbHelper.getInstance(context).getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(TITILE,diary.getTitle());
        values.put(CONTENT,diary.getContent());
        values.put(WEATHER,diary.getWeather());
        values.put(CTIME,diary.getCreateDate());
        values.put(FAVORITE,diary.isIsFavorite()?1:0);
        try{
            db.insertOrThrow(NAME_TABLE_NOTE, null, values);
        }catch (Exception e){
            e.printStackTrace();
            db.close();
        }
        db.close();
    }
    /**
     * Removes the single row whose rowid equals the diary's id.
     */
    public static void delete(Context context,Diary diary){
        SQLiteDatabase db=DbHelper.getInstance(context).getWritableDatabase();
        db.delete(NAME_TABLE_NOTE,ROWID+"=?",new String[]{""+diary.getId()});
        db.close();
    }
    /**
     * A null where clause deletes every row in the table.
     */
    public static void delete(Context context){
        SQLiteDatabase db=DbHelper.getInstance(context).getWritableDatabase();
        db.delete(NAME_TABLE_NOTE,null,null);
        db.close();
    }

    public static List<Integer> getWeathers(Context context) {
        List<Integer> list = new ArrayList<>();
        SQLiteDatabase db = DbHelper.getInstance(context).getReadableDatabase();
        // Grouping by weather yields one row per distinct weather value, so the list holds each
        // stored weather code once.
        Cursor cursor = db.query(NAME_TABLE_NOTE, DIARY_INFO, null, null, WEATHER, null, null);
        while (cursor.moveToNext()){
            list.add(cursor.getInt(cursor.getColumnIndex(WEATHER)));
        }
        cursor.close();
        db.close();
        return list;
    }
    /**
     * The int is passed as a string argument; the numeric affinity of weather makes it compare as
     * a number.
     */
    public static int getWeatherCount(Context context,int weather) {
        SQLiteDatabase db = DbHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.query(NAME_TABLE_NOTE, DIARY_INFO, WEATHER + " = ?", new String[]{weather + ""}, null, null, null);
        int count=cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    public static int getAllDiaryCount(Context context){
        int count=0;
        SQLiteDatabase db = DbHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.query(NAME_TABLE_NOTE, DIARY_INFO, null, null, null, null, null);
        count=cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }
    /**
     * Counts rows with favorite equal to 1, the same rows getLikeDiary returns.
     */
    public static int getlikeDiaryCount(Context context){
        int count=0;
        SQLiteDatabase db = DbHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.query(NAME_TABLE_NOTE, DIARY_INFO, FAVORITE + " = ? ", new String[]{"1"}, null, null, null);
        count=cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

}
