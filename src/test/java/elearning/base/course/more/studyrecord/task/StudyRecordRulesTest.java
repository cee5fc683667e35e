/*
 * Tests study-record task rules without a server: how initState numbers its two success flags, and
 * that a failed upload keeps the local records.
 */
package elearning.base.course.more.studyrecord.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import elearning.base.common.App;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StudyRecordRulesTest {
    @Test
    public void initStateTellsWhichPartFailed() {
        // run is overridden so the task can be built with a bare Page; only initState is called.
        StudyRecordTask task = new StudyRecordTask(new Page(Robolectric.buildActivity(CustomActivity.class).get())) {
            @Override
            public boolean run() {
                return false;
            }
        };
        // The codes are 1 when both flags are true, 2 when the first is false, 3 when the second
        // is false, and 4 when both are false.
        assertEquals(1, task.initState(true, true));
        assertEquals(2, task.initState(false, true));
        assertEquals(3, task.initState(true, false));
        assertEquals(4, task.initState(false, false));
    }

    @Test
    public void aFailedUploadKeepsTheLocalRecords() {
        // This class does not extend TestSupport, so no test server runs and the upload must fail.
        CustomActivity activity = Robolectric.buildActivity(CustomActivity.class).get();
        App.getStudyRecordAction().addRecord(activity, "c1", "f3", 60);
        assertFalse(App.getStudyRecordAction().uploadRecords(activity, "c1"));
        // The failed upload leaves the one record still pending.
        assertEquals(1, App.getStudyRecordAction().getURecordCount(activity, "c1"));
    }
}
