/*
 * Tests the discussion board opened from the first catalogue's board row: paging topics, posting a
 * new topic, replying to one, and an offline second board that must not show the first board's
 * topics. setUp waits until the first page of 20 topics has loaded, so each test starts on the
 * board page.
 */
package elearning;

import static elearning.TestSupport.findText;
import static elearning.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import elearning.base.course.disscuss.model.PostsInfo;
import elearning.base.course.disscuss.page.DiscussDetailPage;
import elearning.base.course.disscuss.page.DiscussPage;
import elearning.base.framework.ui.CustomActivity;
import elearning.page.BBSPage;

import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The board of a catalogue's bbs row: topics paged, a new topic, a reply. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest extends TestSupport {
    private CustomActivity activity;

    @Before
    public void setUp() throws Exception {
        // The rows are static, so an earlier test's rows must not count as this test's first page.
        DiscussPage.postsInfos.clear();
        activity = TestSupport.startApp();
        TestSupport.openCourse(activity, 0, "课程目录");
        openBoard("课程讨论区");
        // The first page holds 20 topics.
        waitFor(() -> DiscussPage.postsInfos.size() == 20);
    }

    /** Taps the catalogue's bbs row of that title, once the catalogue shows it. */
    private void openBoard(String title) throws Exception {
        // The board row is three parents up from its title text, as with courseware rows.
        waitFor(() -> findText(activity, title) != null);
        ((android.view.View) findText(activity, title).getParent().getParent().getParent()).performClick();
    }

    /** Writes into the reply page's fields that are shown and sends. */
    private void send(String... texts) throws Exception {
        for (String text : texts) {
            // Each text goes into the first visible EditText that is still empty, so several texts
            // fill the fields from top to bottom.
            TestSupport.find(activity.getCurrentPage(), EditText.class, "").setText(text);
        }
        findText(activity, "发送").performClick();
    }

    @Test
    public void theBoardPagesOnAndANewTopicComesFirstAfterTheTopOnes() throws Exception {
        assertTrue(activity.getCurrentPage() instanceof BBSPage);
        assertTrue(DiscussPage.postsInfos.get(0).isTop);
        ListView list = TestSupport.find(activity.getCurrentPage(), ListView.class, null);
        // Scrolling to the end loads the next page, which adds 3 topics for 23.
        list.setSelection(20);
        waitFor(() -> DiscussPage.postsInfos.size() == 23);
        findText(activity, "发帖").performClick();
        send("新的问题", "第五讲在哪里？");
        // After posting, the board reloads its first page of 20, and the new topic sits at index
        // 2, right after the two top topics.
        waitFor(() -> activity.getCurrentPage() instanceof BBSPage && DiscussPage.postsInfos.size() == 20
                && "新的问题".equals(DiscussPage.postsInfos.get(2).title));
        assertEquals("张同学", DiscussPage.postsInfos.get(2).postName);
    }

    @Test
    public void aReplyShowsOnTheTopicPageAndRaisesItsReplies() throws Exception {
        final PostsInfo topic = DiscussPage.postsInfos.get(2);
        // List positions run one ahead of postsInfos, so position 3 is topic index 2.
        TestSupport.find(activity.getCurrentPage(), ListView.class, null).performItemClick(null, 3, 0);
        assertEquals(topic, DiscussDetailPage.currentPostReply);
        findText(activity, "回复").performClick();
        send("我来回答这个问题");
        waitFor(() -> activity.getCurrentPage() instanceof DiscussDetailPage);
        // The reply is checked directly on the server's topic page.
        try (InputStream in = new URL(topic.topicUrl).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("我来回答这个问题"));
        }
        activity.onBackPressed();
        // Going back reloads the board, and that topic's reply count is one higher.
        waitFor(() -> DiscussPage.postsInfos.size() == 20 && DiscussPage.postsInfos.get(2).reNum == topic.reNum + 1);
    }

    @Test
    public void offlineASecondBoardShowsNoneOfTheFirstBoardsTopics() throws Exception {
        // Three backs: from the board to the catalogue, to the course menu, to the course list.
        activity.onBackPressed();
        activity.onBackPressed();
        activity.onBackPressed();
        TestSupport.openCourse(activity, 1, "课程目录");
        waitFor(() -> findText(activity, "英语讨论区") != null);
        // The server stops only after the second catalogue is shown, so the board's load fails.
        TestSupport.server.stop();
        openBoard("英语讨论区");
        waitFor(() -> findText(activity, "暂无帖子") != null);
        // The empty text and an empty static list show that the first board's topics did not carry
        // over.
        assertTrue(DiscussPage.postsInfos.isEmpty());
    }
}
