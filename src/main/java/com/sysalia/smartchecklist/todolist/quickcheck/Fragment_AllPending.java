/*
 * Shows one filtered list of pending checks in a RecyclerView and lets the user edit, flag,
 * complete, delete or move each one. onCreateView reads the saved selection from shared
 * preferences, then LoadChecks uses the stored type to pick the query that fills Check and binds
 * it to CheckAdapter. Row taps arrive through onItemClick, which reads the row's fields by
 * position and passes them to a dialog or straight to an update method. Each change is written to
 * the database first and then copied into Check at the same position. A notify call follows, so
 * only that row redraws or disappears.
 */
package com.sysalia.smartchecklist.todolist.quickcheck;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Fragment that registers itself as the adapter's click listener, so taps on any control inside a
 * row come back to onItemClick with the row position.
 */
public class Fragment_AllPending extends Fragment implements CustomAdapter_Check.ItemClickListener {

    /**
     * Name of the preferences file that holds the current group and list type;
     * GetSharedPreferenceValues reads it.
     */
    public static final String My_Pref_Selection = "CurrentSelection";
    /**
     * List filter read from the preference key type; LoadChecks matches it by substring, and it is
     * the empty string when the key is unset.
     */
    String ActionType;

    MyDBHandler myDBHandler;
    /**
     * SelectedGroup holds the target group id while the assign-group dialog is open; null means
     * its spinner has not reported a group.
     */
    Integer SelectedGroup, SelectedStatus ;


    private RecyclerView mRecyclerView;
    /**
     * Rows currently shown. The fragment edits this list by position and then notifies
     * CheckAdapter, which was built from it, so positions here and in the adapter must stay in
     * step.
     */
    private List<Checks> Check;
    private RecyclerView.LayoutManager mLayoutManager;
    private CustomAdapter_Check CheckAdapter;
    SharedPreferences mySharedPreferences;
    String SelectedGroupName;
    Integer SelectedGroupID ;

    /**
     * Inflates the layout, sets up a vertical list, reads the saved selection and fills the list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.completed_fragment, container, false);
        setHasOptionsMenu(true);

        mRecyclerView = rootView.findViewById(R.id.recyleViewCompletedChecklist);


        if (mRecyclerView != null) {
            //to enable optimization of recyclerview
            mRecyclerView.setHasFixedSize(true);
        }

        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(false);


        // This must run before LoadChecks, because ActionType picks which query fills the list.
        GetSharedPreferenceValues();

        LoadChecks();


        return rootView;
    }


    /**
     * Rebuilds both the list and the adapter from scratch. The branches are tested in order, so a
     * type containing both pending and today takes the first one. When the type matches none of
     * them, for example the empty default, Check stays the new empty list and the view shows no
     * rows.
     */
    public void LoadChecks() {

        Check = new ArrayList<Checks>();
        myDBHandler = new MyDBHandler(getContext(), null, null, 1);

        if (ActionType.contains("pending")) {
            Check = myDBHandler.Getting_PendingChecks(1);
        }
        else if (ActionType.contains("today")) {
            Check = myDBHandler.Getting_PendingChecks_Today(GetDate(), 1);
        }
        else if (ActionType.contains("urgent")) {
            Check = myDBHandler.Getting_PendingChecks_Urgent("Urgent", 1);
        }

        // A fresh adapter replaces any earlier one, and the fragment registers itself so row taps
        // come back to onItemClick.
        CheckAdapter = new CustomAdapter_Check(Check);
        CheckAdapter.setClickListener(this);
        mRecyclerView.setAdapter(CheckAdapter);
        CheckAdapter.notifyDataSetChanged();
    }



    /**
     * Dispatches a tap by the id of the touched view. All row fields are read before the switch,
     * so each branch can rebuild the row without another lookup.
     */
    @Override
    public void onItemClick(View view, final int pos) {
        int id = view.getId();             // grabs the item pressed or touched
        final int checkID = CheckAdapter.getCheckId(pos);
        String check = CheckAdapter.getItem(pos);
        String checkDate = CheckAdapter.getCheckDate(pos);
        String deadline = CheckAdapter.getDueDate(pos);
        String type = CheckAdapter.getCheckType(pos);
        int groupID = CheckAdapter.getGroupId(pos);

        switch (id) {
            case R.id.mainContent:
                InitiateUpdatePopUp(checkID, check, deadline, type, pos, checkDate, groupID);
                break;
            // Toggles the flag: any type containing Urgent becomes Normal, and every other type
            // becomes Urgent.
            case R.id.bookmark:
                if (CheckAdapter.getCheckType(pos).contains("Urgent"))
                    Update_CheckType(checkID, "Normal", check, deadline, checkDate, pos, groupID);
                else
                    Update_CheckType(checkID, "Urgent", check, deadline, checkDate, pos, groupID);
                break;
            case R.id.delete_Check:
                DeleteDialog_CheckDelete(checkID, pos);
                break;
            // Ticking the box stores status 3 and removes the row from this list instead of
            // redrawing it.
            case R.id.checkboxCheck:
                Update_Check_Status(CheckAdapter.getCheckId(pos), 3, pos);
                break;

            case R.id.sendOtherGroup:
                InitiateAssignGroupPopUp(checkID, type, check, deadline, checkDate, pos, groupID);
                break;

        }
    }

