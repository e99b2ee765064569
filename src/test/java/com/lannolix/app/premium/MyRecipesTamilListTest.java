/*
 * Checks the Tamil list of online recipes against the sample data: five rows whose names end with
 * a Tamil category, the author field, the refresh failure messages, and the Tamil detail screen.
 * The detail part covers its Tamil titles, its text size buttons and the view count that rises
 * after a visit.
 */
package com.lannolix.app.premium;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyRecipesTamilListTest extends WithPortal {

	/**
	 * Opens the Tamil list directly, without openRecipes, and lets its background load finish.
	 */
	private MyRecipesTamilList openTamilRecipes() {
		MyRecipesTamilList list = Robolectric.buildActivity(MyRecipesTamilList.class).setup().get();
		runBackground();
		return list;
	}

	/**
	 * Builds a fresh row for the position through the adapter and returns the text of the child
	 * view with the given id.
	 */
	private String row(MyRecipesTamilList list, int position, int id) {
		View row = list.la.getView(position, null, list.listRecipes);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheTamilRecipesWithTamilCategories() {
		MyRecipesTamilList list = openTamilRecipes();
		assertEquals(View.VISIBLE, list.listRecipes.getVisibility());
		// Five recipes, one per category, each shown as the name followed by its category in
		// parentheses.
		assertEquals(5, list.listRecipes.getCount());
		assertEquals("முட்டை குழம்பு(அசைவம்)", row(list, 0, R.id.txtRecipeName));
		assertEquals("வாழைப்பூ வடை(சைவம்)", row(list, 1, R.id.txtRecipeName));
		assertEquals("தூதுவளை ரசம்(இயற்கை)", row(list, 2, R.id.txtRecipeName));
		assertEquals("ராகி ரொட்டி(மருத்துவம்)", row(list, 3, R.id.txtRecipeName));
		assertEquals("பால் பணியாரம்(மற்றவை)", row(list, 4, R.id.txtRecipeName));
		assertEquals("மீனா", row(list, 0, R.id.txtAuthor));
	}

	@Test
	public void refreshWhileTheServerIsDownSaysSo() {
		MyRecipesTamilList list = openTamilRecipes();
		// Uses the same servers-down text as the English list, so both lists report a down server
		// identically.
		portal.setDown(true);
		list.butRefresh.performClick();
		runBackground();
		assertEquals(MyRecipesListTest.SERVERS_DOWN, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedRefreshTappedTwiceClosesItsDialogsAndEmptiesTheList() {
		MyRecipesTamilList list = openTamilRecipes();
		// Same two-tap failure as the English list: both dialogs must close and the list must end
		// empty.
		list.butRefresh.performClick();
		list.butRefresh.performClick();
		failRefresh();
		assertEquals("Unknown Problem, Please try after sometime",
				ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.listRecipes.getCount());
		MyRecipesListTest.assertNoDialogShowing();
	}

	@Test
	public void detailShowsTheRecipeWithTamilTitlesAndCountsTheView() {
		MyRecipesTamilList list = openTamilRecipes();
		shadowOf(list.listRecipes).performItemClick(0);
		MyRecipeTamilDetail detail = Robolectric.buildActivity(MyRecipeTamilDetail.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		runBackground();
		assertEquals(View.VISIBLE, detail.sclDetail.getVisibility());
		assertEquals("அறிமுகம்", detail.txtSummaryTitle.getText().toString());
		assertEquals("தேவையான பொருட்கள்", detail.txtIngreTitle.getText().toString());
		assertEquals("செய்முறை", detail.txtDirectionsTitle.getText().toString());
		assertEquals("முட்டை குழம்பு", detail.txtRecipeName.getText().toString());
		assertEquals("10 நிமிடம்", detail.txtPrepTime.getText().toString());
		// The serves label stays in English while the other titles are Tamil.
		assertEquals("Serves(Number): 3", detail.txtServes.getText().toString());
		assertEquals("Author: மீனா", detail.txtAuthor.getText().toString());
		assertEquals("4 முட்டை, 2 வெங்காயம், 2 தக்காளி", detail.txtIngredients.getText().toString());

		// The text size buttons also act on the directions text here: one plus tap adds 1 px, and
		// two minus taps stop back at the starting size.
		float initial = detail.txtDirections.getTextSize();
		detail.aplus.performClick();
		assertEquals(initial + 1, detail.txtDirections.getTextSize(), 0.01);
		detail.aminus.performClick();
		detail.aminus.performClick();
		assertEquals(initial, detail.txtDirections.getTextSize(), 0.01);

		// A freshly opened list shows 8 views for row 0 after the detail visit, so opening the
		// Tamil detail also counts a view.
		assertEquals("User Views: 8", row(openTamilRecipes(), 0, R.id.txtUserViews));
	}
}
