/*
 * Reads the user's settings from the "setting" shared preferences. getIntance builds a new reader
 * on each call, always over the same stored file.
 */
package elearning.base.more.setting;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's stored settings. */
public class SettingManager {
    public static final String SYNC_RECORD_ONLY_WIFI = "syncRecordOnlyWifi";
    private final SharedPreferences preferences;

    private SettingManager(Context context) {
        preferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    public static SettingManager getIntance(Context context) {
        return new SettingManager(context);
    }

    public boolean isSyncRecordOnlyWifi() {
        // Defaults to false, so records sync over any network until the user turns the option on.
        return preferences.getBoolean(SYNC_RECORD_ONLY_WIFI, false);
    }
}
