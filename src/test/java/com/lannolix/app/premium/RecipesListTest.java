/*
 * Robolectric tests that open RecipesList with a category, and optionally a sub-category, in its
 * intent. They check how many rows each list shows and the first recipe's name. One test taps a
 * row and builds RecipeDetail from the intent that the tap started, so both screens are checked
 * with the same data.
 */
package com.lannolix.app.premium;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecipesListTest {

	/**
	 * Adds the sub-category extra only when one is given, so a null gives a whole-category list;
	 * setup() runs create, start and resume, so the list is filled before the activity is
	 * returned.
	 */
	private RecipesList list(String category, String subCategory) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecipesList.class)
				.putExtra("recipe_category", category);
		if (subCategory != null) {
			intent.putExtra("recipe_sub_category", subCategory);
		}
		return Robolectric.buildActivity(RecipesList.class, intent).setup().get();
	}

	@Test
	public void chickenListShowsItsRecipesAndATapShowsOne() {
		RecipesList activity = list("nonveg", "chicken");
		ListView listRecipes = activity.listRecipes;
		assertEquals(2, listRecipes.getCount());
		TextView name = (TextView) listRecipes.getAdapter().getView(0, null, listRecipes)
				.findViewById(R.id.txtRecipeName);
		assertEquals("Pepper Chicken Fry", name.getText().toString());

		// Robolectric records the intent started by the tap instead of launching it;
		// getNextStartedActivity hands it over so RecipeDetail is built with the extras the list
		// passed.
		shadowOf(listRecipes).performItemClick(0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		RecipeDetail recipe = Robolectric.buildActivity(RecipeDetail.class, detail).setup().get();
		assertEquals("Pepper Chicken Fry", recipe.txtRecipeName.getText().toString());
		assertEquals("25 min", recipe.txtCookTime.getText().toString());
		assertEquals("Serves(Number): 4", recipe.txtServes.getText().toString());
	}

	@Test
	public void eachCategoryListsOnlyItsOwnRecipes() {
		assertEquals(3, list("nonveg", null).listRecipes.getCount());
		assertEquals(2, list("veg", null).listRecipes.getCount());
		assertEquals(2, list("diabetes", null).listRecipes.getCount());
		assertEquals(2, list("herbal", null).listRecipes.getCount());
		// recipename is static and is read after the herbal list was the last one built.
		assertEquals("Thuthuvalai Soup", RecipesList.recipename[0]);
	}
}
