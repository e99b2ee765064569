/*
 * Lists the built-in recipes of one category, read line by line from the recipes.txt asset.
 * onCreate keeps the lines whose category matches and, when a sub category is given, whose sub
 * category matches too. It fills three static arrays in parallel: the full line, the name and the
 * ready-in time. The static adapter reads those arrays, and a row tap passes the full line to
 * RecipeDetail, which splits it again.
 */
package com.lannolix.app.premium;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class RecipesList extends Activity {

	ListAdapter la;
	ListView listRecipes;

	// Built-in recipes of the chosen category, read from assets/recipes.txt
	static String[] recipe, recipename, readyin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipes_list);

		// Both values come from the launching intent; a null sub category means every sub category
		// of the category is listed.
		String category = getIntent().getStringExtra("recipe_category");
		String subCategory = getIntent().getStringExtra("recipe_sub_category");

		// One recipe a line: category###sub category###name###ready in###prep time###cook
		// time###serves###summary###ingredients###directions
		List<String> rows = new ArrayList<String>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					getAssets().open("recipes.txt"), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				// Field 0 is the category and field 1 the sub category; with category "nonveg" and
				// sub category "chicken", only lines starting "nonveg###chicken###" are kept.
				String[] resultArrInd = line.split("###");
				if (resultArrInd[0].equals(category)
						&& (subCategory == null || resultArrInd[1].equals(subCategory))) {
					rows.add(line);
				}
			}
			in.close();
		} catch (IOException e) {
		}

		// The three arrays are indexed alike, so position p in recipe, recipename and readyin
		// always describes the same line.
		recipe = new String[rows.size()];
		recipename = new String[rows.size()];
		readyin = new String[rows.size()];
		for (int position = 0; position < rows.size(); position++) {
			String[] resultArrInd = rows.get(position).split("###");
			recipe[position] = rows.get(position);
			recipename[position] = resultArrInd[2];
			// Field 3 is the ready-in time shown under each name.
			readyin[position] = resultArrInd[3];
		}

		la = new ListAdapter(this);
		listRecipes = (ListView) findViewById(R.id.listRecipes);
		listRecipes.setAdapter(la);
		listRecipes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// The whole stored line is passed on, so RecipeDetail receives every field without
			// reading the asset again.
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent i = new Intent(RecipesList.this, RecipeDetail.class);
				i.putExtra("recipe_detail", recipe[position]);
				startActivity(i);
			}

		});
	}

	/**
	 * Static, so it holds no reference to the activity; it reads the static arrays, which onCreate
	 * must fill before setAdapter is called.
	 */
	static class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public ListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * The row count is the length of recipename, so an empty match gives an empty list rather
		 * than an error.
		 */
		public int getCount() {
			return recipename.length;
		}

		/**
		 * Returns the position itself, not a Recipe; callers look the data up in the static
		 * arrays.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles rows: a new row is inflated only when there is no convertView, and its two text
		 * views are found once and kept in a ViewHolder stored as the view's tag.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.row, null);
				holder = new ViewHolder();

				holder.txtRecipeName = (TextView) convertView
						.findViewById(R.id.txtRecipeName);
				holder.txtReadyIn = (TextView) convertView
						.findViewById(R.id.txtReadyIn);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.txtRecipeName.setText(recipename[position]);
			holder.txtReadyIn.setText(readyin[position]);

			return convertView;
		}

		static class ViewHolder {
			TextView txtRecipeName, txtReadyIn;

		}
	}

}
