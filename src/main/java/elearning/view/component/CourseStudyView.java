/*
 * Shows one line of a course-study record: an empty string shows only the divider text, and any
 * other string shows that text together with the divider image.
 */
package elearning.view.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.www.jskf.R;

/**
 * 课程学习界面，显示课程学习档案
 */
public class CourseStudyView extends LinearLayout
{
	private String content;

	private ImageView imageView;

	private TextView contextTv;

	private TextView dividerTv;

	public CourseStudyView(Context context, String content)
	{
		super(context);
		this.content = content;
		LayoutInflater.from(context).inflate(R.layout.activity_statistics_view,
				this);

		contextTv = (TextView) findViewById(R.id.activity_statistics_title);
		dividerTv = (TextView) findViewById(R.id.divider);
		imageView = (ImageView) findViewById(R.id.divider_line);

		setContent();
	}

	private void setContent()
	{
		// A null content is not equal to the empty string, so it takes the else branch and sets
		// null as the text.
		if ("".equals(this.content))
		{
			dividerTv.setVisibility(View.VISIBLE);
		} else
		{
			contextTv.setText(this.content);
			contextTv.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.VISIBLE);
		}
	}
}
