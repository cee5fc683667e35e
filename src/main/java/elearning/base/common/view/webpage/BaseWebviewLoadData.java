/*
 * Base for pages that show one web page at full size with a centered spinner over it. Each time
 * the page gets the focus it calls initializeContent, where a subclass shows the spinner and loads
 * a URL. The WebViewClient hides the spinner when loading finishes.
 */
package elearning.base.common.view.webpage;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;

/** A page that shows a WebView; its content is loaded each time the page gets the focus. */
public abstract class BaseWebviewLoadData extends Page {
    protected WebView webview;
    protected ProgressBar progressBar;

    public BaseWebviewLoadData(CustomActivity customActivity) {
        super(customActivity);
        webview = new WebView(customActivity);
        // progressBar is assigned just below, but this callback only runs after a load has
        // started, and by then the spinner exists.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        progressBar = new ProgressBar(customActivity);
        addView(webview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        center.addRule(CENTER_IN_PARENT);
        addView(progressBar, center);
    }

    public abstract void initializeContent();

    @Override
    public void receiveFocus() {
        initializeContent();
    }
}
