/*
 * Keeps the checklist data in a local SQLite database with two tables: groups, and checks that
 * point to a group through group_id. Each public method opens the database with
 * getWritableDatabase, runs one query, insert, update or delete, and copies any cursor rows into
 * Checks objects. Most methods close the connection before returning. The same Checks type carries
 * both group rows (name, date, _id) and check rows (text, dates, status, group id, flagged), with
 * only the selected fields filled in. No foreign key links the tables, so removing a group and its
 * checks takes both Delete_Group_ID and Delete_Checks_Group_ID.
 */
package com.sysalia.smartchecklist.todolist.quickcheck;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class MyDBHandler extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, which drops both
     * tables and every row in them.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "quickcheck.db";


    /**
     * Group table: ITEM_ID is its primary key, and check rows refer to it by storing that value in
     * GROUP_ID.
     */
    private static final String TABLE_GROUP = "groups";
    private static final String ITEM_ID = "_id";
    private static final String GROUP_NAME = "group_name";
    private static final String CDATE = "cdate";


    /**
     * Check table: C_STATUS is an integer state, while R_CDATE and FLAGGED are free text compared
     * by exact string match in the queries below.
     */
    private static final String TABLE_Checks = "My_checks";
    private static final String CHECK_ID = "c_id";
    private static final String CHECK = "checks";
    private static final String GROUP_ID = "group_id";
    private static final String C_DATE = "c_date";
    private static final String C_STATUS = "C_status";
    private static final String R_CDATE = "r_cdate";
    private static final String FLAGGED= "flagged";

    /**
     * The name and version arguments are ignored, so every instance opens quickcheck.db at
     * DATABASE_VERSION.
     */
    public MyDBHandler(Context context, String name,
                       SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DATABASE_NAME, factory, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {


        // AUTOINCREMENT stops SQLite from reusing the ids of deleted groups, so an old group_id
        // stored in a check never matches a newer group.
        String CREATE_GROUP_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_GROUP +
                "(" + ITEM_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + GROUP_NAME +
                " TEXT," + CDATE + " TEXT" + ");";
        db.execSQL(CREATE_GROUP_TABLE);
         // Column order here does not matter to the readers below, because each query names its
         // columns and reads them by position in that list.
         String CREATE_Checks_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_Checks +
                 "(" + CHECK_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + CHECK +
                 " TEXT," + C_DATE + " TEXT,"  + C_STATUS + " INTEGER," + GROUP_ID + " INTEGER," + R_CDATE + " TEXT" + ","
                 + FLAGGED + " TEXT" + ");";

        db.execSQL(CREATE_Checks_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        // The groups table is dropped and recreated, then the checks table. The second onCreate
        // leaves the new groups table alone because of IF NOT EXISTS, so both tables end up
        // existing and empty.
        db.execSQL("DROP TABLE IF EXISTS groups");
        onCreate(db);
        db.execSQL("DROP TABLE IF EXISTS My_checks");
        onCreate(db);

    }

    public void Add_Group(Checks group) {

        // The _id column is left out so SQLite assigns it. The id returned by insert is not passed
        // back, so a caller needs Getting_Groups to learn it.
        ContentValues values = new ContentValues();
        values.put(GROUP_NAME, group.getGroup_name());
        values.put(CDATE, group.getCdate());

        SQLiteDatabase db = getWritableDatabase();

        db.insert(TABLE_GROUP, null, values);
        db.close();
    }

    /**
     * Removes every check whose group_id is num. The groups table is untouched.
     */
    public void Delete_Checks_Group_ID( int num) {
        SQLiteDatabase db = getWritableDatabase();

        db.execSQL("DELETE FROM " + TABLE_Checks + " WHERE " +
                GROUP_ID + "=\"" + num + "\";");
    }

    public void Delete_Group_ID( int num) {
        SQLiteDatabase db = getWritableDatabase();

        db.execSQL("DELETE FROM " + TABLE_GROUP + " WHERE " +
                ITEM_ID + "=\"" + num + "\";");
    }

    /**
     * Returns one Checks per group with name, date and _id set, in no ORDER BY order. An empty
     * table gives an empty list because moveToFirst returns false.
     */
    public List<Checks> Getting_Groups() {
        List<Checks> table_data = new ArrayList<Checks>();
        SQLiteDatabase db = getWritableDatabase();
        String selectAllQuery = "SELECT " + GROUP_NAME + ", "+CDATE + ", "
                 + ITEM_ID + " FROM " + TABLE_GROUP;
        // cursor point to a location in your results
        Cursor c = db.rawQuery(selectAllQuery, null);
        // Move to the first row in your results
        if (c.moveToFirst()) {
            do {
                Checks dt = new Checks();
                // Indices 0, 1 and 2 follow the SELECT list: group_name, cdate, _id.
                dt.setGroup_name(c.getString(0));
                dt.setCdate(c.getString(1));
                dt.set_id(c.getInt(2));


                table_data.add(dt);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return table_data;
    }

    /**
     * Counts groups by reading the row count of a full select rather than using COUNT(*).
     */
    public int Get_RecordCount() {
        SQLiteDatabase db = getWritableDatabase();
        String selectAllQuery = "SELECT " + GROUP_NAME + ", "
                + CDATE + " FROM " + TABLE_GROUP;
        Cursor c = db.rawQuery(selectAllQuery, null);
        int count = c.getCount();
        c.close();
        db.close();
        return count;
    }

    /**
     * Rewrites the name and date of the group with this _id. If no row matches, nothing changes.
     */
    public void UpdateNote (int id,String Group_name, String C_date) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues data = new ContentValues();
        data.put(GROUP_NAME, Group_name);
        data.put(CDATE, C_date);

        db.update(TABLE_GROUP, data, ITEM_ID + "=" + id, null);
        db.close();
    }


    /* ---------------------------- Checks table functions ---------------------------------*/


    public void Add_Checks(Checks checks) {

        // c_id is left out so SQLite assigns it. The status, group and flag are stored exactly as
        // the Checks object holds them.
        ContentValues values = new ContentValues();
        values.put(CHECK, checks.getChecks());
        values.put(C_DATE, checks.getC_date());
        values.put(C_STATUS, checks.getC_status());
        values.put(GROUP_ID, checks.getGroup_id());
        values.put(R_CDATE, checks.getR_cdate());
        values.put(FLAGGED, checks.getFlagged());

        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE_Checks, null, values);
        db.close();
    }


    /**
     * Returns checks in group ID whose status equals CS. For example, ID 3 and CS 1 gives every
     * status-1 check of group 3.
     */
    public List<Checks> Getting_Checks(int ID, int CS) {

        List<Checks> table_data = new ArrayList<Checks>();
        SQLiteDatabase db = getWritableDatabase();

        String selectAllQuery = "SELECT " + CHECK + ", " + C_DATE
                + ", " + CHECK_ID + ", " + R_CDATE + ", "+ FLAGGED + ", "
                + GROUP_ID +  " FROM "+ TABLE_Checks +" WHERE " +
                GROUP_ID + " =\"" + ID + "\" AND "+
                C_STATUS + "=\"" + CS + "\"";

        // cursor point to a location in your results
        Cursor c = db.rawQuery(selectAllQuery, null);
        // Move to the first row in your results
        if (c.moveToFirst()) {
            do {
                Checks dt = new Checks();
                // Indices 0 to 5 follow the SELECT list: checks, c_date, c_id, r_cdate, flagged,
                // group_id. The same mapping is used by the next three readers.
                dt.setChecks(c.getString(0));
                dt.setC_date(c.getString(1));
                dt.setC_id(c.getInt(2));
                dt.setR_cdate(c.getString(3));
                dt.setFlagged(c.getString(4));
                dt.setGroup_id(c.getInt(5));
                table_data.add(dt);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return table_data;
    }

    /**
     * Same columns as Getting_Checks, but across all groups, filtered only by status.
     */
    public List<Checks> Getting_PendingChecks(int C_s) {
        List<Checks> table_data = new ArrayList<Checks>();

        SQLiteDatabase db = getWritableDatabase();
        String selectAllQuery = "SELECT " + CHECK + ", " + C_DATE
                + ", " + CHECK_ID + ", " + R_CDATE + ", "+ FLAGGED + ", "
                + GROUP_ID + " FROM " + TABLE_Checks +" WHERE " +
                C_STATUS + "=\"" + C_s + "\"";

        // cursor point to a location in your results
        Cursor c = db.rawQuery(selectAllQuery, null);
        // Move to the first row in your results
        if (c.moveToFirst()) {
            do {
                Checks dt = new Checks();
                dt.setChecks(c.getString(0));
                dt.setC_date(c.getString(1));
                dt.setC_id(c.getInt(2));
                dt.setR_cdate(c.getString(3));
                dt.setFlagged(c.getString(4));
                dt.setGroup_id(c.getInt(5));
                table_data.add(dt);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return table_data;

    }

    /**
     * D is bound as a parameter and must equal r_cdate text exactly. A null D is turned into the
     * text "null" by String.valueOf.
     */
    public List<Checks> Getting_PendingChecks_Today( String D, int CS) {
        List<Checks> table_data = new ArrayList<Checks>();
       SQLiteDatabase db = getWritableDatabase();
        String selectAllQuery = "SELECT " + CHECK + ", " + C_DATE
                + ", " + CHECK_ID + ", " + R_CDATE + ", "+ FLAGGED + ", "
                + GROUP_ID + " FROM " + TABLE_Checks +" WHERE " + R_CDATE + "=? AND " +
                C_STATUS + "=\""+ CS + "\"";

        // cursor point to a location in your results
        Cursor c = db.rawQuery(selectAllQuery, new String[] { String.valueOf(D) });
        // Move to the first row in your results
        if (c.moveToFirst()) {
            do {
                Checks dt = new Checks();
                dt.setChecks(c.getString(0));
                dt.setC_date(c.getString(1));
                dt.setC_id(c.getInt(2));
                dt.setR_cdate(c.getString(3));
                dt.setFlagged(c.getString(4));
                dt.setGroup_id(c.getInt(5));
                table_data.add(dt);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return table_data;

    }

    /**
     * Matches checks whose flagged text equals F and whose status is CS, across all groups.
     */
    public List<Checks> Getting_PendingChecks_Urgent( String F, int CS) {
        List<Checks> table_data = new ArrayList<Checks>();
        SQLiteDatabase db = getWritableDatabase();
        String selectAllQuery = "SELECT " + CHECK + ", " + C_DATE
                + ", " + CHECK_ID + ", " + R_CDATE + ", "+ FLAGGED + ", "
                + GROUP_ID + " FROM " + TABLE_Checks +" WHERE " + FLAGGED + "=? AND " +
                C_STATUS + "=\""+ CS + "\"";
         Cursor c = db.rawQuery(selectAllQuery, new String[] { String.valueOf(F) });
        // Move to the first row in your results
        if (c.moveToFirst()) {
            do {
                Checks dt = new Checks();
                dt.setChecks(c.getString(0));
                dt.setC_date(c.getString(1));
                dt.setC_id(c.getInt(2));
                dt.setR_cdate(c.getString(3));
                dt.setFlagged(c.getString(4));
                dt.setGroup_id(c.getInt(5));
                table_data.add(dt);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return table_data;

    }

    /**
     * Returns a Checks holding only c_status, or null when no check has this c_id, so callers must
     * test for null.
     */
    public Checks GetCheckStatus_ID(Integer CID) {

        SQLiteDatabase db = getWritableDatabase();
        String selectQuery = "SELECT " + C_STATUS +
                " FROM " + TABLE_Checks +" WHERE " +
                CHECK_ID + " =\"" + CID + "\"";
        Cursor c = db.rawQuery(selectQuery, null);
        Checks dt = new Checks();
        if (c.moveToFirst()) {
            dt.setC_status(c.getInt(0));
        } else {
            dt = null;
        }
        c.close();
        db.close();
        return dt;
    }

    /**
     * Counts checks in group ID with status CS. Only one column is selected because only the row
     * count is used.
     */
    public int Get_CheckCount(int ID, int CS) {

        SQLiteDatabase db = getWritableDatabase();
        String selectAllQuery = "SELECT " + CHECK
                + " FROM " + TABLE_Checks +" WHERE " +  GROUP_ID + " =\"" + ID + "\" AND "+
                C_STATUS + "=\"" + CS + "\"";
        Cursor c = db.rawQuery(selectAllQuery, null);
        int count = c.getCount();
        c.close();
        db.close();
        return count;
    }

    /**
     * Counts every check in group ID, whatever its status.
     */
    public int Get_Total_CheckCount(int ID) {

        SQLiteDatabase db = getWritableDatabase();
        String selectAllQuery = "SELECT " + CHECK
                + " FROM " + TABLE_Checks +" WHERE " +  GROUP_ID + " =\"" + ID + "\"";
        Cursor c = db.rawQuery(selectAllQuery, null);
        int count = c.getCount();
        c.close();
        db.close();
        return count;
    }

    /**
     * Sets the text and c_date of one check. The four-argument overload below writes r_cdate and
     * flagged instead and leaves c_date as it was.
     */
    public void UpdateChecks (int CID,String Check, String date) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues data = new ContentValues();
        data.put(CHECK, Check);
        data.put(C_DATE, date);

        db.update(TABLE_Checks, data, CHECK_ID + "=" + CID, null);
        db.close();
    }

    /**
     * Writes only the status of check CID. Rows with other ids are untouched.
     */
    public void UpdateChecks_Status (int CID,int CS) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues data = new ContentValues();
        data.put(C_STATUS, CS);
        db.update(TABLE_Checks, data, CHECK_ID + "=" + CID, null);
        db.close();
    }

    public void UpdateChecks (int CID,String Check, String date, String flag) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues data = new ContentValues();
        data.put(CHECK, Check);
        data.put(R_CDATE, date);
        data.put(FLAGGED, flag);

        db.update(TABLE_Checks, data, CHECK_ID + "=" + CID, null);
        db.close();
    }

    /**
     * Lists name and _id of every group except ID. DISTINCT has no effect here because _id is
     * unique.
     */
    public List<Checks> Getting_Group( int ID) {
        List<Checks> table_data = new ArrayList<Checks>();
        SQLiteDatabase db = getWritableDatabase();

        String selectAllQuery = "SELECT distinct "+ GROUP_NAME+ ", "
                + ITEM_ID + " FROM " + TABLE_GROUP +" WHERE " +
                ITEM_ID + " <>\"" + ID + "\"" ;

        // cursor point to a location in your results
        Cursor c = db.rawQuery(selectAllQuery, null);
        // Move to the first row in your results
        if (c.moveToFirst()) {
            do {
                Checks tableData = new Checks();
                tableData.setGroup_name(c.getString(0));
                tableData.set_id(c.getInt(1));
                table_data.add(tableData);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return table_data;
    }

    /**
     * Moves check CID to group GID. A null GID stores NULL, and that check then matches no
     * group_id filter.
     */
    public void UpdateCheckGroup (int CID, Integer GID) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues data = new ContentValues();
        data.put(GROUP_ID, GID);
        db.update(TABLE_Checks, data, CHECK_ID + "=" + CID, null);
        db.close();
    }

    /**
     * Replaces the flagged text of one check with T.
     */
    public void UpdateCheckType (int CID, String T) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues data = new ContentValues();
        data.put(FLAGGED, T);
        db.update(TABLE_Checks, data, CHECK_ID + "=" + CID, null);
        db.close();
    }

    /**
     * Returns a Checks with only the group name set, or null when GID matches no group.
     */
    public Checks getGroupName_GID(int GID) {

        SQLiteDatabase db = getWritableDatabase();
        String selectQuery = "SELECT " + GROUP_NAME + " FROM " + TABLE_GROUP +
                " WHERE " + ITEM_ID + " =\"" + GID + "\"";
        Cursor c = db.rawQuery(selectQuery, null);
        Checks dt = new Checks();
        if (c.moveToFirst()) {
            dt.setGroup_name(c.getString(0));
        } else {
            dt = null;
        }
        c.close();
        db.close();
        return dt;
    }

    /**
     * Deletes the single check with this c_id.
     */
    public void Delete_Checks_Check_ID( int num) {
        SQLiteDatabase db = getWritableDatabase();

        db.execSQL("DELETE FROM " + TABLE_Checks + " WHERE " +
                CHECK_ID + "=\"" + num + "\";");
    }

    /**
     * Same count as Get_CheckCount, but the status comes first and the group second in the
     * argument list.
     */
    public int Get_TotalPendingCheck(int CS, int GID) {

        SQLiteDatabase db = getWritableDatabase();
        String selectAllQuery = "SELECT " + CHECK
                + " FROM " + TABLE_Checks +" WHERE " +
                C_STATUS + "=\"" + CS + "\" AND "+
                GROUP_ID + "=\"" + GID + "\"" ;

        Cursor c = db.rawQuery(selectAllQuery, null);
        int count = c.getCount();
        c.close();
        db.close();
        return count;
    }

    /**
     * Converts stored flagged values of "false" into "Normal" across the whole table. Other values
     * are left alone.
     */
    public void UpdateCheck_FixFlagged() {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues data = new ContentValues();
        data.put(FLAGGED, "Normal");
        db.update(TABLE_Checks, data, FLAGGED + "= ?",
                new String[] { "false" });
        db.close();
    }

    /**
     * Every check whose r_cdate is the literal "group" gets D instead. Other dates keep their
     * value.
     */
    public void UpdateCheck_Deadline(String D) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues data = new ContentValues();
        data.put(R_CDATE, D);
        db.update(TABLE_Checks, data, R_CDATE + "= ?",
                new String[] { "group" });
        db.close();
    }

    /**
     * Sets status 1 on every check that has status 2.
     */
    public void UpdateCheck_PartialtoPending() {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues data = new ContentValues();
        data.put(C_STATUS, 1);
        db.update(TABLE_Checks, data, C_STATUS + "="+ 2, null);
        db.close();
    }
}
