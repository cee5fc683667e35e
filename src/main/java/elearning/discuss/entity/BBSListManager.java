/*
 * Fetches and parses one page of discussion topics for the board opened last in the course
 * catalogue. getResponseString reads the board and form ids from the function clicked in the
 * catalogue and sets the cache name for that board, form and page. It then posts a request for
 * twenty items with the session key and the current class id. parse turns the server's Data object
 * into a Posts list. Both steps rely on the static state of CourseCataloguePage and
 * MyCourseStudyPage being set before any request.
 */
package elearning.discuss.entity;

import android.content.Context;
import android.os.Bundle;

import elearning.base.common.App;
import elearning.base.course.disscuss.manager.PostsManager;
import elearning.base.course.disscuss.model.Posts;
import elearning.base.course.disscuss.model.PostsInfo;
import elearning.base.framework.common.connection.http.CSInteraction;
import elearning.base.framework.common.connection.http.ResponseInfo;
import elearning.base.framework.common.connection.http.UFSParams;
import elearning.base.framework.common.connection.http.url.UrlHelper;
import elearning.base.util.DateUtil;
import elearning.base.util.parse.ParserJSONUtil;
import elearning.entity.CourseCatalogue;
import elearning.page.CourseCataloguePage;
import elearning.page.MyCourseStudyPage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class BBSListManager extends PostsManager {
    private CourseCatalogue.Function currentFunction;
    private CourseCatalogue.Parameter currentParameter;
    /**
     * Filled from the current function's parameters on each request; if a parameter is absent, the
     * value from the previous request is kept.
     */
    private String                   categoryId;
    private String                   formId;

    public BBSListManager(Context context) {
        super(context);
    }
    @Override
    protected String getResponseString(Bundle params) {
        // A function must already have been clicked in the catalogue, since this is the only
        // source of the board ids.
        currentFunction = CourseCataloguePage.currentClickFunction;
        // A later parameter with the same name overwrites an earlier one, and names are compared
        // case-sensitively, so a parameter named bbsid is ignored.
        for (int i = 0; i < currentFunction.parameterList.size(); i++) {
            currentParameter = currentFunction.parameterList.get(i);
            if (currentParameter.name.equals("BBSId")) {
                categoryId = currentParameter.value;
            } else if (currentParameter.name.equals("FormId")) {
                formId = currentParameter.value;
            }
        }
        // Each board's pages are cached apart, so offline a board shows only its own pages.
        name = PostsManager.class.getSimpleName() + categoryId + "_" + formId + "_" + params.getInt("PageIndex");
        List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
        paramsList.add(new BasicNameValuePair("SessionKey", App.user.getUFSSesstionKey()));
        paramsList.add(new BasicNameValuePair("ClassId", MyCourseStudyPage.currentCourseStudy.classId));
        paramsList.add(new BasicNameValuePair("CategoryId", categoryId));
        paramsList.add(new BasicNameValuePair("FormId", formId));
        // Page size is fixed at 20, so a Total of 45 takes three requests returning 20, 20 and 5
        // topics.
        paramsList.add(new BasicNameValuePair("PageSize", 20 + ""));
        paramsList.add(new BasicNameValuePair("PageIndex", "" + params.getInt("PageIndex")));

        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getTopicListUrl(), new UFSParams(UFSParams.ParamType.JSON, paramsList));
        // A failed response returns null instead of the error body.
        return responseInfo.isResponseOK() ? responseInfo.responseString : null;
    }

    @Override
    protected Posts parse(String json) {
        Posts posts = new Posts();
        try {
            posts.items = new ArrayList<PostsInfo>();
            // A missing key or malformed JSON jumps to the catch and drops the whole page as null,
            // not a partial list.
            JSONObject jsonObject = new JSONObject(json).getJSONObject("Data");
            posts.totalCount = ParserJSONUtil.getInt("Total", jsonObject);
            posts.categoryId = ParserJSONUtil.getString("CategoryId", jsonObject);
            posts.formId = ParserJSONUtil.getString("FormId", jsonObject);
            JSONArray jsonArray = jsonObject.getJSONArray("TopicList");
            for (int i = 0; i < jsonArray.length(); i++) {
                PostsInfo postsInfo = new PostsInfo();
                // A non-object entry fails this cast and, through the catch, discards the whole
                // page.
                JSONObject jsonOb = (JSONObject) jsonArray.opt(i);
                postsInfo.id = ParserJSONUtil.getString("Id", jsonOb);
                postsInfo.title = ParserJSONUtil.getString("Title", jsonOb);
                postsInfo.datail = ParserJSONUtil.getString("Detail", jsonOb);
                postsInfo.postName = ParserJSONUtil.getString("UserName", jsonOb);
                // Server timestamps are first turned into millis and then formatted; the
                // last-reply time below follows the same path.
                postsInfo.createdTime = DateUtil.getDateTimeFromMillis(DateUtil.transServerData2Long(ParserJSONUtil.getString("CreatedTime", jsonOb)));
                postsInfo.lastReplyName = ParserJSONUtil.getString("LastPostUser", jsonOb);
                postsInfo.lastReplyTime = DateUtil.getDateTimeFromMillis(DateUtil.transServerData2Long(ParserJSONUtil.getString("LastPostTime", jsonOb)));
                postsInfo.reNum = ParserJSONUtil.getInt("ReNum", jsonOb);
                postsInfo.click = ParserJSONUtil.getInt("Click", jsonOb);
                postsInfo.isTop = ParserJSONUtil.getBoolean("IsTop", jsonOb);
                postsInfo.isNew = ParserJSONUtil.getBoolean("IsNew", jsonOb);
                postsInfo.topicUrl = ParserJSONUtil.getString("TopicUrl", jsonOb);
                posts.items.add(postsInfo);
            }
        } catch (Exception e) {
            return null;
        }
        return posts;
    }

}
