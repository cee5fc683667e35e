/*
 * Hosts the app's pages in one activity under a title bar. Pages come from PageConstructor by id,
 * and only those with needCache are kept for the next opening. Opened pages sit on a stack whose
 * top is the page on show. openNewPage moves or pushes a page to the top and goBack pops it. Both
 * go through showPage, which swaps the view, gives the page focus and refreshes the title bar. The
 * tips dialog is held in a field so only one shows at a time.
 */
package elearning.base.framework.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import elearning.PageConstructor;
import elearning.base.framework.ui.page.Page;
import elearning.base.framework.ui.titlebar.TitleBar;

import java.util.ArrayList;

/** The launcher activity: a title bar over a page area that shows one page at a time. */
public class CustomActivity extends Activity {
    private final PageConstructor pageConstructor = new PageConstructor();
    private final SparseArray<Page> pageCache = new SparseArray<Page>();
    /**
     * The last element is the page on show. A page is there at most once, because openNewPage
     * removes it before adding it.
     */
    private final ArrayList<Page> pageStack = new ArrayList<Page>();
    private TitleBar titleBar;
    private FrameLayout pageArea;
    private AlertDialog tipsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBar(this);
        pageArea = new FrameLayout(this);
        root.addView(titleBar);
        root.addView(pageArea, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        openNewPage(101);
    }

    public Page getCurrentPage() {
        return pageStack.isEmpty() ? null : pageStack.get(pageStack.size() - 1);
    }

    public void openNewPage(int pageId) {
        Page page = pageCache.get(pageId);
        if (page == null) {
            page = pageConstructor.getPage(pageId, this);
            // An id the constructor does not know leaves the stack and the screen as they were.
            if (page == null) {
                return;
            }
            if (page.needCache) {
                pageCache.put(pageId, page);
            }
        }
        Page old = getCurrentPage();
        if (old != null) {
            old.missFocus();
        }
        // Opening a page already on the stack moves it to the top instead of stacking a second
        // copy. For example, stack A,B,C and opening A gives B,C,A.
        pageStack.remove(page);
        pageStack.add(page);
        showPage(page);
    }

    public void goBack() {
        // With one page left, back closes the activity rather than leaving the page area empty.
        if (pageStack.size() <= 1) {
            finish();
            return;
        }
        Page old = pageStack.remove(pageStack.size() - 1);
        old.missFocus();
        // Cached pages keep their views for the next opening. The others are torn down, since they
        // will be built anew.
        if (!old.needCache) {
            old.destory();
        }
        showPage(getCurrentPage());
    }

    private void showPage(Page page) {
        // The page area holds only one page view at a time.
        pageArea.removeAllViews();
        pageArea.addView(page);
        page.receiveFocus();
        showTitleBar(page);
    }

    /** Shows the page's title bar style, when the page is the one on show. */
    public void showTitleBar(Page page) {
        // Ignores a page that is not on top. A page covered by a later one, for example one
        // calling hideLoadingView after a background load, then cannot overwrite the bar. The back
        // button shows only when there is a page below.
        if (page == getCurrentPage()) {
            titleBar.show(page, pageStack.size() > 1);
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    public void showTipsDialogWithGoBack(String message, final Page page) {
        // Dismisses any earlier tip so dialogs never stack.
        hideTips();
        tipsDialog = new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Goes back only if the page that raised the dialog is still on top, so
                        // the tap cannot close a page opened in the meantime.
                        if (page == getCurrentPage()) {
                            goBack();
                        }
                    }
                }).show();
    }

    public void hideTips() {
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }
}
