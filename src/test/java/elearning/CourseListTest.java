/*
 * Tests the my-courses list against a local server: what a row shows and how a tap opens the
 * course, the empty and network messages once the server is gone, study-record sync before and
 * after a course list exists, and the fallback to a cached server answer. Tests that start without
 * a server build the activity themselves, because startApp would wait for a sync toast.
 */
package elearning;

import static elearning.TestSupport.findText;
import static elearning.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import elearning.base.common.App;
import elearning.base.course.more.studyrecord.StudyRecordAction;
import elearning.base.course.more.studyrecord.model.DRecord;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.common.view.listpage.errmsg.ErrorMsgComponent;
import elearning.entity.CourseStudyManager;
import elearning.page.CoursePage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CourseListTest extends TestSupport {
    @Test
    public void myCoursesShowsEachCourseAndATapOpensItsMenu() throws Exception {
        CustomActivity activity = TestSupport.startApp();
        ListView list = TestSupport.courseList(activity);
        // The count includes the list header, so position 1 is the first course, c1.
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertNotNull(findText(row, "计算机应用基础"));
        assertNotNull(findText(row, "帖子数量：26"));
        assertNotNull(findText(row, "作业数量：2"));
        assertNotNull(findText(row, "开班时间：2023-09-01"));
        // The cover fills in later than the row, so the test polls until its drawable is set.
        final ImageView cover = TestSupport.find(list, ImageView.class, null);
        waitFor(() -> cover.getDrawable() != null);
        list.performItemClick(row, 1, 0);
        assertTrue(activity.getCurrentPage() instanceof CoursePage);
        // Tapping a row sets App.currentCourse to that course before the course page shows its
        // title.
        assertEquals("c1", App.currentCourse.id);
        assertNotNull(findText(activity, "计算机应用基础"));
    }

    @Test
    public void withoutTheServerTheEmptyOrTheNetworkMessageShows() throws Exception {
        // The server is stopped before the activity exists, so the first load fails and the empty
        // text is expected instead of rows.
        TestSupport.server.stop();
        final CustomActivity activity = Robolectric.buildActivity(CustomActivity.class).setup().get();
        waitFor(() -> findText(activity, "暂无课程") != null);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next focus shows the network error instead of the empty
        // text.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.getCurrentPage().receiveFocus();
        waitFor(() -> findText(activity, ErrorMsgComponent.NETWORK_ERROR) != null);
    }

    @Test
    public void syncBeforeAnyCourseListToastsAndALaterSyncUploads() throws Exception {
        TestSupport.server.stop();
        final CustomActivity activity = Robolectric.buildActivity(CustomActivity.class).setup().get();
        waitFor(() -> findText(activity, "暂无课程") != null);
        // A sync with no course list loaded still ends in the success toast.
        findText(activity, "同步").performClick();
        waitFor(() -> "学习记录同步成功".equals(ShadowToast.getTextOfLatestToast()));
        // startServer is the @Before method, called here to bring the server back in the middle of
        // the test.
        startServer();
        final StudyRecordAction records = App.getStudyRecordAction();
        // This record waits for upload. Regaining focus reloads the list, and the sync that
        // follows must leave zero pending for c1.
        records.addRecord(activity, "c1", "f3", 100);
        activity.getCurrentPage().receiveFocus();
        waitFor(() -> records.getURecordCount(activity, "c1") == 0);
    }

    @Test
    public void syncUploadsTheLocalRecordsAndDownloadsTheSums() throws Exception {
        final CustomActivity activity = TestSupport.startApp();
        final StudyRecordAction records = App.getStudyRecordAction();
        records.addRecord(activity, "c1", "f3", 100);
        records.addRecord(activity, "c1", "f3", 20);
        records.addRecord(activity, "c1", "f5", 30);
        findText(activity, "同步").performClick();
        // Three uploads for two functions come back as two per-function sums.
        waitFor(() -> records.getURecordCount(activity, "c1") == 0 && records.getDRecordCount(activity, "c1") == 2);
        List<DRecord> sums = records.getDRecords(activity, "c1");
        // The order of the sums is not fixed, so the f3 sum is picked by its nid: 100 + 20 = 120
        // seconds over 2 study times.
        DRecord f3 = sums.get("f3".equals(sums.get(0).nid) ? 0 : 1);
        assertEquals(120, f3.duration);
        assertEquals(2, f3.studyTimes);
    }

    @Test
    public void aFailedRequestFallsBackToTheCachedAnswer() {
        CourseStudyManager manager = new CourseStudyManager(RuntimeEnvironment.getApplication());
        // The live server answer has three entries.
        assertEquals(3, manager.getDataServerPriority(null).size());
        TestSupport.server.stop();
        // With the server stopped, the same three come from the manager_cache preferences.
        assertEquals(3, manager.getDataServerPriority(null).size());
        RuntimeEnvironment.getApplication().getSharedPreferences("manager_cache", 0).edit().clear().commit();
        // Once that cache is cleared there is nothing to fall back on, so the result is null.
        assertNull(manager.getDataServerPriority(null));
    }
}
