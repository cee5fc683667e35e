/*
 * Course menu page that shows the buttons listed in AppConfig.coursewares inside an
 * ImgTextBtnContainer. A click on page id 122 while not activated opens the activation dialog and
 * returns false. Any other click stores the button in the static currentITB and starts a
 * statistics event of its Type. receiveFocus starts a "course" event and rebuilds the container
 * when the selected course changes; otherwise it ends the event of the container's current button.
 */
package elearning.page;

import android.os.Handler;
import android.os.Message;

import elearning.base.common.config.features.AppConfig;
import elearning.base.common.config.features.model.ImgTextBtnInfo;
import elearning.base.course.courseware.ImgTextBtnContainer;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.ITBContainerPage;
import elearning.base.framework.ui.titlebar.TitleBarStyle;
import elearning.data.EventManager;
import elearning.entity.CourseStudy;

/**
 * 课程菜单页面
 * 
 */
public class CoursePage extends ITBContainerPage {

	private static final String TITLE = "课程菜单";
	public static ImgTextBtnInfo currentITB;
	public CourseStudy currentCourse;
	
	public CoursePage(final CustomActivity customActivity) {
		super(customActivity, AppConfig.coursewares);
		this.title = CoursePage.TITLE;
		
		this.container.setOnImgTextBtnClickListener(new ImgTextBtnContainer.OnImgTextBtnClick() {
			@Override
			public boolean onClick(ImgTextBtnInfo itb) {
				boolean flag = true;
				// Both conditions must hold: not yet activated, and the page id needs activation.
				if(needActive(itb.PageId)){
					flag = false;
					showActiveDialog();
				}else{
					CoursePage.currentITB = itb;
					// 开始统计
					if (itb.Type != null) {
						// The event is keyed by the button's Type and tagged with the selected
						// course's id.
						EventManager.getInstance().startEvent(itb.Type, "courseId", MyCourseStudyPage.currentCourseStudy.id);
					}
				}
				return flag;
			}
		});
	}
	
	/**
	 * 未激活且页面需要激活时返回true
	 * @param pageId
	 */
	private boolean needActive(int pageId){
		return !hasActived() && isJskfNeedActive(pageId);
	}
	private boolean isJskfNeedActive(int pageId){
		// Only page id 122 requires activation.
		return 122 == pageId;
	}

	@Override
	protected ImgTextBtnContainer initContainer() {
		return new ImgTextBtnContainer(this.customActivity, 2);
	}

	@Override
	protected void initTitleBar() {
		if(currentCourse != null){
			this.titleBarStyle = new TitleBarStyle(currentCourse.title);
		}else{
			this.titleBarStyle = new TitleBarStyle(CoursePage.TITLE);
		}
	}
	
	@Override
	public void receiveFocus() {
		// Compared by reference with the course selected in MyCourseStudyPage.
		if (currentCourse != MyCourseStudyPage.currentCourseStudy) {
			currentCourse = MyCourseStudyPage.currentCourseStudy;
			EventManager.getInstance().startEvent("course", "courseId", currentCourse.id);
			// The rebuild is queued on the handler, so it runs after receiveFocus returns.
			handler.sendEmptyMessage(0);
		} else {
			// This local reads the container's current button, not the static field of the same
			// name.
			ImgTextBtnInfo currentITB = this.container.getCurrentITB();
			if (currentITB != null && currentITB.Type != null) {
				EventManager.getInstance().endEvent(currentITB.Type);
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// Any message, whatever its what value, rebuilds the container.
			container.create(TITLE, AppConfig.coursewares);
		}
	};

	@Override
	public boolean onRightElementPressed() {
		// Reports the press as handled without any other action.
		return true;
	}

	@Override
	public void missFocus() {
	}

}
