/*
 * Holds a usual-score notice: statistic lines plus a list of exercise items, each with a
 * description, score, comment and time.
 */
package elearning.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 平时成绩用户获取分数，成绩描述，成绩评语等，再次封装的类</br>
 * 
 */
public class UsualScoreNotice {
    public class ExerciseItem {
        public String exerciseDescription;

        public int    score;

        public String comment;

        public String exerciseTime;
    }

    public List<String>       activityStatistics = new ArrayList<String>();

    public List<ExerciseItem> exerciseList       = new ArrayList<ExerciseItem>();

}
