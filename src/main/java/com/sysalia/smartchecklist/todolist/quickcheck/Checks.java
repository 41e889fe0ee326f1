/*
 * Holds the data passed between the screens and MyDBHandler for both groups and checks. The
 * setters store values as given, with no checks, and a row read from one table leaves the other
 * table's fields at 0 or null.
 */
package com.sysalia.smartchecklist.todolist.quickcheck;

/**
 * One row of either table: a group (_id, group_name, cdate) or a check (c_id, checks, c_date,
 * c_status, group_id, r_cdate as the due date, flagged as "Normal" or "Urgent").
 */
public class Checks {
    private int _id;
    private String group_name;
    /**
     * Creation date, written as dd/MM/yyyy when a group is added and shown in the group info
     * dialog.
     */
    private String cdate;

    private int c_id;
    private String checks;
    private String c_date;
    /**
     * 1 for pending and 3 for completed, the two values the tabs and the group counts query by.
     */
    private int c_status;
    private int group_id;
    /**
     * Due date as the picker writes it, d/M/yyyy without padding such as 5/3/2026, or an empty
     * string.
     */
    private String r_cdate;
    private String flagged;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public int getC_id() {
        return c_id;
    }

    public void setC_id(int c_id) {
        this.c_id = c_id;
    }

    public String getChecks() {
        return checks;
    }

    public void setChecks(String checks) {
        this.checks = checks;
    }

    public String getC_date() {
        return c_date;
    }

    public void setC_date(String c_date) {
        this.c_date = c_date;
    }

    public int getC_status() {
        return c_status;
    }

    public void setC_status(int c_status) {
        this.c_status = c_status;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public String getR_cdate() {
        return r_cdate;
    }

    public void setR_cdate(String r_cdate) {
        this.r_cdate = r_cdate;
    }

    public String getFlagged() {
        return flagged;
    }

    public void setFlagged(String flagged) {
        this.flagged = flagged;
    }
}
