/*
 * Reduces each broadcast it receives to one flag, connected or not, and hands that flag with the
 * context to MainActivity.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calsanix.alifaisaloffical.Expressnewslive.MainActivity;

/**
 * Tells MainActivity of each connectivity change, which shows the matching toast.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network gives null here, which counts as offline just like a network that
        // exists but is not connected.
        MainActivity.showConnectionStatus(network != null && network.isConnected(), context);
    }
}
