/*
 * Shows one homework score entry as four lines, time, subject, score and comment, each with a dark
 * label in front.
 */
package elearning.view.component;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.www.jskf.R;

import elearning.entity.UsualScoreNotice;

/**
 * 作业成绩View
 */
public class HomeworkScoreView extends LinearLayout
{
	private TextView dateTv;
	
	private TextView subjectTv;
	
	private TextView commentTv;
	
	private TextView scoreTv;

	public HomeworkScoreView(Context context, UsualScoreNotice.ExerciseItem exerciseItem)
	{
		super(context);
		LayoutInflater.from(context).inflate(R.layout.homework_score_view, this);
		
		dateTv = (TextView) findViewById(R.id.homework_score_date);
		subjectTv=(TextView) findViewById(R.id.homework_score_subject);
		commentTv=(TextView) findViewById(R.id.homework_score_comment);
		scoreTv=(TextView) findViewById(R.id.homework_score);
		
		// Each value is joined into the same HTML string as its label, so tags in the value are
		// rendered too, and a null value shows as the word null.
		dateTv.setText(Html.fromHtml("<font color='#333333'>时间：</font>"+exerciseItem.exerciseTime));
		subjectTv.setText(Html.fromHtml("<font color='#333333'>主题：</font>"+exerciseItem.exerciseDescription));
		scoreTv.setText(Html.fromHtml("<font color='#333333'>分数：</font>"+exerciseItem.score));
		commentTv.setText(Html.fromHtml("<font color='#333333'>评语：</font>"+exerciseItem.comment));
	}
}
