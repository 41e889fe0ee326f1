/*
 * Calls database handler methods directly, with no activity, and checks that each one changes only
 * its intended rows and columns: group counting, editing one check, and three bulk updates for
 * rows in an old format.
 */
package com.sysalia.smartchecklist.todolist.quickcheck;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyDBHandlerTest extends AppTest {

    @Test
    public void callsThatNoScreenMakesChangeOnlyTheirRows() {
        // Get_RecordCount counts groups here: 0 before any group is added, 2 after two are added.
        assertEquals(0, db().Get_RecordCount());
        int work = addGroup("Work", "01/02/2026");
        addGroup("Home", "01/02/2026");
        assertEquals(2, db().Get_RecordCount());

        int edited = addCheck(work, "old", 1, "9/9/2026", "Urgent", "01/02/2026");
        // UpdateChecks replaces only the text and the date; the due date 9/9/2026 and the Urgent
        // flag stay.
        db().UpdateChecks(edited, "new", "03/02/2026");
        Checks check = db().Getting_Checks(work, 1).get(0);
        assertEquals("new", check.getChecks());
        assertEquals("03/02/2026", check.getC_date());
        assertEquals("9/9/2026", check.getR_cdate());
        assertEquals("Urgent", check.getFlagged());

        // Status 2, the due value "group" and the flag "false" together form the old-format row
        // that the three bulk calls below repair.
        addCheck(work, "legacy", 2, "group", "false", "01/02/2026");
        db().UpdateCheck_FixFlagged();
        db().UpdateCheck_Deadline("5/3/2026");
        db().UpdateCheck_PartialtoPending();
        // PartialtoPending moved the old row from status 2 to 1, so Work now has two pending
        // checks, with the old row second.
        assertEquals(2, db().Get_CheckCount(work, 1));
        Checks legacy = db().Getting_Checks(work, 1).get(1);
        assertEquals("Normal", legacy.getFlagged());
        assertEquals("5/3/2026", legacy.getR_cdate());
        check = db().Getting_Checks(work, 1).get(0);
        assertEquals("Urgent", check.getFlagged());
        // The bulk calls set the flag to Normal and the deadline to 5/3/2026 on the old row, but
        // the edited row keeps Urgent and 9/9/2026.
        assertEquals("9/9/2026", check.getR_cdate());
    }
}
