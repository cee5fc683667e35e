/*
 * Lists a board's topics, using a row view that a subclass supplies and a PostsManager that must
 * be set before the page first gets the focus. Focus and pull-to-refresh load page 0. Reaching the
 * end of the list loads the next page, as long as fewer rows are held than posts.totalCount. Each
 * load runs the manager off the UI thread and hands back the result with the page index as the
 * message's what. The rows live in static fields, so every instance shares them and they remain
 * after the page closes.
 */
package elearning.base.course.disscuss.page;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import elearning.base.common.view.listpage.ListPage;
import elearning.base.common.view.listpage.errmsg.ErrorMsgComponent;
import elearning.base.common.view.listview.CustomPagingListView;
import elearning.base.course.disscuss.manager.PostsManager;
import elearning.base.course.disscuss.model.Posts;
import elearning.base.course.disscuss.model.PostsInfo;
import elearning.base.framework.common.network.NetworkReceiver;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.util.asyn.AsynCallback;

import java.util.ArrayList;
import java.util.List;

/** A board's topics, a page at a time (PageIndex from 0); a row opens the topic, the right button a new one. */
public abstract class DiscussPage extends ListPage {
    /** The last page loaded. */
    public static Posts posts;
    /** Every row loaded so far. */
    public static List<PostsInfo> postsInfos = new ArrayList<PostsInfo>();
    private PostsManager postsManager;
    private final CustomPagingListView listView;
    private final BaseAdapter adapter;
    private final Handler handler = new Handler();
    private int pageIndex;

    public DiscussPage(final CustomActivity customActivity) {
        super(customActivity);
        listView = new CustomPagingListView(customActivity, null);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mErrComponent = new ErrorMsgComponent(customActivity, this);
        mErrComponent.setEmptyMsg("暂无帖子");
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return postsInfos.size();
            }

            @Override
            public Object getItem(int position) {
                return postsInfos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return GetElementDiscussView(position);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the pull header as row 0, so the first topic is at position 1.
                DiscussDetailPage.currentPostReply = postsInfos.get(position - 1);
                customActivity.openNewPage(151);
            }
        });
        listView.setOnRefreshListener(new CustomPagingListView.OnUpdateListener() {
            @Override
            public void onUpdateMore() {
                // Example: with 20 rows held and a totalCount of 45, the next page is asked for.
                // At 45 rows, or before any load has succeeded, the scroll flag is simply
                // released.
                if (posts != null && postsInfos.size() < posts.totalCount) {
                    load(pageIndex + 1);
                } else {
                    listView.onUpdateMoreComplete();
                }
            }

            @Override
            public void onUpdateLast() {
                load(0);
            }
        });
    }

    public void setPostsManager(PostsManager postsManager) {
        this.postsManager = postsManager;
    }

    public abstract View GetElementDiscussView(int position);

    @Override
    public void receiveFocus() {
        load(0);
    }

    @Override
    public boolean onRightElementPressed() {
        // Type 0 tells the reply page to start a new topic; it reads type when it is built and
        // again when it sends.
        DiscussReplyPage.type = 0;
        customActivity.openNewPage(153);
        return true;
    }

    @Override
    protected boolean hasData() {
        return !postsInfos.isEmpty();
    }

    private void load(final int index) {
        showLoadingView("正在加载帖子...");
        new AsynCallback("loadPosts", handler) {
            @Override
            public void doThread() {
                Bundle params = new Bundle();
                params.putInt("PageIndex", index);
                sendMessage(index, postsManager.getDataServerPriority(params));
            }

            @Override
            public void doUI(int what, Object obj, Bundle bundle) {
                hideLoadingView();
                // Both flags are released on every answer, success or failure, so either gesture
                // can try again.
                listView.onUpdateLastComplete();
                listView.onUpdateMoreComplete();
                // A page-0 answer replaces the list, so the rows are cleared even when that answer
                // failed; later pages append.
                if (what == 0) {
                    postsInfos.clear();
                    adapter.notifyDataSetChanged();
                }
                if (obj == null) {
                    // A null result while the network is up is read as no topics. When rows are
                    // already held, showEmptyList clears the message instead of showing it.
                    if (NetworkReceiver.isNetworkAvailable()) {
                        showEmptyList(true);
                    } else {
                        showNetworkError();
                    }
                    return;
                }
                posts = (Posts) obj;
                // pageIndex moves only on success, so a failed page is asked for again on the next
                // scroll.
                pageIndex = what;
                postsInfos.addAll(posts.items);
                showEmptyList(postsInfos.isEmpty());
                adapter.notifyDataSetChanged();
            }
        }.run();
    }
}
