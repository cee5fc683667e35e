/*
 * Shows the HTML illustration of the unit last clicked in the course catalogue, using the
 * inherited web view. initializeContent takes CourseCataloguePage.currentClickCourseUnit, sets the
 * title and warns when offline but still loads. update hands the HTML to the web view, and
 * missFocus clears it.
 */
package elearning.page;

import android.view.View;

import elearning.base.common.App;
import elearning.base.common.view.webpage.BaseWebviewLoadData;
import elearning.base.framework.common.network.NetworkReceiver;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.titlebar.TitleBarStyle;
import elearning.base.util.ToastUtil;
import elearning.entity.CourseCatalogue;

/**
 * 显示课程单元的HTML内容
 */
public class HtmlContentPage extends BaseWebviewLoadData {

	private CourseCatalogue.CourseUnit courseUnit;

	public HtmlContentPage(CustomActivity customActivity) {
		super(customActivity);
	}

	@Override
	public void initializeContent() {
		if (courseUnit != CourseCataloguePage.currentClickCourseUnit) {
			courseUnit = CourseCataloguePage.currentClickCourseUnit;
		}
		titleBarStyle = new TitleBarStyle(courseUnit.unitTitle);
		if(!NetworkReceiver.isNetworkAvailable()){
			ToastUtil.toast(this.customActivity, "网络状态异常，请稍后尝试！");
		}
		update();
	}

	private void update() {
		if (courseUnit != null) {
			progressBar.setVisibility(View.VISIBLE);
			// The app base URL lets relative links and resources inside the unit HTML resolve.
			webview.loadDataWithBaseURL(App.getBaseURL(), courseUnit.unitIllustration, "text/html", "utf-8", null);
		}
	}

	@Override
	public void missFocus() {
		this.webview.clearView();
	}
}
