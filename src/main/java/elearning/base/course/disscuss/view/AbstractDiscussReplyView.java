/*
 * Lays out a title field, shown only for new topics, above a six-line content field. It sends
 * their text through the one DiscussSendManager shared by every form, and subclasses get the
 * outcome through onSent.
 */
package elearning.base.course.disscuss.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import elearning.base.course.disscuss.manager.DiscussSendManager;
import elearning.base.util.asyn.AsynCallback;

import java.util.ArrayList;

/** The form of a new topic or a reply; it sends through the manager set for every form. */
public abstract class AbstractDiscussReplyView extends LinearLayout {
    /**
     * Static, so it must be set once with setPostsManager before any form sends.
     */
    private static DiscussSendManager sendManager;
    protected final EditText titleEdit;
    protected final EditText contentEdit;

    public AbstractDiscussReplyView(Context context, boolean withTitle) {
        super(context);
        setOrientation(VERTICAL);
        titleEdit = new EditText(context);
        titleEdit.setHint("标题");
        titleEdit.setVisibility(withTitle ? VISIBLE : GONE);
        contentEdit = new EditText(context);
        contentEdit.setHint("内容");
        contentEdit.setMinLines(6);
        contentEdit.setGravity(Gravity.TOP);
        addView(titleEdit);
        addView(contentEdit);
    }

    public static void setPostsManager(DiscussSendManager manager) {
        sendManager = manager;
    }

    /** Sends on a worker thread; onSent gets the outcome on the UI thread. */
    public void send(final int type, final String topicId) {
        // The text is read before the worker starts, so the worker never touches the views.
        final String title = titleEdit.getText().toString();
        final String content = contentEdit.getText().toString();
        new AsynCallback("sendPost", new Handler()) {
            @Override
            public void doThread() {
                // No file ids are attached, and topicId is null for a new topic.
                sendMessage(0, sendManager.getSendPostResult(type, title, content, new ArrayList<String>(), topicId));
            }

            @Override
            public void doUI(int what, Object obj, Bundle bundle) {
                // A null result and a false result both count as failure.
                onSent(Boolean.TRUE.equals(obj));
            }
        }.run();
    }

    protected abstract void onSent(boolean success);
}
