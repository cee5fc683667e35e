/*
 * Fetches the usual-score notice for a course and turns the JSON reply into a UsualScoreNotice.
 * getResponseString posts the session key and the CourseId from its query Bundle, and returns the
 * body only when the response is OK. parse reads the reply's "Data" object into two parts:
 * labelled statistic lines, and one ExerciseItem per exercise comment. Any parsing failure makes
 * parse return null.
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
 * Loads and parses the usual-score notice for one course.
 */
public class UsualScoreNoticeManager extends AbstractManager<UsualScoreNotice> {
	public UsualScoreNoticeManager(Context context) {
		// The second argument joins the class's simple name with the current course id, e.g.
		// "UsualScoreNoticeManager" + "42". App.currentCourse must therefore be set before
		// construction.
		super(context, UsualScoreNoticeManager.class.getSimpleName()+App.currentCourse.id);
	}
 
 
	@Override
	protected String getResponseString(Bundle query){
		List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>(); 
		paramList.add(new BasicNameValuePair("SessionKey", App.user.getUFSSesstionKey()));
		paramList.add(new BasicNameValuePair("CourseId", query.getString("CourseId")));
		ResponseInfo res = CSInteraction.getInstance().post(UrlHelper.getUsualScoreNoticeUrl(), new UFSParams(UFSParams.ParamType.JSON, paramList));
		// A non-OK response yields null instead of a body.
		return res.isResponseOK() ? res.responseString : null;
	}

	@Override
	protected UsualScoreNotice parse(String responseString) {
		UsualScoreNotice scoreNotice = new UsualScoreNotice();
		try {
			// A null body, a missing "Data" or a missing "ExerciseCommentList" throws here, before
			// any line is added.
			JSONObject dataObj = new JSONObject(responseString).getJSONObject("Data");
			JSONArray exerciseList = dataObj.getJSONArray("ExerciseCommentList");
			// The empty strings split the statistics into five groups, each headed by a blank
			// entry. activityStatistics always ends with 16 entries: 5 blanks and 11 labelled
			// lines.
			scoreNotice.activityStatistics.add("");
			scoreNotice.activityStatistics.add("课程名称："+ParserJSONUtil.getString("CourseName", dataObj));
			scoreNotice.activityStatistics.add("课程学习时长："+ParserJSONUtil.getString("CourseStudyTimeLength", dataObj));
			
			scoreNotice.activityStatistics.add("");
			scoreNotice.activityStatistics.add("文档作业数："+ParserJSONUtil.getInt("DocExerciseCounter", dataObj));
			scoreNotice.activityStatistics.add("未完成文档作业数："+ParserJSONUtil.getInt("UndoDocExerciseCounter", dataObj));
			
			scoreNotice.activityStatistics.add("");
			scoreNotice.activityStatistics.add("发帖数："+ParserJSONUtil.getInt("CreatePostCounter", dataObj));
			scoreNotice.activityStatistics.add("回帖数："+ ParserJSONUtil.getInt("ReplyPostCounter", dataObj));
			scoreNotice.activityStatistics.add("回帖总字数："+ ParserJSONUtil.getInt("ReplyPostWordsCounter", dataObj));
			
			scoreNotice.activityStatistics.add("");
			scoreNotice.activityStatistics.add("登录次数："+ParserJSONUtil.getInt("LoginTimes", dataObj));
			scoreNotice.activityStatistics.add("登录时长："+ParserJSONUtil.getString("LoginTimeLength", dataObj));
			
			scoreNotice.activityStatistics.add("");
			scoreNotice.activityStatistics.add("活动次数："+ParserJSONUtil.getInt("ActivityTimes", dataObj));
			scoreNotice.activityStatistics.add("活动时长："+ParserJSONUtil.getString("ActivityTimeLength", dataObj));
	        
        	// Each array entry becomes one item, so a two-entry array gives exerciseList two
        	// items.
        	for (int i = 0; i < exerciseList.length(); i++) {
				JSONObject exerciseObj = exerciseList.getJSONObject(i);
				UsualScoreNotice.ExerciseItem item = scoreNotice.new ExerciseItem();
				item.exerciseDescription = ParserJSONUtil.getString("ExerciseDescription", exerciseObj);
				item.score = ParserJSONUtil.getInt("Score", exerciseObj);
				item.comment = ParserJSONUtil.getString("Comment", exerciseObj);
				String exerciseTime = ParserJSONUtil.getString("ExerciseTime", exerciseObj);
				// The server's time string is converted to milliseconds, then to a date.
				item.exerciseTime = DateUtil.getDateFromMillis(DateUtil.transServerData2Long(exerciseTime));
				scoreNotice.exerciseList.add(item);
        	 }
        	
		} catch (Exception e) {
			// Null instead of a half-filled notice, so callers see either a complete result or
			// none.
			scoreNotice = null;
		}
		return scoreNotice;
	}
}
