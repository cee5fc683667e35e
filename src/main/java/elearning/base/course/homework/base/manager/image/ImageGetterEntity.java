package elearning.base.course.homework.base.manager.image;

import android.widget.ImageView;

/** An image to fetch and the view to show it in. */
public class ImageGetterEntity {
    public final String url;
    public final ImageView imageView;

    public ImageGetterEntity(String url, ImageView imageView) {
        this.url = url;
        this.imageView = imageView;
    }
}
