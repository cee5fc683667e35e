/*
 * Builds the activity's title bar and redraws it for whichever page is shown. show() records the
 * page, lets it run prepareTitleBar, then sets the back button, the title and the right button
 * from the page's titleBarStyle. The right button forwards taps to the recorded page. The static
 * helpers act on the bar built most recently, held in current, to swap the title text for another
 * view and back.
 */
package elearning.base.framework.ui.titlebar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.www.jskf.R;

import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;

/** The activity's title bar: a back button, the title (or a view put in its place) and a right button. */
public class TitleBar extends LinearLayout {
    /**
     * Set by each constructor, so a bar must be built before the static helpers are called.
     */
    private static TitleBar current;
    private final Button leftButton;
    private final Button rightButton;
    private final FrameLayout titleContainer;
    private final TextView titleView;
    private Page page;

    public TitleBar(final CustomActivity activity) {
        super(activity);
        current = this;
        setBackgroundResource(R.color.titlebar_background);
        setGravity(Gravity.CENTER_VERTICAL);
        leftButton = new Button(activity);
        leftButton.setText("返回");
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.goBack();
            }
        });
        titleContainer = new FrameLayout(activity);
        titleView = new TextView(activity);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        titleContainer.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rightButton = new Button(activity);
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes to the page passed to show most recently, which is the page whose style the
                // bar displays.
                page.onRightElementPressed();
            }
        });
        addView(leftButton);
        addView(titleContainer, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightButton);
    }

    public void show(Page page, boolean canGoBack) {
        this.page = page;
        // Runs first so initTitleBar can still set or change titleBarStyle before it is read
        // below.
        page.prepareTitleBar();
        TitleBarStyle style = page.titleBarStyle;
        // INVISIBLE rather than GONE keeps the button's space, so the title does not shift when
        // back is hidden.
        leftButton.setVisibility(canGoBack ? VISIBLE : INVISIBLE);
        titleView.setText(style == null ? "" : style.title);
        // A style code of 0, or no style at all, means no right button.
        if (style == null || style.rightElementStyle == 0) {
            rightButton.setVisibility(INVISIBLE);
        } else {
            rightButton.setVisibility(VISIBLE);
            // A non-empty rightText wins. Otherwise the text is chosen by style code: 7 gives the
            // post label, 11 the sync label, and any other code gives no text.
            rightButton.setText(style.rightText != null && style.rightText.length() > 0 ? style.rightText
                    : style.rightElementStyle == 7 ? "发帖" : style.rightElementStyle == 11 ? "同步" : "");
        }
    }

    /** Puts a view in place of the title text. */
    public static void setmTitleContainerAddView(View view) {
        // The title text is hidden rather than removed so setmTitleContainerRemoveView can bring
        // it back.
        current.titleView.setVisibility(GONE);
        current.titleContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public static void setmTitleContainerRemoveView() {
        // Clears every added view, the title included, and then puts the title view back alone.
        current.titleContainer.removeAllViews();
        current.titleContainer.addView(current.titleView);
        current.titleView.setVisibility(VISIBLE);
    }
}
