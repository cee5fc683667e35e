/*
 * Extends ListView with two triggers reported to one OnUpdateListener. A pull down from the top of
 * the list past PULL_DISTANCE calls onUpdateLast, and scrolling the last row into view calls
 * onUpdateMore. Each trigger sets a flag that blocks repeats until the owner calls the matching
 * complete method, so a slow load is not asked for twice.
 */
package elearning.base.common.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with one pull-to-refresh header (so row positions start at 1) that asks for more rows when
 * its last row comes into view.
 */
public class CustomPagingListView extends ListView implements AbsListView.OnScrollListener {
    public interface OnUpdateListener {
        void onUpdateMore();

        void onUpdateLast();
    }

    private static final int PULL_DISTANCE = 120;
    private final TextView header;
    private OnUpdateListener listener;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Y of the touch that began a possible pull, or -1 when the gesture began with the list
     * scrolled away from the top.
     */
    private float downY = -1;

    public CustomPagingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, 20, 0, 20);
        header.setText("下拉刷新");
        addHeaderView(header, null, false);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && !refreshing) {
                    header.setText(event.getY() - downY > PULL_DISTANCE ? "松开刷新" : "下拉刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
                // Example: down at y 40 and up at y 200 gives 160, which is over 120, so a refresh
                // starts; up at y 150 gives 110 and nothing happens.
                if (downY >= 0 && event.getY() - downY > PULL_DISTANCE && !refreshing && listener != null) {
                    refreshing = true;
                    header.setText("正在刷新...");
                    listener.onUpdateLast();
                }
                downY = -1;
                break;
        }
        // The event still goes to ListView, so pulls and flings scroll as usual.
        return super.onTouchEvent(event);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Requiring more items than headers keeps a list that holds only the header from asking
        // for more. The loadingMore flag stops the repeated onScroll calls that come while the
        // last row stays visible.
        if (!loadingMore && listener != null && totalItemCount > getHeaderViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadingMore = true;
            listener.onUpdateMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onUpdateMoreComplete() {
        loadingMore = false;
    }

    public void onUpdateLastComplete() {
        refreshing = false;
        header.setText("下拉刷新");
    }
}
