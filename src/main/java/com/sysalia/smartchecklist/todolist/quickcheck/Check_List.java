/*
 * Shows the checks of the group picked on the group screen and lets the user add new ones.
 * onCreate reads the group id and name from the "CurrentSelection" preferences, so they must be
 * written before the activity starts; otherwise the id is 0 and the title is empty. It then gives
 * the pager its two tab fragments. The Add menu item opens a form whose two buttons both call
 * Add_Check. Add_Check checks the text, saves a pending row for the group through MyDBHandler and
 * asks the Pending tab to reload if it already exists. The group id is read once and holds for the
 * activity's whole life.
 */
package com.sysalia.smartchecklist.todolist.quickcheck;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The checklist of the group stored in shared preferences: a Pending and a Completed tab, and an
 * Add action that writes new checks to the group.
 */
public class Check_List extends AppCompatActivity {

    /**
     * Name of the preferences file shared with Group_List, which writes CurrentGroup,
     * CurrentGroup_Name and type into it before starting this screen.
     */
    public static final String My_Pref_Selection = "CurrentSelection";
    SharedPreferences mySharedPreferences;
    /**
     * Group given to every check added here; it is read once in onCreate and not refreshed if the
     * preference changes later.
     */
    Integer SelectedGroupID;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list);
        mySharedPreferences = getSharedPreferences(My_Pref_Selection, Context.MODE_PRIVATE);
        // Falls back to 0 when no group has been stored.
        SelectedGroupID = mySharedPreferences.getInt("CurrentGroup", 0);
        setTitle(mySharedPreferences.getString("CurrentGroup_Name", ""));

        mViewPager = findViewById(R.id.viewPager_Checks);
        // FragmentPagerAdapter keeps each page it creates under a tag built from the pager id and
        // the position, which is how Add_Check finds page 0 again.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            // Fragment_Completed lists status 1 (the Pending tab) and Fragment_Pending status 3 (the
            // Completed tab).
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new Fragment_Completed() : new Fragment_Pending();
            }

            @Override
            public int getCount() {
                // Fixed at two pages, matching the two branches of getItem and getPageTitle.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Uses the same split by position as getItem, so any position other than 0 counts
                // as the second tab.
                return position == 0 ? "Pending" : "Completed";
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_check_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes only the add item; any other id is left to the superclass.
        if (item.getItemId() == R.id.action_add_check) {
            InitiateAddPopUp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //input dialog box for new checks; "save and add new" keeps it open with an empty form
    private void InitiateAddPopUp() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        // Inflated without a parent because the dialog supplies the window the view lives in.
        final View dialogView = getLayoutInflater().inflate(R.layout.popup_checkitem, null);
        Button CheckBTN = dialogView.findViewById(R.id.button_createCheck);
        Button saveAddNewBTN = dialogView.findViewById(R.id.button_SaveAddNewCheck);
        TextView txtNote = dialogView.findViewById(R.id.textView_Note);
        final EditText Input_Val = dialogView.findViewById(R.id.editText_CheckText);
        final EditText DueDate = dialogView.findViewById(R.id.editText_DueDate);
        final RadioGroup CheckType = dialogView.findViewById(R.id.radioGroup_CheckType);

        // The filter caps both typed text and text set in code, so 90 characters become the first
        // 80.
        Input_Val.setFilters(new InputFilter[]{new InputFilter.LengthFilter(80)});
        txtNote.setText("Max 80 characters allowed");
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);

        final AlertDialog alertDialog = dialogBuilder.create();
        // Swaps the dialog window's default background for a transparent one, so only the inflated
        // layout draws.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        // The due date is only set through the picker, written d/M/yyyy as the fragments write it.
        DueDate.setInputType(InputType.TYPE_NULL);
        DueDate.setKeyListener(null);
        DueDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts on today's date each time, not on the date already in the
                // field.
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(v.getContext(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months start at 0, hence the +1, and nothing is zero-padded:
                        // year 2026, month 2, day 5 gives "5/3/2026".
                        DueDate.setText(day + "/" + (month + 1) + "/" + year);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Create closes the dialog only when the check was saved; a rejected empty entry leaves
        // the form open so it can be corrected.
        CheckBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Add_Check(dialogView, Input_Val, DueDate, CheckType)) {
                    alertDialog.cancel();
                }
            }
        });

        saveAddNewBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Add_Check(dialogView, Input_Val, DueDate, CheckType)) {
                    // After a successful save the form is emptied and the type is set back to
                    // Normal for the next check, while the dialog stays open.
                    Input_Val.setText("");
                    DueDate.setText("");
                    CheckType.check(R.id.radioButton_Normal);
                }
            }
        });
    }

    //stores the new check as pending in the current group and shows it in the Pending tab
    private boolean Add_Check(View dialogView, EditText Input_Val, EditText DueDate, RadioGroup CheckType) {
        if (TextUtils.isEmpty(Input_Val.getText().toString())) {
            Toast.makeText(this, "Input field can't be empty!", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The flag saved below is this button's label text, so the stored value is whatever the
        // layout calls the checked option ("Normal" or "Urgent" in the tests).
        RadioButton radioButton = dialogView.findViewById(CheckType.getCheckedRadioButtonId());

        Checks checks = new Checks();
        checks.setChecks(Input_Val.getText().toString().trim());
        // The card's age reads c_date as dd/MM/yyyy.
        checks.setC_date(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime()));
        // 1 marks a pending check; the Completed tab shows status 3.
        checks.setC_status(1);
        checks.setGroup_id(SelectedGroupID);
        // Stays an empty string when no date was picked.
        checks.setR_cdate(DueDate.getText().toString().trim());
        checks.setFlagged(radioButton.getText().toString());
        new MyDBHandler(this, null, null, 1).Add_Checks(checks);

        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>".
        Fragment_Completed PendingTab = (Fragment_Completed) getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager_Checks + ":0");
        // The tag lookup returns null when page 0 has not been created yet; otherwise the tab
        // reloads so the new check appears at once.
        if (PendingTab != null) {
            PendingTab.LoadChecks();
        }
        // True tells both buttons that the check was stored, so they can close or reset the form.
        return true;
    }
}
