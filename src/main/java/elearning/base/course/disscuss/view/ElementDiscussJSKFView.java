/*
 * Builds one topic row as three stacked lines from a PostsInfo, with even positions on white and
 * odd positions on the alternate color.
 */
package elearning.base.course.disscuss.view;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import edu.www.jskf.R;

import elearning.base.common.view.bbs.ListViewItem;
import elearning.base.course.disscuss.model.PostsInfo;
import elearning.base.framework.ui.CustomActivity;

/** A topic row: title with its top and new marks, author and time, replies and clicks. */
public class ElementDiscussJSKFView extends ListViewItem {
    public ElementDiscussJSKFView(CustomActivity activity, PostsInfo info, int position) {
        super(activity);
        setPadding(20, 16, 20, 16);
        setBackgroundColor(position % 2 == 0 ? Color.WHITE : getResources().getColor(R.color.discuss_item_alternate));
        TextView title = new TextView(activity);
        // isTop and isNew are Boolean and may be null. Boolean.TRUE.equals treats null as false,
        // which gives no prefix and a black title.
        title.setText((Boolean.TRUE.equals(info.isTop) ? "[置顶] " : "") + (Boolean.TRUE.equals(info.isNew) ? "[新] " : "") + info.title);
        title.setTextColor(Boolean.TRUE.equals(info.isTop) ? getResources().getColor(R.color.discuss_top_title) : Color.BLACK);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        TextView author = new TextView(activity);
        author.setText(info.postName + "  " + info.createdTime);
        TextView counts = new TextView(activity);
        // The last-reply part is left out when lastReplyName is null, even if a time is present.
        counts.setText("回复 " + info.reNum + "  点击 " + info.click
                + (info.lastReplyName == null ? "" : "  最后回复 " + info.lastReplyName + " " + info.lastReplyTime));
        addView(title);
        addView(author);
        addView(counts);
    }
}
