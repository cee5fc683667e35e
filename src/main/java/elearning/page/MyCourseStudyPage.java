/*
 * First page, listing the user's courses. Focusing ends a "course" statistics event if a course
 * was picked before, then reloads the list through loadCoursesCallback. A null fetch result shows
 * a network error or an empty list; a list is stored, shown and followed by an automatic
 * study-record sync. Tapping a course stores it in static currentCourseStudy and App.currentCourse
 * before opening page 102, and the course pages read these values. The right title button forces a
 * sync.
 */
package elearning.page;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import config.ResourceFactory;

import edu.www.jskf.R;

import elearning.base.common.App;
import elearning.base.common.view.listpage.ListPage;
import elearning.base.common.view.listpage.errmsg.ErrorMsgComponent;
import elearning.base.common.view.listview.CustomPagingListView;
import elearning.base.course.common.TaskRunner;
import elearning.base.framework.common.network.NetworkReceiver;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.titlebar.TitleBarStyle;
import elearning.base.more.setting.SettingManager;
import elearning.base.util.ListUtil;
import elearning.base.util.asyn.AsynCallback;
import elearning.data.EventManager;
import elearning.entity.CourseStudy;
import elearning.entity.CourseStudyManager;
import elearning.entity.CourseStudyRecordTask;
import elearning.view.component.CoverCourseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程列表
 */
public class MyCourseStudyPage extends ListPage {
	public static final String TITLE_TEXT = "我的课程";
	private CustomPagingListView listView;
	private BaseAdapter adapter;
	/**
	 * Static selection that CoursePage and CourseCataloguePage compare against on focus.
	 */
	public static CourseStudy currentCourseStudy;
	public List<CourseStudy> courseList = new ArrayList<CourseStudy>();

	public MyCourseStudyPage(final CustomActivity customActivity) {
		super(customActivity);
		
		// 启动Msf服务
		 ResourceFactory.runMsfServer();
		
		this.setFirstPage(true);

		this.titleBarStyle = new TitleBarStyle(TITLE_TEXT);
		this.titleBarStyle.rightElementStyle = 11;
		this.titleBarStyle.leftElementStyle = 5;

		
		LayoutInflater.from(this.customActivity).inflate(R.layout.mycourse_study, this);
		this.listView = (CustomPagingListView) this.findViewById(R.id.mycourse_study_list);
		setList();
	}

	@Override
	public void receiveFocus() {
		if(currentCourseStudy != null){
			// Pairs with the "course" event that CoursePage starts when a course is opened.
			EventManager.getInstance().endEvent("course");
		}
 
		loadCoursesCallback.run();
	}

	/**
	 * 设置listview
	 */
	private void setList() {
		mErrComponent = new ErrorMsgComponent(this.customActivity, this);
		mErrComponent.setEmptyMsg(customActivity.getString(R.string.list_empty_course));
		
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows are shifted by one: list position 3 reads courseList.get(2).
				MyCourseStudyPage.currentCourseStudy = courseList.get(position - 1);
				// Also published on App, where UsualScoreNoticeManager reads the course id.
				App.currentCourse = currentCourseStudy;
				customActivity.openNewPage(102);
			}
		});

		this.listView.setOnRefreshListener(new CustomPagingListView.OnUpdateListener() {
			@Override
			public void onUpdateMore() {
				// There is no further paging, so a load-more request completes at once.
				listView.onUpdateMoreComplete();
			}
			@Override
			public void onUpdateLast() {
				// When offline the error is shown, but the load still runs, and its failure branch
				// ends the refresh.
				if (!NetworkReceiver.isNetworkAvailable()) {
					showNetworkError();
				}
				if (loadCoursesCallback != null) {
					loadCoursesCallback.run();
				} else {
					listView.onUpdateLastComplete();
				}
			}
		});

		this.adapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView,ViewGroup parent) {
				CourseStudy course = MyCourseStudyPage.this.courseList.get(position);
				return new CoverCourseView(customActivity,course);
			}
			@Override
			public long getItemId(int position) {
				return 0;
			}
			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				// Returns 0 for a null or empty list, otherwise its size.
				return ((MyCourseStudyPage.this.courseList != null && MyCourseStudyPage.this.courseList.size() != 0 )? MyCourseStudyPage.this.courseList.size() : 0);
			}
		};
		this.listView.setAdapter(this.adapter);
		this.listView.setDivider(null);
		this.listView.setDividerHeight(20);
	}

	@Override
	public boolean onRightElementPressed() {
		syncStudyRecord();
		return true;
	}

	@Override
	public void missFocus() {
	}

	private Handler courseHandler = new Handler();
	private AsynCallback loadCoursesCallback = new AsynCallback(
			"loadAllCourses", courseHandler) {
		@Override
		public void doUI(int what, Object obj, Bundle param) {
			switch (what) {
			case 0:
				// The refresh indicator is stopped in both the failure and the success branch.
				listView.onUpdateLastComplete();
				// 显示网络错误
				if (!NetworkReceiver.isNetworkAvailable()) {
					showNetworkError();
				} else {
					showEmptyList(true);
				}
				hideLoadingView();
				adapter.notifyDataSetChanged();
				break;
			case 1:
				if (obj != null) {
					// A null obj keeps the previous list; the cast relies on doThread sending a
					// List<CourseStudy>.
					courseList = (List<CourseStudy>) obj;
				}
				finishLoading();
				break;
			}
		}

		@Override
		public void doThread() {
			showLoadingView(getResources().getString(
					R.string.init_books));
			CourseStudyManager courseMgr = new CourseStudyManager(
					customActivity);
			// Passed no query Bundle. A null result means failure (what 0); an empty list still
			// goes to what 1.
			List<CourseStudy> tempCourseList = courseMgr.getDataServerPriority(null);

			if (tempCourseList == null) {
				sendMessage(0);
			} else {
				sendMessage(1, tempCourseList);
			}
		}
	};

	/**
	 * Runs on success: stops the refresh, clears messages, hides loading, syncs, hides tips, then
	 * redraws the list.
	 */
	protected void finishLoading() {
		listView.onUpdateLastComplete();
		clearMsg();
		hideLoadingView();

		// 自动同步
		autoSyncStudyRecord();
		this.customActivity.hideTips();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected boolean hasData() {
		// Reports whether courseList holds any course, as judged by ListUtil.isEmpty.
		return !ListUtil.isEmpty(courseList);
	}
	
	/**
	 * 同步学习记录，不考虑提交状态
	 * 即：强制同步
	 */
	private void syncStudyRecord() {
		// The runner is looked up by name, and the task receives the course list as it stands at
		// this call.
		TaskRunner runner = TaskRunner.getInstance("TASK_NAME_SYNC_STUDY_RECORD");
		runner.addTask(new CourseStudyRecordTask(this, this.courseList));
		runner.run();
	}

	/**
	 * 自动同步，考虑网络状态
	 */
	private void autoSyncStudyRecord() {
		// mobile网络，并且仅仅wifi时不同步
		if (!NetworkReceiver.isNetworkAvailable()
				|| (NetworkReceiver.isMobile() && SettingManager
						.getIntance(this.customActivity).isSyncRecordOnlyWifi())) {
			return;
		}

		// Wi-Fi, or mobile data with the Wi-Fi-only setting off, reaches here; being offline, or
		// on mobile data with that setting on, returned above.
		syncStudyRecord();
	}
}
