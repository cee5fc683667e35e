/*
 * Each endpoint is a fixed path appended to the base address in AppBuildConfig.URL_UFS, so
 * changing that one constant moves every request. Study records go up and come down through two
 * separate endpoints.
 */
package elearning.base.framework.common.connection.http.url;

import elearning.base.common.config.environment.AppBuildConfig;

/** The framework's forum and study-record URLs on the course server. */
public class UrlHelper {
    public static String getTopicListUrl() {
        return AppBuildConfig.URL_UFS + "/Forum/GetTopicList";
    }

    public static String getCreateTopicUrl() {
        return AppBuildConfig.URL_UFS + "/Forum/CreateTopic";
    }

    public static String getReplyTopicUrl() {
        return AppBuildConfig.URL_UFS + "/Forum/ReplyTopic";
    }

    public static String getUploadStudyRecordsUrl() {
        return AppBuildConfig.URL_UFS + "/Study/UploadStudyRecords";
    }

    public static String getDownloadStudyRecordsUrl() {
        return AppBuildConfig.URL_UFS + "/Study/DownloadStudyRecords";
    }
}
