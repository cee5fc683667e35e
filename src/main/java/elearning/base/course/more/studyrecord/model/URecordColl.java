package elearning.base.course.more.studyrecord.model;

/** The local records of one function not yet uploaded: summed seconds and number of studies. */
public class URecordColl {
    public String nid;
    public long duration;
    public int studyTimes;
}
