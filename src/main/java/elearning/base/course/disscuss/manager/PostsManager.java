/*
 * Base for the manager that fetches one page of topics as Posts; the context and this class's
 * simple name are passed on to AbstractManager.
 */
package elearning.base.course.disscuss.manager;

import android.content.Context;

import elearning.base.course.disscuss.model.Posts;
import elearning.base.framework.common.connection.AbstractManager;

/** Loads one page of a board's topics. */
public abstract class PostsManager extends AbstractManager<Posts> {
    public PostsManager(Context context) {
        super(context, PostsManager.class.getSimpleName());
    }
}
