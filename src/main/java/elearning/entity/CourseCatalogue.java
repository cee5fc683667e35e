/*
 * Holds a course catalogue as units of functions. Each function carries its type, its parameters,
 * optional HTML or URL info, and study-time counters. The inner classes are non-static, so their
 * instances are created through an outer catalogue object, as in catalogue.new Function().
 */
package elearning.entity;

import elearning.base.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程目录
 * 
 */
public class CourseCatalogue {

    public class UrlInfo {
        public Boolean  isValueble;

        public String   type;

        public String   url;

        public long     totalSize;

        public String   filePath;

        /**
         * Set from the local file's length when that file exists; otherwise it stays 0.
         */
        public long     hasDownloadSize;
    }

    public class Parameter {
        public String name;

        public String value;
    }

    public class Function {
        public String                  id;

        public String                  title;

        /**
         * One of the CourseCatalogueManager type constants, 1 to 6; stays 0 for an unrecognised
         * type string.
         */
        public int                     typeId;

        public String                  type;
        
        public int                     studyTimes;// 学习次数

        public long                    studyDuration = 0;// 学习时长

        public String                  studyDurationString;//格式化之后的字符串
        
        private long durationUploaded = 0;// 已上传的学习时长

        private long durationUnupload = 0;// 未上传的学习时长
        
        public String htmlContent;

        public List<Parameter>        parameterList = new ArrayList<Parameter>();

        public UrlInfo                urlInfo;
        
        /**
         * Keeps studyDuration and its text in step, and both setters call it; for example, 300
         * uploaded plus 120 not uploaded gives 420.
         */
        private void setDuration(){
            studyDuration = durationUnupload + durationUploaded;
            studyDurationString = DateUtil.longToTimeSpan(studyDuration);
        }
        
        public void setDurationUnupload(long newTimeStamp) {
            this.durationUnupload = newTimeStamp;
            setDuration();
        }

        public void setDurationUploaded(long newTimeStamp) {
            this.durationUploaded = newTimeStamp;
            setDuration();
        }
    }
    
    public class CourseUnit {
        public String              id;
        public String unitIllustration;
        public String                  unitTitle;
        public List<Function>          functionList = new ArrayList<Function>();
    }

    public String                  className;
    public String coverPicture;

    public String courseInstruction;
    public List<CourseUnit>        UnitList     = new ArrayList<CourseUnit>();

}
