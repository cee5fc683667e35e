/*
 * Builds rows for course catalogue units and functions and fills in each function's study data.
 * fillStudyData resets every function that has an id, then adds the matching unuploaded
 * (URecordColl) and uploaded (DRecord) records for App.currentCourse. getChildView builds a
 * function row once, keeps it in viewMap by id, refreshes its study text on later calls and adds a
 * long-click action. getGroupView reuses a viewMap entry stored under the unit id and otherwise
 * inflates a new header.
 */
package elearning.view.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import edu.www.jskf.R;

import elearning.base.common.App;
import elearning.base.course.more.studyrecord.model.DRecord;
import elearning.base.course.more.studyrecord.model.URecordColl;
import elearning.base.framework.ui.page.Page;
import elearning.base.util.download.DownloadTask;
import elearning.base.util.download.DownloadTaskManager;
import elearning.entity.CourseCatalogue;
import elearning.entity.CourseCatalogueManager;
import elearning.page.CourseCataloguePage;

import java.util.HashMap;
import java.util.List;

/**
 * 课程结构学习记录Utils对象
 */
public class FunctionRecordUtils
{
	/**
	 * Function rows are cached here by function id, and getGroupView looks up unit ids in the same
	 * map.
	 */
	private HashMap<String, View> viewMap = new HashMap<String, View>();

	/**
	 * Scratch reference that is reassigned on each header inflate.
	 */
	private TextView groupTitle;

	private Page page;

	private Context context;

	public FunctionRecordUtils(Page page, Context context)
	{
		this.context = context;
		this.page = page;
	}

	public void fillStudyData(CourseCatalogue courseCatalogue)
	{

		List<URecordColl> urecordColls = App.getStudyRecordAction()
				.getURecordColls(context, App.currentCourse.id);

		List<DRecord> dRecords = App.getStudyRecordAction().getDRecords(
				context, App.currentCourse.id);

		for (int i = 0; i < courseCatalogue.UnitList.size(); i++)
		{
			for (int j = 0; j < courseCatalogue.UnitList.get(i).functionList
					.size(); j++)
			{
				CourseCatalogue.Function f = courseCatalogue.UnitList.get(i).functionList
						.get(j);
				// Functions without an id keep whatever values they already had.
				if (f.id != null)
				{
					// Zeroing first means that running this again does not add the same records
					// twice.
					f.setDurationUnupload(0l);
					f.setDurationUploaded(0l);
					f.studyTimes = 0;
					// Removing a record and breaking at once ends the loop before the list is
					// touched again. Each record therefore counts once, for the first function
					// whose id matches it.
					for (URecordColl r : urecordColls)
					{
						if (f.id.equals(r.nid))
						{
							f.setDurationUnupload(r.duration);
							f.studyTimes += r.studyTimes;

							// 获取一次之后不再轮询，提高效率
							urecordColls.remove(r);

							break;
						}
					}

					for (DRecord r : dRecords)
					{
						if (f.id.equals(r.nid))
						{
							f.setDurationUploaded(r.duration);
							// Counts from both lists add up, e.g. 2 unuploaded plus 3 uploaded
							// visits give studyTimes 5.
							f.studyTimes += r.studyTimes;

							// 同上
							dRecords.remove(r);

							break;
						}
					}
				}

			}
		}
	}

	// 学习数据的文字
	public String getStudyDataText(CourseCatalogue.Function f)
	{
		// With studyDuration nonzero and studyTimes 3, the text is 已学习3次,共 followed by
		// studyDurationString; with studyTimes 0 the count part is left out; with studyDuration 0
		// the result is null.
		StringBuffer buffer = new StringBuffer();
		if (f.studyDuration != 0l)
		{
			buffer.append("已学习");
			if (f.studyTimes != 0)
			{
				buffer.append(f.studyTimes).append("次,共");
			}
			buffer.append(f.studyDurationString);
		}
		return buffer.length() == 0 ? null : buffer.toString();
	}

