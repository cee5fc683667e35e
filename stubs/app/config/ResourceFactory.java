// Stand-in for the reader SDK's config.ResourceFactory: the app's folder on external storage, and
// runMsfServer(), which in the SDK starts its media service; that service is not rebuilt here.
package config;

import android.os.Environment;
import android.util.Log;

public class ResourceFactory {
    public static final String BASE_PATH_ON_SDCARD = Environment.getExternalStorageDirectory() + "/jskf";

    public static void runMsfServer() {
        Log.i("ResourceFactory", "media service stand-in: nothing to start");
    }
}
