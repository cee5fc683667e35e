/*
 * Sets up the app's shared state when the process starts. onCreate stores the context, the screen
 * size in pixels, the signed-in user and a fresh study-record store in App's static fields before
 * pages use them. init is separate and rebuilds the course menu's two buttons in
 * AppConfig.coursewares, clearing the list first so calling it again never duplicates them.
 */
package elearning;

import android.app.Application;
import android.util.DisplayMetrics;

import edu.www.jskf.R;

import elearning.base.common.App;
import elearning.base.common.config.features.AppConfig;
import elearning.base.common.config.features.model.ImgTextBtnInfo;
import elearning.base.course.more.studyrecord.StudyRecordAction;
import elearning.base.login.User;

public class MApplication extends Application {

    /** Fills the buttons of the course menu. */
    public static void init() {
        AppConfig.coursewares.clear();
        AppConfig.coursewares.add(new ImgTextBtnInfo("课程目录", R.drawable.icon_catalogue, 1040, "catalogue"));
        AppConfig.coursewares.add(new ImgTextBtnInfo("平时成绩", R.drawable.icon_score, 1210, "usualScore"));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        App.context = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        App.screenWidth = metrics.widthPixels;
        App.screenHeight = metrics.heightPixels;
        App.user = User.signIn();
        App.studyRecordAction = new StudyRecordAction();
    }
}
