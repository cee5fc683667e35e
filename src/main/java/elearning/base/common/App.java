package elearning.base.common;

import android.content.Context;

import config.Course;

import elearning.base.common.config.environment.AppBuildConfig;
import elearning.base.course.more.studyrecord.StudyRecordAction;
import elearning.base.login.User;

/** The application's shared state. */
public class App {
    public static Context context;
    public static User user;
    public static Course currentCourse;
    public static int screenWidth;
    public static int screenHeight;
    /** The signed-in student's study records, opened at each start of the app. */
    public static StudyRecordAction studyRecordAction;

    public static boolean isLogout() {
        return user == null;
    }

    public static StudyRecordAction getStudyRecordAction() {
        return studyRecordAction;
    }

    public static String getBaseURL() {
        return AppBuildConfig.URL_UFS;
    }
}
