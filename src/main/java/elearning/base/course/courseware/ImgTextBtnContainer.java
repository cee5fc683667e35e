/*
 * Builds a vertical layout from a list of ImgTextBtnInfo: a title, then rows of equal-width
 * buttons, each showing its icon above its name. A click first asks the optional listener. When
 * there is no listener or it returns true, the button becomes currentITB and the activity opens
 * that button's PageId. create rebuilds everything, so it can be called again with a new list.
 */
package elearning.base.course.courseware;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.www.jskf.R;

import elearning.base.common.config.features.model.ImgTextBtnInfo;
import elearning.base.framework.ui.CustomActivity;

import java.util.List;

/** A grid of image-and-text buttons, columns wide; a click that the listener accepts opens the button's page. */
public class ImgTextBtnContainer extends LinearLayout {
    public interface OnImgTextBtnClick {
        boolean onClick(ImgTextBtnInfo itb);
    }

    private final CustomActivity activity;
    private final int columns;
    private OnImgTextBtnClick listener;
    private ImgTextBtnInfo currentITB;

    public ImgTextBtnContainer(CustomActivity activity, int columns) {
        super(activity);
        this.activity = activity;
        this.columns = columns;
        setOrientation(VERTICAL);
    }

    public void setOnImgTextBtnClickListener(OnImgTextBtnClick listener) {
        this.listener = listener;
    }

    public ImgTextBtnInfo getCurrentITB() {
        return currentITB;
    }

    public void create(String title, List<ImgTextBtnInfo> list) {
        removeAllViews();
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setPadding(20, 20, 20, 20);
        addView(titleView);
        LinearLayout row = null;
        for (int i = 0; i < list.size(); i++) {
            // A new row starts every columns buttons, so columns must be above zero. Example: five
            // buttons in two columns make rows of 2, 2 and 1. row is never null here because i = 0
            // always starts a row.
            if (i % columns == 0) {
                row = new LinearLayout(activity);
                // The weight sum equals columns, so a short last row keeps its buttons at the same
                // width instead of stretching them.
                row.setWeightSum(columns);
                addView(row);
            }
            final ImgTextBtnInfo itb = list.get(i);
            TextView button = new TextView(activity);
            button.setText(itb.Name);
            button.setTextColor(Color.BLACK);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, 30, 0, 30);
            button.setCompoundDrawablesWithIntrinsicBounds(0, itb.Icon, 0, 0);
            button.setBackgroundResource(R.color.itb_divider);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null || listener.onClick(itb)) {
                        currentITB = itb;
                        activity.openNewPage(itb.PageId);
                    }
                }
            });
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(10, 10, 10, 10);
            row.addView(button, params);
        }
    }
}
