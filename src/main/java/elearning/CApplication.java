/*
 * On class load, sets the reader and SDK package names and the SDK home folder under the SD-card
 * base path, then calls init() last.
 */
package elearning;

import com.chaoxing.util.ConstantModule;

import config.ResourceFactory;

import java.io.File;

import org.geometerplus.android.fbreader.api.FBReaderIntents;

public class CApplication extends MApplication {
    static {
        FBReaderIntents.DEFAULT_PACKAGE = "edu.www.jskf";
        ConstantModule.packageName = "edu.www.jskf";
        ConstantModule.homeFolder = new File(ResourceFactory.BASE_PATH_ON_SDCARD+"/chaoxing/sdk");
        init();
    }
}
