// Stand-in for the reader SDK's shared config.Course: the fields that the app reads and sets.
package config;

public class Course {
    public String id;
    public String title;
}
