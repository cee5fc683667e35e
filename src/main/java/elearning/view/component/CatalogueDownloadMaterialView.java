/*
 * Shows one catalogue entry as a row with its title and optional study text. When a DownloadTask
 * is supplied, the row also gets a progress bar and a delete area, which bindview hands to
 * AbstractDownloadView. Without a task, function.typeId picks the click action: a toast for
 * courseware, a forum page for BBS, a web link for URL_2, or nothing for other types. open builds
 * a Branch with one Resource pointing at the downloaded file and passes it to
 * GotoCommand.openActivity with recording turned on.
 */
package elearning.view.component;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import config.Resource;

import edu.www.jskf.R;

import elearning.base.course.courseware.Branch;
import elearning.base.framework.ui.page.Page;
import elearning.base.util.GotoCommand;
import elearning.base.util.ToastUtil;
import elearning.base.util.download.DownloadTask;
import elearning.base.util.download.view.AbstractDownloadView;
import elearning.entity.CourseCatalogue;
import elearning.entity.CourseCatalogueManager;
import elearning.page.CourseCataloguePage;

/**
 * 课程目录下载子对象ChildView
 */
public class CatalogueDownloadMaterialView extends AbstractDownloadView
{
	private TextView childTitle;

	private TextView childDuration;

	private CourseCatalogue.Function currentfunction;

	private ImageView typeImage;

	private LinearLayout delete;

	private ProgressBar pb;

	private TextView progressInfoTv;

	/**
	 * Used here only to produce the study-data text shown under the title.
	 */
	private FunctionRecordUtils functionRecordUtils;

	public CatalogueDownloadMaterialView(Page page,
			CourseCatalogue.Function function, DownloadTask downloadTask)
	{
		super(page, function.title, downloadTask);
		currentfunction = function;

		functionRecordUtils = new FunctionRecordUtils(page,
				context);

		LayoutInflater.from(context).inflate(R.layout.course_function_child,
				this);

		childTitle = (TextView) findViewById(R.id.function_child_title);
		childDuration = (TextView) findViewById(R.id.function_child_duration);
		typeImage = (ImageView) findViewById(R.id.type_icon);
		delete = (LinearLayout) findViewById(R.id.download_view_delete);

		this.pb = (ProgressBar) findViewById(R.id.download_view_progressBar);
		this.progressInfoTv = (TextView) findViewById(R.id.download_view_progressInfo);

		childTitle.setText(function.title.trim());

		// 设置学习数据
		if (functionRecordUtils.getStudyDataText(function) != null)
		{
			// When the helper returns null, the duration view keeps its visibility from the
			// layout.
			childDuration.setText(functionRecordUtils.getStudyDataText(function));
			childDuration.setVisibility(View.VISIBLE);
		}

		// getConvertTempView passes null for courseware (URL_1) only when its URL is empty, so
		// that case gets a "no data" toast.
		if (downloadTask == null)
		{
			// With no download, the delete area and progress bar are hidden and the progress text
			// is emptied.
			delete.setVisibility(View.GONE);
			pb.setVisibility(View.GONE);
			progressInfoTv.setText("");
			// 课件地址为空时，点击提示暂无数据
			if (function.typeId == CourseCatalogueManager.URL_1)
				this.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						ToastUtil.toast(context, "该课件暂无数据");
					}
				});
			else if (function.typeId == CourseCatalogueManager.BBS)
			{
				initBBSView();
			} else if (function.typeId == CourseCatalogueManager.URL_2)
			{
				initURL2View();
			} else
			{
				// Other types get no icon and no click listener.
				typeImage.setImageBitmap(null);
			}
		} else
		{
			pb.setVisibility(View.VISIBLE);
			// The views are bound to the base class before refersh and before any click can reach
			// clickAction.
			bindview(childTitle, progressInfoTv, pb, delete, childDuration, typeImage);
			refersh();
			this.setOnClickListener(new OnClickListener()
			{
				public void onClick(final View v)
				{
					clickAction();
				}
			});
		}
	}

	@Override
	public void open()
	{
		// 下载资源html/pdf打开,需要记录学习记录
		try
		{
			// A Toc branch with one Content child whose content is the local file path of the
			// finished download; needRecord is set so that a study record is kept.
			Branch branch = new Branch();

			branch.needRecord = true;
			branch.resourceType = "Toc";
			branch.id = currentfunction.id;
			branch.content = downloadTask.filePath;
			branch.title = currentfunction.title;
			branch.courseWareType = currentfunction.type;

			Resource childRes = new Resource();
			childRes.id = branch.id;
			childRes.content = branch.content;
			childRes.resourceType = "Content";
			childRes.title = branch.title;

			branch.resources = new Resource[] { childRes };
			GotoCommand.openActivity(this.getContext(), branch, true);
		} catch (Exception e)
		{
			// Any failure is only logged, so the click then has no visible effect.
			e.printStackTrace();
		}
	}

	private void initURL2View()
	{
		childTitle.setTextColor(Color.BLACK);
		typeImage.setImageResource(R.drawable.icon_url);
		this.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A null url makes the click do nothing.
				if (currentfunction.urlInfo.url != null)
				{
					Branch branch = new Branch();

					branch.needRecord = true;
					branch.resourceType = "Toc";
					branch.id = currentfunction.id;
					branch.content = currentfunction.urlInfo.url;
					branch.title = currentfunction.title;
					branch.courseWareType = currentfunction.type;

					Resource childRes = new Resource();
					childRes.id = branch.id;
					childRes.content = branch.content;
					// Content_Html marks the child as a web link, unlike the Content used for
					// downloaded files in open.
					childRes.resourceType = "Content_Html";
					childRes.title = branch.title;

					branch.resources = new Resource[] { childRes };
					GotoCommand.openActivity(getContext(), branch, true);
				}
			}
		});
	}

	private void initBBSView()
	{
		childTitle.setTextColor(Color.BLACK);
		typeImage.setImageResource(R.drawable.icon_bbs);
		this.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Opens only when the function has forum parameters; the function is handed over
				// through the static CourseCataloguePage.currentClickFunction before page 150
				// opens.
				if (currentfunction.parameterList != null
						&& currentfunction.parameterList.size() != 0)
				{
					CourseCataloguePage.currentClickFunction = currentfunction;
					context.openNewPage(150);
				}
			}
		});
	}

}
