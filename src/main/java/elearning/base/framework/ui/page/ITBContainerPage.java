/*
 * Base for pages whose body is a scrollable container of image-and-text buttons that a subclass
 * supplies through initContainer. showActiveDialog tells the user a feature needs activation,
 * which hasActived reports as never given.
 */
package elearning.base.framework.ui.page;

import android.app.AlertDialog;
import android.widget.ScrollView;

import elearning.base.common.config.features.model.ImgTextBtnInfo;
import elearning.base.course.courseware.ImgTextBtnContainer;
import elearning.base.framework.ui.CustomActivity;

import java.util.List;

/** A page that shows a container of image-and-text buttons. */
public abstract class ITBContainerPage extends Page {
    public String title;
    protected ImgTextBtnContainer container;

    public ITBContainerPage(CustomActivity customActivity, List<ImgTextBtnInfo> list) {
        super(customActivity);
        // Runs inside the super constructor, before the subclass's own fields are set, so
        // initContainer must not rely on them.
        container = initContainer();
        ScrollView scrollView = new ScrollView(customActivity);
        scrollView.addView(container);
        // The scroll view lets a container taller than the page be reached.
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract ImgTextBtnContainer initContainer();

    /** Activation is a licence check; nothing in this app activates it. */
    protected boolean hasActived() {
        return false;
    }

    /**
     * A notice with one button whose only effect is closing it.
     */
    protected void showActiveDialog() {
        new AlertDialog.Builder(customActivity).setMessage("该功能需要激活后才能使用").setPositiveButton("确定", null).show();
    }
}
