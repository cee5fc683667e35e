/*
 * Shows one course's regular-score notice as two switchable lists, course-study activity lines and
 * homework scores, under a two-tab header placed in the title bar. On focus the page takes the
 * course from MyCourseStudyPage.currentCourseStudy and runs loadScoreNoticeCallback. Its doThread
 * fetches a UsualScoreNotice for that course id, and its doUI stores the notice and draws the
 * course-study tab. The refresh button reruns the same load. Both tab methods clear
 * scoreNoticeLinearLayout, then fill it with one row per item or add a single placeholder.
 */
package elearning.page;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.www.jskf.R;

import elearning.base.common.App;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;
import elearning.base.framework.ui.titlebar.TitleBar;
import elearning.base.framework.ui.titlebar.TitleBarStyle;
import elearning.base.util.asyn.AsynCallback;
import elearning.entity.CourseStudy;
import elearning.entity.UsualScoreNotice;
import elearning.entity.UsualScoreNoticeManager;
import elearning.view.component.CourseStudyView;
import elearning.view.component.HomeworkScoreView;

import java.util.HashMap;

/**
 * 平时成绩告示页面
 */
public class UsualScoreNoticePage extends Page
{

	/** 标题切换视图 */
	private View homeworkTitleView;

	/**
	 * Course whose notice is loaded; set in receiveFocus and read by doThread as the CourseId
	 * parameter.
	 */
	public CourseStudy currentCourse;

	public LinearLayout scoreNoticeLinearLayout;

	/**
	 * Last loaded notice; while it is null, both tab methods show the placeholder instead of rows.
	 */
	public UsualScoreNotice usualScoreNotice;

	HashMap<String, Object> map = new HashMap<String, Object>();

	/** 课程学习Handler */
	private Handler usualScoreNoticeHandler = new Handler();

	/**
	 * Course-study tab label inside the inflated header; clicking it redraws the activity list
	 * from the stored notice without reloading.
	 */
	private TextView activityStatistic;

	private TextView homeworkScore;

