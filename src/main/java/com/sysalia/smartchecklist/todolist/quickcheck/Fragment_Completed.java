package com.sysalia.smartchecklist.todolist.quickcheck;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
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

import java.util.Calendar;
import java.util.List;

/**
 * Tab listing pending checks of the group stored in shared preferences; taps on a row's
 * checkbox, content, bookmark, delete and move buttons all arrive through onItemClick.
 */
public class Fragment_Completed extends Fragment implements CustomAdapter_Check.ItemClickListener {

    MyDBHandler myDBHandler;
    Integer SelectedGroupID, SelectedStatus, SelectedGroup;
    String SelectedGroupName;
    private CustomAdapter_Check CheckAdapter;
    private List<Checks> Check;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    public static final String My_Pref_Selection = "CurrentSelection";
    SharedPreferences mySharedPreferences;
    Boolean firstLoaded = false;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public Fragment_Completed() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.completed_fragment, container, false);

        //recycler view for displaying checks
        mRecyclerView = rootView.findViewById(R.id.recyleViewCompletedChecklist);


        if (mRecyclerView != null) {
            mRecyclerView.setHasFixedSize(true);
        }
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(false);
        GetSharedPreferenceValues();

        LoadChecks();
        // Set only after the first load so the visibility callback knows the views and adapter now
        // exist.
        firstLoaded = true;
        return rootView;
    }

    public void LoadChecks(){
        myDBHandler = new MyDBHandler(getContext(), null, null, 1);
        // Status 1 selects the pending checks of the current group; a new adapter is built on
        // every load, so click handling is attached again each time.
        Check = myDBHandler.Getting_Checks(SelectedGroupID,1);
        CheckAdapter = new CustomAdapter_Check(Check);
        CheckAdapter.setClickListener(this);
        mRecyclerView.setAdapter(CheckAdapter);
        CheckAdapter.notifyDataSetChanged();
    }

    //This method runs when a modal is clicked in recyclerView
    @Override
    public void onItemClick(View view, int position) {

        // Values are read up front from the tapped row; the switch then uses the tapped child
        // view's id to decide which action that tap means.
        Integer RowID = CheckAdapter.getCheckId(position);
        String ReceivedCheckValue = CheckAdapter.getItem(position);
        String ReceivedC_Date = CheckAdapter.getCheckDate(position);
        String ReceivedR_Date = CheckAdapter.getDueDate(position);
        String ReceivedC_Type = CheckAdapter.getCheckType(position);

        switch (view.getId()) {

            //marking the pending check as completed (status 3)
            case R.id.checkboxCheck:
                // Status 3 sends the check to the completed list.
                Update_Check_Status(CheckAdapter.getCheckId(position), 3,position);
                break;

            //calling popup window
            case R.id.mainContent:
                InitiateUpdatePopUp(RowID,ReceivedCheckValue,ReceivedR_Date,ReceivedC_Type,position,ReceivedC_Date);
                break;

            //setting bookmark
            case R.id.bookmark:

                String ReceivedCheckType = CheckAdapter.getCheckType(position);

                // Any type containing "Urgent" flips to "Normal"; every other value, including an
                // unknown one, becomes "Urgent".
                if (ReceivedCheckType.contains("Urgent")) {
                    //passed from urgent to normal
                    Update_CheckType(RowID, "Normal",ReceivedCheckValue,ReceivedR_Date,ReceivedC_Date,position);

                } else {
                    //passed from normal to urgent
                    Update_CheckType(RowID, "Urgent",ReceivedCheckValue,ReceivedR_Date,ReceivedC_Date,position);
                }
                break;

            //deleting particular checks
            case R.id.delete_Check:
                //delete dialog box displayed to confirm deleting the check.
                DeleteDialog_CheckDelete(RowID,position);
                break;

            case R.id.sendOtherGroup:

                InitiateAssignGroupPopUp(RowID,position);

                break;

        }
    }


    //retrieving selected values from shared preferences
    public void GetSharedPreferenceValues() {
        mySharedPreferences = this.getContext().getSharedPreferences(My_Pref_Selection, Context.MODE_PRIVATE);
        // Falls back to group id 0 and an empty name when no group has been stored yet.
        SelectedGroupID = mySharedPreferences.getInt("CurrentGroup", 0);
        SelectedGroupName = mySharedPreferences.getString("CurrentGroup_Name", "");
    }



    //delete check
    public void DeleteCheckByCheckID(Integer CheckID,int pos) {

        myDBHandler = new MyDBHandler(getContext(), null, null, 1);
        myDBHandler.Delete_Checks_Check_ID(CheckID);
        // The row is removed from the backing list before notifyItemRemoved so the adapter's count
        // and positions match what it is told.
        Check.remove(pos);
        CheckAdapter.notifyItemRemoved(pos);
        Toast.makeText(getContext(), "Deleted Successfully!!", Toast.LENGTH_LONG).show();
    }

    //dialog to confirm delete of checks
    public void DeleteDialog_CheckDelete(final Integer c_id,final int  pos) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

        alertDialogBuilder.setTitle("Confirm deleting selected check.");
        alertDialogBuilder
                .setMessage("Are you sure, you want to delete this check?")
                .setCancelable(false)
                .setIcon(R.drawable.ic_delete_forever)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        DeleteCheckByCheckID(c_id,pos);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });


        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

    }

    public  void Update_Check_Status(int CheckID,int Status,int pos){
        myDBHandler = new MyDBHandler(getContext(), null, null, 1);
        myDBHandler.UpdateChecks_Status(CheckID,Status);
        // This list only holds checks with status 1, so a check whose status changed no longer
        // belongs here and is removed locally instead of reloading.
        Check.remove(pos);
        CheckAdapter.notifyItemRemoved(pos);
    }


    //input dialog box to update the selected check carrying up values of the selected check. On click of the update button, the check is updated.
    private void InitiateUpdatePopUp(final int checkID, String ExisitingCheck, String ExistingDate, String ExistingCheckType, final int pos, final String checkDate) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());

        //this is setting the view from xml in this fragment
        final View dialogView = getLayoutInflater().inflate(R.layout.popup_checkitem, null);
        Button CheckBTN = dialogView.findViewById(R.id.button_createCheck);
        Button saveAddNewBTN = dialogView.findViewById(R.id.button_SaveAddNewCheck);
        TextView txtNote = dialogView.findViewById(R.id.textView_Note);
        final EditText Input_Val = dialogView.findViewById(R.id.editText_CheckText);
        final EditText DueDate = dialogView.findViewById(R.id.editText_DueDate);
        final RadioGroup CheckType = dialogView.findViewById(R.id.radioGroup_CheckType);

        //we dont need addmore button for this
        saveAddNewBTN.setVisibility(View.GONE);
        CheckBTN.setText("Update");

        Input_Val.setText(ExisitingCheck);
        DueDate.setText(ExistingDate);
        if (ExistingCheckType.contains("Urgent")) {
            CheckType.check(R.id.radioButton_Urgent);
        } else
        {
            CheckType.check(R.id.radioButton_Normal);
        }

        // Caps the check text at 80 characters, matching the note shown under the field.
        Input_Val.setFilters(new InputFilter[]{new InputFilter.LengthFilter(80)});
        dialogBuilder.setView(dialogView);
        txtNote.setText("Max 80 characters allowed");
        dialogBuilder.setCancelable(true);

        final AlertDialog alertDialog = dialogBuilder.create();
        // Transparent window background so only the popup layout's own background is drawn.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        // With no input type and no key listener the keyboard cannot edit the due date; it is only
        // set through the date picker below.
        DueDate.setInputType(InputType.TYPE_NULL);
        DueDate.requestFocus();
        DueDate.setKeyListener(null);
        DueDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on today's date, not on the check's existing due date.
                final Calendar newCalendar = Calendar.getInstance();
                int mYear = newCalendar.get(Calendar.YEAR);
                int mMonth = newCalendar.get(Calendar.MONTH);
                int mDay = newCalendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(v.getContext(), new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months are zero based, hence month+1, and day and month are
                        // not zero padded, so day 5 with month index 2 gives "5/3/" followed by
                        // the year.
                        String chosenDate = day + "/" + (month+1) + "/" + year;
                        DueDate.setText(chosenDate);
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        //update check button
        CheckBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(Input_Val.getText().toString())) {
                    Toast.makeText(getContext(),
                            "Input field can't be empty!", Toast.LENGTH_SHORT).show();
                } else {
                    int selectedId = CheckType.getCheckedRadioButtonId();
                    //this search the whole layout and get the selected button based on id
                    RadioButton radioButton = dialogView.findViewById(selectedId);
                    // The radio button's label text is what gets saved as the check type, and both
                    // the bookmark toggle and the prefill test it with contains("Urgent"), so the
                    // urgent label must contain that word.
                    String selection = radioButton.getText().toString();//selection variable
                    String InputVal = Input_Val.getText().toString().trim();
                    Update_Check(checkID,InputVal,DueDate.getText().toString().trim(),selection);

                    Checks checks = new Checks();
                    checks.setC_id(checkID);
                    checks.setChecks(InputVal);
                    checks.setFlagged(selection);
                    checks.setR_cdate(DueDate.getText().toString().trim());
                    checks.setC_date(checkDate);
                    checks.setC_status(1);

                    Check.set(pos,checks);
                    CheckAdapter.notifyItemChanged(pos);

                    alertDialog.cancel();
                }
            }

        });
    }

    //using DB handler to access the database and update the check
    public void Update_Check(Integer CheckID, String Check, String Rem_Date, String CheckType) {
        // Create DB handler the handle the database interaction
        myDBHandler = new MyDBHandler(getContext(), null, null, 1);
        myDBHandler.UpdateChecks( CheckID,  Check,  Rem_Date,  CheckType);
    }

    /**
     * The adapter row is rebuilt from the passed values and swapped in at pos, so only that row
     * redraws instead of reloading the whole list from the database.
     */
    public void Update_CheckType (int CheckID,String CheckType,String ReceivedCheckValue,String ReceivedR_Date, String ReceivedC_Date,int pos){

        myDBHandler = new MyDBHandler(getContext(), null, null, 1);
        myDBHandler.UpdateCheckType(CheckID,CheckType);
        Checks checks = new Checks();
        checks.setC_id(CheckID);
        checks.setFlagged(CheckType);
        checks.setChecks(ReceivedCheckValue);
        checks.setR_cdate(ReceivedR_Date);
        checks.setC_date(ReceivedC_Date);
        Check.set(pos,checks);
        CheckAdapter.notifyItemChanged(pos);
    }

    private void InitiateAssignGroupPopUp(final int checkID, final int pos) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());

        //this is setting the view from xml in this fragment
        final View dialogView = getLayoutInflater().inflate(R.layout.popup_assign_group, null);
        Button AssignGroupBTN = dialogView.findViewById(R.id.button_assignGroup);
        Spinner spinner_GroupList = dialogView.findViewById(R.id.spinner_GroupList);

        MyDBHandler dbHandler = new MyDBHandler(dialogView.getContext(),null,null,1);
        List<Checks> GroupList = dbHandler.Getting_Group(SelectedGroupID);

        //performing custom adapter to display data from the database into the spinner
        GroupList_Adapter dataAdapter = new GroupList_Adapter(dialogView.getContext(), android.R.layout.simple_spinner_item, GroupList);
        spinner_GroupList.setAdapter(dataAdapter);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        spinner_GroupList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Checks group = (Checks) parent.getItemAtPosition(position);

                // The chosen group id is kept in a field and read when the assign button is
                // pressed, so the spinner's selection callback must run before that click.
                SelectedGroup = group.get_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //assign group button
        AssignGroupBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no other group the spinner selects nothing, and the check stays where it is.
                if (SelectedGroup == null) {
                    alertDialog.cancel();
                    return;
                }
                myDBHandler = new MyDBHandler(getContext(), null, null, 1);
                myDBHandler.UpdateCheckGroup(checkID,SelectedGroup);
                // The check now belongs to another group and this list is filtered by
                // SelectedGroupID, so its row is dropped here.
                Check.remove(pos);
                CheckAdapter.notifyItemRemoved(pos);
                alertDialog.cancel();
            }

        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // setUserVisibleHint can be called by a pager before onCreateView has run, so the
        // firstLoaded guard keeps LoadChecks from touching the recycler view before it exists;
        // after that, each time the tab is shown the list is re-read so checks moved here from the
        // completed tab appear.
        if (isVisibleToUser && firstLoaded) {
            LoadChecks();
        }
    }
}
