package elearning.base.common.config.environment;

public class AppBuildConfig {
    /** The course server (UFS): the system property jskf.ufs, else a server on this machine. */
    public static final String URL_UFS = System.getProperty("jskf.ufs", "http://127.0.0.1:8080");
}
