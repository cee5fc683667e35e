/*
 * Keeps study records in a local SQLite database. addRecord stores one row per study in urecord.
 * uploadRecords sends the course's rows, summed per function, to the server and deletes what was
 * sent. downloadRecords replaces the course's drecord rows with the server's totals. Every method
 * opens the database through db, which makes the helper on first use, and both network calls go
 * through post with the user's session key and the course id. Every count and read filters on the
 * course id, so courses never mix.
 */
package elearning.base.course.more.studyrecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import elearning.base.common.App;
import elearning.base.course.more.studyrecord.model.DRecord;
import elearning.base.course.more.studyrecord.model.URecordColl;
import elearning.base.framework.common.connection.http.CSInteraction;
import elearning.base.framework.common.connection.http.ResponseInfo;
import elearning.base.framework.common.connection.http.UFSParams;
import elearning.base.framework.common.connection.http.url.UrlHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Study records: the local ones (urecord, one row a study) until they are uploaded, and the server's
 * sums per function (drecord).
 */
public class StudyRecordAction {
    private SQLiteOpenHelper helper;

    /**
     * Made on first use and synchronized so that two threads cannot create two helpers. The
     * application context keeps the helper from holding an activity.
     */
    private synchronized SQLiteDatabase db(Context context) {
        if (helper == null) {
            helper = new SQLiteOpenHelper(context.getApplicationContext(), "study_record.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // urecord ids autoincrement, so a later study always gets a larger id, which
                    // uploadRecords relies on.
                    db.execSQL("CREATE TABLE urecord (id INTEGER PRIMARY KEY AUTOINCREMENT, course TEXT, nid TEXT, duration INTEGER)");
                    db.execSQL("CREATE TABLE drecord (course TEXT, nid TEXT, duration INTEGER, studyTimes INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /** Stores one study of a function, in seconds. */
    public void addRecord(Context context, String courseId, String nid, long seconds) {
        ContentValues values = new ContentValues();
        values.put("course", courseId);
        values.put("nid", nid);
        values.put("duration", seconds);
        db(context).insert("urecord", null, values);
    }

    public int getURecordCount(Context context, String courseId) {
        return (int) DatabaseUtils.queryNumEntries(db(context), "urecord", "course = ?", new String[] {courseId});
    }

    public int getDRecordCount(Context context, String courseId) {
        return (int) DatabaseUtils.queryNumEntries(db(context), "drecord", "course = ?", new String[] {courseId});
    }

    public List<URecordColl> getURecordColls(Context context, String courseId) {
        List<URecordColl> list = new ArrayList<URecordColl>();
        // One entry per function, with its summed seconds and its number of studies. Example: rows
        // of 30 and 45 seconds for one nid give a duration of 75 and studyTimes of 2.
        Cursor cursor = db(context).rawQuery(
                "SELECT nid, SUM(duration), COUNT(*) FROM urecord WHERE course = ? GROUP BY nid", new String[] {courseId});
        while (cursor.moveToNext()) {
            URecordColl coll = new URecordColl();
            coll.nid = cursor.getString(0);
            coll.duration = cursor.getLong(1);
            coll.studyTimes = cursor.getInt(2);
            list.add(coll);
        }
        cursor.close();
        return list;
    }

    public List<DRecord> getDRecords(Context context, String courseId) {
        List<DRecord> list = new ArrayList<DRecord>();
        Cursor cursor = db(context).rawQuery(
                "SELECT nid, duration, studyTimes FROM drecord WHERE course = ?", new String[] {courseId});
        while (cursor.moveToNext()) {
            DRecord record = new DRecord();
            record.nid = cursor.getString(0);
            record.duration = cursor.getLong(1);
            record.studyTimes = cursor.getInt(2);
            list.add(record);
        }
        cursor.close();
        return list;
    }

    private static JSONObject post(String url, String courseId, BasicNameValuePair... more) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // App.user must be signed in, because its session key goes with every request.
        params.add(new BasicNameValuePair("SessionKey", App.user.getUFSSesstionKey()));
        params.add(new BasicNameValuePair("CourseId", courseId));
        params.addAll(Arrays.asList(more));
        ResponseInfo response = CSInteraction.getInstance().post(url, new UFSParams(UFSParams.ParamType.JSON, params));
        try {
            // A failed response and a body that isn't a JSON object both give null, which callers
            // treat as failure.
            return response.isResponseOK() ? new JSONObject(response.responseString) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Uploads the course's local records, summed per function; those uploaded are cleared. */
    public boolean uploadRecords(Context context, String courseId) {
        SQLiteDatabase db = db(context);
        // MAX always returns one row. It is null when the course has no local records, and then
        // nothing is sent and the call counts as done.
        Cursor cursor = db.rawQuery("SELECT MAX(id) FROM urecord WHERE course = ?", new String[] {courseId});
        cursor.moveToFirst();
        String lastId = cursor.getString(0);
        cursor.close();
        if (lastId == null) {
            return true;
        }
        JSONArray records = new JSONArray();
        try {
            // Only rows up to lastId are summed, and only those are deleted below, so a study
            // added while the upload is in flight stays for the next upload. Example: ids 3 to 5
            // are sent, and a new id 6 survives the delete.
            Cursor sums = db.rawQuery("SELECT nid, SUM(duration), COUNT(*) FROM urecord WHERE course = ? AND id <= ? GROUP BY nid",
                    new String[] {courseId, lastId});
            while (sums.moveToNext()) {
                records.put(new JSONObject().put("FunctionId", sums.getString(0)).put("Duration", sums.getLong(1))
                        .put("StudyTimes", sums.getInt(2)));
            }
            sums.close();
        } catch (Exception e) {
            return false;
        }
        JSONObject answer = post(UrlHelper.getUploadStudyRecordsUrl(), courseId,
                new BasicNameValuePair("Records", records.toString()));
        // The server must answer with Data true. A missing Data counts as false and keeps the
        // local rows so they can be sent again.
        if (answer == null || !answer.optBoolean("Data")) {
            return false;
        }
        db.delete("urecord", "course = ? AND id <= ?", new String[] {courseId, lastId});
        return true;
    }

    /** Replaces the course's server sums with the ones the server holds now. */
    public boolean downloadRecords(Context context, String courseId) {
        JSONObject answer = post(UrlHelper.getDownloadStudyRecordsUrl(), courseId);
        JSONArray data = answer == null ? null : answer.optJSONArray("Data");
        // A missing answer, or a Data that isn't an array, leaves the stored sums untouched.
        if (data == null) {
            return false;
        }
        SQLiteDatabase db = db(context);
        // The delete and the inserts share one transaction. If an item is malformed, an exception
        // skips setTransactionSuccessful and endTransaction rolls back, so the old sums are kept.
        db.beginTransaction();
        try {
            db.delete("drecord", "course = ?", new String[] {courseId});
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("course", courseId);
                values.put("nid", item.getString("FunctionId"));
                values.put("duration", item.getLong("Duration"));
                values.put("studyTimes", item.getInt("StudyTimes"));
                db.insert("drecord", null, values);
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            db.endTransaction();
        }
    }
}
