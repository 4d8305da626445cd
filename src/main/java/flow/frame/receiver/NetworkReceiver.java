/*
 * Turns each connectivity-change broadcast into an onNetworkChanged call. The connected flag is
 * read fresh from the ConnectivityManager, not from the intent. Subclasses override
 * onNetworkChanged, since onReceive is final.
 */
package flow.frame.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import flow.frame.util.NetworkUtils;

/**
 * Tells each connectivity change, with whether the device is now connected.
 */
public class NetworkReceiver extends BaseReceiver {

    public NetworkReceiver() {
        super(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        onNetworkChanged(context, NetworkUtils.isConnected(context));
    }

    public void onNetworkChanged(Context context, boolean connected) {
    }
}