    /**
     * Loads the selection with defaults of 0 for the group id and empty strings for the name and
     * type, so ActionType is never null after this call.
     */
    public void GetSharedPreferenceValues() {

        //shared preference values to manage which group and which check is selected.
        mySharedPreferences = getContext().getSharedPreferences(My_Pref_Selection, Context.MODE_PRIVATE);

        SelectedGroupID = mySharedPreferences.getInt("CurrentGroup", 0);
        SelectedGroupName = mySharedPreferences.getString("CurrentGroup_Name", "");

        ActionType = mySharedPreferences.getString("type", "");
    }

    /**
     * Deletes in the database first, then removes the same position from Check and tells the
     * adapter, which animates the row out and shifts later rows up by one. pos must still point at
     * the tapped row when the dialog is confirmed.
     */
    public void DeleteCheckByCheckID(Integer CheckID, int pos) {
        myDBHandler = new MyDBHandler(getContext(), null, null, 1);
        myDBHandler.Delete_Checks_Check_ID(CheckID);
        Check.remove(pos);
        CheckAdapter.notifyItemRemoved(pos);
        Toast.makeText(getContext(), "Deleted Successfully!!", Toast.LENGTH_LONG).show();
    }


    /**
     * The dialog cannot be dismissed by back or by touching outside it, so only Yes or No closes
     * it, and only Yes reaches DeleteCheckByCheckID.
     */
    public void DeleteDialog_CheckDelete(Integer checkid, final int pos) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Confirm deleting selected check.");
        builder.setMessage("Are you sure, you want to delete this check?");

