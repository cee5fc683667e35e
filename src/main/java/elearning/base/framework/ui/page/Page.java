package elearning.base.framework.ui.page;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.titlebar.TitleBarStyle;

/** One page of the CustomActivity. */
public class Page extends RelativeLayout {
    public CustomActivity customActivity;
    public TitleBarStyle titleBarStyle;
    /** When false the activity builds the page anew each time it is opened. */
    public boolean needCache = true;
    private TextView loadingView;

    public Page(CustomActivity customActivity) {
        super(customActivity);
        this.customActivity = customActivity;
    }

    public void receiveFocus() {
    }

    public void missFocus() {
    }

    public void destory() {
        removeAllViews();
    }

    /** Called by the title bar's right button. */
    public boolean onRightElementPressed() {
        return false;
    }

    /** Run just before the title bar shows this page's style. */
    protected void initTitleBar() {
    }

    public final void prepareTitleBar() {
        initTitleBar();
    }

    /** Shows a loading message over the page; may be called from a worker thread. */
    public void showLoadingView(final String text) {
        customActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingView == null) {
                    loadingView = new TextView(customActivity);
                    loadingView.setGravity(Gravity.CENTER);
                    loadingView.setBackgroundColor(Color.argb(160, 0, 0, 0));
                    loadingView.setTextColor(Color.WHITE);
                    loadingView.setClickable(true);
                }
                loadingView.setText(text);
                if (loadingView.getParent() == null) {
                    addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                }
                loadingView.setVisibility(View.VISIBLE);
            }
        });
    }

    /** Hides the loading message and shows the page's title bar style again. */
    public void hideLoadingView() {
        customActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                customActivity.showTitleBar(Page.this);
            }
        });
    }
}
