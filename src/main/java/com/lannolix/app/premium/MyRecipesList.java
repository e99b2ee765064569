/*
 * Shows a list of recipes loaded from a SOAP web service whose address is looked up first.
 * onCreate and the refresh button check connectivity and start GetServiceUrl. Its background step
 * does a plain HTTP GET for the endpoint text, and its onPostExecute stores that text in shared
 * preferences, starting getDataTask only when the text is a usable address. getDataTask calls the
 * SOAP method, which splits the reply into static parallel arrays, then attaches ListAdapter,
 * which reads those arrays by row position. Tapping a row opens the detail screen with that row's
 * recipe id.
 */
package com.lannolix.app.premium;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MyRecipesList extends Activity {

	/**
	 * Created once in onCreate and reattached after every successful load, so it always reads
	 * whatever arrays callWebService last assigned.
	 */
	ListAdapter la;
	ImageView butRefresh;
	ListView listRecipes;
	ArrayList<ArrayList<Object>> data;

	// Namespace of the Webservice - can be found in WSDL
	private static final String NAMESPACE = "http://recipes.example";

	private static final String URL = "http://recipeservice.example/axis2/services/CspWS?wsdl";
	private static final String URLHIOXINDIA = "http://recipeapps.example/axis2/services/CspWS?wsdl";
	private static final String METHOD_NAME2 = "getRecipesShort";
	private static final String SOAP_ACTION = "http://recipes.example"
			+ METHOD_NAME2;
	private SoapObject request;
	private PropertyInfo pi1;

	/**
	 * Parallel arrays where index i describes the same recipe in each; callWebService assigns
	 * recipeid, recipename, category, cooktime and submitter, plus noofviews below, always to the
	 * same length.
	 */
	static String[] recipeid, recipename, category, cooktime, submitter,
			directions, summary, ingredients, servings, preptime, email,
			recipedate;
	static int[] id, noofcomments, noofviews;
	/**
	 * Set to "yes" when the SOAP call throws and "no" when it returns nothing; getDataTask uses it
	 * to choose between an error toast and a no-recipes alert.
	 */
	private String webserviceException = "";

	SharedPreferences mSharedPreferences;

	AlertDialogManager alert = new AlertDialogManager();

	String responseText = "";
	String RecipeNameKeyword = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myrecipes_list);

		AdView av = (AdView) findViewById(R.id.adView);
		AdRequest ar = new AdRequest.Builder().build();
		av.loadAd(ar);

		mSharedPreferences = getApplicationContext().getSharedPreferences(
				"TBLECHETTINADYOSOFT", Context.MODE_PRIVATE);

		la = new ListAdapter(this);
		butRefresh = (ImageView) findViewById(R.id.butRefresh);
		listRecipes = (ListView) findViewById(R.id.listRecipes);

		ConnectionDetector cd = new ConnectionDetector(this);
		// Both network tasks are started only after this check; without a connection only a toast
		// is shown and the current list is left as it is.
		Boolean isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {
			new GetServiceUrl().execute();

		} else {
			Toast.makeText(getApplicationContext(),
					"No internet connection available", Toast.LENGTH_LONG)
					.show();
		}

		listRecipes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent i = new Intent(MyRecipesList.this, MyRecipeDetail.class);
				// The row position indexes recipeid directly because the adapter draws row n from
				// index n of the same arrays.
				i.putExtra("id_for_detail", recipeid[position]);
				startActivity(i);

			}

		});

		// Refresh reruns the whole two-step chain, so the service address is looked up again
		// before each reload.
		butRefresh.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ConnectionDetector cd = new ConnectionDetector(
						MyRecipesList.this);
				Boolean isInternetPresent = cd.isConnectingToInternet();
				if (isInternetPresent) {
					new GetServiceUrl().execute();

				} else {
					Toast.makeText(getApplicationContext(),
							"No internet connection available",
							Toast.LENGTH_LONG).show();
				}
			}

		});

	}

	// Fetches the current web service URL, then loads the recipes from it
	public class GetServiceUrl extends AsyncTask<Void, Void, Void> {

		protected void onPreExecute() {

		}

		protected Void doInBackground(Void... params) {

			callServiceUrl();

			return null;
		}

		protected void onPostExecute(Void result) {

			SharedPreferences.Editor e = mSharedPreferences.edit();
			// Reset first so that a "NO" from an earlier run cannot start a load. If the text is
			// null, blank or the "EXCEPTIONNNN" failure value, the block below is skipped,
			// preferences stay untouched and this stays empty, which leads to the toast.
			isServerDown = "";
			if (serviceUrlText != null
					&& !serviceUrlText.trim().equalsIgnoreCase(
							"EXCEPTIONNNN")
					&& serviceUrlText.trim().length() > 0) {
				// A "NOSERVER" reply clears the stored address and counts as server down; any
				// other non-empty text is stored as the address and allows the load.
				if (serviceUrlText.trim().equalsIgnoreCase("NOSERVER")) {
					isServerDown = "YES";
					e.putString("actualwebserviceurl", "");
					e.commit();
				} else {
					isServerDown = "NO";
					e.putString("actualwebserviceurl", serviceUrlText);
					e.commit();
				}

			}

			// Example: a timed-out lookup returns "EXCEPTIONNNN", isServerDown stays "", and the
			// maintenance toast is shown instead of loading.
			if (isServerDown != null && isServerDown.trim().length() > 0
					&& isServerDown.trim().equalsIgnoreCase("NO")) {
				new getDataTask().execute();
			} else {
				Toast.makeText(
						MyRecipesList.this,
						"Our Online Servers are either currently down or under maintenance.Sorry for the inconvenience.",
						Toast.LENGTH_LONG).show();
			}

		}
	}

	public class getDataTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog;

		protected void onPreExecute() {
			// The list leaves its adapter while the background call replaces the arrays
			listRecipes.setAdapter(null);
			dialog = ProgressDialog.show(MyRecipesList.this, "",
					"Reading data..., please wait...", true);
		}

		protected Void doInBackground(Void... arg0) {
			callWebService();
			return null;
		}

		protected void onPostExecute(Void result) {
			if (dialog.isShowing()) {
				dialog.cancel();
			}
			// An empty result covers an exception, a null reply, a blank reply and "NODATA";
			// webserviceException tells the exception case apart from the others.
			if (recipeid.length == 0) {
				if (webserviceException.trim().equalsIgnoreCase("yes")) {
					Toast.makeText(getApplicationContext(),
							"Unknown Problem, Please try after sometime",
							Toast.LENGTH_LONG).show();
				} else {
					alert.showAlertDialog(MyRecipesList.this,
							"No Recipes", "No Recipes Available Currently.",
							false);
				}

			} else {
				listRecipes.setVisibility(View.VISIBLE);
				// Reattaching the adapter makes the list rebuild its rows from the newly assigned
				// arrays.
				listRecipes.setAdapter(la);

			}
		}
	}

	public void callWebService() {

		try {
			request = new SoapObject(NAMESPACE, METHOD_NAME2);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);

			// Uses serviceUrlText, so this method depends on GetServiceUrl having finished first.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					serviceUrlText);
			androidHttpTransport.call(SOAP_ACTION, envelope);

			// If the reply is not a primitive, the cast throws ClassCastException, which the catch
			// below handles as a failed load.
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

			if (response != null) {
				responseText = response.toString();
				// A blank or "NODATA" reply gives empty arrays with webserviceException "no",
				// which leads to the "No Recipes" alert.
				if (responseText == null
						|| responseText.trim().length() <= 0
						|| responseText.trim().equalsIgnoreCase(
								"NODATA")) {
					recipeid = new String[0];
					recipename = new String[0];
					category = new String[0];
					cooktime = new String[0];
					submitter = new String[0];
					noofviews = new int[0];

					webserviceException = "no";
				} else {
					List<Recipe> recipeList = new ArrayList<Recipe>();

					// Records are separated by "@@@", fields by "###"
					String[] resultArr = responseText.split("@@@");
					for (int i = 0; i < resultArr.length; i++) {
						// Example record "12###Soup###Starter###20 min###Cook###5" gives id "12"
						// and view count 5. A record with fewer than six fields, or a count that
						// is not a number, throws, and the catch empties every array.
						String[] resultArrInd = resultArr[i].split("###");
						Recipe recipe = new Recipe();
						recipe.setRecipeid(resultArrInd[0]);
						recipe.setRecipename(resultArrInd[1]);
						recipe.setCategory(resultArrInd[2]);
						recipe.setCooktime(resultArrInd[3]);
						recipe.setSubmitter(resultArrInd[4]);
						recipe.setViewcount(Integer.parseInt(resultArrInd[5]));

						// Adding recipe to list
						recipeList.add(recipe);
					}

					// The arrays are sized and filled only after every record has parsed, copying
					// the list field by field in order.
					recipeid = new String[recipeList.size()];
					recipename = new String[recipeList.size()];
					category = new String[recipeList.size()];
					cooktime = new String[recipeList.size()];
					submitter = new String[recipeList.size()];
					noofviews = new int[recipeList.size()];
					for (int position = 0; position < recipeList.size(); position++) {
						Recipe row = recipeList.get(position);
						recipeid[position] = row.getRecipeid();
						recipename[position] = row.getRecipename();
						category[position] = row.getCategory();
						cooktime[position] = row.getCooktime();
						submitter[position] = row.getSubmitter();
						noofviews[position] = row.getViewcount();
					}

				}
			} else {
				recipeid = new String[0];
				recipename = new String[0];
				category = new String[0];
				cooktime = new String[0];
				submitter = new String[0];
				noofviews = new int[0];

				webserviceException = "no";
			}
		} catch (Exception e) {
			// Any failure, including parse errors, leaves all six arrays empty and marks the
			// exception so the user sees the error toast.
			recipeid = new String[0];
			recipename = new String[0];
			category = new String[0];
			cooktime = new String[0];
			submitter = new String[0];
			noofviews = new int[0];

			webserviceException = "yes";
		}

	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	String isServerDown = "";
	String serviceUrlText = "";

	public void callServiceUrl() {
		// Cleared before the blocking lookup, which always returns a non-null string.
		serviceUrlText = "";
		serviceUrlText = sendGetServiceUrl();
	}

	private final String USER_AGENT = "Mozilla/5.0";

	public String sendGetServiceUrl() {
		URL obj;
		HttpURLConnection con = null;
		// The failure value is returned unchanged if any exception occurs, including a timeout,
		// and onPostExecute treats it as no address.
		String retstring = "EXCEPTIONNNN";

		try {
			String url = "http://recipesolutions.example/getonlinecspurl.html";
			obj = new URL(url);
			con = (HttpURLConnection) obj.openConnection();
			// Seven seconds each for connecting and for reading.
			con.setReadTimeout(7000);
			con.setConnectTimeout(7000);

			// optional default is GET
			con.setRequestMethod("GET");

			// add request header
			con.setRequestProperty("User-Agent", USER_AGENT);

			// Sends the request. For an error status, getInputStream then throws, so the failure
			// value is returned.
			con.getResponseCode();

			BufferedReader in = new BufferedReader(new InputStreamReader(
					con.getInputStream()));

			StringBuffer response = new StringBuffer();

			String inputLine;
			// Lines are joined with no separator, so a multi-line body becomes one string.
			while ((inputLine = in.readLine()) != null) {
				response.append(inputLine);
			}
			in.close();

			retstring = response.toString();

		} catch (SocketTimeoutException ste) {

		} catch (Exception e) {

		} finally {
			// Runs on success and on failure, so the connection is always released.
			if (con != null) {
				con.disconnect();
			}
		}

		return retstring;
	}

	/**
	 * Static, so it reads the activity's static arrays; the row count comes from recipename, which
	 * always has the same length as the other arrays.
	 */
	static class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context ctx;

		public ListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			ctx = context;
		}

		public int getCount() {
			return recipename.length;
		}

		public Object getItem(int position) {
			// Returns the position itself rather than a recipe; the item click listener does not
			// use it either.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Inflates and caches the four text views only for new rows; recycled rows reuse the
			// holder stored in the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.myrow, null);
				holder = new ViewHolder();

				holder.txtRecipeName = (TextView) convertView
						.findViewById(R.id.txtRecipeName);
				holder.txtCookTime = (TextView) convertView
						.findViewById(R.id.txtCookTime);
				holder.txtAuthor = (TextView) convertView
						.findViewById(R.id.txtAuthor);
				holder.txtUserViews = (TextView) convertView
						.findViewById(R.id.txtUserViews);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// For example, name "Soup" and category "Starter" show as "Soup(Starter)".
			holder.txtRecipeName.setText(recipename[position] + "("
					+ category[position] + ")");
			holder.txtCookTime.setText(cooktime[position]);
			holder.txtAuthor.setText(submitter[position]);

			// Html.fromHtml renders the label in bold, for example "User Views: 5".
			holder.txtUserViews.setText(Html.fromHtml("<b>User Views: </b>"
					+ noofviews[position]));

			return convertView;
		}

		static class ViewHolder {
			TextView txtRecipeName, txtCookTime, txtAuthor, txtUserViews;

		}
	}

}
