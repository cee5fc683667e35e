package elearning.base.common.config.features;

import elearning.base.common.config.features.model.ImgTextBtnInfo;

import java.util.ArrayList;
import java.util.List;

public class AppConfig {
    /** The buttons of the course menu, filled by MApplication.init(). */
    public static final List<ImgTextBtnInfo> coursewares = new ArrayList<ImgTextBtnInfo>();
}
