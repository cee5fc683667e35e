/*
 * Loads the catalogue of the current course from the server and builds a CourseCatalogue from the
 * JSON, unit by unit and function by function. The request needs CourseId and ClassId in the
 * Bundle, plus the user's session key. The name passed to the base class joins this class name
 * with App.currentCourse.id and is fixed at construction. parse creates the catalogue first,
 * because getUnit and getFunction need it to build inner objects. For url_1 functions it also
 * works out a local file path and how much of that file is already on disk.
 */
package elearning.entity;

import android.content.Context;
import android.os.Bundle;

import elearning.base.common.App;
import elearning.base.course.bookshelf.ELearningManager;
import elearning.base.framework.common.connection.AbstractManager;
import elearning.base.framework.common.connection.http.CSInteraction;
import elearning.base.framework.common.connection.http.ResponseInfo;
import elearning.base.framework.common.connection.http.UFSParams;
import elearning.base.util.parse.ParserJSONUtil;
import elearning.conn.UrlHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CourseCatalogueManager extends AbstractManager<CourseCatalogue> {

    /**
     * Replaced on every parse; the helper methods read this field, so they may only run inside
     * parse.
     */
    public CourseCatalogue courseCatalogue;
    /**
     * Type ids stored in Function.typeId, one for each server type string; 0 is left for unknown
     * types.
     */
    public static final int   BBS  = 1;
    public static final int   HTML = 2;
    public static final int   URL_1 = 3;
    public static final int   URL_2 = 4;
    public static final int   TEXT = 5;
    public static final int   OTHER = 6;

    public CourseCatalogueManager(Context context) {
        // App.currentCourse must be set before construction or this throws, and the manager keeps
        // that course's name afterwards.
        super(context, CourseCatalogueManager.class.getSimpleName() + App.currentCourse.id);

    }

    @Override
    protected String getResponseString(Bundle params) {
        List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
        paramsList.add(new BasicNameValuePair("SessionKey", App.user.getUFSSesstionKey()));
        paramsList.add(new BasicNameValuePair("CourseId", params.getString("CourseId")));
        paramsList.add(new BasicNameValuePair("ClassId", params.getString("ClassId")));

        UFSParams httpParams = new UFSParams(UFSParams.ParamType.JSON, paramsList);
        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getCourseFunctionCatalogueUrl(), httpParams);
        return responseInfo.isResponseOK() ? responseInfo.responseString : null;
    }

    @Override
    protected CourseCatalogue parse(String json) {
        // Built before the try block so that getUnit and getFunction can create inner-class
        // instances through it.
        courseCatalogue = new CourseCatalogue();

        try {
            // A missing Data or UnitList key throws, and the whole catalogue becomes null.
            JSONObject jsonObject = new JSONObject(json).getJSONObject("Data");
            JSONArray jsonArray = jsonObject.getJSONArray("UnitList");

            courseCatalogue.className = ParserJSONUtil.getString("ClassName", jsonObject);
            courseCatalogue.courseInstruction = ParserJSONUtil.getString("CourseInstruction", jsonObject);
            courseCatalogue.coverPicture = ParserJSONUtil.getString("CoverPicture", jsonObject);
            
            JSONObject item;
            for (int i = 0; i < jsonArray.length(); i++) {
                item = jsonArray.getJSONObject(i);
                // getUnit returns null for a bad unit, so UnitList can hold null entries.
                courseCatalogue.UnitList.add(getUnit(item));
            }

        } catch (Exception e) {
            return null;
        }
        return courseCatalogue;
    }

    private CourseCatalogue.CourseUnit getUnit(JSONObject item) {
        CourseCatalogue.CourseUnit courseUnitItem = courseCatalogue.new CourseUnit();
        try {
            JSONArray jsonArray = item.getJSONArray("FunctionList");
            courseUnitItem.id = ParserJSONUtil.getString("Id", item);
            courseUnitItem.unitIllustration = ParserJSONUtil.getString("UnitIllustration", item);
            courseUnitItem.unitTitle = ParserJSONUtil.getString("UnitTitle", item);
            
            JSONObject funJsonObject;
            for (int i = 0; i < jsonArray.length(); i++) {
                funJsonObject = jsonArray.getJSONObject(i);
                // A function that fails to parse is added as null rather than ending the unit.
                courseUnitItem.functionList.add(getFunction(funJsonObject));
            }
        } catch (Exception e) {
            return null;
        }
        return courseUnitItem;
    }

    private CourseCatalogue.Function getFunction(JSONObject item) {
        CourseCatalogue.Function functionItem = courseCatalogue.new Function();
        try {
            functionItem.id = ParserJSONUtil.getString("Id", item);
            functionItem.title = ParserJSONUtil.getString("Title", item);
            functionItem.type = ParserJSONUtil.getString("Type", item);

            // Type strings are matched exactly and case-sensitively; an unmatched type keeps
            // typeId 0 and gets no extra data.
            if (functionItem.type.equals("bbs")) {
                functionItem.typeId = BBS;
                JSONArray parameterArray = item.getJSONArray("ParameterList");
                JSONObject parameterObject;
                CourseCatalogue.Parameter parameterItem;
                for (int i = 0; i < parameterArray.length(); i++) {
                    parameterObject = parameterArray.getJSONObject(i);
                    parameterItem = courseCatalogue.new Parameter();

                    // Names are trimmed so that a name sent as "BBSId " still matches in
                    // BBSListManager; values are kept as sent.
                    parameterItem.name = ParserJSONUtil.getString("Name", parameterObject).trim();
                    parameterItem.value = ParserJSONUtil.getString("Value", parameterObject);
                    functionItem.parameterList.add(parameterItem);
                }
            } else if (functionItem.type.equals("html")) {
                functionItem.typeId = HTML;
                functionItem.htmlContent = ParserJSONUtil.getString("HtmlContent", item);
            } else if (functionItem.type.equals("url_1")) {
                functionItem.typeId = URL_1;
                JSONObject urlInfoObject = item.getJSONObject("UrlInfo");
                CourseCatalogue.UrlInfo urlInfoItem = courseCatalogue.new UrlInfo();
                urlInfoItem.isValueble = ParserJSONUtil.getBoolean("IsValueble", urlInfoObject);
                urlInfoItem.type = ParserJSONUtil.getString("Type", urlInfoObject);
                urlInfoItem.url = ParserJSONUtil.getString("Url", urlInfoObject);
                
                // The local file name is the URL's last path segment, e.g. .../files/u1.mp4 gives
                // base/JSKFCourseware/u1.mp4; a URL with no slash uses the whole string.
                urlInfoItem.filePath = ELearningManager.BASE_PATH_ON_SDCARD+"/JSKFCourseware/"+urlInfoItem.url.substring(urlInfoItem.url.lastIndexOf("/")+1);
                File file = new File(urlInfoItem.filePath);
                // Only an existing file sets hasDownloadSize, so it reflects what is on disk at
                // parse time.
                if(file.exists()){
                    urlInfoItem.hasDownloadSize = file.length();
                }
                functionItem.urlInfo = urlInfoItem;
            } else if (functionItem.type.equals("url_2")) {
                // url_2 keeps the URL info but gets no local path and no downloaded size.
                functionItem.typeId = URL_2;
                JSONObject urlInfoObject = item.getJSONObject("UrlInfo");
                CourseCatalogue.UrlInfo urlInfoItem = courseCatalogue.new UrlInfo();
                urlInfoItem.isValueble = ParserJSONUtil.getBoolean("IsValueble", urlInfoObject);
                urlInfoItem.type = ParserJSONUtil.getString("Type", urlInfoObject);
                urlInfoItem.url = ParserJSONUtil.getString("Url", urlInfoObject);
                functionItem.urlInfo = urlInfoItem;
            } else if (functionItem.type.equals("text")) {
                functionItem.typeId = TEXT;
            } else if (functionItem.type.equals("other")) {
                functionItem.typeId = OTHER;
            }
        } catch (Exception e) {
            return null;
        }
        return functionItem;
    }
}
