/*
 * Pins down the JSON parsing behaviour. ParserJSONUtil treats a JSON null differently from an
 * absent key. One malformed course is expected to void the whole course list. The catalogue parser
 * is expected to map function types, trim parameter names and turn a unit or function that fails
 * into a null slot.
 */
package elearning.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import config.Course;

import elearning.base.common.App;
import elearning.base.course.bookshelf.ELearningManager;
import elearning.base.util.parse.ParserJSONUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The parsing rules that the course list and the catalogue rest on. */
@RunWith(RobolectricTestRunner.class)
public class ParseRulesTest {
    @Test
    public void parserJSONUtilThrowsOnAMissingKeyAndGivesNullForJsonNull() throws Exception {
        JSONObject object = new JSONObject("{\"A\":null,\"B\":\"x\",\"C\":true}");
        // A key that is present with JSON null is expected to give null from both getters, not an
        // exception.
        assertNull(ParserJSONUtil.getString("A", object));
        assertNull(ParserJSONUtil.getBoolean("A", object));
        assertEquals(Boolean.TRUE, ParserJSONUtil.getBoolean("C", object));
        try {
            // An absent key must throw JSONException; reaching fail() means nothing was thrown.
            ParserJSONUtil.getString("Missing", object);
            fail();
        } catch (JSONException expected) {
        }
    }

    @Test
    public void oneBadCourseDiscardsTheWholeList() {
        String course = "{\"Code\":\"c1\",\"ClassId\":\"k1\",\"Name\":\"n\",\"ClassStartDate\":\"/Date(1693526400000)/\","
                + "\"ExerciseCount\":\"1\",\"PostCount\":\"2\",\"CoverImageUrl\":null}";
        CourseStudyManager manager = new CourseStudyManager(RuntimeEnvironment.getApplication());
        assertEquals(1, manager.parse("{\"Data\":[" + course + "]}").size());
        // Only the second course lacks Code, and the expected null (not a one-element list) shows
        // that one failing entry discards every course.
        assertNull(manager.parse("{\"Data\":[" + course + "," + course.replace("\"Code\":\"c1\",", "") + "]}"));
    }

    @Test
    public void catalogueParsesEachFunctionTypeAndVoidsAUnitThatFails() {
        // A current course with id c1 is installed as global state before the catalogue is parsed.
        App.currentCourse = new Course();
        App.currentCourse.id = "c1";
        // Four functions cover the cases: bbs with a padded parameter name, url_1 with a pdf link,
        // video, and url_2 with no UrlInfo.
        String functions = "{\"Id\":\"f1\",\"Title\":\"t\",\"Type\":\"bbs\",\"ParameterList\":[{\"Name\":\" BBSId \",\"Value\":\"b1\"}]},"
                + "{\"Id\":\"f2\",\"Title\":\"t\",\"Type\":\"url_1\",\"UrlInfo\":{\"IsValueble\":true,\"Type\":\"pdf\",\"Url\":\"http://h/Files/a.pdf\"}},"
                + "{\"Id\":\"f3\",\"Title\":\"t\",\"Type\":\"video\"},{\"Id\":\"f4\",\"Title\":\"t\",\"Type\":\"url_2\"}";
        CourseCatalogue catalogue = new CourseCatalogueManager(RuntimeEnvironment.getApplication()).parse(
                "{\"Data\":{\"ClassName\":\"k\",\"CourseInstruction\":null,\"CoverPicture\":null,\"UnitList\":["
                        + "{\"Id\":\"u1\",\"UnitTitle\":\"u\",\"UnitIllustration\":null,\"FunctionList\":[" + functions + "]},"
                        + "{\"Id\":\"u2\",\"UnitTitle\":\"u\"}]}}");
        CourseCatalogue.CourseUnit unit = catalogue.UnitList.get(0);
        // The parameter name " BBSId " is expected back trimmed.
        assertEquals("BBSId", unit.functionList.get(0).parameterList.get(0).name);
        // A type of "bbs" is expected to map to the BBS constant.
        assertEquals(CourseCatalogueManager.BBS, unit.functionList.get(0).typeId);
        // Only the file name a.pdf is kept from the link, placed under the JSKFCourseware folder
        // below the base path on external storage.
        assertEquals(ELearningManager.BASE_PATH_ON_SDCARD + "/JSKFCourseware/a.pdf", unit.functionList.get(1).urlInfo.filePath);
        // A type of "video" is expected to map to type id 0.
        assertEquals(0, unit.functionList.get(2).typeId);
        // The url_2 function without UrlInfo is expected as a null entry that keeps its position
        // in the list.
        assertNull(unit.functionList.get(3));
        // Unit u2 has no FunctionList. It becomes a null entry in place, while the catalogue and
        // unit u1 still parse.
        assertNull(catalogue.UnitList.get(1));
    }
}
