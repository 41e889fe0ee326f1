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
 * Tab listing completed checks of the group stored in shared preferences; row taps on the checkbox,
 * bookmark, delete and move buttons arrive through onItemClick.
 */
public class Fragment_Pending extends Fragment implements CustomAdapter_Check.ItemClickListener {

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
    public Fragment_Pending() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Both tabs share the completed_fragment layout and its recycler view id; only the status
        // passed to LoadChecks differs.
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

        CheckAdapter.notifyDataSetChanged();
        return rootView;
    }

    public void LoadChecks(){
        myDBHandler = new MyDBHandler(getContext(), null, null, 1);
        // Status 3 selects the completed checks of the current group; a new adapter is built on
        // every load, so the click listener is attached again each time.
        Check = myDBHandler.Getting_Checks(SelectedGroupID,3);
        CheckAdapter = new CustomAdapter_Check(Check);
        CheckAdapter.setClickListener(this);
        mRecyclerView.setAdapter(CheckAdapter);
        CheckAdapter.notifyDataSetChanged();
    }


    //This method runs when a modal is clicked in recyclerView
    @Override
    public void onItemClick(View view, int position) {

        // Values are read up front from the tapped row; the switch uses the tapped child view's id
        // to pick the action.
        Integer RowID = CheckAdapter.getCheckId(position);
        String ReceivedCheckValue = CheckAdapter.getItem(position);
        String ReceivedC_Date = CheckAdapter.getCheckDate(position);
        String ReceivedR_Date = CheckAdapter.getDueDate(position);
        String ReceivedC_Type = CheckAdapter.getCheckType(position);

        switch (view.getId()) {

            //moving the completed check back to pending (status 1)
            case R.id.checkboxCheck:
                // Status 1 marks the check pending; it then belongs to the other tab, so its row
                // is removed here.
                Update_Check_Status(CheckAdapter.getCheckId(position), 1,position);
                break;

            //calling popup window
            case R.id.mainContent:
                InitiateUpdatePopUp(RowID,ReceivedCheckValue,ReceivedR_Date,ReceivedC_Type,position,ReceivedC_Date);
                break;

            //setting bookmark
            case R.id.bookmark:

                String ReceivedCheckType = CheckAdapter.getCheckType(position);

                // Any type containing "Urgent" flips to "Normal"; every other value becomes
                // "Urgent".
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
        // Falls back to group id 0 and an empty name when nothing has been stored yet.
        SelectedGroupID = mySharedPreferences.getInt("CurrentGroup", 0);
        SelectedGroupName = mySharedPreferences.getString("CurrentGroup_Name", "");
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads every time the tab is shown so checks completed in the pending tab appear
        // here. A pager that opens on this tab calls this before onCreateView, which firstLoaded
        // guards.
        if (isVisibleToUser && firstLoaded) {
            LoadChecks();
        }
    }

    //delete check
    public void DeleteCheckByCheckID(Integer CheckID,int pos) {

        myDBHandler = new MyDBHandler(getContext(), null, null, 1);
        myDBHandler.Delete_Checks_Check_ID(CheckID);
        // Removing from the list first keeps the adapter's positions consistent with the
        // notification that follows.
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
        // The row is removed from the backing list before notifyItemRemoved so the adapter's count
        // and positions stay in step with the data.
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

        Input_Val.setFilters(new InputFilter[]{new InputFilter.LengthFilter(80)});
        dialogBuilder.setView(dialogView);
        txtNote.setText("Max 80 characters allowed");
        dialogBuilder.setCancelable(true);

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        DueDate.setInputType(InputType.TYPE_NULL);
        DueDate.requestFocus();
        DueDate.setKeyListener(null);
        DueDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar newCalendar = Calendar.getInstance();
                int mYear = newCalendar.get(Calendar.YEAR);
                int mMonth = newCalendar.get(Calendar.MONTH);
                int mDay = newCalendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(v.getContext(), new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year, int month, int day) {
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
     * The adapter row is rebuilt from the passed values and put back at pos, so only that row
     * redraws instead of the whole list being re-read.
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
        // Transparent window background so only the popup layout's own background is drawn.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();


        //saving the selected value as id and storing it for saving. on click of assign
        spinner_GroupList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Checks group = (Checks) parent.getItemAtPosition(position);

                // The chosen group id is kept in a field and only read when the assign button is
                // pressed.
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
                // The check now belongs to another group while this list is filtered by
                // SelectedGroupID, so its row is dropped.
                Check.remove(pos);
                CheckAdapter.notifyItemRemoved(pos);
                alertDialog.cancel();
            }

        });
    }
}
