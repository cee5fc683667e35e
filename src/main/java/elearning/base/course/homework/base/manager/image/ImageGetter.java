/*
 * Downloads each image on one shared background thread, in the order asked, and decodes it. It
 * then hands the bitmap to the view's own thread through post, since only that thread may change
 * the view.
 */
package elearning.base.course.homework.base.manager.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Fetches images off the UI thread and sets each on its ImageView. */
public class ImageGetter {
    private static final ImageGetter instance = new ImageGetter();
    /**
     * A single thread means one download at a time, so later requests wait behind a slow one.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ImageGetter getInstance() {
        return instance;
    }

    public void addTask(final ImageGetterEntity entity) {
        // An entity without a URL queues no work.
        if (entity.url == null || entity.url.length() == 0) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(entity.url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    entity.imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            entity.imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // The view keeps its placeholder.
                }
            }
        });
    }
}
