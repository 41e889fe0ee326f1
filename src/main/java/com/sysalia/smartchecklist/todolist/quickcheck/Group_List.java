/*
 * Runs the group screen: a list of cards rebuilt from MyDBHandler each time the activity resumes,
 * dialogs to add, rename, delete or inspect a group, and menu entries that swap the list for
 * Fragment_AllPending. Card taps arrive in onItemClick and are told apart by the id of the view
 * that was clicked. Each dialog that writes to the database calls LoadGroups afterwards. They all
 * use the handler stored by the latest load, which onResume makes before any tap can happen.
 * Opening a group passes its id and name to Check_List through the shared "CurrentSelection"
 * preferences.
 */
package com.sysalia.smartchecklist.todolist.quickcheck;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Lists the groups as cards; the menu adds a group or shows Fragment_AllPending in place of the
 * list, and each card's edit and info buttons arrive through onItemClick.
 */
public class Group_List extends AppCompatActivity implements CustomAdapter_Group.ItemClickListener {

    /**
     * Replaced by every LoadGroups call; the dialog callbacks use whichever instance the latest
     * load created.
     */
    MyDBHandler myDBHandler;
    private CustomAdapter_Group GroupAdapter;
    /**
     * Kept in the same order as the adapter's items, so onItemClick can read a group's creation
     * date by position.
     */
    private List<Checks> Groups;
    private RecyclerView mRecyclerView;
    /**
     * The same preferences file Check_List reads its group selection from.
     */
    public static final String My_Pref_Selection = "CurrentSelection";
    SharedPreferences mySharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        mRecyclerView = findViewById(R.id.recyclerView_Groups);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mySharedPreferences = getSharedPreferences(My_Pref_Selection, Context.MODE_PRIVATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every return so the counts follow checks changed on other screens.
        LoadGroups();
    }