	/**
	 * 创建头部标题，上方基本结构容器
	 */
	public UsualScoreNoticePage(CustomActivity customActivity)
	{
		super(customActivity);
		// 不使用缓存
		this.needCache = false;
		// The right element labelled 刷新 is what triggers onRightElementPressed, which reloads the
		// notice.
		this.titleBarStyle = new TitleBarStyle(
				"",
				9, "刷新");

		homeworkTitleView = LayoutInflater.from(customActivity).inflate(
				R.layout.homework_title, null);
		activityStatistic = (TextView) homeworkTitleView
				.findViewById(R.id.topic);
		activityStatistic.setText("课程学习");
		homeworkScore = (TextView) homeworkTitleView.findViewById(R.id.answer);
		homeworkScore.setText("作业成绩");

		// The header goes into the shared title bar container here, and missFocus takes it out
		// again.
		TitleBar.setmTitleContainerAddView(homeworkTitleView);

		activityStatistic.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				showCourseStudyView();
			}
		});

		homeworkScore.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				showHomeworkScoreView();
			}
		});

		LayoutInflater.from(customActivity).inflate(
				R.layout.usual_score_notice_view, this);
		// Single container that both tab methods and the placeholder write into.
		scoreNoticeLinearLayout = (LinearLayout) findViewById(R.id.score_notice_linearlayout);
	}

	@Override
	public void receiveFocus()
	{
		// Reference comparison, so the page follows whichever course object MyCourseStudyPage last
		// selected before loading.
		if (this.currentCourse != MyCourseStudyPage.currentCourseStudy)
		{
			this.currentCourse = MyCourseStudyPage.currentCourseStudy;

		}
		scoreNoticeLinearLayout.removeAllViews();
		// The container is cleared first, so the old course's rows are not left showing while the
		// new load runs.
		loadScoreNoticeCallback.run();
	}

	@Override
	public boolean onRightElementPressed()
	{
		loadScoreNoticeCallback.run();
		return true;
	}

	@Override
	public void missFocus()
	{
		TitleBar.setmTitleContainerRemoveView();
	}

	@Override
	public void destory()
	{
		super.destory();
	}

	/**
	 * The load task is bound to usualScoreNoticeHandler; the object doThread passes to sendMessage
	 * arrives in doUI as obj.
	 */
	private AsynCallback loadScoreNoticeCallback = new AsynCallback(
			"loadUsualScoreNotice", usualScoreNoticeHandler)
	{

		@Override
		public void doUI(int what, Object obj, Bundle bundle)
		{
			hideLoadingView();
			// A failed or empty fetch leaves this null, which makes showCourseStudyView draw the
			// placeholder.
			usualScoreNotice = (UsualScoreNotice) obj;
			// Every load, including a refresh pressed on the homework tab, returns the page to the
			// course-study tab.
			showCourseStudyView();
		}

		@Override
		public void doThread()
		{
			showLoadingView("正在加载课程学习档案...");
			Bundle bundle = new Bundle();
			// Reads currentCourse from receiveFocus, so the page must have received focus before a
			// load runs.
			bundle.putString("CourseId", currentCourse.id);
			UsualScoreNotice usualScoreNotice = new UsualScoreNoticeManager(
					customActivity).getDataServerPriority(bundle);
			sendMessage(0, usualScoreNotice);
		}
	};

	// ---------------------------主线程---------------------------------//

	/**
	 * 切换标题样式
	 */
	public void changeHomeworkTitle(Boolean isdefault)
	{
		// true highlights the course-study tab and dims the homework tab; false does the reverse.
		activityStatistic
				.setBackgroundResource(isdefault ? R.drawable.homework_question_click
						: R.drawable.homework_question_unclick);
		homeworkScore
				.setBackgroundResource(isdefault ? R.drawable.homework_answer_unclick
						: R.drawable.homework_answer_click);
	}

	protected void showCourseStudyView()
	{
		changeHomeworkTitle(true);

		scoreNoticeLinearLayout.removeAllViews();

		// A null notice and an empty list both get the same placeholder text.
		if (this.usualScoreNotice == null)
		{
			showNullContentView("暂无课程学习信息");
		} else if (this.usualScoreNotice.activityStatistics.size() == 0)
		{
			showNullContentView("暂无课程学习信息");
		} else
		{
			// Each string in activityStatistics becomes one CourseStudyView, in list order.
			for (int i = 0; i < this.usualScoreNotice.activityStatistics.size(); i++)
			{
				CourseStudyView courseStudyView = new CourseStudyView(
						customActivity,
						this.usualScoreNotice.activityStatistics.get(i));
				// Rows take the full width and wrap their height.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				scoreNoticeLinearLayout.addView(courseStudyView, layoutParams);
			}
		}
	}

	protected void showHomeworkScoreView()
	{
		changeHomeworkTitle(false);
		scoreNoticeLinearLayout.removeAllViews();
		if (this.usualScoreNotice == null)
		{
			showNullContentView("暂无作业成绩信息");
		} else if (this.usualScoreNotice.exerciseList.size() == 0)
		{
			showNullContentView("暂无作业成绩信息");
		} else
		{
			for (int i = 0; i < this.usualScoreNotice.exerciseList.size(); i++)
			{
				HomeworkScoreView homeworkScoreView = new HomeworkScoreView(
						customActivity,
						this.usualScoreNotice.exerciseList.get(i));
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Homework rows get a 10-pixel margin on every side; course-study rows get none.
				layoutParams.setMargins(10, 10, 10, 10);
				scoreNoticeLinearLayout.addView(homeworkScoreView, layoutParams);
			}
		}
	}

	/**
	 * 无内容提示
	 */
	private void showNullContentView(String tipsInfo)
	{
		RelativeLayout layout = new RelativeLayout(customActivity);
		layout.setBackgroundResource(R.color.itb_divider);
		// The placeholder is sized to the full screen from App's stored dimensions, whatever room
		// the container actually has.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				App.screenWidth, App.screenHeight);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.setLayoutParams(layoutParams);

		RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The text sits a quarter of the screen height down, e.g. 480 px on a screen 1920 px tall.
		textLayoutParams.setMargins(0, App.screenHeight / 4, 0, 0);

		TextView textView = new TextView(customActivity);
		// The dimension is already in pixels, so it is applied as px to avoid scaling it a second
		// time.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimensionPixelSize(R.dimen.tabItem_textSize));
		textView.setTextColor(getResources().getColor(R.color.gray));
		textView.setText(tipsInfo);
		textView.setGravity(Gravity.CENTER);
		layout.addView(textView, textLayoutParams);

		scoreNoticeLinearLayout.addView(layout);
	}
}
