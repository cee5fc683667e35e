/*
 * Holds one centered, dark-gray TextView laid over a page, which shows either the page's
 * empty-list text or a fixed network-failure text, and hides it on clear. ListPage drives it and
 * passes whether rows are already shown, so a failure over existing rows becomes a toast instead
 * of covering them.
 */
package elearning.base.common.view.listpage.errmsg;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;
import elearning.base.util.ToastUtil;

/** A message shown over a list page: the list is empty, or the network failed. */
public class ErrorMsgComponent {
    public static final String NETWORK_ERROR = "网络连接失败，请检查网络后下拉刷新";
    private final CustomActivity activity;
    private final TextView msgView;
    private String emptyMsg;

    public ErrorMsgComponent(CustomActivity activity, Page page) {
        this.activity = activity;
        msgView = new TextView(activity);
        msgView.setGravity(Gravity.CENTER);
        msgView.setTextColor(Color.DKGRAY);
        msgView.setVisibility(View.GONE);
        // Added at construction, hidden and filling the whole page, so it covers the page's
        // earlier children without changing their layout.
        page.addView(msgView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public void setEmptyMsg(String emptyMsg) {
        this.emptyMsg = emptyMsg;
    }

    /**
     * Shows a blank message until setEmptyMsg has been called, since emptyMsg starts null.
     */
    public void showEmptyMsg() {
        show(emptyMsg);
    }

    /** Over rows already shown the error is only toasted. */
    public void showNetworkError(boolean hasData) {
        if (hasData) {
            ToastUtil.toast(activity, NETWORK_ERROR);
        } else {
            show(NETWORK_ERROR);
        }
    }

    private void show(String msg) {
        msgView.setText(msg);
        msgView.setVisibility(View.VISIBLE);
    }

    public void clear() {
        msgView.setVisibility(View.GONE);
    }
}
