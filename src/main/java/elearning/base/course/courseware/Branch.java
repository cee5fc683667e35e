package elearning.base.course.courseware;

import config.Resource;

/** A piece of courseware to open: its resources, and whether studying it is recorded. */
public class Branch {
    public String id;
    public String title;
    public String content;
    public String resourceType;
    public String courseWareType;
    public boolean needRecord;
    public Resource[] resources;
}