	public View getGroupView(final CourseCatalogue.CourseUnit courseUnitGroup)
	{
		// This method never adds to viewMap, so it reuses a header only when an entry was put
		// there under the same id.
		View groupTempView = viewMap.get(courseUnitGroup.id);
		if (groupTempView == null)
		{
			groupTempView = LayoutInflater.from(context).inflate(
					R.layout.course_unit_group, null);
			groupTitle = (TextView) groupTempView
					.findViewById(R.id.unit_group_title);
			groupTitle.setText(courseUnitGroup.unitTitle);

			groupTempView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Units without an illustration ignore clicks; otherwise the unit goes through
					// the static CourseCataloguePage.currentClickCourseUnit before page 1041
					// opens.
					if (courseUnitGroup.unitIllustration != null)
					{
						CourseCataloguePage.currentClickCourseUnit = courseUnitGroup;
						page.customActivity
								.openNewPage(1041);
					}
				}
			});

		}
		return groupTempView;
	}

	public View getChildView(final CourseCatalogue.Function function)
	{

		View convertTempView = viewMap.get(function.id);
		if (convertTempView == null)
		{
			convertTempView = getConvertTempView(function);
		} else
		{
			TextView childDuration = (TextView) convertTempView
					.findViewById(R.id.function_child_duration);
			// The text changes only when there is new, different text; if the helper now returns
			// null, the old text stays.
			if (getStudyDataText(function) != null && !getStudyDataText(function)
					.equals(childDuration.getText()))
			{
				childDuration.setText(getStudyDataText(function));
				childDuration.setVisibility(View.VISIBLE);
			}
		}

		// A fresh listener is set on every call and replaces the previous one.
		convertTempView.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				// Only courseware with a non-empty url gets a DownloadTask, and the cast relies on
				// viewMap holding that row under the function id. Returning true consumes every
				// long click.
				if (function.typeId == CourseCatalogueManager.URL_1 && !function.urlInfo.url.equals(""))
				{
					CatalogueDownloadMaterialView view = (CatalogueDownloadMaterialView) viewMap
							.get(function.id);
					view.longClickAction();
				}
				return true;
			}
		});

		return convertTempView;
	}

	private View getConvertTempView(CourseCatalogue.Function function)
	{
		View convertTempView;
		if (function.typeId == CourseCatalogueManager.URL_1)
		{// 课件
			// An empty courseware url gives a row with no task, which reacts to a tap with a
			// no-data toast.
			if (function.urlInfo.url.equals(""))
				convertTempView = new CatalogueDownloadMaterialView(this.page,
						function, null);
			else
			{
				DownloadTask downloadTask = DownloadTaskManager.getInstance(context).init(
						function.urlInfo.url, function.urlInfo.filePath);
				// 判断后缀名称,并不是所有的都需要记录学习记录
				if (!isSaveRecord(function))
				{
					downloadTask.isSysOpen = true;
				}
				convertTempView = new CatalogueDownloadMaterialView(this.page,
						function, downloadTask);
			}
		} else if (function.typeId == CourseCatalogueManager.TEXT)
		{
			// TEXT is drawn as a unit-style header with no click handling.
			convertTempView = LayoutInflater.from(context).inflate(
					R.layout.course_unit_group, null);
			groupTitle = (TextView) convertTempView
					.findViewById(R.id.unit_group_title);
			groupTitle.setText(function.title.trim());
		} else
		{
			convertTempView = new CatalogueDownloadMaterialView(this.page,
					function, null);
		}

		// Every built view, TEXT headers included, is cached under the function id, so the next
		// getChildView call reuses it.
		viewMap.put(function.id, convertTempView);

		return convertTempView;
	}

	public Boolean isSaveRecord(CourseCatalogue.Function function)
	{
		// The url is lowercased and checked for a substring anywhere in it, so both a path ending
		// .PDF and a path such as /html5/a.zip return true.
		String url = function.urlInfo.url.toLowerCase();
		return (url.contains("pdf") || url.contains("html") || url
				.contains("mp4"));
	}
}
