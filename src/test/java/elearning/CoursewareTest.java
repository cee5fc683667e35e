/*
 * Tests the courseware rows of the first course's catalogue: downloading to a fixed file, opening
 * the finished file or a web link in the viewer and getting a study record, resuming from a
 * partial file, deleting, and a row with no file. Each test resets the shared task for the lesson
 * URL before the catalogue opens, so every row starts as not downloaded.
 */
package elearning;

import static elearning.TestSupport.findText;
import static elearning.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import elearning.base.common.App;
import elearning.base.course.more.studyrecord.model.URecordColl;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.util.ViewerActivity;
import elearning.base.util.download.DownloadTask;
import elearning.base.util.download.DownloadTaskManager;
import elearning.base.course.bookshelf.ELearningManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Courseware rows of the catalogue: download, open, delete, and web links. */
@RunWith(RobolectricTestRunner.class)
public class CoursewareTest extends TestSupport {
    /**
     * The URL is on the local test server's port, so the row for this courseware uses this same
     * task.
     */
    private static final String LESSON = "http://127.0.0.1:18931/Files/lesson1.pdf";
    private static final File FILE = new File(ELearningManager.BASE_PATH_ON_SDCARD + "/JSKFCourseware/lesson1.pdf");
    private CustomActivity activity;
    private DownloadTask task;

    @Before
    public void setUp() throws Exception {
        activity = TestSupport.startApp();
        // Because the manager keeps one task per URL, this is the task the catalogue row drives.
        // Deleting it clears files left by earlier tests.
        task = DownloadTaskManager.getInstance(activity).init(LESSON, FILE.getPath());
        task.delete();
        TestSupport.openCourse(activity, 0, "课程目录");
        waitFor(() -> findText(activity, "第一讲 课件") != null);
    }

    /** The row that shows the title. */
    private View row(String title) {
        // Three parents up from the title text is the row view that handles taps.
        return (View) findText(activity, title).getParent().getParent().getParent();
    }

    /** Leaves the viewer that the app started after the given seconds; gives the intent it was started with. */
    private Intent studyInViewer(int seconds) {
        // Robolectric records the intent instead of launching it. The test builds the viewer from
        // that intent, advances the clock by the given seconds, then finishes and pauses the
        // viewer, after which a record for that time is expected.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<ViewerActivity> viewer = Robolectric.buildActivity(ViewerActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        viewer.get().finish();
        viewer.pause();
        return intent;
    }

    @Test
    public void aTapDownloadsTheCoursewareAndTheNextOpensItWithAStudyRecord() throws Exception {
        row("第一讲 课件").performClick();
        waitFor(() -> findText(activity, "已下载") != null);
        // The saved file must match the server's file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/lesson1.pdf").toPath()), Files.readAllBytes(FILE.toPath()));
        row("第一讲 课件").performClick();
        // A second tap on a downloaded row opens FILE in the viewer, and 42 seconds of viewing
        // gives a record of 42.
        assertEquals(FILE.getPath(), studyInViewer(42).getData().getPath());
        URecordColl record = App.getStudyRecordAction().getURecordColls(activity, "c1").get(0);
        assertEquals("f3", record.nid);
        assertEquals(42, record.duration);
    }

    @Test
    public void aWebLinkOpensInTheViewerWithAStudyRecord() throws Exception {
        row("扩展阅读").performClick();
        assertEquals("http://127.0.0.1:18931/Files/link.html", studyInViewer(5).getDataString());
        assertEquals("f7", App.getStudyRecordAction().getURecordColls(activity, "c1").get(0).nid);
    }

    @Test
    public void aPausedDownloadResumesFromThePartialFile() throws Exception {
        byte[] whole = Files.readAllBytes(new File("stubs/server/files/lesson1.pdf").toPath());
        byte[] partial = new byte[100];
        Arrays.fill(partial, (byte) 'X');
        FILE.getParentFile().mkdirs();
        // The .tmp file holds bytes already counted as downloaded, so the task fetches only the
        // rest of the file.
        Files.write(new File(FILE.getPath() + ".tmp").toPath(), partial);
        task.start();
        waitFor(() -> task.state == DownloadTask.DOWNLOADED);
        byte[] expected = whole.clone();
        // The expected file is the server's file with its first 100 bytes replaced by X, which
        // holds only if the request resumed at offset 100 instead of starting over.
        System.arraycopy(partial, 0, expected, 0, 100);
        assertArrayEquals(expected, Files.readAllBytes(FILE.toPath()));
    }

    @Test
    public void aLongPressDeletesTheDownloadedFile() throws Exception {
        task.start();
        waitFor(() -> findText(activity, "已下载") != null);
        row("第一讲 课件").performLongClick();
        // The dialog's positive button confirms the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> findText(activity, "未下载") != null);
        // After deleting, the row is back to not downloaded and the file is gone.
        assertFalse(FILE.exists());
    }

    @Test
    public void anEmptyCoursewareUrlToastsThatThereIsNoData() throws Exception {
        // This row's courseware has no URL, so a tap shows a toast instead of downloading.
        row("第三讲 课件（未上传）").performClick();
        waitFor(() -> "该课件暂无数据".equals(ShadowToast.getTextOfLatestToast()));
    }
}
