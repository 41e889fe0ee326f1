/*
 * Robolectric tests that drive the group list activity through its lifecycle, menu items, card
 * buttons and dialogs, then check both the cards on screen and the rows in the database. Each test
 * seeds groups and checks with the base class's helpers before it builds the activity. Later
 * changes show up only after a resume, a dialog button or a back press. The private helpers open
 * the activity, find the group recycler, rebuild the options menu, and collect the rows that a
 * filter menu item shows.
 */
package com.sysalia.smartchecklist.todolist.quickcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GroupListTest extends AppTest {

    private static Group_List open() {
        // setup() runs the whole create, start and resume sequence, and idle() runs before any
        // view is read.
        Group_List activity = Robolectric.buildActivity(Group_List.class).setup().get();
        idle();
        return activity;
    }

    private static RecyclerView groups(Group_List activity) {
        // The recycler is looked up from the decor view, so the search does not depend on where
        // the layout nests it.
        return list(activity.getWindow().getDecorView(), R.id.recyclerView_Groups);
    }

    @Test
    public void splashOpensGroupListFullScreenAndFinishes() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // The intent the splash started during setup; if it started none, this is null and the
        // next line throws.
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(Group_List.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Only the full-screen bit of the window flags is masked out; a nonzero result means the
        // splash asked for full screen.
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void groupCardsShowCountsAndFollowChangesOnResume() {
        int work = addGroup("Work", "01/02/2026");
        addGroup("Home", "02/02/2026");
        addCheck(work, "a", 1, "", "Normal", "01/02/2026");
        addCheck(work, "b", 3, "", "Normal", "01/02/2026");
        addCheck(work, "c", 3, "", "Normal", "01/02/2026");
        // By the assertions below, status 1 counts as pending and 3 as completed, while status 2
        // counts as neither, so Work shows 2 completed and 1 pending, and the bar's max is 1 + 2 =
        // 3 rather than 4.
        addCheck(work, "old", 2, "", "Normal", "01/02/2026");

        ActivityController<Group_List> controller = Robolectric.buildActivity(Group_List.class).setup();
        RecyclerView list = groups(controller.get());
        assertEquals(2, list.getChildCount());
        View card = list.getChildAt(0);
        assertEquals("Work", text(card, R.id.txtvCheckName));
        // The group card reuses the check row's ids: txtvDeadline carries the completed count and
        // txtvAge the pending count.
        assertEquals("Completed: 2", text(card, R.id.txtvDeadline));
        assertEquals("Pending: 1", text(card, R.id.txtvAge));
        ProgressBar bar = card.findViewById(R.id.progressBar_GroupTask);
        assertEquals(3, bar.getMax());
        assertEquals(2, bar.getProgress());
        // Home has no checks, so both of its counts fall to zero.
        assertEquals("Pending: 0", text(list.getChildAt(1), R.id.txtvAge));

        // Pausing before the insert and resuming after it shows that the counts are reloaded on
        // resume: pending for Work goes from 1 to 2.
        controller.pause();
        addCheck(work, "d", 1, "", "Normal", "01/02/2026");
        controller.resume();
        assertEquals("Pending: 2", text(groups(controller.get()).getChildAt(0), R.id.txtvAge));
    }

    @Test
    public void addGroupFromMenuStoresTodayAndRefusesEmptyName() {
        Group_List activity = open();
        shadowOf(activity).clickMenuItem(R.id.action_add_group);
        idle();
        // An empty name is refused with a toast, and Get_RecordCount, which counts groups, stays
        // at 0.
        field().setText("");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Input field can't be empty!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db().Get_RecordCount());

        shadowOf(activity).clickMenuItem(R.id.action_add_group);
        idle();
        // The surrounding spaces are trimmed, so " Trip " is stored as "Trip", with today's date
        // in dd/MM/yyyy form as its creation date.
        field().setText(" Trip ");
        press(DialogInterface.BUTTON_POSITIVE);
        Checks group = db().Getting_Groups().get(0);
        assertEquals("Trip", group.getGroup_name());
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date()), group.getCdate());
        assertEquals("Trip", text(groups(activity).getChildAt(0), R.id.txtvCheckName));
    }

    @Test
    public void editRenamesKeepingDateAndDeleteRemovesGroupWithItsChecks() {
        int work = addGroup("Work", "01/02/2026");
        int home = addGroup("Home", "02/02/2026");
        addCheck(work, "a", 1, "", "Normal", "01/02/2026");
        addCheck(home, "b", 1, "", "Normal", "01/02/2026");
        Group_List activity = open();

        click(groups(activity).getChildAt(0), R.id.edit_button);
        // The edit dialog opens filled with the current name, and an empty entry leaves the stored
        // name as it was.
        assertEquals("Work", field().getText().toString());
        field().setText("");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Input field can't be empty!", ShadowToast.getTextOfLatestToast());
        assertEquals("Work", db().getGroupName_GID(work).getGroup_name());

        click(groups(activity).getChildAt(0), R.id.edit_button);
        field().setText("Office");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Office", text(groups(activity).getChildAt(0), R.id.txtvCheckName));
        // Renaming changes only the name; the creation date stays 01/02/2026.
        assertEquals("01/02/2026", db().Getting_Groups().get(0).getCdate());

        click(groups(activity).getChildAt(0), R.id.edit_button);
        // The edit dialog's negative button opens a delete confirmation; its own negative button
        // cancels, so both groups remain.
        press(DialogInterface.BUTTON_NEGATIVE);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, db().Get_RecordCount());

        click(groups(activity).getChildAt(0), R.id.edit_button);
        press(DialogInterface.BUTTON_NEGATIVE);
        // This time the confirmation's positive button deletes Work together with its checks,
        // while Home's check is left alone.
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(db().getGroupName_GID(work));
        assertEquals(0, db().Get_Total_CheckCount(work));
        assertEquals(1, db().Get_Total_CheckCount(home));
        assertEquals(1, groups(activity).getChildCount());
    }

    @Test
    public void infoShowsNameDateAndCounts() {
        int work = addGroup("Work", "01/02/2026");
        addCheck(work, "a", 1, "", "Normal", "01/02/2026");
        addCheck(work, "b", 3, "", "Normal", "01/02/2026");
        addCheck(work, "c", 3, "", "Normal", "01/02/2026");
        Group_List activity = open();

        click(groups(activity).getChildAt(0), R.id.info_button);
        View shown = dialog().getWindow().getDecorView();
        // The dialog title is the group name, and the message lists the creation date, the total,
        // and the pending and completed counts (3 = 1 + 2 here).
        assertEquals("Work", text(shown, R.id.alertTitle));
        assertEquals("Created: 01/02/2026\nTotal checks: 3\nPending: 1\nCompleted: 2",
                text(shown, android.R.id.message));
    }

    @Test
    public void pendingTodayAndUrgentViewsListChecksAcrossGroups() {
        int work = addGroup("Work", "01/02/2026");
        int home = addGroup("Home", "01/02/2026");
        // Due dates use d/M/yyyy without zero padding, unlike the dd/MM/yyyy creation dates, so
        // the due-today filter matches "call" only in this form.
        String today = new SimpleDateFormat("d/M/yyyy", Locale.getDefault()).format(new Date());
        addCheck(work, "call", 1, today, "Normal", "01/02/2026");
        addCheck(home, "pay", 1, "", "Urgent", "01/02/2026");
        // "plan" is pending but neither due today nor urgent; "done" is due today and urgent but
        // completed, so none of the three views lists it.
        addCheck(home, "plan", 1, "1/1/2099", "Normal", "01/02/2026");
        addCheck(work, "done", 3, today, "Urgent", "01/02/2026");
        Group_List activity = open();

        // The pending view lists the open checks of every group in order, each with its group in
        // brackets; while it is shown, the add-group item is hidden and the group recycler is
        // GONE.
        assertEquals(Arrays.asList("call [ Work ]", "pay [ Home ]", "plan [ Home ]"), shown(activity, R.id.action_all_pending));
        assertFalse(addGroupShown(activity));
        assertEquals(View.GONE, groups(activity).getVisibility());
        // Ticking the third row completes "plan", which is why Home's card at index 1 then reads
        // Completed: 1.
        click(list(activity.getWindow().getDecorView(), R.id.recyleViewCompletedChecklist).getChildAt(2), R.id.checkboxCheck);
        // Back clears the fragment container, shows the group list again and brings back the
        // add-group item.
        activity.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, groups(activity).getVisibility());
        assertEquals("Completed: 1", text(groups(activity).getChildAt(1), R.id.txtvDeadline));
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertTrue(addGroupShown(activity));

        assertEquals(Arrays.asList("call [ Work ]"), shown(activity, R.id.action_due_today));
        // Only "pay" is urgent and still pending, so it is the one row here.
        assertEquals(Arrays.asList("pay [ Home ]"), shown(activity, R.id.action_urgent));
        // A single back press after two filter views in a row is enough to show the group list
        // again.
        activity.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, groups(activity).getVisibility());
    }

    /** Builds the options menu as the action bar does, with the shown fragment's part in it. */
    private static boolean addGroupShown(Group_List activity) {
        // A fresh menu built by hand, so each call reflects only the fragment shown at that
        // moment.
        Menu menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        // onPreparePanel runs the prepare step, which is where the item's visibility is set for
        // the current view.
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu.findItem(R.id.action_add_group).isVisible();
    }

    private static List<String> shown(Group_List activity, int menuItem) {
        // Clicking the item opens the filter view, whose rows live in a separate recycler from the
        // group cards.
        shadowOf(activity).clickMenuItem(menuItem);
        RecyclerView list = list(activity.getWindow().getDecorView(), R.id.recyleViewCompletedChecklist);
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            // Every row in these views must show its group label, whose text carries the brackets.
            assertEquals(View.VISIBLE, card.findViewById(R.id.textView_groupname).getVisibility());
            cards.add(text(card, R.id.txtvCheckName) + " " + text(card, R.id.textView_groupname));
        }
        return cards;
    }
}
