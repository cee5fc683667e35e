/*
 * Drives the course menu after startApp: opening pages from its buttons and the event logged when
 * one closes, the catalogue's units with per-function study sums, rows that must not carry over
 * from one course's catalogue to the next, the tips dialog for a missing or failed catalogue, and
 * both tabs of the usual-score page for two courses.
 */
package elearning;

import static elearning.TestSupport.findText;
import static elearning.TestSupport.openCourse;
import static elearning.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.webkit.WebView;

import elearning.base.common.App;
import elearning.base.framework.ui.CustomActivity;
import elearning.page.CourseCataloguePage;
import elearning.page.CoursePage;
import elearning.page.HtmlContentPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The course menu, the catalogue, a unit's text and the usual score. */
@RunWith(RobolectricTestRunner.class)
public class CourseMenuTest extends TestSupport {
    private CustomActivity activity;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a loaded course list and a finished sync.
        activity = TestSupport.startApp();
    }

    @Test
    public void aMenuButtonOpensItsPageAndTimesItsEvent() throws Exception {
        openCourse(activity, 0, "课程目录");
        assertTrue(activity.getCurrentPage() instanceof CourseCataloguePage);
        activity.onBackPressed();
        assertTrue(activity.getCurrentPage() instanceof CoursePage);
        // Leaving the catalogue ends its event, and EventManager logs it under its own tag with
        // type catalogue and key courseId.
        assertTrue(ShadowLog.getLogsForTag("EventManager").stream().anyMatch(log -> log.msg.startsWith("catalogue courseId=c1 ")));
    }

    @Test
    public void theCatalogueShowsItsUnitsAndTheStudyOfEachFunction() throws Exception {
        // The two records add up to 65 + 10 = 75 seconds, which the f3 row shows as 2 study times
        // totalling 1 minute 15 seconds.
        App.getStudyRecordAction().addRecord(activity, "c1", "f3", 65);
        App.getStudyRecordAction().addRecord(activity, "c1", "f3", 10);
        openCourse(activity, 0, "课程目录");
        waitFor(() -> findText(activity, "第二单元 办公软件") != null);
        assertNotNull(findText(activity, "计算机应用基础（2023秋）"));
        assertNotNull(findText(activity, "课程简介"));
        assertNotNull(findText(activity, "第一讲 课件"));
        assertNotNull(findText(activity, "已学习2次,共1分15秒"));
        // Tapping a unit opens its HTML body, loaded as data with a base URL.
        findText(activity, "第一单元 计算机基础").performClick();
        assertTrue(activity.getCurrentPage() instanceof HtmlContentPage);
        WebView webView = TestSupport.find(activity.getCurrentPage(), WebView.class, null);
        assertEquals("<p>本单元学习计算机的组成和操作系统。</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void twoCataloguesOneAfterTheOtherEachShowTheirOwnRows() throws Exception {
        openCourse(activity, 0, "课程目录");
        waitFor(() -> findText(activity, "课程讨论区") != null);
        // Two backs: from the catalogue to the course menu, then to the course list.
        activity.onBackPressed();
        activity.onBackPressed();
        openCourse(activity, 1, "课程目录");
        waitFor(() -> findText(activity, "英语讨论区") != null);
        assertNotNull(findText(activity, "Unit 1 课件"));
        // The first course's board row must be gone, so rows do not carry over between catalogues.
        assertNull(findText(activity, "课程讨论区"));
    }

    @Test
    public void aCourseWithoutCatalogueShowsTheTipsThatGoBack() throws Exception {
        // The third course has no catalogue, so a tips dialog appears. Confirming it and idling
        // the looper lets the page close, which returns to the course menu.
        openCourse(activity, 2, "课程目录");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getCurrentPage() instanceof CoursePage);
    }

    @Test
    public void aCatalogueLoadedAfterAFailedLoadTakesItsClassNameAsTitle() throws Exception {
        // With the server down, the catalogue load fails into the same tips dialog.
        TestSupport.server.stop();
        openCourse(activity, 0, "课程目录");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the server returns, a second tap loads the catalogue and shows the class name as
        // its title.
        startServer();
        findText(activity, "课程目录").performClick();
        waitFor(() -> findText(activity, "第二单元 办公软件") != null);
        assertNotNull(findText(activity, "计算机应用基础（2023秋）"));
    }

    @Test
    public void theUsualScoreShowsBothTabs() throws Exception {
        openCourse(activity, 0, "平时成绩");
        waitFor(() -> findText(activity, "课程名称：计算机应用基础") != null);
        findText(activity, "作业成绩").performClick();
        assertNotNull(findText(activity, "主题：第二次作业：Word排版"));
        activity.onBackPressed();
        // Two backs return to the course list before the second course is opened.
        activity.onBackPressed();
        openCourse(activity, 1, "平时成绩");
        waitFor(() -> findText(activity, "课程名称：大学英语") != null);
        findText(activity, "作业成绩").performClick();
        // The second course has no homework scores, so the homework tab shows its empty text.
        assertNotNull(findText(activity, "暂无作业成绩信息"));
    }
}
