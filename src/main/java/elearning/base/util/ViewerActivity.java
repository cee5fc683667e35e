/*
 * Shows a file or web address in a WebView and times the visit from the start of loading with the
 * monotonic clock. When the activity finishes and the intent carries a function id, the whole
 * seconds spent go to the app's study-record action together with the course id.
 */
package elearning.base.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import elearning.base.common.App;

/** The app's viewer of courseware and web links; leaving it stores one study record when one is asked for. */
public class ViewerActivity extends Activity {
    static final String TITLE = "title";
    static final String COURSE_ID = "courseId";
    static final String FUNCTION_ID = "functionId";
    /**
     * elapsedRealtime is not moved by changes to the wall clock.
     */
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(TITLE));
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        // Lets the file URIs built by GotoCommand for downloaded content load.
        webView.getSettings().setAllowFileAccess(true);
        setContentView(webView);
        webView.loadUrl(getIntent().getDataString());
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        String functionId = getIntent().getStringExtra(FUNCTION_ID);
        // isFinishing skips pauses where the viewer stays open, such as going to the home screen,
        // so one visit gives at most one record. An intent without a function id records nothing.
        if (isFinishing() && functionId != null) {
            // Integer division drops the part second: 59999 ms gives 59.
            long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
            App.getStudyRecordAction().addRecord(this, getIntent().getStringExtra(COURSE_ID), functionId, seconds);
        }
    }
}
