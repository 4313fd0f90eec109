/*
 * Reports whether the device has an active network that is connected, as read from the system
 * ConnectivityManager.
 */
package nl.obvavik.plughy.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ConnectivityUtils {

    /** Check if the active network is connected */
    public static boolean hasInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Having no active network gives a null NetworkInfo, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
