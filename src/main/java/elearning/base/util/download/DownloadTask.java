/*
 * Tracks and performs one file download. The constructor reads the state back from the files on
 * disk. start runs download on a new thread, and pause and delete stop it by bumping a run counter
 * that the copy loop checks. Every change of state or byte count is posted to a listener on the
 * main thread. A static lock lets only one task transfer at a time, and other started tasks wait
 * for it.
 */
package elearning.base.util.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL to filePath. The bytes go to filePath + ".tmp" until the whole file is there, so a
 * paused or broken download resumes from that file's length with an HTTP Range request.
 */
public class DownloadTask {
    public static final int NOT_DOWNLOADED = 0;
    public static final int DOWNLOADING = 1;
    public static final int PAUSED = 2;
    public static final int DOWNLOADED = 3;
    public static final int FAILED = 4;

    public final String url;
    public final String filePath;
    /** Opened with the system's viewer instead of the app's. */
    public boolean isSysOpen;
    /**
     * Volatile because the download thread writes these and the UI thread reads them.
     */
    public volatile int state;
    public volatile long downloadedSize;
    public volatile long totalSize;
    /** Counts the starts, pauses and deletes; a download goes on only while it is the latest run. */
    private volatile int run;
    /** One download writes at a time, so a resumed one reads the partial file's final length. */
    private static final Object lock = new Object();
    private Runnable listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    DownloadTask(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
        File file = new File(filePath);
        // A finished file means downloaded. A partial .tmp means paused, with its length as
        // progress but totalSize still 0, so getProgress shows 0 until the next start learns the
        // size.
        if (file.exists()) {
            state = DOWNLOADED;
            downloadedSize = totalSize = file.length();
        } else if (tempFile().exists()) {
            state = PAUSED;
            downloadedSize = tempFile().length();
        }
    }

    private File tempFile() {
        return new File(filePath + ".tmp");
    }

    /** Called on the UI thread each time the state or the progress changes. */
    public void setListener(Runnable listener) {
        this.listener = listener;
    }

    public int getProgress() {
        // The guard avoids dividing by zero before the size is known. For example, 3 MB of 12 MB
        // gives 25. The long product keeps large files from overflowing.
        return totalSize > 0 ? (int) (downloadedSize * 100 / totalSize) : 0;
    }

    public synchronized void start() {
        // Does nothing while downloading or for a finished file. PAUSED, FAILED and NOT_DOWNLOADED
        // all start a new run.
        if (state == DOWNLOADING || state == DOWNLOADED) {
            return;
        }
        state = DOWNLOADING;
        // The thread keeps this number and stops once pause, delete or a later start changes run.
        final int thisRun = ++run;
        notifyChange();
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(thisRun);
            }
        }).start();
    }

    public synchronized void pause() {
        // The running loop sees the new number at its next chunk and stops. That thread then
        // finishes with a stale number, so it cannot overwrite the state set here.
        run++;
        if (state == DOWNLOADING) {
            state = PAUSED;
        }
        notifyChange();
    }

    public synchronized void delete() {
        // Stops any running copy before both files are removed.
        run++;
        new File(filePath).delete();
        tempFile().delete();
        state = NOT_DOWNLOADED;
        downloadedSize = totalSize = 0;
        notifyChange();
    }

    private synchronized void finish(int thisRun, int newState) {
        // A stale run only refreshes the listener. Its outcome is dropped, so a paused or deleted
        // task keeps that state.
        if (thisRun == run) {
            state = newState;
        }
        notifyChange();
    }

    private void download(int thisRun) {
        // A task waiting here stays DOWNLOADING with no progress until the lock is free.
        synchronized (lock) {
            File temp = tempFile();
            try {
                temp.getParentFile().mkdirs();
                // The resume point is the partial file's length, or 0 when there is none.
                long offset = temp.length();
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (offset > 0) {
                    connection.setRequestProperty("Range", "bytes=" + offset + "-");
                }
                int status = connection.getResponseCode();
                // A 200 means the server ignored the Range and is sending the whole file, so the
                // file is rewritten from the start instead of appended to.
                if (status == 200) {
                    offset = 0;
                } else if (status != 206) {
                    throw new java.io.IOException("HTTP " + status);
                }
                // A 206 reply's length covers only the remaining bytes, so the offset is added: 4
                // MB on disk plus 6 MB sent gives 10 MB.
                totalSize = offset + connection.getContentLengthLong();
                downloadedSize = offset;
                InputStream in = connection.getInputStream();
                // Appends only when resuming; otherwise the file is truncated.
                OutputStream out = new FileOutputStream(temp, offset > 0);
                byte[] buffer = new byte[8192];
                // The run check ends the copy at the next chunk after pause or delete. Progress is
                // posted once per chunk of up to 8 KB.
                for (int n; thisRun == run && (n = in.read(buffer)) > 0;) {
                    out.write(buffer, 0, n);
                    downloadedSize += n;
                    notifyChange();
                }
                out.close();
                in.close();
                connection.disconnect();
                // The file is renamed only if the run is still current. A stopped copy keeps its
                // .tmp for the next resume, and a failed rename also ends as PAUSED.
                if (thisRun == run && temp.renameTo(new File(filePath))) {
                    finish(thisRun, DOWNLOADED);
                } else {
                    finish(thisRun, PAUSED);
                }
            } catch (Exception e) {
                // Any error, including a status other than 200 or 206, ends as FAILED. The partial
                // file is kept for a later resume.
                finish(thisRun, FAILED);
            }
        }
    }

    private void notifyChange() {
        // Posted to the main looper so the listener can touch views. The listener is read when the
        // post runs, not when it was queued.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.run();
                }
            }
        });
    }
}
