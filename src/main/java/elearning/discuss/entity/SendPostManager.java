/*
 * Sends a new topic or a reply to the current discussion board and returns the server's answer as
 * a three-state Boolean. Board and form ids come from the posts list last loaded on DiscussPage. A
 * reply also reads the parent post from DiscussDetailPage, so that must be set first.
 */
package elearning.discuss.entity;

import elearning.base.common.App;
import elearning.base.course.disscuss.manager.DiscussSendManager;
import elearning.base.course.disscuss.page.DiscussDetailPage;
import elearning.base.course.disscuss.page.DiscussPage;
import elearning.base.framework.common.connection.http.CSInteraction;
import elearning.base.framework.common.connection.http.ResponseInfo;
import elearning.base.framework.common.connection.http.UFSParams;
import elearning.base.framework.common.connection.http.url.UrlHelper;
import elearning.base.util.parse.ParserJSONUtil;
import elearning.page.MyCourseStudyPage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SendPostManager extends DiscussSendManager {

    @Override
    public Boolean getSendPostResult(int type, String title, String content, ArrayList<String> fileIds, String curPostInfoId) {
        // The outcomes are: true or false from the server's Data flag; false for a logged-out
        // user, a failed response or any exception; null when an OK body cannot be parsed.
        Boolean result = null;
        if (App.isLogout()) {
            return false;
        }
        try {
            ResponseInfo responseInfo = null;
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("SessionKey", App.user.getUFSSesstionKey()));
            params.add(new BasicNameValuePair("Title", title));
            params.add(new BasicNameValuePair("Content", content));
            params.add(new BasicNameValuePair("BBSId", DiscussPage.posts.categoryId));
            params.add(new BasicNameValuePair("FormId", DiscussPage.posts.formId));

            // Type 0 creates a topic in the current class, and any other value is treated as a
            // reply.
            if (type == 0) {
                // 发新主题
                params.add(new BasicNameValuePair("ClassId", MyCourseStudyPage.currentCourseStudy.classId));
                responseInfo = CSInteraction.getInstance().post(UrlHelper.getCreateTopicUrl(), new UFSParams(UFSParams.ParamType.JSON, params));
            } else {
                // 回复
                params.add(new BasicNameValuePair("TopicId", curPostInfoId));
                // A reply sends both the topic id and the id of the post being answered, taken
                // from the detail page's current reply.
                params.add(new BasicNameValuePair("ParentPostId", DiscussDetailPage.currentPostReply.id));
                responseInfo = CSInteraction.getInstance().post(UrlHelper.getReplyTopicUrl(), new UFSParams(UFSParams.ParamType.JSON, params));
            }

            if (responseInfo.isResponseOK()) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.responseString);
                    result = ParserJSONUtil.getBoolean("Data", jsonObject);
                } catch (Exception e) {
                    result = null;
                }
            } else {
                result = false;
            }
        } catch (Exception e) {
            result = false;
        }

        return result;
    }
}
