/*
 * Extends a course with class-specific study data such as the class id, start date, cover image
 * and counts.
 */
package elearning.entity;

import config.Course;

/**
 * 正在学习的课程
 *
 */

public class CourseStudy extends Course {

    public String exerciseCount;// 练习数

    public String postCount;// 帖数

    public String classId;

    public String classStartDate;
    //高清的彩色的图片 Rectangle
    public String coverImageUrl;

    public String teachingPeriod;
}
