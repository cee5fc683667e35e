/*
 * Checks two forum rules under Robolectric. A topic list with one entry that fails to parse is
 * expected to give null instead of a shorter list. A reply attempted while no user is signed in is
 * expected to return false.
 */
package elearning.discuss.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import elearning.base.common.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForumRulesTest {
    @Test
    public void aTopicThatFailsToParseVoidsTheList() {
        String topic = "{\"Id\":\"t\",\"Title\":\"t\",\"Detail\":\"d\",\"UserName\":\"u\",\"CreatedTime\":\"/Date(1)/\",\"LastPostUser\":null,"
                + "\"LastPostTime\":\"/Date(1)/\",\"ReNum\":0,\"Click\":0,\"IsTop\":false,\"IsNew\":false,\"TopicUrl\":\"u\"}";
        String list = "{\"Data\":{\"Total\":2,\"CategoryId\":\"b\",\"FormId\":\"f\",\"TopicList\":[" + topic + ",%s]}}";
        BBSListManager manager = new BBSListManager(RuntimeEnvironment.getApplication());
        // The %s slot takes a second copy of the same valid topic, so both entries parse and two
        // items are expected.
        assertEquals(2, manager.parse(String.format(list, topic)).items.size());
        // ReNum is removed from the second entry only, so the null result shows that one bad topic
        // voids the whole list.
        assertNull(manager.parse(String.format(list, topic.replace("\"ReNum\":0,", ""))));
    }

    @Test
    public void aReplyWhileSignedOutIsRefused() {
        // Clearing the global user is the only setup that makes this reply a signed-out one.
        App.user = null;
        assertFalse(new SendPostManager().getSendPostResult(1, "", "回复", null, "t1"));
    }
}
