/*
 * Checks the main menu, which the manifest declares as the launcher: its launch counter, the
 * announcement link and the rating prompt. It also covers the category buttons that open
 * RecipesList with their extras, the submit pages, the rate fallback from market to web to a
 * toast, sharing, and the close confirmation on back.
 */
package com.lannolix.app.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecipesCategoryTest extends WithPortal {

	/**
	 * Builds the menu through its full setup; tests that need the announcement run background work
	 * afterwards.
	 */
	private RecipesCategory start() {
		return Robolectric.buildActivity(RecipesCategory.class).setup().get();
	}

	@Test
	public void launcherOpensTheMainMenuAndCountsTheLaunch() {
		Context context = RuntimeEnvironment.getApplication();
		ResolveInfo launcher = context.getPackageManager().queryIntentActivities(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
						.setPackage(context.getPackageName()), 0).get(0);
		assertEquals(RecipesCategory.class.getName(), launcher.activityInfo.name);
		RecipesCategory activity = start();
		// The version code read by the activity is 16.
		assertEquals(16, activity.vcode);
		// The first launch stores a count of 1 under "launch_count", and no dialog is shown.
		assertEquals(1, context.getSharedPreferences("apprate_prefs", 0).getLong("launch_count", 0));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void announcementIsShownAndOpensItsLink() {
		RecipesCategory activity = start();
		runBackground();
		assertEquals(View.VISIBLE, activity.contesticon.getVisibility());
		assertEquals("Recipe contest: post your best recipe and win",
				activity.contesticon.getText().toString());
		// Tapping the announcement opens its link as the intent's data.
		activity.contesticon.performClick();
		assertEquals("http://www.recipe-portal.example/CSP/recipecontest.html",
				shadowOf(activity).getNextStartedActivity().getDataString());

		// With activity checking on, the link has no handler, so the tap starts nothing and the
		// test still passes without an error.
		shadowOf(activity.getApplication()).checkActivities(true);
		activity.contesticon.performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void thirtiethLaunchAsksForARating() {
		// A stored count of 29 becomes 30 on this launch, which brings up the rating dialog.
		RuntimeEnvironment.getApplication().getSharedPreferences("apprate_prefs", 0).edit()
				.putLong("launch_count", 29).commit();
		start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate Recipes Premium", shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void categoryButtonsOpenTheirRecipesList() {
		RecipesCategory activity = start();
		// The non-veg button passes category "nonveg" with sub category "chicken", matching
		// RecipesList's filter on fields 0 and 1.
		activity.btnNonveg.performClick();
		Intent nonveg = shadowOf(activity).getNextStartedActivity();
		assertEquals(RecipesList.class.getName(), nonveg.getComponent().getClassName());
		assertEquals("nonveg", nonveg.getStringExtra("recipe_category"));
		assertEquals("chicken", nonveg.getStringExtra("recipe_sub_category"));
		// The herbal button sends no sub category, so RecipesList keeps every herbal line.
		activity.btnHerbal.performClick();
		Intent herbal = shadowOf(activity).getNextStartedActivity();
		assertEquals("herbal", herbal.getStringExtra("recipe_category"));
		assertNull(herbal.getStringExtra("recipe_sub_category"));
		activity.imgAbout.performClick();
		assertEquals(AboutApp.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void postButtonsOpenTheSubmitPages() {
		RecipesCategory activity = start();
		// Each post button starts an ACTION_VIEW intent on its submit page, one in English and one
		// in Tamil.
		activity.postRecipe.performClick();
		Intent english = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, english.getAction());
		assertEquals("http://www.recipe-portal.example/CSP/SubmitNewRecipe.html",
				english.getDataString());
		activity.postRecipeTamil.performClick();
		assertEquals("http://www.recipe-portal.example/CSP/SubmitNewRecipeTamil.html",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void rateTriesTheMarketThenTheWebThenSaysSo() {
		RecipesCategory activity = start();
		// The first try is the market URI with the package id.
		activity.findViewById(R.id.imgRate).performClick();
		assertEquals("market://details?id=com.lannolix.app.premium",
				shadowOf(activity).getNextStartedActivity().getDataString());

		// With activity checking on, the market URI has no handler, so the tap falls back to
		// marketLink, which the fake browser entry resolves.
		shadowOf(activity.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.marketLink));
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
		activity.findViewById(R.id.imgRate).performClick();
		assertEquals(activity.marketLink, shadowOf(activity).getNextStartedActivity().getDataString());

		// With the browser entry removed neither intent resolves, and the tap ends in a toast
		// instead.
		shadowOf(activity.getPackageManager()).removeResolveInfosForIntent(web, "browser");
		activity.findViewById(R.id.imgRate).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not open Android market"));
	}

	@Test
	public void shareOffersTheAppLink() {
		RecipesCategory activity = start();
		// The share tap starts a chooser that wraps an ACTION_SEND intent whose text ends with the
		// app's store link.
		activity.findViewById(R.id.imgShare).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
				"https://play.google.com/store/apps/details?id=com.lannolix.app.premium"));
	}

	@Test
	public void backAsksBeforeClosing() {
		RecipesCategory activity = start();
		// Back does not finish the activity at once; it shows a confirmation dialog first.
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Closing Application", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog's button click is delivered through the main looper's queue, so idling it
		// runs the handler before isFinishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
