package elearning.base.course.disscuss.manager;

import java.util.ArrayList;

/** Sends a new topic (type 0) or a reply to a topic. */
public abstract class DiscussSendManager {
    public abstract Boolean getSendPostResult(int type, String title, String content, ArrayList<String> fileIds,
            String curPostInfoId);
}
