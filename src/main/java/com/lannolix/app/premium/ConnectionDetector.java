package com.lannolix.app.premium;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

	private Context _context;

	// Only keeps the context: RecipesCategory creates this before the activity is attached
	public ConnectionDetector(Context context) {
		this._context = context;
	}

	public Boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// With no active network the info is null, which counts as not connected instead of
		// throwing. A network that is present but not connected also gives false.
		return info != null && info.isConnected();
	}
}
