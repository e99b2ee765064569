/*
 * Checks the online recipe detail screen, reached by tapping a row of MyRecipesList and building
 * the activity from the intent that tap started. It covers the shown fields, the view count that
 * rises after a visit, the fault and blank-reply messages, the text size buttons and the comments
 * line.
 */
package com.lannolix.app.premium;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyRecipeDetailTest extends WithPortal {

	/**
	 * The detail loads in the background, so runBackground must run before its views hold the
	 * recipe.
	 */
	private MyRecipeDetail openDetail(int position) {
		MyRecipesList list = openRecipes();
		shadowOf(list.listRecipes).performItemClick(position);
		MyRecipeDetail detail = Robolectric.buildActivity(MyRecipeDetail.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		runBackground();
		return detail;
	}

	@Test
	public void showsTheRecipeAndCountsTheView() {
		MyRecipeDetail detail = openDetail(0);
		assertEquals(View.VISIBLE, detail.sclDetail.getVisibility());
		assertEquals("Chettinad Egg Curry", detail.txtRecipeName.getText().toString());
		assertEquals("10 min", detail.txtPrepTime.getText().toString());
		assertEquals("20 min", detail.txtCookTime.getText().toString());
		assertEquals("Serves(Number): 3", detail.txtServes.getText().toString());
		assertEquals("Author: Meena", detail.txtAuthor.getText().toString());
		assertEquals("Date Submitted: 2014-05-02", detail.txtDateSubmitted.getText().toString());
		assertEquals("Boiled eggs in a spicy Chettinad gravy.", detail.txtSummary.getText().toString());
		assertEquals("4 eggs\n2 onions\n2 tomatoes\n1 tbsp Chettinad masala",
				detail.txtIngredients.getText().toString());
		// Two comments, matching the two that CommentsMainTest lists for recipe "1".
		assertEquals("Comments:2", detail.articlecomments.getText().toString());

		// Reopening the list after the visit shows 13 views where MyRecipesListTest sees 12 before
		// it, so opening the detail adds one view.
		MyRecipesList list = openRecipes();
		TextView views = (TextView) list.la.getView(0, null, list.listRecipes)
				.findViewById(R.id.txtUserViews);
		assertEquals("User Views: 13", views.getText().toString());
	}

	@Test
	public void serviceFaultGivesItsMessage() {
		openRecipes();
		// Id "99" is not in the sample data, so the service reports a fault: a toast appears and
		// the detail scroll view stays hidden.
		MyRecipeDetail detail = Robolectric.buildActivity(MyRecipeDetail.class,
				new Intent().putExtra("id_for_detail", "99")).setup().get();
		runBackground();
		assertEquals("Unknown Server Problem, Please try after sometime",
				ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, detail.sclDetail.getVisibility());
	}

	@Test
	public void blankReplyGivesTheServerMessage() throws IOException {
		// A blank service reply gives the same message and hidden view as a fault.
		storeBlankService();
		MyRecipeDetail detail = Robolectric.buildActivity(MyRecipeDetail.class,
				new Intent().putExtra("id_for_detail", "1")).setup().get();
		runBackground();
		assertEquals("Unknown Server Problem, Please try after sometime",
				ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, detail.sclDetail.getVisibility());
	}

	@Test
	public void textSizeGrowsAndShrinksWithinItsBounds() {
		MyRecipeDetail detail = openDetail(0);
		// Each plus tap adds 1 px and each minus tap removes 1. One plus followed by two minus
		// taps ends back at the starting size, so shrinking stops there.
		float initial = detail.txtSummary.getTextSize();
		detail.aplus.performClick();
		assertEquals(initial + 1, detail.txtSummary.getTextSize(), 0.01);
		detail.aminus.performClick();
		detail.aminus.performClick();
		assertEquals(initial, detail.txtSummary.getTextSize(), 0.01);

		// From 49.5 px the first plus tap gives 50.5 and the second leaves it, so growth stops
		// once the size has passed 50.
		detail.txtSummary.setTextSize(TypedValue.COMPLEX_UNIT_PX, 49.5f);
		detail.aplus.performClick();
		detail.aplus.performClick();
		assertEquals(50.5f, detail.txtSummary.getTextSize(), 0.01);
	}

	@Test
	public void commentsLineOpensTheFormOrTheList() {
		// Recipe 0 (id "1") has comments, so its comments line opens the comment list for that id.
		MyRecipeDetail commented = openDetail(0);
		commented.articlecomments.performClick();
		Intent comments = shadowOf(commented).getNextStartedActivity();
		assertEquals(CommentsMain.class.getName(), comments.getComponent().getClassName());
		assertEquals("1", comments.getStringExtra("ideaid"));

		// Row 2 (id "3") has none, so its line reads "Comments:0" and opens the posting form
		// directly.
		MyRecipeDetail uncommented = openDetail(2);
		assertEquals("Comments:0", uncommented.articlecomments.getText().toString());
		uncommented.articlecomments.performClick();
		Intent post = shadowOf(uncommented).getNextStartedActivity();
		assertEquals(PostComment.class.getName(), post.getComponent().getClassName());
		assertEquals("3", post.getStringExtra("ideaid"));
	}
}
