/*
 * Builds a course cover list item: title, post count, homework count and class start date as
 * labelled text, plus a cover image fetched by ImageGetter.
 */
package elearning.view.component;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import edu.www.jskf.R;

import elearning.base.common.view.bbs.ListViewItem;
import elearning.base.course.homework.base.manager.image.ImageGetter;
import elearning.base.course.homework.base.manager.image.ImageGetterEntity;
import elearning.base.framework.ui.CustomActivity;
import elearning.entity.CourseStudy;

/**
 * 封面课程view
 */
public class CoverCourseView extends ListViewItem
{
	private ImageView coverIv;

	private TextView titleTv, postNum, homeworkNum, classStartDate;

	/**
	 * 构造函数
	 */
	public CoverCourseView(CustomActivity activity, CourseStudy course)
	{
		super(activity);
		LayoutInflater.from(activity).inflate(R.layout.cover_course_view, this);

		coverIv = (ImageView) findViewById(R.id.cover);
		titleTv = (TextView) findViewById(R.id.title);
		postNum = (TextView) findViewById(R.id.post);
		homeworkNum = (TextView) findViewById(R.id.homework_num);
		classStartDate = (TextView) findViewById(R.id.startdate);

		titleTv.setText(course.title);
		// Numbers are joined straight onto the Chinese labels, so a post count of 12 shows as
		// 帖子数量：12.
		postNum.setText("帖子数量：" + course.postCount);
		homeworkNum.setText("作业数量：" + course.exerciseCount);
		classStartDate.setText("开班时间：" + course.classStartDate);
		// The image is handed to ImageGetter rather than loaded here; the entity pairs the cover
		// URL with coverIv.
		ImageGetter.getInstance().addTask(new ImageGetterEntity(course.coverImageUrl, coverIv));
		
	}

}
