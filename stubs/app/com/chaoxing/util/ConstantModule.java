// Stand-in for the reader SDK's ConstantModule: only the constants that the app sets at start.
package com.chaoxing.util;

import java.io.File;

public class ConstantModule {
    public static String packageName;
    public static File homeFolder;
}
