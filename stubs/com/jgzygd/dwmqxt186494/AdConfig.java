// Stand-in for the in-app ad network's settings: kept nowhere, no ad service is reached.
package com.jgzygd.dwmqxt186494;

public class AdConfig {

	public static void setAppId(int appId) {
	}

	public static void setApiKey(String apiKey) {
	}
}
