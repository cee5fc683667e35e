package elearning.base.common.view.bbs;

import android.widget.LinearLayout;

import elearning.base.framework.ui.CustomActivity;

/** The base of a list row. */
public class ListViewItem extends LinearLayout {
    public ListViewItem(CustomActivity activity) {
        super(activity);
        setOrientation(VERTICAL);
    }
}
