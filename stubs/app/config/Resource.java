// Stand-in for the reader SDK's shared config.Resource: one resource of a courseware branch.
package config;

public class Resource {
    public String id;
    public String content;
    public String resourceType;
    public String title;
}
