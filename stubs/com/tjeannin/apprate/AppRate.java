// Working replacement for the AppRate library: counts the app's launches in SharedPreferences and,
// once enough launches and days have passed, asks the user to rate the app on the market.
package com.tjeannin.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRate implements DialogInterface.OnClickListener, Thread.UncaughtExceptionHandler {

	private static final String PREFS_NAME = "apprate_prefs";
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	private final Activity hostActivity;
	private final SharedPreferences preferences;
	private boolean showIfHasCrashed = true;
	private long minDaysUntilPrompt = 0;
	private long minLaunchesUntilPrompt = 0;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public AppRate(Activity hostActivity) {
		this.hostActivity = hostActivity;
		preferences = hostActivity.getSharedPreferences(PREFS_NAME, 0);
	}

	public AppRate setShowIfAppHasCrashed(boolean showIfCrash) {
		showIfHasCrashed = showIfCrash;
		return this;
	}

	public AppRate setMinDaysUntilPrompt(long minDaysUntilPrompt) {
		this.minDaysUntilPrompt = minDaysUntilPrompt;
		return this;
	}

	public AppRate setMinLaunchesUntilPrompt(long minLaunchesUntilPrompt) {
		this.minLaunchesUntilPrompt = minLaunchesUntilPrompt;
		return this;
	}

	/** Counts this launch and shows the rate dialog once both minimums are reached. */
	public void init() {
		if (!showIfHasCrashed
				&& !(Thread.getDefaultUncaughtExceptionHandler() instanceof AppRate)) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
		if (preferences.getBoolean("dont_show_again", false)) {
			return;
		}
		long launches = preferences.getLong("launch_count", 0) + 1;
		long firstLaunch = preferences.getLong("date_first_launch", System.currentTimeMillis());
		preferences.edit().putLong("launch_count", launches)
				.putLong("date_first_launch", firstLaunch).commit();
		if (!showIfHasCrashed && preferences.getBoolean("app_has_crashed", false)) {
			return;
		}
		if (launches >= minLaunchesUntilPrompt
				&& System.currentTimeMillis() >= firstLaunch + minDaysUntilPrompt * DAY_MILLIS) {
			CharSequence appName = hostActivity.getApplicationInfo().loadLabel(
					hostActivity.getPackageManager());
			new AlertDialog.Builder(hostActivity).setTitle("Rate " + appName)
					.setMessage("If you enjoy using " + appName
							+ ", please take a moment to rate it. Thanks for your support!")
					.setPositiveButton("Rate it !", this).setNeutralButton("Later", this)
					.setNegativeButton("No thanks", this).show();
		}
	}

	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = preferences.edit();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			hostActivity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + hostActivity.getPackageName())));
		}
		if (which == DialogInterface.BUTTON_NEUTRAL) {
			// Later: count the launches and days again from now
			editor.remove("launch_count").remove("date_first_launch");
		} else {
			editor.putBoolean("dont_show_again", true);
		}
		editor.commit();
		dialog.dismiss();
	}

	public void uncaughtException(Thread thread, Throwable throwable) {
		preferences.edit().putBoolean("app_has_crashed", true).commit();
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, throwable);
		}
	}
}
