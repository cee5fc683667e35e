/*
 * Ties a DownloadTask to a list row's views and turns taps into task calls. bindview must run
 * before refersh, because refersh writes into the views that bindview stores; bindview also
 * registers refersh as the task's listener, so each change redraws the row. clickAction picks an
 * action from the task's state: a finished file opens in another app or through the subclass's
 * open, a running download pauses, and any other state starts the task. The delete control and
 * longClickAction both ask for confirmation before the task's delete is called.
 */
package elearning.base.util.download.view;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;
import elearning.base.util.ToastUtil;
import elearning.base.util.download.DownloadTask;

import java.io.File;

/** A row that downloads its task: a tap starts, pauses or resumes it, or opens the finished file; a long press deletes it. */
public abstract class AbstractDownloadView extends LinearLayout {
    protected CustomActivity context;
    protected DownloadTask downloadTask;
    private final String title;
    private TextView progressInfo;
    private ProgressBar progressBar;
    private View deleteView;

    public AbstractDownloadView(Page page, String title, DownloadTask downloadTask) {
        super(page.customActivity);
        this.context = page.customActivity;
        this.title = title;
        this.downloadTask = downloadTask;
    }

    public void bindview(TextView titleView, TextView progressInfo, ProgressBar progressBar, LinearLayout deleteView,
            TextView durationView, ImageView typeImage) {
        this.progressInfo = progressInfo;
        this.progressBar = progressBar;
        this.deleteView = deleteView;
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                longClickAction();
            }
        });
        // Registers this row's redraw with the task, so progress and state changes show without
        // polling.
        downloadTask.setListener(new Runnable() {
            @Override
            public void run() {
                refersh();
            }
        });
    }

    /** Draws the task's state into the bound views. */
    public void refersh() {
        int progress = downloadTask.getProgress();
        // The task's state is used as an index into these five labels, so it must lie between 0
        // and 4. The progress number goes into the second and third labels; for example, 37 gives
        // a label ending in "37%".
        String[] texts = {"未下载", "正在下载 " + progress + "%", "已暂停 " + progress + "%", "已下载", "下载失败"};
        progressInfo.setText(texts[downloadTask.state]);
        // A finished download shows a full bar whatever getProgress returns.
        progressBar.setProgress(downloadTask.state == DownloadTask.DOWNLOADED ? 100 : progress);
        // The delete control appears as soon as any bytes exist, so a partial file can also be
        // removed.
        deleteView.setVisibility(downloadTask.downloadedSize > 0 ? VISIBLE : GONE);
    }

    public void clickAction() {
        // Any state other than downloaded or downloading, such as not started, paused or failed,
        // falls through to start.
        if (downloadTask.state == DownloadTask.DOWNLOADED) {
            if (downloadTask.isSysOpen) {
                openBySystem();
            } else {
                open();
            }
        } else if (downloadTask.state == DownloadTask.DOWNLOADING) {
            downloadTask.pause();
        } else {
            downloadTask.start();
        }
    }

    public void longClickAction() {
        // Only the positive button deletes. The negative button has no listener, so cancelling
        // just closes the dialog.
        new AlertDialog.Builder(context).setMessage("删除“" + title + "”的课件？").setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadTask.delete();
                    }
                }).show();
    }

    /** Opens the finished file in the app. */
    public abstract void open();

    private void openBySystem() {
        File file = new File(downloadTask.filePath);
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        // Another app reads the file through its file:// address.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // When no installed app handles the type, ActivityNotFoundException is caught and shown as
        // a toast instead of crashing.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type));
        } catch (ActivityNotFoundException e) {
            ToastUtil.toast(context, "没有可以打开该文件的应用");
        }
    }
}
