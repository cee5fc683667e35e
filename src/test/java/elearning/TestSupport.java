package elearning;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import edu.www.jskf.R;

import elearning.base.framework.ui.CustomActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ufs.UfsServer;

/** The base and helpers of the tests: the stand-in server, the app's start, shown text and waiting for worker threads. */
public class TestSupport {
    public static UfsServer server;

    /** Each test of a subclass runs against a fresh stand-in server. */
    @Before
    public void startServer() throws Exception {
        server = UfsServer.start(18931, "stubs/server");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the app and waits for the course list and the sync that follows it. */
    public static CustomActivity startApp() throws Exception {
        CustomActivity activity = Robolectric.buildActivity(CustomActivity.class).setup().get();
        waitFor(() -> "学习记录同步成功".equals(ShadowToast.getTextOfLatestToast()));
        return activity;
    }

    public static ListView courseList(Activity activity) {
        return activity.findViewById(R.id.mycourse_study_list);
    }

    /** Taps the course row at index (the list's header comes first), then a button of the course menu. */
    public static void openCourse(CustomActivity activity, int index, String button) throws Exception {
        courseList(activity).performItemClick(null, index + 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        findText(activity, button).performClick();
    }

    /** The visible TextView whose text is the given text, or null. */
    public static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    public static TextView findText(View view, String text) {
        return find(view, TextView.class, text);
    }

    /** The first visible view of the type (whose text is the given text, when one is given), or null. */
    public static <T extends View> T find(View view, Class<T> type, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }
}
