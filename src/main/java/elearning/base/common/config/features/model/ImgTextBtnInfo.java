package elearning.base.common.config.features.model;

/** One image-and-text button: its word, its image, the page it opens and its event type. */
public class ImgTextBtnInfo {
    public String Name;
    public int Icon;
    public int PageId;
    public String Type;

    public ImgTextBtnInfo(String name, int icon, int pageId, String type) {
        this.Name = name;
        this.Icon = icon;
        this.PageId = pageId;
        this.Type = type;
    }
}
