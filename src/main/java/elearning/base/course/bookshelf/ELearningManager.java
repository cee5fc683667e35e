package elearning.base.course.bookshelf;

import config.ResourceFactory;

public class ELearningManager {
    /** The app's folder on external storage, the same as the reader SDK's. */
    public static final String BASE_PATH_ON_SDCARD = ResourceFactory.BASE_PATH_ON_SDCARD;
}
