/*
 * Builds course endpoint URLs by appending fixed paths to the build-config base URL, e.g. base
 * plus /Study/GetCourseList.
 */
package elearning.conn;

import elearning.base.common.config.environment.AppBuildConfig;

/**
 * 主要作用是得到可以使用的url，可根据实际情况自己添加</br> url的模型：BASE_URL + 其余的各个部分；其中BASE_URL用于表示到端口
 *
 */
public class UrlHelper {

    /**
     * Read once at class load; every getter appends its path directly, adding no separator.
     */
    public static final String BASE_QS_URL                                        = AppBuildConfig.URL_UFS;

    public static String getCourseListUrl() {
        return BASE_QS_URL + "/Study/GetCourseList";
    }
    public static String getUsualScoreNoticeUrl() {
        return BASE_QS_URL + "/Course/UsualScoreNotice";
    }
      public static String getCourseFunctionCatalogueUrl() {
            return BASE_QS_URL + "/Course/GetCourseFunctionCatalogue";
        }
}
