/*
 * A plain holder of one topic's fields as the list rows and the detail page read them; isTop and
 * isNew may be null.
 */
package elearning.base.course.disscuss.model;

/** One forum topic. */
public class PostsInfo {
    public String id;
    public String title;
    public String datail;
    public String postName;
    public String createdTime;
    public String lastReplyName;
    public String lastReplyTime;
    public int reNum;
    public int click;
    public Boolean isTop;
    public Boolean isNew;
    public String topicUrl;
}
