/*
 * Builds a form around AbstractDiscussReplyView. Its title and its title field follow the static
 * type as it stands when the page is built. The right button shows a loading view and sends.
 * Success toasts and goes back; failure toasts and keeps the typed text.
 */
package elearning.base.course.disscuss.page;

import elearning.base.course.disscuss.view.AbstractDiscussReplyView;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;
import elearning.base.framework.ui.titlebar.TitleBarStyle;
import elearning.base.util.ToastUtil;

/** Writes a new topic (type 0) or a reply to DiscussDetailPage.currentPostReply (type 1). */
public class DiscussReplyPage extends Page {
    public static int type;
    private final AbstractDiscussReplyView replyView;

    public DiscussReplyPage(final CustomActivity customActivity) {
        super(customActivity);
        // Not kept after closing, so each opening builds a fresh form for the current type.
        needCache = false;
        titleBarStyle = new TitleBarStyle(type == 0 ? "发新帖" : "回复", 9, "发送");
        replyView = new AbstractDiscussReplyView(customActivity, type == 0) {
            @Override
            protected void onSent(boolean success) {
                hideLoadingView();
                if (success) {
                    ToastUtil.toast(customActivity, "发送成功");
                    customActivity.goBack();
                } else {
                    ToastUtil.toast(customActivity, "发送失败");
                }
            }
        };
        addView(replyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onRightElementPressed() {
        showLoadingView("正在发送...");
        // A reply needs DiscussDetailPage.currentPostReply to be set; a new topic sends no id.
        replyView.send(type, type == 0 ? null : DiscussDetailPage.currentPostReply.id);
        return true;
    }
}
