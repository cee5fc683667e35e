package elearning.base.course.disscuss.model;

import java.util.List;

/** One loaded page of a board's topics. */
public class Posts {
    public int totalCount;
    public String categoryId;
    public String formId;
    public List<PostsInfo> items;
}
