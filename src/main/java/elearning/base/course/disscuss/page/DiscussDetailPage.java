/*
 * Shows the topic in DiscussDetailPage.currentPostReply, which the list page sets before opening
 * this one, by loading its topicUrl each time the page gets the focus. The right button sets
 * DiscussReplyPage.type to 1, which DiscussReplyPage reads so that it answers currentPostReply.
 */
package elearning.base.course.disscuss.page;

import elearning.base.common.view.webpage.BaseWebviewLoadData;
import elearning.base.course.disscuss.model.PostsInfo;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.titlebar.TitleBarStyle;

/** A topic's page on the server, with a button to reply to it. */
public class DiscussDetailPage extends BaseWebviewLoadData {
    /** The post being answered. */
    public static PostsInfo currentPostReply;

    public DiscussDetailPage(CustomActivity customActivity) {
        super(customActivity);
    }

    @Override
    public void initializeContent() {
        // The title bar is rebuilt on each focus, so it follows whichever topic is current.
        titleBarStyle = new TitleBarStyle(currentPostReply.title, 9, "回复");
        progressBar.setVisibility(VISIBLE);
        webview.loadUrl(currentPostReply.topicUrl);
    }

    @Override
    public boolean onRightElementPressed() {
        DiscussReplyPage.type = 1;
        customActivity.openNewPage(153);
        return true;
    }
}
