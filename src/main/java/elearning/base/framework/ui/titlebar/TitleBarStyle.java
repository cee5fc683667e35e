package elearning.base.framework.ui.titlebar;

/** What the title bar shows for a page: its title and, when rightElementStyle is set, a right button. */
public class TitleBarStyle {
    public String title;
    public int leftElementStyle;
    public int rightElementStyle;
    public String rightText;

    public TitleBarStyle(String title) {
        this.title = title;
    }

    public TitleBarStyle(String title, int rightElementStyle, String rightText) {
        this.title = title;
        this.rightElementStyle = rightElementStyle;
        this.rightText = rightText;
    }
}
