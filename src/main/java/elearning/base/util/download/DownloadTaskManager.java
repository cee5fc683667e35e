/*
 * Hands out one DownloadTask per URL from a single map that lives for the whole process, so every
 * caller asking for the same URL gets the same task and its progress.
 */
package elearning.base.util.download;

import android.content.Context;

import java.util.HashMap;

/** Keeps one download task a URL for the app's whole run. */
public class DownloadTaskManager {
    private static final DownloadTaskManager instance = new DownloadTaskManager();
    private final HashMap<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();

    public static DownloadTaskManager getInstance(Context context) {
        return instance;
    }

    /**
     * Synchronized so that two callers racing on a new URL get one task. A later call with a
     * different filePath still returns the first task, which keeps its first path.
     */
    public synchronized DownloadTask init(String url, String filePath) {
        DownloadTask task = tasks.get(url);
        if (task == null) {
            task = new DownloadTask(url, filePath);
            tasks.put(url, task);
        }
        return task;
    }
}
