/*
 * Adapts group rows for a spinner so that both the closed view and each dropdown row show the
 * group's name, while the selected item is still the whole row with its _id.
 */
package com.sysalia.smartchecklist.todolist.quickcheck;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter over group rows: shows each group's name, and getItemAtPosition gives back the
 * Checks row with its _id.
 */
public class GroupList_Adapter extends ArrayAdapter<Checks> {

    public GroupList_Adapter(Context context, int resource, List<Checks> GroupList) {
        super(context, resource, GroupList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return SetGroupName(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return SetGroupName(super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * Casts the row to TextView, so the layout resource given to the constructor must have a
     * TextView as its root; the text set here replaces ArrayAdapter's default toString output.
     */
    private View SetGroupName(View view, int position) {
        ((TextView) view).setText(getItem(position).getGroup_name());
        return view;
    }
}
