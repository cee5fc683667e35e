package elearning.base.common.view.listpage;

import elearning.base.common.view.listpage.errmsg.ErrorMsgComponent;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;

/** A page that shows a list, with a message in its place when the list is empty or the network fails. */
public abstract class ListPage extends Page {
    protected ErrorMsgComponent mErrComponent;

    public ListPage(CustomActivity customActivity) {
        super(customActivity);
    }

    /** The first page is kept for the app's whole run, at the bottom of the page stack. */
    public void setFirstPage(boolean firstPage) {
        needCache |= firstPage;
    }

    protected abstract boolean hasData();

    protected void showNetworkError() {
        mErrComponent.showNetworkError(hasData());
    }

    protected void showEmptyList(boolean show) {
        if (show && !hasData()) {
            mErrComponent.showEmptyMsg();
        } else {
            clearMsg();
        }
    }

    protected void clearMsg() {
        mErrComponent.clear();
    }
}
