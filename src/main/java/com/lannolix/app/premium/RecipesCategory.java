/*
 * Runs the recipe app's home screen, which links to recipe lists, the about page, recipe
 * submission pages, store rating and sharing, and carries banner and interstitial ads. onCreate
 * reads the installed version code and uses it to pick an announcement URL. When a connection is
 * present it starts GetAnnouncement, whose background step fills announcementText through
 * sendGetAnnouncement. Its UI-thread step then parses that text into the contest label and link.
 * The contest label's click handler reads the link fields that this parsing fills, and the version
 * code chooses between both the URL and the parsing style.
 */
package com.lannolix.app.premium;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jgzygd.dwmqxt186494.AdConfig;
import com.jgzygd.dwmqxt186494.AdView;
import com.tjeannin.apprate.AppRate;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.StringTokenizer;

public class RecipesCategory extends Activity {
	private AdView adView;
	private InterstitialAd mInterstitial;
	ImageView btnNonveg;
	ImageView btnVeg;
	ImageView btnDiabetes;
	ImageView btnHerbal;
	ImageView imgAbout;
	ImageView btnMyRecipes;
	ImageView btnMyRecipesTamil;
	ImageView postRecipe;
	ImageView postRecipeTamil;
	TextView contesticon;
	String announcementText = "";
	private final String USER_AGENT = "Mozilla/5.0";
	ConnectionDetector cd = new ConnectionDetector(this);
	Boolean isInternetPresent;
	String announcementurl = "";
	String version = "";
	PackageManager manager;
	String marketLink;
	/**
	 * Installed version code, or 0 if the package lookup fails; values above 15 select the
	 * "text|||link" announcement format everywhere it is checked.
	 */
	int vcode;
	PackageInfo info;
	StringTokenizer stt;
	/**
	 * Label text taken from the last "text|||link" pair parsed in onPostExecute.
	 */
	String announcementTextfirstpart = "";
	/**
	 * Link from the last pair that had one; stays "" until an announcement with a link has been
	 * parsed.
	 */
	String announcementTextsecondpart = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdConfig.setAppId(0);
		AdConfig.setApiKey("YOUR_API_KEY");
		setContentView(R.layout.recipes_category);
		com.google.android.gms.ads.AdView av = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
		AdRequest ar = new AdRequest.Builder().build();
		av.loadAd(ar);
		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId("YOUR_AD_UNIT_ID");
		mInterstitial.loadAd(new AdRequest.Builder().build());
		manager = getApplicationContext().getPackageManager();
		try {
			info = manager.getPackageInfo(getApplicationContext()
					.getPackageName(), 0);
			version = info.versionName;
			vcode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// With a failed lookup the version counts as old (0 is not above 15), so the
			// plain-text announcement URL and the fixed contest link are used.
			vcode = 0;
		}
		// Newer versions read a "text|||link" announcement
		if (vcode > 15) {
			announcementurl = "http://www.recipe-portal.example/cspgeneral.html";
		} else {
			announcementurl = "http://www.recipe-portal.example/cspannouncement.html";
		}
		adView = (AdView) findViewById(R.id.myAdView);
		adView.setBannerType("inappad");
		adView.setBannerAnimation("fade");
		adView.showMRinInApp(false);
		adView.loadAd();
		// The rating prompt is allowed from the first day but only after 30 launches, and is
		// skipped if the app has crashed.
		final AppRate appRate = new AppRate(this)
				.setShowIfAppHasCrashed(false).setMinDaysUntilPrompt(0)
				.setMinLaunchesUntilPrompt(30);
		appRate.init();
		imgAbout = (ImageView) findViewById(R.id.imgAbout);
		btnNonveg = (ImageView) findViewById(R.id.imageView1);
		btnVeg = (ImageView) findViewById(R.id.imageView2);
		btnDiabetes = (ImageView) findViewById(R.id.imageView3);
		btnHerbal = (ImageView) findViewById(R.id.imageView4);
		btnMyRecipes = (ImageView) findViewById(R.id.imageView5);
		btnMyRecipesTamil = (ImageView) findViewById(R.id.imageView6);
		postRecipe = (ImageView) findViewById(R.id.postRecipe);
		postRecipeTamil = (ImageView) findViewById(R.id.postRecipetamil);
		contesticon = (TextView) findViewById(R.id.contesticon);
		isInternetPresent = cd.isConnectingToInternet();
		// The announcement is fetched only when a connection is reported at startup; otherwise the
		// contest label keeps its layout text and visibility.
		if (isInternetPresent) {
			new GetAnnouncement().execute();
		}
		contesticon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				// For newer versions the link comes from the parsed announcement, so a tap before
				// parsing finishes, or without a link part, uses the empty string.
				if (vcode > 15) {
					intent.setData(Uri.parse(announcementTextsecondpart));
				} else {
					intent.setData(Uri
							.parse("http://www.recipe-portal.example/CSP/recipecontest2014.html"));
				}
				// The boolean result is ignored here, so a missing browser just leaves the tap
				// without effect instead of crashing.
				MyStartActivity(intent);
			}
		});
		btnNonveg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If an interstitial is ready it is shown and the list opens only when the ad
				// closes; otherwise the list opens at once.
				if (mInterstitial.isLoaded()) {
					mInterstitial.show();
				} else {
					Intent i = new Intent(RecipesCategory.this, RecipesList.class);
					i.putExtra("recipe_category", "nonveg");
					i.putExtra("recipe_sub_category", "chicken");
					startActivity(i);
				}
				// The listener is replaced on every click of any ad-gated button, so the screen
				// opened on close is the one chosen by the most recent click.
				mInterstitial.setAdListener(new AdListener() {
					public void onAdClosed() {
						Intent i = new Intent(RecipesCategory.this, RecipesList.class);
						i.putExtra("recipe_category", "nonveg");
						i.putExtra("recipe_sub_category", "chicken");
						startActivity(i);
					}
				});

			}
		});
		btnVeg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mInterstitial.isLoaded()) {
					mInterstitial.show();
				} else {
					Intent i = new Intent(RecipesCategory.this, RecipesList.class);
					i.putExtra("recipe_category", "veg");
					startActivity(i);
				}
				mInterstitial.setAdListener(new AdListener() {
					public void onAdClosed() {
						Intent i = new Intent(RecipesCategory.this, RecipesList.class);
						i.putExtra("recipe_category", "veg");
						startActivity(i);
					}
				});

			}
		});
		btnDiabetes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mInterstitial.isLoaded()) {
					mInterstitial.show();
				} else {
					Intent i = new Intent(RecipesCategory.this, RecipesList.class);
					i.putExtra("recipe_category", "diabetes");
					startActivity(i);
				}
				mInterstitial.setAdListener(new AdListener() {
					public void onAdClosed() {
						Intent i = new Intent(RecipesCategory.this, RecipesList.class);
						i.putExtra("recipe_category", "diabetes");
						startActivity(i);
					}
				});

			}
		});
		btnHerbal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mInterstitial.isLoaded()) {
					mInterstitial.show();
				} else {
					Intent i = new Intent(RecipesCategory.this, RecipesList.class);
					i.putExtra("recipe_category", "herbal");
					startActivity(i);
				}
				mInterstitial.setAdListener(new AdListener() {
					public void onAdClosed() {
						Intent i = new Intent(RecipesCategory.this, RecipesList.class);
						i.putExtra("recipe_category", "herbal");
						startActivity(i);
					}
				});

			}
		});
		btnMyRecipes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same ad-gated pattern as the category buttons, but opens the user's own recipe
				// list with no extras.
				if (mInterstitial.isLoaded()) {
					mInterstitial.show();
				} else {
					Intent i = new Intent(RecipesCategory.this,
							MyRecipesList.class);
					startActivity(i);
				}
				mInterstitial.setAdListener(new AdListener() {
					public void onAdClosed() {
						Intent i = new Intent(RecipesCategory.this, MyRecipesList.class);
						startActivity(i);
					}
				});

			}
		});
		btnMyRecipesTamil.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mInterstitial.isLoaded()) {
					mInterstitial.show();
				} else {
					Intent i = new Intent(RecipesCategory.this, MyRecipesTamilList.class);
					startActivity(i);
				}
				mInterstitial.setAdListener(new AdListener() {
					public void onAdClosed() {
						Intent i = new Intent(RecipesCategory.this, MyRecipesTamilList.class);
						startActivity(i);
					}
				});

			}
		});
		imgAbout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(RecipesCategory.this, AboutApp.class);
				startActivity(i);
			}
		});

		postRecipe.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setData(Uri
						.parse("http://www.recipe-portal.example/CSP/SubmitNewRecipe.html"));
				// Plain startActivity here, so a device with no handler for the link throws
				// instead of returning false.
				startActivity(intent);
			}
		});

		postRecipeTamil.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setData(Uri
						.parse("http://www.recipe-portal.example/CSP/SubmitNewRecipeTamil.html"));
				startActivity(intent);
			}
		});

		// Web store link used both as the rating fallback and in the share text.
		marketLink = "https://play.google.com/store/apps/details?id="
				+ getPackageName();
		ImageView rate = (ImageView) findViewById(R.id.imgRate);
		rate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id="
						+ getPackageName()));

				// Tries the store app's market scheme first, then the web link, and shows a toast
				// only when both fail to resolve.
				if (!MyStartActivity(intent)) {
					intent.setData(Uri.parse(marketLink));
					if (!MyStartActivity(intent)) {

						Toast.makeText(
								RecipesCategory.this,
								"Could not open Android market, please install the Google Play Store app.",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		ImageView share = (ImageView) findViewById(R.id.imgShare);
		share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareBody = "Chettinadu Samayal Premium App on Google Play \n"
						+ marketLink;
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
						"Chettinadu Samayal Premium");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(sharingIntent, "Share via"));
			}
		});
	}

	/**
	 * Starts the intent and reports whether a handler was found; only ActivityNotFoundException is
	 * caught, so other failures still propagate.
	 */
	private boolean MyStartActivity(Intent aIntent) {
		try {
			startActivity(aIntent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	/**
	 * Back asks for confirmation; "No" passes a null listener, which just dismisses the dialog and
	 * keeps the activity open.
	 */
	public void onBackPressed() {
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.success)
				.setTitle("Closing Application")
				.setMessage(
						"Are you sure you want to close Chettinadu Samayal Premium?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setNegativeButton("No", null).show();
	}

	/**
	 * Runs on the background thread; the field it sets is read later by onPostExecute on the UI
	 * thread.
	 */
	public void callAnnouncement() {
		announcementText = "";
		announcementText = sendGetAnnouncement();

	}

	/**
	 * Returns the page body, or the "EXCEPTIONNNN" sentinel for any failure, which onPostExecute
	 * checks for before showing anything.
	 */
	public String sendGetAnnouncement() {
		String retstring = "EXCEPTIONNNN";
		HttpURLConnection con = null;
		try {
			URL obj = new URL(announcementurl);
			con = (HttpURLConnection) obj.openConnection();
			// Both timeouts are 7000 ms, so a stalled server ends the background task within a
			// bounded wait.
			con.setReadTimeout(7000);
			con.setConnectTimeout(7000);
			con.setRequestMethod("GET");
			con.setRequestProperty("User-Agent", USER_AGENT);
			// The status code is not checked; for an error status getInputStream throws
			// IOException, which lands in the generic catch and yields the sentinel.
			con.getResponseCode();
			BufferedReader in = new BufferedReader(new InputStreamReader(
					con.getInputStream()));
			String inputLine;
			StringBuffer response = new StringBuffer();
			// readLine strips line breaks, so lines are joined with nothing between them.
			while ((inputLine = in.readLine()) != null) {
				response.append(inputLine);
			}
			in.close();
			retstring = response.toString();

		} catch (SocketTimeoutException eget) {
			retstring = "EXCEPTIONNNN";
		} catch (Exception eget) {
			retstring = "EXCEPTIONNNN";
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}

		return retstring;
	}

	public class GetAnnouncement extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			callAnnouncement();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The label is cleared first, so a failed or empty fetch leaves it blank, while its
			// visibility is left unchanged.
			contesticon.setText("");
			if (announcementText != null
					&& !announcementText.trim().equalsIgnoreCase(
							"EXCEPTIONNNN")
					&& announcementText.trim().length() > 0) {
				if (vcode > 15) {
					// The page is read without line breaks, so one marks each "|||" for the tokenizer
					stt = new StringTokenizer(announcementText.replace("|||", "\n"), "\n");
					// Tokens are consumed in pairs and later pairs overwrite earlier ones; for
					// "A|||B|||C" the first part ends as "C" while the second part keeps "B".
					while (stt.hasMoreElements()) {
						announcementTextfirstpart = stt.nextElement()
								.toString();
						if (stt.hasMoreElements()) {
							announcementTextsecondpart = stt.nextElement()
									.toString();
						}
					}
					contesticon.setText(announcementTextfirstpart);
				} else {
					// Older versions show the whole page text as the label and use the fixed
					// contest link on tap.
					contesticon.setText(announcementText);
				}
				contesticon.setVisibility(View.VISIBLE);
			}
		}
	}
}
