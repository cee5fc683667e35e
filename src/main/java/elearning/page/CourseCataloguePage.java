/*
 * Shows the catalogue of the course picked in MyCourseStudyPage as one flat vertical list: an
 * optional introduction, then each unit's header followed by its function rows. receiveFocus
 * discards the catalogue and reloads when the selected course has changed, and also reloads when
 * the catalogue has no units. loadCatalogueCallback fetches the catalogue in doThread through
 * CourseCatalogueManager, using CourseId and ClassId. doUI either shows a no-data dialog or stores
 * the result, fills study data through FunctionRecordUtils and redraws the list.
 */
package elearning.page;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import edu.www.jskf.R;

import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;
import elearning.base.framework.ui.titlebar.TitleBarStyle;
import elearning.base.util.asyn.AsynCallback;
import elearning.entity.CourseCatalogue;
import elearning.entity.CourseCatalogueManager;
import elearning.entity.CourseStudy;
import elearning.view.component.FunctionRecordUtils;

/**
 * 课程目录
 * 
 */
public class CourseCataloguePage extends Page{

	/**
	 * Static so other pages can read it; HtmlContentPage takes the unit it displays from here.
	 */
	public static CourseCatalogue.CourseUnit currentClickCourseUnit;
	public static CourseCatalogue.Function currentClickFunction;
	/**
	 * The course the catalogue was last loaded for. It is compared by reference with
	 * MyCourseStudyPage.currentCourseStudy to detect a switch.
	 */
	public  CourseStudy currentCourse;
	
	private LinearLayout linearLayout;
	
	public CourseCatalogue courseCatalogue = new CourseCatalogue();
	private FunctionRecordUtils functionRecordUtils;
	
	public CourseCataloguePage(CustomActivity customActivity) {
		super(customActivity);
		
		LayoutInflater.from(this.customActivity).inflate(R.layout.course_catalogue_view,this);
		this.linearLayout = (LinearLayout) this.findViewById(R.id.unit_list);
		functionRecordUtils = new FunctionRecordUtils(this,customActivity);
	}


	@Override
	public void receiveFocus() {
		// Cleared first so that re-adding the views on every focus does not duplicate them.
		linearLayout.removeAllViews();
		if(currentCourse != MyCourseStudyPage.currentCourseStudy) {
			currentCourse = MyCourseStudyPage.currentCourseStudy;
			this.courseCatalogue = new CourseCatalogue();
			loadCatalogueCallback.run();
		}
		// The cached catalogue is drawn only if it has at least one unit; otherwise a fetch
		// starts.
		if (courseCatalogue.UnitList != null && courseCatalogue.UnitList.size() != 0) {
			functionRecordUtils.fillStudyData(courseCatalogue);
			showCourseCatalogueView();
		} else {
			loadCatalogueCallback.run();
		}
		// The course title is shown until a completed load replaces it with the catalogue's
		// className.
		this.titleBarStyle = new TitleBarStyle(currentCourse.title);
	}


	
	/**
	 * Bound to the looper of the thread that constructs the page, and handed to the callback
	 * below.
	 */
	private Handler catalogueHandler = new Handler();
	private AsynCallback  loadCatalogueCallback = new AsynCallback("loadCourseCatalogue", catalogueHandler) {
		@Override
		public void doUI(int what, Object obj, Bundle param) {
			switch (what) {
			case 0:
				customActivity.showTipsDialogWithGoBack("暂无数据",CourseCataloguePage.this);
				break;
			case 1:
				if (obj != null) {				
					// A null result keeps the catalogue already held.
					courseCatalogue = (CourseCatalogue) obj;
				}
				CourseCataloguePage.this.titleBarStyle = new TitleBarStyle(courseCatalogue.className);
				functionRecordUtils.fillStudyData(courseCatalogue);
				linearLayout.removeAllViews();
				showCourseCatalogueView();
				hideLoadingView();
				break;
			}
			hideLoadingView();
		}

		@Override
		public void doThread() {
			showLoadingView(getResources().getString(R.string.init_catalogue));
			Bundle params = new Bundle();
			// Reads currentCourse, so receiveFocus must set it before running the callback.
			params.putString("CourseId", currentCourse.id);
			params.putString("ClassId", currentCourse.classId);
			CourseCatalogueManager manager = new CourseCatalogueManager(CourseCataloguePage.this.customActivity);
			CourseCatalogue loadedCatalogue = manager.getDataServerPriority(params);
			if (loadedCatalogue == null) {
				sendMessage(0);
			} else {
				sendMessage(1, loadedCatalogue);
			}
		}
	};
	
	/**
	 * With an introduction and two units holding 3 and 1 functions, this adds 1 + (1+3) + (1+1) =
	 * 7 views in that order.
	 */
	protected void showCourseCatalogueView(){
		if(courseCatalogue.courseInstruction != null){
			// A pseudo-unit wraps courseInstruction so it is drawn with the same group view as the
			// real units.
			CourseCatalogue.CourseUnit intro = this.courseCatalogue.new CourseUnit();
			intro.unitTitle="课程简介";
			intro.unitIllustration = this.courseCatalogue.courseInstruction;
			linearLayout.addView(functionRecordUtils.getGroupView(intro));
		}
		for (int i = 0; i < this.courseCatalogue.UnitList.size(); i++) {
			CourseCatalogue.CourseUnit courseUnit = this.courseCatalogue.UnitList.get(i);
			View groupView = functionRecordUtils.getGroupView(courseUnit);
			linearLayout.addView(groupView);
			for (int j = 0; j < courseUnit.functionList.size(); j++) {
				View childView = functionRecordUtils.getChildView(courseUnit.functionList.get(j));
				linearLayout.addView(childView);
			}
		}
	}
	
	
	@Override
	public void missFocus() {
	}

}
