/*
 * Shows one built-in recipe from a single "###"-separated record passed in the launching intent
 * under "recipe_detail". The record is split once, and its fields are written into the layout's
 * text views, several of them parsed as HTML.
 */
package com.lannolix.app.premium;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

public class RecipeDetail extends Activity {

	TextView txtRecipeName;
	TextView txtPrepTime;
	TextView txtCookTime;
	TextView txtServes;
	TextView txtSummary;
	TextView txtIngredients;
	TextView txtDirections;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipe_detail);

		txtRecipeName = (TextView) findViewById(R.id.txtRecipeName);
		txtPrepTime = (TextView) findViewById(R.id.txtPrepTime);
		txtCookTime = (TextView) findViewById(R.id.txtCookTime);
		txtServes = (TextView) findViewById(R.id.txtServes);
		txtSummary = (TextView) findViewById(R.id.txtSummary);
		txtIngredients = (TextView) findViewById(R.id.txtIngredients);
		txtDirections = (TextView) findViewById(R.id.txtDirections);

		// The record that RecipesList read from assets/recipes.txt
		String[] resultArrInd = getIntent().getStringExtra("recipe_detail")
				.split("###");
		// Field 2 is the name and fields 4 to 9 are prep time, cook time, serves, summary,
		// ingredients and directions; field 3 (ready in) is shown only in the list. String.split
		// drops trailing empty strings, so a record whose last fields are empty yields a shorter
		// array and fails on these indexes.
		txtRecipeName.setText(resultArrInd[2]);
		txtPrepTime.setText(resultArrInd[4]);
		txtCookTime.setText(resultArrInd[5]);
		// The serves count is wrapped in markup: the label is bold and black and the number is
		// blue, so a serves field of "3" displays as "Serves(Number): 3".
		txtServes.setText(Html.fromHtml("<font color='black'><b>Serves(Number): </b></font>"
				+ "<font color='#1855E2'>" + resultArrInd[6] + "</font>"));
		// Summary, ingredients and directions go through Html.fromHtml, so markup inside the
		// record is rendered rather than shown as text.
		txtSummary.setText(Html.fromHtml(resultArrInd[7]));
		txtIngredients.setText(Html.fromHtml(resultArrInd[8]));
		txtDirections.setText(Html.fromHtml(resultArrInd[9]));
	}
}
