/*
 * Maps a numeric page id to a newly built page bound to the given activity; any id outside the
 * eight listed cases yields null.
 */
package elearning;

import elearning.base.course.disscuss.page.DiscussDetailPage;
import elearning.base.course.disscuss.page.DiscussReplyPage;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;
import elearning.page.BBSPage;
import elearning.page.CourseCataloguePage;
import elearning.page.CoursePage;
import elearning.page.HtmlContentPage;
import elearning.page.MyCourseStudyPage;
import elearning.page.UsualScoreNoticePage;

/**
 * 主要应用来创建十分额外的page的实体类</br>
 */
public class PageConstructor {

    /**
     * 作用是得到需要的page的类</br>
     * 
     * @param pageId int 一页面的id传入
     * @return Page类型的变量
     */
    public Page getPage(int pageId, CustomActivity activity) {
        // Stays null when no case matches, so callers must handle a null page for unknown ids such
        // as 100.
        Page page = null;
        // Each call builds a fresh page and nothing is cached, so two calls with 150 give two
        // distinct BBS pages.
        switch (pageId) {
            case 1041 :
                page = new HtmlContentPage(activity);
                break;
            case 1040 :
                page = new CourseCataloguePage(activity);
                break;
            case 101 :
                page = new MyCourseStudyPage(activity);
                break;
            case 102 :
                page = new CoursePage(activity);
                break;
            case 150 :
                page = new BBSPage(activity);
              break;
            case 151 :
                page = new DiscussDetailPage(activity);
                break;
            case 153 :
                page = new DiscussReplyPage(activity);
                break;
            case 1210 :
                page = new UsualScoreNoticePage(activity);
                break;
            default :
                break;
        }
        return page;
    }
}
