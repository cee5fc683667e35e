package elearning.base.course.more.studyrecord.model;

/** The server's sums for one function: seconds studied and number of studies. */
public class DRecord {
    public String nid;
    public long duration;
    public int studyTimes;
}