        builder.setCancelable(false);
        builder.setIcon(R.drawable.ic_delete_forever);

        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        DeleteCheckByCheckID(checkid, pos);
                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();


    }

    /**
     * Writes the new status and removes the row at pos; for example, completing the row at pos 2
     * moves the row that was at pos 3 to pos 2.
     */
    public void Update_Check_Status(int checkID, int status, int pos) {
        myDBHandler = new MyDBHandler(getContext(), null, null, 1);
        myDBHandler.UpdateChecks_Status(checkID, status);

        Check.remove(pos);
        CheckAdapter.notifyItemRemoved(pos);
    }

    /**
     * Reuses the create-check layout as an edit form: the add button is hidden, the create button
     * is relabelled Update, and the fields are prefilled with the row's text, due date and type.
     * Saving writes the text, date and flag through Update_Check. It then replaces the row at pos
     * with a rebuilt Checks that keeps its creation date and group.
     */
    private void InitiateUpdatePopUp(int checkID, String check, String deadline, String type, int pos, String checkDate, int groupID) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());

        View layoutView = getLayoutInflater().inflate(R.layout.popup_checkitem, null);

        Button btnUpdate = layoutView.findViewById(R.id.button_createCheck);
        Button btnAddCheck = layoutView.findViewById(R.id.button_SaveAddNewCheck);
        TextView Note = layoutView.findViewById(R.id.textView_Note);

        final EditText Input_Val = layoutView.findViewById(R.id.editText_CheckText);
        final EditText DueDate = layoutView.findViewById(R.id.editText_DueDate);
        final RadioGroup radioGroup = layoutView.findViewById(R.id.radioGroup_CheckType);

        btnAddCheck.setVisibility(View.GONE);

        btnUpdate.setText("Update");
        Input_Val.setText(check);
        DueDate.setText(deadline);

        if (type.contains("Urgent"))
            radioGroup.check(R.id.radioButton_Urgent);
        else radioGroup.check(R.id.radioButton_Normal);

        // Caps the edit at 80 characters, matching the note shown under the field.
        Input_Val.setFilters(new InputFilter[]{new InputFilter.LengthFilter(80)});


        dialogBuilder.setView(layoutView);
        Note.setText("Max 80 characters allowed");
        dialogBuilder.setCancelable(true);
        final AlertDialog alertDialog = dialogBuilder.create();

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        alertDialog.show();

        // The due date can only come from the picker: typing is off and the key listener is
        // removed, so a click opens the DatePickerDialog instead.
        DueDate.setInputType(InputType.TYPE_NULL);             //disables manual typing in focused edit text
        DueDate.requestFocus();
        DueDate.setKeyListener(null);
        DueDate.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                // The picker opens on the current day each time, not on the date already in the
                // field.
                final Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(v.getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, so month index 2 is written as 3, and
                        // nothing is zero padded: day 7 of month index 2 becomes 7/3 followed by a
                        // slash and the year.
                        String selectedDate = dayOfMonth + "/" + (month + 1) + "/" + year;
                        DueDate.setText(selectedDate);
                    }
                }, year, month, day);
                datePickerDialog.show();
            }
        });

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // An empty text shows a toast and leaves the dialog open so the user can correct
                // it.
                if (TextUtils.isEmpty(Input_Val.getText().toString())) {
                    Toast.makeText(getContext(), "Input field can't be empty!", Toast.LENGTH_SHORT).show();
                } else {

                    // The stored flag is the label of the checked radio button, which the bookmark
                    // toggle and this dialog's prefill later test with contains Urgent.
                    int checkedId = radioGroup.getCheckedRadioButtonId();
                    RadioButton radioButton = layoutView.findViewById(checkedId);
                    String flag = radioButton.getText().toString();

                    String textValue = Input_Val.getText().toString().trim();
                    String due_date = DueDate.getText().toString().trim();

                    Update_Check(checkID, textValue, due_date, flag);

                    Checks ch = new Checks();

                    ch.setC_id(checkID);
                    ch.setChecks(textValue);
                    ch.setFlagged(flag);
                    ch.setR_cdate(due_date);
                    ch.setC_date(checkDate);
                    ch.setC_status(1);
                    ch.setGroup_id(groupID);

                    Check.set(pos, ch);
                    CheckAdapter.notifyItemChanged(pos);
                    alertDialog.cancel();

                }
            }
        });

    }

    public void Update_Check(Integer CheckID, String check, String deadline, String flag) {
        myDBHandler = new MyDBHandler(getContext(), null, null, 1);
        myDBHandler.UpdateChecks(CheckID, check, deadline, flag);
    }

    /**
     * Changes only the flag in the database. It then rebuilds the row at pos with the new type and
     * the values already shown, so the row redraws with its new flag.
     */
    public void Update_CheckType(int checkID, String type, String check, String deadline, String checkDate, int pos, int groupID) {
        myDBHandler = new MyDBHandler(getContext(), null, null, 1);
        myDBHandler.UpdateCheckType(checkID, type);

        Checks ch = new Checks();

        ch.setC_id(checkID);
        ch.setFlagged(type);
        ch.setChecks(check);
        ch.setR_cdate(deadline);
        ch.setC_date(checkDate);
        ch.setGroup_id(groupID);

        Check.set(pos, ch);
        CheckAdapter.notifyItemChanged(pos);
    }

    /**
     * Lists the groups that Getting_Group returns for the row's current group in a spinner, and
     * moves the check to the chosen one. The database is updated and the row at pos is rebuilt
     * with the new group id and its other fields kept; the row stays in this list.
     */
    private void InitiateAssignGroupPopUp(int checkID, String type, String check, String deadline, String checkDate, int pos, int groupID) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());

        View layoutView = getLayoutInflater().inflate(R.layout.popup_assign_group, null);

        Button btnGroup = layoutView.findViewById(R.id.button_assignGroup);
        Spinner spinner = layoutView.findViewById(R.id.spinner_GroupList);

        // A new dialog has no group chosen until its spinner selects one.
        SelectedGroup = null;

        MyDBHandler myDBHandler1 = new MyDBHandler(layoutView.getContext(), null, null, 1);
        List<Checks> Groups = myDBHandler1.Getting_Group(groupID);
        GroupList_Adapter customAdapter = new GroupList_Adapter(layoutView.getContext(), android.R.layout.simple_spinner_item, Groups);

        spinner.setAdapter(customAdapter);
        customAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        dialogBuilder.setView(layoutView);
        dialogBuilder.setCancelable(true);
        final AlertDialog alertDialog = dialogBuilder.create();

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        alertDialog.show();

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {


                // Spinner items are the Checks objects given to GroupList_Adapter, and get_id
                // supplies the group id stored for the move.
                Checks group = (Checks) adapterView.getItemAtPosition(position);
                // A Spinner reports its first item as selected once it is laid out, so this holds
                // the first group before the user picks one. With no other group it stays null.
                SelectedGroup = group.get_id();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });


        btnGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no other group to choose, the check stays where it is.
                if (SelectedGroup == null) {
                    alertDialog.cancel();
                    return;
                }

                myDBHandler = new MyDBHandler(getContext(), null, null, 1);
                myDBHandler.UpdateCheckGroup(checkID, SelectedGroup);

                Checks ch = new Checks();

                ch.setC_id(checkID);
                ch.setFlagged(type);
                ch.setChecks(check);
                ch.setR_cdate(deadline);
                ch.setC_date(checkDate);
                ch.setGroup_id(SelectedGroup);

                Check.set(pos, ch);
                CheckAdapter.notifyItemChanged(pos);
                alertDialog.cancel();
            }
        });


    }

    /**
     * Builds the current date in the same unpadded day/month/year form that the due date picker
     * writes, so the today query receives a date in that form.
     */
    public String GetDate(){

        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        return day+"/"+(month+1) +"/"+ year;

    }

    /**
     * Hides the add-group action while this list is shown; this callback runs only because
     * onCreateView called setHasOptionsMenu(true).
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem add = menu.findItem(R.id.action_add_group);
        add.setVisible(false);
    }

}
