/*
 * Asks the system connectivity service through App.context on every call. When there is no active
 * network, the device counts as neither available nor mobile.
 */
package elearning.base.framework.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import elearning.base.common.App;

/** The state of the device's network. */
public class NetworkReceiver {
    private static NetworkInfo activeNetwork() {
        return ((ConnectivityManager) App.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        // Connected, not merely present, so a network that is still connecting counts as
        // unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isMobile() {
        NetworkInfo info = activeNetwork();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
