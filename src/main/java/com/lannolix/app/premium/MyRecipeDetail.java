/*
 * Shows one recipe fetched from a SOAP web service and lets the reader enlarge or shrink its text.
 * onCreate reads the service address from preferences and the recipe id from the launching intent,
 * binds the views and, when online with a non-blank address, starts getDetailTask. That task runs
 * callWebService and then callWebServiceToAddViewCount on a background thread. The first call
 * fills the recipe string fields and the shared webserviceException flag, which onPostExecute
 * reads on the UI thread to pick between an error toast and showDetail. The comment link and the
 * plus and minus buttons act only on views that already hold text.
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
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.jgzygd.dwmqxt186494.AdConfig;
import com.jgzygd.dwmqxt186494.AdView;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MyRecipeDetail extends Activity {

	/**
	 * Rebuilt by each SOAP call before sending; both calls run one after the other on the same
	 * background thread, so the second overwrites the first's request.
	 */
	private SoapObject request;
	private PropertyInfo pi1;
	private static final String NAMESPACE = "http://recipes-ns.example";
	private static final String URL = "http://soap-service.example/axis2/services/CspWS?wsdl";
	private static final String METHOD_NAME2 = "getRecipes";
	/**
	 * SOAPAction header value: the namespace string followed directly by the method name, with no
	 * separator.
	 */
	private static final String SOAP_ACTION = "http://recipes-ns.example"
			+ METHOD_NAME2;
	private static final String METHOD_NAME3 = "addAViewCount";
	private static final String SOAP_ACTION1 = "http://recipes-ns.example"
			+ METHOD_NAME3;

	/**
	 * Set to "yes" by callWebService on a blank response or any exception; onPostExecute checks it
	 * to choose between the error toast and showDetail.
	 */
	private String webserviceException = "";

	/**
	 * The recipe fields belong to this instance of the activity, so a second detail screen does not
	 * overwrite them.
	 */
	String recipeid;
	
	ArrayList<Object> data;
	int id;
	ProgressDialog dialog;
	String responseText = "";
	TextView txtRecipeName;
	ScrollView sclDetail;
	String recipename;
	String category;
	String preptime;
	String cooktime;
	String servings;
	String summary;
	String ingredients;
	String directions;
	String noofcomments;
	String submitter;
	String recipedate;
	TextView articlecomments;
	ImageView aplus;
	ImageView aminus;
	
	// WEB SERVICE URL OBTAINING PROCESS-STARTED /
	// ////////////////////////////////////////////////////////////////////////////////////////////////
	SharedPreferences mSharedPreferences;
	/**
	 * Endpoint for both SOAP calls, read in onCreate; a blank value stops the fetch and shows the
	 * servers-down toast instead.
	 */
	String webserviceurl = "";
	// ////////////////////////////////////////////////////////////////////////////////////////////////
	// WEB SERVICE URL OBTAINING PROCESS-ENDED /
	
	// //////////////TEXT SIZE PROPERTIES///////////////
		float textSize = 0;
		/**
		 * Sizes in pixels captured in onCreate before any resize; aminus never shrinks a view
		 * below its captured size.
		 */
		float recipenamesize = 0;
		float preptimesize = 0;
		float cooktimesize = 0;
		float servessize = 0;
		float authorsize = 0;
		float datesize = 0;
		float summarysize = 0;
		float ingredientssize = 0;
		float directionssize = 0;
		// //////////////TEXT SIZE PROPERTIES///////////////
		
		private AdView adView;

	TextView txtPrepTime;
	TextView txtCookTime;
	TextView txtServes;
	TextView txtAuthor;
	TextView txtDateSubmitted;
	TextView txtSummary;
	TextView txtIngredients;
	TextView txtDirections;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AdConfig.setAppId(0);
	    AdConfig.setApiKey("YOUR_API_KEY");
		
		setContentView(R.layout.myrecipe_detail);
		
		// The Google Mobile Ads banner loads a default request with no extra targeting.
		com.google.android.gms.ads.AdView av = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
		AdRequest ar = new AdRequest.Builder().build();
		av.loadAd(ar);
		
		// The endpoint comes from private app preferences under the key actualwebserviceurl; an
		// absent key yields an empty string, which the blank check below catches.
		mSharedPreferences = getApplicationContext().getSharedPreferences(
				"TBLECHETTINADYOSOFT", Context.MODE_PRIVATE);
		webserviceurl = mSharedPreferences.getString("actualwebserviceurl", "");

		// A second banner view from another ad library is set to a fading in-app banner and
		// loaded.
		adView = (AdView)findViewById(R.id.myAdView);
		adView.setBannerType("inappad");
		adView.setBannerAnimation("fade");
		adView.showMRinInApp(false);
		adView.loadAd();

		// Read by both SOAP calls on the background thread.
		recipeid = this.getIntent().getStringExtra("id_for_detail");

		txtRecipeName = (TextView) findViewById(R.id.txtRecipeName);
		txtPrepTime = (TextView) findViewById(R.id.txtPrepTime);
		txtCookTime = (TextView) findViewById(R.id.txtCookTime);
		txtServes = (TextView) findViewById(R.id.txtServes);
		txtAuthor = (TextView) findViewById(R.id.txtAuthor);
		txtDateSubmitted = (TextView) findViewById(R.id.txtDateSubmitted);
		txtSummary = (TextView) findViewById(R.id.txtSummary);
		txtIngredients = (TextView) findViewById(R.id.txtIngredients);
		txtDirections = (TextView) findViewById(R.id.txtDirections);
		sclDetail = (ScrollView) findViewById(R.id.sclDetail);
		articlecomments = (TextView) findViewById(R.id.articlecomments);

		aplus = (ImageView) findViewById(R.id.aplus);
		aminus = (ImageView) findViewById(R.id.aminus);

		// //DETECT INTERNET CONNECTION AVAILABILITY/////
		ConnectionDetector cd = new ConnectionDetector(this);
		// The ConnectionDetector result gates the fetch; when offline no task runs and the screen
		// keeps its unfilled layout.
		Boolean isInternetPresent = cd.isConnectingToInternet();

		if (isInternetPresent) {
			// An address of only spaces counts as missing, since trim leaves length 0.
			if (webserviceurl == null || webserviceurl.trim().length() <= 0) {
				Toast.makeText(
						this,
						"Our Online Servers are either currently down or under maintenance.Sorry for the inconvenience.",
						Toast.LENGTH_LONG).show();
			} else {
				// The network calls must not run on the UI thread, so they go through
				// getDetailTask rather than running here.
				new getDetailTask().execute();
			}

		} else {
			Toast.makeText(getApplicationContext(),
					"No internet connection available", Toast.LENGTH_LONG)
					.show();
		}

		// Opens the comment form when there are no comments yet, otherwise the comment list
		articlecomments.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The name view stays empty until showDetail runs, so taps before a successful
				// load do nothing.
				if (txtRecipeName.getText().toString().trim().length() > 0) {
					// A count of exactly "0" after trimming opens the form to post a first
					// comment; any other non-blank count, such as " 12 ", opens the comment list;
					// null or blank does nothing. Both paths pass the recipe id under the key
					// ideaid.
					if (noofcomments != null
							&& noofcomments.trim().length() > 0
							&& noofcomments.trim().equals("0")) {
						Intent inten = new Intent(MyRecipeDetail.this,
								PostComment.class);
						inten.putExtra("ideaid", recipeid);
						startActivity(inten);
					} else if (noofcomments != null
							&& noofcomments.trim().length() > 0
							&& !noofcomments.trim().equals("0")) {
						Intent inten = new Intent(MyRecipeDetail.this,
								CommentsMain.class);
						inten.putExtra("ideaid", recipeid);
						startActivity(inten);
					}
				}
			}
		});

		// //////////TEXT SIZE PROPERTY DYNAMIC RESIZER//////////////////////
		recipenamesize = txtRecipeName.getTextSize();
		preptimesize = txtPrepTime.getTextSize();
		cooktimesize = txtCookTime.getTextSize();
		servessize = txtServes.getTextSize();
		authorsize = txtAuthor.getTextSize();
		datesize = txtDateSubmitted.getTextSize();
		summarysize = txtSummary.getTextSize();
		ingredientssize = txtIngredients.getTextSize();
		directionssize = txtDirections.getTextSize();

		aplus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (txtRecipeName.getText().toString().trim().length() > 0) {
					// Each non-empty view grows by one pixel per tap while below 50px. getTextSize
					// returns pixels and COMPLEX_UNIT_PX sets pixels, so the step is exactly one;
					// a view at 49.5px goes to 50.5px and then stops growing.
					if (txtRecipeName.getTextSize() < 50) {
						textSize = txtRecipeName.getTextSize() + 1;
						txtRecipeName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								textSize);
					}
				}
				// The same check and step repeat for each view independently, so views with
				// different starting sizes keep their differences until each reaches the cap.
				if (txtPrepTime.getText().toString().trim().length() > 0) {
					if (txtPrepTime.getTextSize() < 50) {
						textSize = txtPrepTime.getTextSize() + 1;
						txtPrepTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								textSize);
					}
				}
				if (txtCookTime.getText().toString().trim().length() > 0) {
					if (txtCookTime.getTextSize() < 50) {
						textSize = txtCookTime.getTextSize() + 1;
						txtCookTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								textSize);
					}
				}
				if (txtServes.getText().toString().trim().length() > 0) {
					if (txtServes.getTextSize() < 50) {
						textSize = txtServes.getTextSize() + 1;
						txtServes
								.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										textSize);
					}
				}
				if (txtAuthor.getText().toString().trim().length() > 0) {
					if (txtAuthor.getTextSize() < 50) {
						textSize = txtAuthor.getTextSize() + 1;
						txtAuthor
								.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										textSize);
					}
				}
				if (txtDateSubmitted.getText().toString().trim().length() > 0) {
					if (txtDateSubmitted.getTextSize() < 50) {
						textSize = txtDateSubmitted.getTextSize() + 1;
						txtDateSubmitted
								.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										textSize);
					}
				}
				if (txtSummary.getText().toString().trim().length() > 0) {
					if (txtSummary.getTextSize() < 50) {
						textSize = txtSummary.getTextSize() + 1;
						txtSummary
								.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										textSize);
					}
				}
				if (txtIngredients.getText().toString().trim().length() > 0) {
					if (txtIngredients.getTextSize() < 50) {
						textSize = txtIngredients.getTextSize() + 1;
						txtIngredients
								.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										textSize);
					}
				}
				if (txtDirections.getText().toString().trim().length() > 0) {
					if (txtDirections.getTextSize() < 50) {
						textSize = txtDirections.getTextSize() + 1;
						txtDirections
								.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										textSize);
					}
				}
			}
		});

		aminus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (txtRecipeName.getText().toString().trim().length() > 0) {
					// Shrinks by one pixel only while above the size captured in onCreate.
					// Example: a view starting at 30px and pressed plus three times reaches 33px,
					// returns to 30px after three minus taps, and further taps leave it there.
					if (txtRecipeName.getTextSize() > recipenamesize) {
						textSize = txtRecipeName.getTextSize() - 1;
						txtRecipeName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								textSize);
					}
				}
				if (txtPrepTime.getText().toString().trim().length() > 0) {
					if (txtPrepTime.getTextSize() > preptimesize) {
						textSize = txtPrepTime.getTextSize() - 1;
						txtPrepTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								textSize);
					}
				}
				if (txtCookTime.getText().toString().trim().length() > 0) {
					if (txtCookTime.getTextSize() > cooktimesize) {
						textSize = txtCookTime.getTextSize() - 1;
						txtCookTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								textSize);
					}
				}
				if (txtServes.getText().toString().trim().length() > 0) {
					if (txtServes.getTextSize() > servessize) {
						textSize = txtServes.getTextSize() - 1;
						txtServes
								.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										textSize);
					}
				}
				if (txtAuthor.getText().toString().trim().length() > 0) {
					if (txtAuthor.getTextSize() > authorsize) {
						textSize = txtAuthor.getTextSize() - 1;
						txtAuthor
								.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										textSize);
					}
				}
				if (txtDateSubmitted.getText().toString().trim().length() > 0) {
					if (txtDateSubmitted.getTextSize() > datesize) {
						textSize = txtDateSubmitted.getTextSize() - 1;
						txtDateSubmitted
								.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										textSize);
					}
				}
				if (txtSummary.getText().toString().trim().length() > 0) {
					if (txtSummary.getTextSize() > summarysize) {
						textSize = txtSummary.getTextSize() - 1;
						txtSummary
								.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										textSize);
					}
				}
				if (txtIngredients.getText().toString().trim().length() > 0) {
					if (txtIngredients.getTextSize() > ingredientssize) {
						textSize = txtIngredients.getTextSize() - 1;
						txtIngredients
								.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										textSize);
					}
				}
				if (txtDirections.getText().toString().trim().length() > 0) {
					if (txtDirections.getTextSize() > directionssize) {
						textSize = txtDirections.getTextSize() - 1;
						txtDirections
								.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										textSize);
					}
				}
			}
		});
		// //////////TEXT SIZE PROPERTY DYNAMIC RESIZER//////////////////////

	}

	/**
	 * Runs both SOAP calls in order on a worker thread while a progress dialog is shown; the
	 * fields it writes are read in onPostExecute on the UI thread.
	 */
	public class getDetailTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(MyRecipeDetail.this, "",
					"Retrieving recipe..., please wait...", true);

		}

		@Override
		protected Void doInBackground(Void... params) {

			callWebService();

			// Sent after the fetch regardless of its outcome; its own failures are swallowed and
			// cannot set the error flag.
			callWebServiceToAddViewCount();

			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {

			// The dialog is closed before either branch so it never stays over the error toast or
			// the filled detail.
			if (dialog.isShowing()) {
				dialog.cancel();
			}
			// Trimming and the case-insensitive compare accept the flag regardless of surrounding
			// spaces or letter case.
			if (webserviceException.trim().equalsIgnoreCase("yes")) {
				Toast.makeText(
						getApplicationContext(),
						"Unknown Server Problem, Please try after sometime",
						Toast.LENGTH_LONG).show();

			} else {
				// Visibility is set only on this branch, so after an error the scroll view keeps
				// whatever visibility the layout gives it.
				sclDetail.setVisibility(View.VISIBLE);
				showDetail();
			}

		}
	}

	public void callWebService() {
		try {

			// Sends getRecipes over SOAP 1.1 with one string property, articleid, holding the
			// recipe id from the intent.
			request = new SoapObject(NAMESPACE, METHOD_NAME2);
			pi1 = new PropertyInfo();
			pi1.setName("articleid");
			pi1.setValue(recipeid);
			pi1.setType(String.class);
			request.addProperty(pi1);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					webserviceurl);

			androidHttpTransport.call(SOAP_ACTION, envelope);
			// The cast expects a simple-value reply; any other reply type throws
			// ClassCastException, which the catch turns into the error flag.
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

			// A null or blank response sets no field and is flagged as a server problem, so
			// showDetail does not run.
			if (response != null && response.toString().trim().length() > 0) {
				responseText = response.toString();
				// The response is a "###"-separated list of recipe fields
				if (responseText != null && responseText.trim().length() > 0) {
					// String.split drops trailing empty strings, so a reply with fewer than 11
					// parts, for instance one whose last field is empty, throws
					// ArrayIndexOutOfBoundsException on an index below; the catch then blanks
					// every field and sets the flag. Parts beyond index 10 are ignored.
					String[] resultArrInd = responseText.split("###");

					recipename = resultArrInd[0];
					category = resultArrInd[1];
					preptime = resultArrInd[2];
					cooktime = resultArrInd[3];
					servings = resultArrInd[4];
					summary = resultArrInd[5];
					ingredients = resultArrInd[6];
					directions = resultArrInd[7];
					// Kept as text; the comment link compares it with "0" to choose between
					// posting and listing.
					noofcomments = resultArrInd[8];
					submitter = resultArrInd[9];
					recipedate = resultArrInd[10];
				}
			} else {
				webserviceException = "yes";
			}

		} catch (Exception e) {
			// Every field is reset to empty so none keeps a value from a parse that failed midway.
			recipename = "";
			category = "";
			preptime = "";
			cooktime = "";
			servings = "";
			summary = "";
			ingredients = "";
			directions = "";
			noofcomments = "";
			submitter = "";
			recipedate = "";
			webserviceException = "yes";
		}

	}

	/**
	 * Sends addAViewCount with the same articleid property; the reply is never read.
	 */
	public void callWebServiceToAddViewCount() {
		try {

			request = new SoapObject(NAMESPACE, METHOD_NAME3);
			pi1 = new PropertyInfo();
			pi1.setName("articleid");
			pi1.setValue(recipeid);
			pi1.setType(String.class);
			request.addProperty(pi1);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					webserviceurl);

			androidHttpTransport.call(SOAP_ACTION1, envelope);

		} catch (Exception e) {

		}

	}

	/**
	 * Runs on the UI thread from onPostExecute. Servings, author and date get a black bold label
	 * followed by the value in blue; summary, ingredients and directions are parsed as HTML, so
	 * markup from the service is rendered rather than shown as text.
	 */
	public void showDetail() {

		txtRecipeName.setText(recipename);
		txtPrepTime.setText(preptime);
		txtCookTime.setText(cooktime);
		txtServes.setText(Html.fromHtml("<font color='black'><b>Serves(Number): </b></font>"
                + "<font color='#1855E2'>" +servings+ "</font>"));
		txtAuthor.setText(Html.fromHtml("<font color='black'><b>Author: </b></font>"
                + "<font color='#1855E2'>" +submitter+ "</font>"));
		txtDateSubmitted.setText(Html.fromHtml("<font color='black'><b>Date Submitted: </b></font>"
                + "<font color='#1855E2'>" +recipedate+ "</font>"));

		txtSummary.setText(Html.fromHtml(summary));
		txtIngredients.setText(Html.fromHtml(ingredients));
		txtDirections.setText(Html.fromHtml(directions));
		// The recipe name set above is what lets the comment link respond, and each filled view
		// becomes resizable by the plus and minus buttons.
		articlecomments.setText(Html.fromHtml("<font color='black'><b>Comments:</b></font>"+noofcomments));
	}

	/**
	 * Adds nothing to the default handling of configuration changes.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
