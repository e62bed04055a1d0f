package com.sylario.app.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/** Keeps noConnectivity in step with the system's connectivity broadcasts. */
public class NetworkReceiver extends BroadcastReceiver {

	public static boolean noConnectivity = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
	}
}
