/*
 * Fetches the signed-in user's list of study courses, sending only the session key, and parses
 * each entry into a CourseStudy. The name passed to the base class is the class name alone, with
 * no course or user part.
 */
package elearning.entity;

import android.content.Context;
import android.os.Bundle;

import elearning.base.common.App;
import elearning.base.framework.common.connection.AbstractManager;
import elearning.base.framework.common.connection.http.CSInteraction;
import elearning.base.framework.common.connection.http.ResponseInfo;
import elearning.base.framework.common.connection.http.UFSParams;
import elearning.base.util.DateUtil;
import elearning.base.util.parse.ParserJSONUtil;
import elearning.conn.UrlHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主要用来实现 课程的列表数据的访问
 *
 */
public class CourseStudyManager extends AbstractManager<List<CourseStudy>> {

    public CourseStudyManager(Context context) {
        super(context, CourseStudyManager.class.getSimpleName());
    }

    @Override
    protected String getResponseString(Bundle params) {
        List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
        paramsList.add(new BasicNameValuePair("SessionKey", App.user.getUFSSesstionKey()));
        UFSParams httpParams = new UFSParams(UFSParams.ParamType.JSON, paramsList);
        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getCourseListUrl(), httpParams);
        return responseInfo.isResponseOK() ? responseInfo.responseString : null;
    }

    @Override
    protected List<CourseStudy> parse(String json) {
        // A null body from a failed request gives null rather than an empty list.
        if(json == null){
            return null;
        }
        List<CourseStudy> list = null;
        try {
            list = new ArrayList<CourseStudy>();
            JSONArray jsonArray = new JSONObject(json).getJSONArray("Data");
            JSONObject jsonObject;
            CourseStudy courseStudy;
            for(int i=0; i<jsonArray.length();i++){
                jsonObject = jsonArray.getJSONObject(i);
                courseStudy = new CourseStudy();

                // The server's Code field becomes the course id, which CourseStudyRecordTask uses
                // for record syncing.
                courseStudy.id = ParserJSONUtil.getString("Code",jsonObject);
                courseStudy.classId = ParserJSONUtil.getString("ClassId", jsonObject);
                // The start date is converted to millis and formatted as a date only, without the
                // time.
                courseStudy.classStartDate = DateUtil.getDateFromMillis(DateUtil.transServerData2Long(ParserJSONUtil.getString("ClassStartDate",jsonObject)));
                courseStudy.exerciseCount = ParserJSONUtil.getString("ExerciseCount",jsonObject);
                courseStudy.title = ParserJSONUtil.getString("Name", jsonObject);
                courseStudy.postCount = ParserJSONUtil.getString("PostCount", jsonObject);
                courseStudy.coverImageUrl = ParserJSONUtil.getString("CoverImageUrl", jsonObject);
                list.add(courseStudy);
            }
        } catch (Exception e) {
            list = null;
        }
        return list;
    }

}
