/*
 * Stores per-thread download progress in the "filedownlog" table, one row per download path and
 * thread id. save inserts the first rows for a path, update rewrites the downlength of rows that
 * already exist, getData reads them back as a map from thread id to length, and delete removes all
 * rows for a path. update never creates rows, so save must run first for its changes to have any
 * effect. Each method opens its own database handle and closes it before returning.
 */
package com.ixdalio.qx.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdalio.qx.download.db.DownDBOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务Bean
 *
 */
public class FileService {
    private final DownDBOpenHelper openHelper;
    /**
     * A static lock shared by all instances. Only update takes it.
     */
    private static final  String LOCK = "download_lock";
    public FileService(Context context) {
        openHelper = new DownDBOpenHelper(context);
    }
    /**
     * 获取每条线程已经下载的文件长度
     * @param path
     * @return
     */
    public Map<Integer, Long> getData(String path){
        SQLiteDatabase db = openHelper.getReadableDatabase();
        Cursor cursor = db.query("filedownlog", new String[]{"threadid", "downlength"}, "downpath=?", new String[]{path}, null, null, null);
        Map<Integer,Long> data = new HashMap<Integer, Long>();
        // The map is empty when the path has no rows. If a thread id appears twice, the later row
        // wins.
        while(cursor.moveToNext()){
            data.put(cursor.getInt(0), cursor.getLong(1));
        }
        cursor.close();
        db.close();
        return data;
    }

    /**
     * 保存每条线程已经下载的文件长度
     * @param path
     * @param map  map中的key为线程id, map中的value为该线程已经下载的长度
     */
    public void save(String path, Map<Integer,Long> map){
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        try{
            // Each entry is inserted as a new row rather than updated. All entries are committed
            // together or, if any step throws, rolled back by endTransaction.
            for(Map.Entry<Integer, Long> entry : map.entrySet()){
                ContentValues values = new ContentValues();
                values.put("downpath",path);
                values.put("threadid", entry.getKey());
                values.put("downlength",entry.getValue());
                db.insert("filedownlog", null, values);
            }
            db.setTransactionSuccessful();
        }finally{
            db.endTransaction();
        }
        db.close();
    }

    /**
     * 实时更新每条线程已经下载的文件长度
     * @param path
     * @param map
     */
    public void update(String path,
                       Map<Integer, Long> map) {
        synchronized (LOCK) {
            SQLiteDatabase db = openHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                for (Map.Entry<Integer, Long> entry : map.entrySet()) {
                    ContentValues values = new ContentValues();
                    values.put("downlength", entry.getValue());
                    // An entry whose thread has no row yet changes nothing, because the UPDATE
                    // matches zero rows.
                    db.update("filedownlog", values, "downpath=? and threadid=?",
                            new String[]{path, String.valueOf(entry.getKey())});
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            db.close();
        }
    }

    /**
     * 当文件下载完成后,删除对应的下载记录
     * @param path
     */
    public void delete(String path){
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // Removes the rows of every thread for this path at once.
        db.delete("filedownlog", "downpath=?", new String[]{path});
        db.close();
    }
}
