/*
 * Drives Check_List and its tabs through the screen and checks the results in the database. Before
 * each test two groups, Work and Home, are seeded. open writes the preferences a group card tap
 * would write and builds the activity. tab moves the pager to a page and finds that page's list
 * through the tag FragmentPagerAdapter gives it. The tests cover opening a group, the contents of
 * each tab, the add form, and acting on a card.
 */
package com.sysalia.smartchecklist.todolist.quickcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CheckListTest extends AppTest {

    /**
     * Ids of the two seeded groups, set again before every test.
     */
    private int work;
    private int home;

    @Before
    public void addGroups() {
        work = addGroup("Work", "01/02/2026");
        home = addGroup("Home", "01/02/2026");
    }

    private static SharedPreferences selection() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("CurrentSelection", Context.MODE_PRIVATE);
    }

    private static Check_List open(int group) {
        // Writes the same three keys a group card tap writes; the stored name is always "Work",
        // whichever group is passed.
        selection().edit().putInt("CurrentGroup", group).putString("CurrentGroup_Name", "Work")
                .putString("type", "group").commit();
        Check_List activity = Robolectric.buildActivity(Check_List.class).setup().get();
        // Lets the pager attach its fragments before the test looks for them.
        idle();
        return activity;
    }

    private static RecyclerView tab(Check_List activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewPager_Checks);
        // A page may not exist until the pager moves to it, so the item is set and the looper run
        // before the fragment is looked up.
        pager.setCurrentItem(position);
        idle();
        // The same tag scheme Check_List uses to find the Pending page.
        return list(activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager_Checks + ":" + position).getView(),
                R.id.recyleViewCompletedChecklist);
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) names.add(text(list.getChildAt(i), R.id.txtvCheckName));
        return names;
    }

    private static EditText input(View form, int id) {
        return form.findViewById(id);
    }

    private static void pickDate(int year, int month, int day) {
        // Tapping the due date field opens the picker, which then becomes the latest dialog.
        click(dialog().getWindow().getDecorView(), R.id.editText_DueDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months start at 0 here, so (2026, 2, 5) is 5 March and the field reads 5/3/2026.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String flag(int group, int status) {
        // Flag of the first check of that group and status.
        return db().Getting_Checks(group, status).get(0).getFlagged();
    }

    @Test
    public void tappingGroupCardStoresSelectionAndOpensItsChecklist() {
        Group_List groups = Robolectric.buildActivity(Group_List.class).setup().get();
        // Child 1 is Home, the second group seeded.
        click(list(groups.getWindow().getDecorView(), R.id.recyclerView_Groups).getChildAt(1), R.id.mainContent);
        assertEquals(home, selection().getInt("CurrentGroup", 0));
        assertEquals("Home", selection().getString("CurrentGroup_Name", ""));
        assertEquals("group", selection().getString("type", ""));

        Intent next = shadowOf(groups).getNextStartedActivity();
        assertEquals(Check_List.class.getName(), next.getComponent().getClassName());
        Check_List checklist = Robolectric.buildActivity(Check_List.class, next).setup().get();
        // The title comes from CurrentGroup_Name.
        assertEquals("Home", checklist.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void firstTabListsPendingAndSecondCompletedOfTheGroup() {
        addCheck(work, "open", 1, "", "Normal", "01/02/2026");
        addCheck(work, "done", 3, "", "Normal", "01/02/2026");
        // A Home check that must not show up in Work's tabs.
        addCheck(home, "elsewhere", 1, "", "Normal", "01/02/2026");
        Check_List activity = open(work);
        ViewPager pager = activity.findViewById(R.id.viewPager_Checks);
        assertEquals("Pending", pager.getAdapter().getPageTitle(0));
        assertEquals("Completed", pager.getAdapter().getPageTitle(1));

        RecyclerView pending = tab(activity, 0);
        assertEquals(Arrays.asList("open"), names(pending));
        // The group label is hidden inside a group's own checklist; the all-pending view shows it,
        // as the last test asserts.
        assertEquals(View.GONE, pending.getChildAt(0).findViewById(R.id.textView_groupname).getVisibility());
        assertFalse(((CheckBox) pending.getChildAt(0).findViewById(R.id.checkboxCheck)).isChecked());

        View done = tab(activity, 1).getChildAt(0);
        assertEquals("done", text(done, R.id.txtvCheckName));
        assertTrue(((CheckBox) done.findViewById(R.id.checkboxCheck)).isChecked());
        // A completed card shows a ticked box and a struck-through name.
        assertTrue((((TextView) done.findViewById(R.id.txtvCheckName)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        // A pager that opens on the Completed tab marks it visible before the tab has its view.
        ActivityController<Check_List> reopened = Robolectric.buildActivity(Check_List.class).create();
        ((ViewPager) reopened.get().findViewById(R.id.viewPager_Checks)).setCurrentItem(1);
        // Only the completed check appears, even when the Completed tab is chosen before the
        // activity starts.
        assertEquals(Arrays.asList("done"), names(tab(reopened.start().postCreate(null).resume().visible().get(), 1)));
    }

    @Test
    public void addActionSavesChecksAndShowsThemInPendingTab() {
        Check_List activity = open(work);
        tab(activity, 0);
        shadowOf(activity).clickMenuItem(R.id.action_add_check);
        idle();
        AlertDialog popup = dialog();
        View form = popup.getWindow().getDecorView();
        assertEquals("Max 80 characters allowed", text(form, R.id.textView_Note));
        // Ninety x characters are cut to 80 by the filter.
        input(form, R.id.editText_CheckText).setText(new String(new char[90]).replace('\0', 'x'));
        assertEquals(80, input(form, R.id.editText_CheckText).length());

        input(form, R.id.editText_CheckText).setText("");
        // Empty text gives a toast and saves no row.
        click(form, R.id.button_createCheck);
        assertEquals("Input field can't be empty!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db().Get_Total_CheckCount(work));

        input(form, R.id.editText_CheckText).setText("buy milk");
        pickDate(2026, 2, 5);
        ((RadioGroup) form.findViewById(R.id.radioGroup_CheckType)).check(R.id.radioButton_Urgent);
        click(form, R.id.button_SaveAddNewCheck);
        // Save and add new keeps the popup open and clears the form, with the type back at Normal.
        assertTrue(popup.isShowing());
        assertEquals("", input(form, R.id.editText_CheckText).getText().toString());
        assertEquals("", input(form, R.id.editText_DueDate).getText().toString());
        assertEquals(R.id.radioButton_Normal, ((RadioGroup) form.findViewById(R.id.radioGroup_CheckType)).getCheckedRadioButtonId());

        input(form, R.id.editText_CheckText).setText("call");
        click(form, R.id.button_createCheck);
        // Create closes the popup.
        assertFalse(popup.isShowing());

        List<Checks> saved = db().Getting_Checks(work, 1);
        assertEquals(2, saved.size());
        assertEquals("buy milk", saved.get(0).getChecks());
        // The picked month 2 is stored as 3.
        assertEquals("5/3/2026", saved.get(0).getR_cdate());
        assertEquals("Urgent", saved.get(0).getFlagged());
        // The creation date is today's date as dd/MM/yyyy.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date()), saved.get(0).getC_date());
        // No date was picked for the second check, so its due date is empty, and the reset radio
        // group gave it Normal.
        assertEquals("", saved.get(1).getR_cdate());
        assertEquals("Normal", saved.get(1).getFlagged());
        // Both new checks appear in the Pending tab without reopening the screen.
        assertEquals(Arrays.asList("buy milk", "call"), names(tab(activity, 0)));
    }

    @Test
    public void checkboxCompletesAndReopens() {
        int id = addCheck(work, "task", 1, "", "Normal", "01/02/2026");
        Check_List activity = open(work);
        View card = tab(activity, 0).getChildAt(0);
        card.findViewById(R.id.checkboxCheck).performClick();
        click(card, R.id.checkboxCheck); // a double tap: the second reaches the card on its way out
        // After the taps the check is completed (status 3) and gone from the Pending tab.
        assertEquals(3, db().GetCheckStatus_ID(id).getC_status());
        assertEquals(0, tab(activity, 0).getChildCount());

        RecyclerView completed = tab(activity, 1);
        assertEquals(Arrays.asList("task"), names(completed));
        // Unticking it in the Completed tab sets status 1 again and moves it back.
        click(completed.getChildAt(0), R.id.checkboxCheck);
        assertEquals(1, db().GetCheckStatus_ID(id).getC_status());
        assertEquals(0, tab(activity, 1).getChildCount());
        assertEquals(Arrays.asList("task"), names(tab(activity, 0)));
    }

    @Test
    public void bookmarkTogglesUrgentAndNormal() {
        addCheck(work, "ticked away", 1, "", "Normal", "01/02/2026");
        addCheck(work, "task", 1, "", "Normal", "01/02/2026");
        Check_List activity = open(work);
        // Ticking the first check away leaves task alone at position 0, possibly in a card view
        // last bound to a ticked check; the box must still show unticked after the bookmark tap.
        click(tab(activity, 0).getChildAt(0), R.id.checkboxCheck);
        click(tab(activity, 0).getChildAt(0), R.id.bookmark);
        // One bookmark tap flags the check Urgent in the database and on the card; a second tap
        // sets it back to Normal.
        assertEquals("Urgent", flag(work, 1));
        View card = tab(activity, 0).getChildAt(0);
        assertEquals("Urgent", text(card, R.id.txtvType));
        assertFalse(((CheckBox) card.findViewById(R.id.checkboxCheck)).isChecked());
        click(tab(activity, 0).getChildAt(0), R.id.bookmark);
        assertEquals("Normal", flag(work, 1));
    }

    @Test
    public void tappingCardEditsTextDueDateAndFlagInBothTabs() {
        addCheck(work, "a", 1, "", "Normal", "01/02/2026");
        addCheck(work, "b", 3, "1/1/2026", "Urgent", "01/02/2026");
        Check_List activity = open(work);

        click(tab(activity, 0).getChildAt(0), R.id.mainContent);
        View form = dialog().getWindow().getDecorView();
        // Editing reuses the add form, with the button relabelled Update and the save-and-add
        // button hidden.
        assertEquals("Update", text(form, R.id.button_createCheck));
        assertEquals(View.GONE, form.findViewById(R.id.button_SaveAddNewCheck).getVisibility());
        input(form, R.id.editText_CheckText).setText("");
        click(form, R.id.button_createCheck);
        assertEquals("Input field can't be empty!", ShadowToast.getTextOfLatestToast());
        // An empty edit is refused and the stored text stays as it was.
        assertEquals("a", db().Getting_Checks(work, 1).get(0).getChecks());

        input(form, R.id.editText_CheckText).setText("a2");
        // Month 11 is December, so the due date reads 24/12/2026.
        pickDate(2026, 11, 24);
        ((RadioGroup) form.findViewById(R.id.radioGroup_CheckType)).check(R.id.radioButton_Urgent);
        click(form, R.id.button_createCheck);
        Checks a = db().Getting_Checks(work, 1).get(0);
        assertEquals("a2", a.getChecks());
        assertEquals("24/12/2026", a.getR_cdate());
        assertEquals("Urgent", a.getFlagged());
        // The creation date is kept through the edit.
        assertEquals("01/02/2026", a.getC_date());
        assertEquals("a2", text(tab(activity, 0).getChildAt(0), R.id.txtvCheckName));

        click(tab(activity, 1).getChildAt(0), R.id.mainContent);
        form = dialog().getWindow().getDecorView();
        // A completed check's form opens filled with its stored text, due date and flag.
        assertEquals("b", input(form, R.id.editText_CheckText).getText().toString());
        assertEquals("1/1/2026", input(form, R.id.editText_DueDate).getText().toString());
        assertEquals(R.id.radioButton_Urgent, ((RadioGroup) form.findViewById(R.id.radioGroup_CheckType)).getCheckedRadioButtonId());
        input(form, R.id.editText_CheckText).setText("b2");
        ((RadioGroup) form.findViewById(R.id.radioGroup_CheckType)).check(R.id.radioButton_Normal);
        click(form, R.id.button_createCheck);
        // Editing a completed check saves it under status 3 without reopening it.
        assertEquals("b2", db().Getting_Checks(work, 3).get(0).getChecks());
        assertEquals("Normal", flag(work, 3));
    }

    @Test
    public void deleteRemovesCheckOnlyAfterYes() {
        addCheck(work, "task", 1, "", "Normal", "01/02/2026");
        Check_List activity = open(work);
        click(tab(activity, 0).getChildAt(0), R.id.delete_Check);
        // No leaves the check in place.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, db().Get_Total_CheckCount(work));

        click(tab(activity, 0).getChildAt(0), R.id.delete_Check);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, db().Get_Total_CheckCount(work));
        assertEquals(0, tab(activity, 0).getChildCount());
        // Yes deletes the check, empties the tab and shows this toast.
        assertEquals("Deleted Successfully!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moveSendsCheckToTheChosenOtherGroup() {
        int trip = addGroup("Trip", "01/02/2026");
        addCheck(work, "task", 1, "", "Normal", "01/02/2026");
        Check_List activity = open(work);
        click(tab(activity, 0).getChildAt(0), R.id.sendOtherGroup);
        Spinner groups = dialog().findViewById(R.id.spinner_GroupList);
        // Of three groups the spinner lists two, leaving out Work, the check's own group; position
        // 1 is Trip.
        assertEquals(2, groups.getCount());
        groups.setSelection(1);
        idle();
        assertEquals("Trip", ((TextView) groups.getSelectedView()).getText().toString());

        // Assigning moves the check from Work to Trip and takes it off the Pending tab.
        click(dialog().getWindow().getDecorView(), R.id.button_assignGroup);
        assertEquals(1, db().Get_Total_CheckCount(trip));
        assertEquals(0, db().Get_Total_CheckCount(work));
        assertEquals(0, tab(activity, 0).getChildCount());
    }

    @Test
    public void moveWithNoOtherGroupLeavesTheCheckWhereItIs() {
        // With Home deleted, Work is the only group, so the move spinner is empty.
        db().Delete_Group_ID(home);
        addCheck(work, "open", 1, "", "Normal", "01/02/2026");
        addCheck(work, "done", 3, "", "Normal", "01/02/2026");
        Check_List activity = open(work);
        // Position 0 is the Pending tab and 1 the Completed tab; in each, assigning with nothing
        // selected closes the dialog and keeps the check.
        for (int position = 0; position < 2; position++) {
            click(tab(activity, position).getChildAt(0), R.id.sendOtherGroup);
            assertEquals(0, ((Spinner) dialog().findViewById(R.id.spinner_GroupList)).getCount());
            click(dialog().getWindow().getDecorView(), R.id.button_assignGroup);
            assertFalse(dialog().isShowing());
            assertEquals(1, tab(activity, position).getChildCount());
        }
        assertEquals(2, db().Get_Total_CheckCount(work));

        Group_List groups = Robolectric.buildActivity(Group_List.class).setup().get();
        shadowOf(groups).clickMenuItem(R.id.action_all_pending);
        // The same move from the all-pending view also leaves the check in Work, still labelled
        // with its group's name.
        click(list(groups.getWindow().getDecorView(), R.id.recyleViewCompletedChecklist).getChildAt(0), R.id.sendOtherGroup);
        click(dialog().getWindow().getDecorView(), R.id.button_assignGroup);
        assertEquals("[ Work ]", text(list(groups.getWindow().getDecorView(), R.id.recyleViewCompletedChecklist).getChildAt(0), R.id.textView_groupname));
        assertEquals(2, db().Get_Total_CheckCount(work));
    }
}
