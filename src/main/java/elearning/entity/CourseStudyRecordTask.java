/*
 * Syncs study records for each given course and reports whether upload and download both
 * succeeded.
 */
package elearning.entity;

import elearning.base.common.App;
import elearning.base.course.more.studyrecord.task.StudyRecordTask;
import elearning.base.framework.ui.page.Page;

import java.util.List;

public class CourseStudyRecordTask extends StudyRecordTask {

    private List<CourseStudy> courseList;

    public CourseStudyRecordTask(Page page, List<CourseStudy> courseList) {
        super(page);
        this.courseList = courseList;
    }
    
    @Override
    public boolean run() {
        boolean uploadState = true;
        boolean downloadState = true;
        boolean result = true;
        // A course whose getURecordCount is above zero is uploaded and then downloaded. If that
        // count is zero and getDRecordCount is also zero, it is only downloaded. Otherwise it is
        // skipped.
        for (CourseStudy courseStudy : courseList) {
            if (courseStudy != null) {
                if (App.getStudyRecordAction().getURecordCount(customActivity, courseStudy.id) > 0) {
                    // &= keeps any single failure across courses; null entries are skipped, and an
                    // empty list leaves both flags true.
                    uploadState &= App.getStudyRecordAction().uploadRecords(customActivity, courseStudy.id);
                    downloadState &= App.getStudyRecordAction().downloadRecords(customActivity, courseStudy.id);
                } else if (App.getStudyRecordAction().getDRecordCount(customActivity, courseStudy.id) == 0) {
                    downloadState &= App.getStudyRecordAction().downloadRecords(customActivity, courseStudy.id);
                }
            }
        }
        // The result is true only when initState maps the two flags to SUCCESS.
        state = initState(uploadState, downloadState);

        // 1 表示上传和下载都成功
        if (state != SUCCESS) {
            result = false;
        }

        return result;
    }
    
}
