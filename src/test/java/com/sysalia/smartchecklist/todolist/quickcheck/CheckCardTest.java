/*
 * Tests how CustomAdapter_Check draws a card. The first test seeds four pending checks with chosen
 * due dates, creation dates and flags, opens Group_List's all-pending view, and compares each
 * card's texts, colours and bookmark icon. The second test binds the adapter by hand to see
 * whether a reused card drops the completed look. The tall h1000dp screen leaves room for all four
 * cards to be laid out as children.
 */
package com.sysalia.smartchecklist.todolist.quickcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The rules by which CustomAdapter_Check draws a card, read from the "All pending" view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CheckCardTest extends AppTest {

    /**
     * Today shifted by the given number of days, in the pattern the code under test expects:
     * dd/MM/yyyy for creation dates, d/M/yyyy for due dates.
     */
    private static String daysFromToday(int days, String pattern) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(day.getTime());
    }

    private static View card(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Cards are found by name because the test does not assert the order of the list.
            if (text(list.getChildAt(i), R.id.txtvCheckName).equals(name)) return list.getChildAt(i);
        }
        throw new AssertionError("no card " + name);
    }

    private static void assertColours(View card, int type, int name, int deadline) {
        assertEquals(color(type), ((TextView) card.findViewById(R.id.txtvType)).getCurrentTextColor());
        assertEquals(color(name), ((TextView) card.findViewById(R.id.txtvCheckName)).getCurrentTextColor());
        assertEquals(color(deadline), ((TextView) card.findViewById(R.id.txtvDeadline)).getCurrentTextColor());
    }

    private static int color(int id) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    private static int bookmark(View card) {
        // The shadow records which resource the drawable was created from, which tells the filled
        // bookmark from the hollow one.
        return shadowOf(((ImageButton) card.findViewById(R.id.bookmark)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void dueDateAgeAndFlagDecideTextsAndColours() {
        int work = addGroup("Work", "01/02/2026");
        // Created three days ago with no due date: the age reads "3 day(s)", the deadline "Due:
        // not set " with its trailing space, and the card has default colours and the hollow
        // bookmark.
        addCheck(work, "unset", 1, "", "Normal", daysFromToday(-3, "dd/MM/yyyy"));
        // Due yesterday, with a creation date that does not parse: the age reads "NA day(s)", and
        // being overdue turns the name light blue and the deadline light red.
        addCheck(work, "overdue", 1, daysFromToday(-1, "d/M/yyyy"), "Normal", "not a date");
        // Created today and due in 2099: the age reads "0 day(s)" and there are no overdue
        // colours.
        addCheck(work, "future", 1, "1/1/2099", "Normal", daysFromToday(0, "dd/MM/yyyy"));
        // Urgent and overdue: the type reads Urgent in red and the name is light red, but the
        // deadline keeps the default colour and the bookmark is filled.
        addCheck(work, "urgent late", 1, daysFromToday(-1, "d/M/yyyy"), "Urgent", "01/02/2026");
        Group_List activity = Robolectric.buildActivity(Group_List.class).setup().get();
        // Shows Fragment_AllPending with the pending filter, which lists checks from every group.
        shadowOf(activity).clickMenuItem(R.id.action_all_pending);
        RecyclerView list = list(activity.getWindow().getDecorView(), R.id.recyleViewCompletedChecklist);

        View unset = card(list, "unset");
        assertEquals("Due: not set ", text(unset, R.id.txtvDeadline));
        assertEquals("3 day(s)", text(unset, R.id.txtvAge));
        assertColours(unset, R.color.green, R.color.textColor, R.color.textColor);
        assertEquals(R.drawable.ic_action_important_h, bookmark(unset));

        View overdue = card(list, "overdue");
        assertEquals("Due: " + daysFromToday(-1, "d/M/yyyy"), text(overdue, R.id.txtvDeadline));
        assertEquals("NA day(s)", text(overdue, R.id.txtvAge));
        assertColours(overdue, R.color.green, R.color.lightBlue, R.color.lightRed);

        View future = card(list, "future");
        assertEquals("0 day(s)", text(future, R.id.txtvAge));
        assertColours(future, R.color.green, R.color.textColor, R.color.textColor);

        View urgent = card(list, "urgent late");
        assertEquals("Urgent", text(urgent, R.id.txtvType));
        assertColours(urgent, R.color.red, R.color.lightRed, R.color.textColor);
        assertEquals(R.drawable.ic_action_important_f, bookmark(urgent));
    }

    @Test
    public void cardReusedForPendingCheckLosesCompletedStyle() {
        int work = addGroup("Work", "01/02/2026");
        addCheck(work, "done", 3, "", "Normal", "01/02/2026");
        addCheck(work, "open", 1, "", "Normal", "01/02/2026");
        List<Checks> rows = db().Getting_Checks(work, 3);
        CustomAdapter_Check adapter = new CustomAdapter_Check(rows);
        // A bare FrameLayout serves as the parent so the holder can be created without a screen.
        CustomAdapter_Check.ViewHolder card = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(card, 0);
        assertEquals(Typeface.ITALIC, card.CheckName.getTypeface().getStyle());

        // Putting a pending row in slot 0 and binding the same holder again checks that binding
        // resets the strike-through, italic type and ticked box the completed row left behind.
        rows.set(0, db().Getting_Checks(work, 1).get(0));
        adapter.onBindViewHolder(card, 0);
        assertEquals(0, card.CheckName.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        // A null typeface counts as normal.
        assertEquals(Typeface.NORMAL, card.CheckName.getTypeface() == null ? Typeface.NORMAL : card.CheckName.getTypeface().getStyle());
        assertFalse(card.MarkCompleted.isChecked());
    }
}
