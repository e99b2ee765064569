/*
 * Checks the list of online user recipes: the service URL kept in shared preferences, the rows and
 * their view counts, and the messages for a server that is down, no network, no recipes and a
 * failing refresh. It also holds the servers-down text and the no-dialog check that the Tamil list
 * test reuses.
 */
package com.lannolix.app.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyRecipesListTest extends WithPortal {

	/**
	 * Package-visible so MyRecipesTamilListTest can compare against the same text.
	 */
	static final String SERVERS_DOWN = "Our Online Servers are either currently down or under maintenance.Sorry for the inconvenience.";

	/**
	 * Reads the service URL the list keeps in the "TBLECHETTINADYOSOFT" preferences; null means it
	 * was never stored.
	 */
	private String storedUrl() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("TBLECHETTINADYOSOFT", 0)
				.getString("actualwebserviceurl", null);
	}

	@Test
	public void listsTheUsersRecipesAndRefreshes() {
		MyRecipesList activity = openRecipes();
		// The stored URL points at the local portal's port, so the list's calls go to the test
		// server.
		assertEquals("http://127.0.0.1:" + portal.getPort() + "/axis2/services/CspWS?wsdl",
				storedUrl());
		assertEquals(View.VISIBLE, activity.listRecipes.getVisibility());
		assertEquals(3, activity.listRecipes.getCount());
		View row = activity.la.getView(0, null, activity.listRecipes);
		// Each row shows the name followed by the category in parentheses.
		assertEquals("Chettinad Egg Curry(Non Vegetarian)",
				((TextView) row.findViewById(R.id.txtRecipeName)).getText().toString());
		assertEquals("User Views: 12",
				((TextView) row.findViewById(R.id.txtUserViews)).getText().toString());

		// With the portal marked down, a refresh gives the servers-down toast and leaves the
		// stored URL as an empty string, not null.
		portal.setDown(true);
		activity.butRefresh.performClick();
		runBackground();
		assertEquals(SERVERS_DOWN, ShadowToast.getTextOfLatestToast());
		assertEquals("", storedUrl());
	}

	@Test
	public void noNetworkSaysSo() {
		Context context = RuntimeEnvironment.getApplication();
		// With no active network the toast appears during setup itself, so no background run is
		// needed.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Robolectric.buildActivity(MyRecipesList.class).setup();
		assertEquals("No internet connection available", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noRecipesGiveTheirAlert() throws Exception {
		// The portal is restarted on a data file holding only an announcement line, so the service
		// returns no recipes and the list shows its alert.
		portal.stop();
		Path data = Files.createTempFile("portal", ".txt");
		Files.write(data, Arrays.asList("announcement###News###http://news.example/"));
		startPortal(data.toString());
		openRecipes();
		assertEquals("No Recipes Available Currently.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void failingServiceGivesItsMessage() {
		// failRefresh runs right after setup, with no prior runBackground, so the first load is
		// the one that fails.
		Robolectric.buildActivity(MyRecipesList.class).setup();
		failRefresh();
		assertEquals("Unknown Problem, Please try after sometime",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedRefreshTappedTwiceClosesItsDialogsAndEmptiesTheList() {
		// Two refresh taps before the failure check that both dialogs they open are closed and
		// that the list is emptied, not left with the old rows.
		MyRecipesList activity = openRecipes();
		activity.butRefresh.performClick();
		activity.butRefresh.performClick();
		failRefresh();
		assertEquals("Unknown Problem, Please try after sometime",
				ShadowToast.getTextOfLatestToast());
		assertEquals(0, activity.listRecipes.getCount());
		assertNoDialogShowing();
	}

	/**
	 * Walks every dialog Robolectric has recorded as shown, including dismissed ones, and requires
	 * that none is still showing.
	 */
	static void assertNoDialogShowing() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
	}
}
