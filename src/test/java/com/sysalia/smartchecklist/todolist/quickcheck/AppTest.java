/*
 * Shared helpers for the Robolectric tests. They seed groups and checks through the same
 * MyDBHandler methods and Checks setters the screens use, then drive the screens by clicking views
 * and running the main looper. Each database helper opens a new handler on the test application.
 */
package com.sysalia.smartchecklist.todolist.quickcheck;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Seeds the database as the screens write it, and reads the screens back. */
abstract class AppTest {

    static MyDBHandler db() {
        return new MyDBHandler(RuntimeEnvironment.getApplication(), null, null, 1);
    }

    static int addGroup(String name, String cdate) {
        Checks group = new Checks();
        group.setGroup_name(name);
        group.setCdate(cdate);
        db().Add_Group(group);
        List<Checks> groups = db().Getting_Groups();
        // Returns the id of the last listed group, which is the one just added as long as
        // Getting_Groups lists groups in insertion order.
        return groups.get(groups.size() - 1).get_id();
    }

    static int addCheck(int groupId, String text, int status, String due, String flag, String created) {
        Checks check = new Checks();
        check.setChecks(text);
        check.setC_status(status);
        check.setGroup_id(groupId);
        check.setR_cdate(due);
        check.setFlagged(flag);
        check.setC_date(created);
        db().Add_Checks(check);
        List<Checks> checks = db().Getting_Checks(groupId, status);
        // Likewise takes the last check of that group and status as the new one.
        return checks.get(checks.size() - 1).getC_id();
    }

    static void idle() {
        // Runs work posted to the main thread, such as click results, fragment transactions and
        // list layout, before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void click(View view, int id) {
        view.findViewById(id).performClick();
        idle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The EditText that Group_List's dialogs set as their view. */
    static EditText field() {
        // R.id.custom is the frame AlertDialog puts a setView view into; child 0 is that EditText.
        return (EditText) ((ViewGroup) dialog().findViewById(R.id.custom)).getChildAt(0);
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    static RecyclerView list(View root, int id) {
        // Idles first so the list has laid out its children before it is returned.
        idle();
        return root.findViewById(id);
    }
}