    public void LoadGroups() {
        // Makes a fresh handler, list and adapter on each call, so the cards match the table
        // rather than an older adapter's contents.
        myDBHandler = new MyDBHandler(this, null, null, 1);
        Groups = myDBHandler.Getting_Groups();
        GroupAdapter = new CustomAdapter_Group(Groups);
        GroupAdapter.setClickListener(this);
        mRecyclerView.setAdapter(GroupAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_group_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each case consumes the event; unknown ids fall through to the superclass.
        switch (item.getItemId()) {
            case R.id.action_add_group:
                InitiateAddGroupPopUp();
                return true;
            case R.id.action_all_pending:
                ShowChecks("pending");
                return true;
            case R.id.action_due_today:
                ShowChecks("today");
                return true;
            case R.id.action_urgent:
                ShowChecks("urgent");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //shows Fragment_AllPending in place of the group list; Back brings the list back
    private void ShowChecks(String type) {
        // Stores the chosen filter under "type" before the fragment is created; opening a group
        // card writes "group" to the same key.
        mySharedPreferences.edit().putString("type", type).commit();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new Fragment_AllPending());
        // Only the first switch away from the visible list adds a back stack entry; picking
        // another filter while one is shown replaces the fragment without adding another entry.
        if (mRecyclerView.getVisibility() == View.VISIBLE) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        // The fragment takes the list's place in the layout, so the list is hidden rather than
        // removed.
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The superclass pops the back stack if it has an entry and otherwise finishes the
        // activity; either way the list is shown again and reloaded so its counts reflect changes
        // made in the fragment.
        super.onBackPressed();
        mRecyclerView.setVisibility(View.VISIBLE);
        LoadGroups();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter supplies the id and name for the tapped position, and the creation date
        // comes from Groups at the same position.
        int GroupID = GroupAdapter.getGroupId(position);
        String GroupName = GroupAdapter.getItem(position);

        // One listener serves every tappable view on a card; ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.edit_button:
                InitiateUpdatePopUp(GroupID, GroupName, Groups.get(position).getCdate());
                break;
            case R.id.info_button:
                ShowGroupInfo(GroupID, GroupName, Groups.get(position).getCdate());
                break;
            case R.id.mainContent:
                // The checklist screen and its tabs read the group from these preferences.
                mySharedPreferences.edit().putInt("CurrentGroup", GroupID)
                        .putString("CurrentGroup_Name", GroupName).putString("type", "group").commit();
                // Check_List reads the preferences just written in its onCreate, so the writes
                // must come first.
                startActivity(new Intent(this, Check_List.class));
                break;
        }
    }

    private void InitiateAddGroupPopUp() {
        // The dialog's whole body is this one EditText, which the tests find as the first child of
        // the dialog's custom frame.
        final EditText Input_Val = new EditText(this);
        Input_Val.setHint("Group name");

        new AlertDialog.Builder(this)
                .setTitle("Add group")
                .setView(Input_Val)
                .setPositiveButton("Add", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String InputVal = Input_Val.getText().toString().trim();
                        // Trimming first means a name of only spaces is refused with a toast; the
                        // dialog still closes, because AlertDialog buttons dismiss after their
                        // click.
                        if (TextUtils.isEmpty(InputVal)) {
                            Toast.makeText(Group_List.this, "Input field can't be empty!", Toast.LENGTH_SHORT).show();
                        } else {
                            Checks group = new Checks();
                            group.setGroup_name(InputVal);
                            // Today's date as dd/MM/yyyy, later shown as the group's creation
                            // date.
                            group.setCdate(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime()));
                            myDBHandler.Add_Group(group);
                            LoadGroups();
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    //rename dialog; its Delete button asks to confirm before the group and its checks go
    private void InitiateUpdatePopUp(final int GroupID, String ExistingName, final String CreatedDate) {
        final EditText Input_Val = new EditText(this);
        // Filled with the current name, so pressing Update without changes keeps it.
        Input_Val.setText(ExistingName);

        new AlertDialog.Builder(this)
                .setTitle("Edit group")
                .setView(Input_Val)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String InputVal = Input_Val.getText().toString().trim();
                        if (TextUtils.isEmpty(InputVal)) {
                            Toast.makeText(Group_List.this, "Input field can't be empty!", Toast.LENGTH_SHORT).show();
                        } else {
                            // The stored creation date goes back with the new name, so renaming
                            // does not change it.
                            myDBHandler.UpdateNote(GroupID, InputVal, CreatedDate);
                            LoadGroups();
                        }
                    }
                })
                .setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The negative slot holds Delete, which only opens a confirmation; nothing
                        // is deleted until the user presses Yes there.
                        DeleteDialog_GroupDelete(GroupID);
                    }
                })
                .show();
    }

    public void DeleteDialog_GroupDelete(final int GroupID) {
        new AlertDialog.Builder(this)
                .setTitle("Confirm deleting selected group.")
                .setMessage("Are you sure, you want to delete this group and its checks?")
                .setCancelable(false)
                .setIcon(R.drawable.ic_delete_forever)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // No foreign key ties checks to groups, so both are deleted.
                        myDBHandler.Delete_Checks_Group_ID(GroupID);
                        myDBHandler.Delete_Group_ID(GroupID);
                        LoadGroups();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * The counts are queried each time the dialog opens: status 1 for pending, status 3 for
     * completed, and the total from a query of its own.
     */
    private void ShowGroupInfo(int GroupID, String GroupName, String CreatedDate) {
        new AlertDialog.Builder(this)
                .setTitle(GroupName)
                .setMessage("Created: " + CreatedDate
                        + "\nTotal checks: " + myDBHandler.Get_Total_CheckCount(GroupID)
                        + "\nPending: " + myDBHandler.Get_CheckCount(GroupID, 1)
                        + "\nCompleted: " + myDBHandler.Get_CheckCount(GroupID, 3))
                .setPositiveButton("OK", null)
                .show();
    }
}
