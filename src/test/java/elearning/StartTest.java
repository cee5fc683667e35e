/*
 * Starts the launcher activity without a server and checks the application class, the my-courses
 * page with its title and sync texts, the configured package name, and that back on the first page
 * finishes the activity.
 */
package elearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import elearning.base.framework.ui.CustomActivity;
import elearning.page.MyCourseStudyPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherComesUpOnMyCoursesAndBackClosesTheApp() {
        CustomActivity activity = Robolectric.buildActivity(CustomActivity.class).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof CApplication);
        assertTrue(activity.getCurrentPage() instanceof MyCourseStudyPage);
        assertNotNull(TestSupport.findText(activity, "我的课程"));
        assertNotNull(TestSupport.findText(activity, "同步"));
        assertEquals("edu.www.jskf", com.chaoxing.util.ConstantModule.packageName);
        // Back on the first page closes the app instead of going to another page.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
