/*
 * Discussion-forum page built on DiscussPage. It sets its title bar, uses BBSListManager as the
 * post-list source, installs a SendPostManager for replies through AbstractDiscussReplyView's
 * static setter, and renders each post with ElementDiscussJSKFView.
 */
package elearning.page;

import android.view.View;

import elearning.base.course.disscuss.page.DiscussPage;
import elearning.base.course.disscuss.view.AbstractDiscussReplyView;
import elearning.base.course.disscuss.view.ElementDiscussJSKFView;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.titlebar.TitleBarStyle;
import elearning.discuss.entity.BBSListManager;
import elearning.discuss.entity.SendPostManager;

/**
 * 论坛
 */
public class BBSPage extends DiscussPage {

	public BBSPage(CustomActivity customActivity) {
		super(customActivity);
		
		this.titleBarStyle = new TitleBarStyle("论坛", 7,"");
		
		this.setPostsManager(new BBSListManager(customActivity));
		AbstractDiscussReplyView.setPostsManager(new SendPostManager());
	}

	@Override
	public View GetElementDiscussView(int position) {
		// Each row gets the post at its position and the position itself.
		return new ElementDiscussJSKFView(customActivity, postsInfos.get(position),position);
	}
}
