/*
 * Base for a study-record sync that a runner executes through run(). initState folds the upload
 * and download outcomes into one of the four codes, and getMessage maps the code held in state to
 * the text shown to the user.
 */
package elearning.base.course.more.studyrecord.task;

import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;

/** A study-record sync, run by a TaskRunner. */
public abstract class StudyRecordTask {
    public static final int SUCCESS = 1;
    public static final int UPLOAD_FAILED = 2;
    public static final int DOWNLOAD_FAILED = 3;
    public static final int BOTH_FAILED = 4;
    /**
     * Indexed by state, so the order must match the constants 1 to 4. Index 0 has no message and
     * only keeps the array aligned, so a state still at 0 also indexes.
     */
    private static final String[] MESSAGES = {"", "学习记录同步成功", "学习记录上传失败", "学习记录下载失败", "学习记录同步失败"};

    public CustomActivity customActivity;
    public int state;

    public StudyRecordTask(Page page) {
        this.customActivity = page.customActivity;
    }

    /** 1 when both parts succeeded, else which part failed. */
    protected int initState(boolean uploadState, boolean downloadState) {
        if (uploadState) {
            return downloadState ? SUCCESS : DOWNLOAD_FAILED;
        }
        return downloadState ? UPLOAD_FAILED : BOTH_FAILED;
    }

    public abstract boolean run();

    public String getMessage() {
        return MESSAGES[state];
    }
}
