/*
 * Stores pending upload requests in SQLite, one row per request with its URL, body, retry count
 * and last attempt time. insert adds rows with a count of 0, and queryAll reads at most 25 rows,
 * lowest retry count first. update raises a row's count and stamps the current time, and delete
 * removes a row. Each method opens the writable database on demand through checkDBClose and
 * returns null or false when it cannot.
 */
package com.mitanix.analytics.report;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.mitanix.tools.data.CheckUtils;
import com.mitanix.tools.io.StreamUtils;
import com.mitanix.tools.log.XlcwLog;

import java.util.ArrayList;
import java.util.Date;

public class ReportReissueDB extends SQLiteOpenHelper {
    /**
     * Cached connection that checkDBClose reopens whenever it is missing or closed.
     */
    private SQLiteDatabase db;

    private static final String TAG = "ReportReissueDB";

    private static final boolean MAX_FREQUENCY_STATE = false;
    public static final int MAX_FREQUENCY = 1000;//最大修改次数
    public static final int MAX_LIMIT = 25;//最大查询条数
    private static final String DB_NAME = "report_log.db";
    private static final String DB_TABLE = "reissue_log";
    private static final int VERSION = 1;
    public static final String _ID = "_id";
    public static final String _REQUEST_URL = "request_url";
    public static final String _REQUEST_DATA = "request_data";
    public static final String _FREQUENCY = "frequency";
    public static final String _LAST_TIME = "last_time";

    public ReportReissueDB(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    /**
     * Returns true when no open database could be obtained, so every caller can bail out with null
     * or false.
     */
    private boolean checkDBClose() {
        if (db == null || !db.isOpen()) {
            db = getWritableDatabase();
        }
        if (db == null || !db.isOpen()) {
            return true;
        }
        return false;
    }

    /**
     * 获取查询列表
     *
     * @return 查询列表
     */
    public ArrayList<ReissueLogBean> queryAll() {
        XlcwLog.protectedV(TAG, "queryAll");
        if (checkDBClose()) {
            return null;
        }
        ArrayList<ReissueLogBean> list = new ArrayList<>();

        // Rows with fewer retries come first and ties go by insertion order. For example, id 9
        // with frequency 0 is read before id 5 with frequency 2. The limit string caps the result
        // at MAX_LIMIT rows.
        Cursor cur = db.query(DB_TABLE, null, null, null, null, null, _FREQUENCY + " ASC, " + _ID + " ASC", " " + MAX_LIMIT);
        cur.moveToFirst();

        while (!cur.isAfterLast()) {
            int id;
            String requestUrl;
            String requestData;
            int frequency;
            long lastTime;

            try {
                id = cur.getInt(cur.getColumnIndex(_ID));
                requestUrl = cur.getString(cur.getColumnIndex(_REQUEST_URL));
                requestData = cur.getString(cur.getColumnIndex(_REQUEST_DATA));
                frequency = cur.getInt(cur.getColumnIndex(_FREQUENCY));
                lastTime = cur.getLong(cur.getColumnIndex(_LAST_TIME));
            } catch (Exception e) {
                XlcwLog.protectedE(TAG, "queryAll >> Exception:" + e);
                cur.moveToNext();
                continue;
            }
            XlcwLog.protectedD(TAG, "queryAll >> id:" + id + " requestUrl:" + requestUrl + " requestData:" + requestData + " frequency:" + frequency + " lastTime:" + lastTime);
            // Invalid rows are skipped but left in the table, so they still take slots within the
            // 25-row limit on every query.
            if (id < 0 || TextUtils.isEmpty(requestUrl) || TextUtils.isEmpty(requestData)) {
                XlcwLog.protectedW(TAG, "queryAll >> id:" + id + " query error!");
                cur.moveToNext();
                continue;
            }
            ReissueLogBean logBean = new ReissueLogBean();
            logBean.id = id;
            logBean.requestUrl = requestUrl;
            logBean.requestData = requestData;
            logBean.frequency = frequency;
            logBean.lastTime = lastTime;
            list.add(logBean);
            cur.moveToNext();
            XlcwLog.protectedV(TAG, "queryAll >> id:" + id + " query success!");
        }
        StreamUtils.closeStream(cur);
        return list;
    }

    /**
     * 更新数据
     *
     * @param id 数据库的id
     * @param frequency 已修改的次数
     * @return 是否更新成功
     */
    public boolean update(int id, int frequency) {
        XlcwLog.protectedD(TAG, "update -> id:" + id + " lastFrequency:" + frequency);
        if (checkDBClose()) {
            return false;
        }
        ContentValues values = new ContentValues();

        long nowTime = new Date().getTime();
        // The new count is the caller's earlier-read value plus one, written as a value rather
        // than incremented in SQL, so a bean read with 2 stores 3.
        frequency += 1;
        values.put(_LAST_TIME, nowTime);
        values.put(_FREQUENCY, frequency);

        XlcwLog.protectedD(TAG, "update -> nowTime:" + nowTime + " frequency:" + frequency);
        // count is 0 when the id no longer exists, for example after a delete, and update then
        // returns false.
        long count = db.update(DB_TABLE, values, _ID + " = ? ", new String[]{"" + id});
        return count > 0;
    }

    /**
     * 删除数据
     *
     * @param id 数据库的id号
     * @return 是否删除成功
     */
    public boolean delete(int id) {
        XlcwLog.protectedD(TAG, "delete -> id:" + id);
        if (checkDBClose()) {
            return false;
        }
        try {
            long count = db.delete(DB_TABLE, _ID + " = ?", new String[]{"" + id});
            return count > 0;
        }catch (Exception e){
            XlcwLog.protectedE(TAG,"delete -> Exception:"+e);
        }
        return false;
    }

    public boolean insert(String requestUrl, String requestData) {
        XlcwLog.protectedD(TAG, "insert -> requestUrl:" + requestUrl + " requestData:" + requestData);
        if (checkDBClose()) {
            return false;
        }
        // The URL and body are validated only after the database is opened, and invalid input is
        // rejected without writing anything.
        if (!CheckUtils.checkLink(requestUrl) || TextUtils.isEmpty(requestData)) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(_REQUEST_URL, requestUrl);
        values.put(_REQUEST_DATA, requestData);
        // New rows start with frequency 0 and last_time 0, so they sort ahead of any row that has
        // already been retried.
        values.put(_FREQUENCY, 0);
        values.put(_LAST_TIME, 0);
        // SQLiteDatabase.insert returns -1 on error and otherwise the new row id, which is always
        // positive here.
        long count = db.insert(DB_TABLE, null, values);
        return count > 0;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With AUTOINCREMENT, SQLite never reuses the id of a deleted row, so a stale bean id
        // cannot reach a newer row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_TABLE + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + _REQUEST_URL + " VARCHAR, " + _REQUEST_DATA + " VARCHAR, " + _FREQUENCY + " INTEGER, " + _LAST_TIME + " INTEGER );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table, losing every queued request before the table is recreated.
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
        onCreate(db);
    }

    /**
     * The fields are package-private and filled only by queryAll; ReportManager reads them to
     * build batches and pass back ids and counts.
     */
    public static class ReissueLogBean {
        int id;
        String requestUrl;
        String requestData;
        int frequency;
        long lastTime;
    }
}
