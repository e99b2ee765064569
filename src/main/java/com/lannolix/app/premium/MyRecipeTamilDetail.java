/*
 * Shows one recipe's details, fetched with a SOAP call to the web service URL saved in shared
 * preferences, and lets the user enlarge or shrink the text. onCreate binds the views, picks a
 * rendering path from the API level and starts getDetailTask only when a connection exists and the
 * URL is not blank. The task shows a progress dialog, calls callWebService and then
 * callWebServiceToAddViewCount on a background thread, and then either shows a toast or reveals
 * the scroll view and calls showDetail. The recipe string fields and the webserviceException flag
 * are written on the background thread and read afterwards on the UI thread.
 */
package com.lannolix.app.premium;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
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

public class MyRecipeTamilDetail  extends Activity {
	// Soap Service Name Space
	private static final String NAMESPACE = "http://soapservice.example";
	// Soap Service URL
	private static final String URL = "http://webservice.example/axis2/services/CspWS?wsdl";
	// Soap Method Name & Action Name
	private static final String METHOD_NAME2 = "getRecipesTamil";
	/**
	 * The action strings are the namespace text followed directly by the method name, and each
	 * SOAP call passes its own one.
	 */
	private static final String SOAP_ACTION = "http://soapservice.example" + METHOD_NAME2;
	private static final String METHOD_NAME3 = "addAViewCount";
	private static final String SOAP_ACTION1 = "http://soapservice.example" + METHOD_NAME3;
	/**
	 * request and pi1 are rebuilt at the start of each SOAP call; doInBackground runs the two
	 * calls one after the other, so they never use these fields at the same time.
	 */
	private SoapObject request;
	ArrayList<Object> data;
	private PropertyInfo pi1;
	/**
	 * Set to "yes" when the detail call fails; it starts empty, so a successful call leaves it
	 * unmatched and onPostExecute takes the display path.
	 */
	private String webserviceException = "";
	ProgressDialog dialog;
	int id;
	/**
	 * These fields belong to this instance of the activity and are filled by the detail call.
	 */
	String recipeid,recipename,category,preptime,cooktime,servings,summary,ingredients,directions,noofcomments,submitter,recipedate,email;
	TextView txtRecipeName,txtPrepTime,txtCookTime,txtServes,txtAuthor,txtDateSubmitted,txtSummary,txtIngredients,txtDirections,txtSummaryTitle,txtIngreTitle,txtDirectionsTitle;
         ScrollView sclDetail;
         ImageView aplus,aminus;
         /**
          * Holds the raw detail response before it is split on "###".
          */
         String responseText = "";
         /**
          * Scratch value shared by both size buttons; each step writes it just before applying it.
          */
         float textSize=0;
         /**
          * Baseline sizes in pixels, read in onCreate; the minus button will not shrink a view
          * below its own baseline.
          */
         float recipenamesize=0,preptimesize=0,cooktimesize=0,servessize=0,authorsize=0,datesize=0,summarysize=0,ingredientssize=0,directionssize=0;
         private AdView adView;
      	int currentapiVersion=0;
      	/**
      	 * 1 means the strings are shown as received; 2 means the bundled font and the converted
      	 * strings are used.
      	 */
      	int currentapiindicator=1;
      	String webserviceurl = "";
      	SharedPreferences mSharedPreferences;
         
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdConfig.setAppId(224080);
		AdConfig.setApiKey("YOUR_API_KEY");
		setContentView(R.layout.myrecipetaml_detail);
		
		com.google.android.gms.ads.AdView av=(com.google.android.gms.ads.AdView)findViewById(R.id.adView);
		
		AdRequest ar=new AdRequest.Builder().build();
		av.loadAd(ar);
		
		mSharedPreferences = getApplicationContext().getSharedPreferences("TBLECHETTINADYOSOFT",
				Context.MODE_PRIVATE);
		// With the empty default, a missing preference leaves the URL blank, and the blank check
		// below then stops the task from starting.
		webserviceurl = mSharedPreferences.getString("actualwebserviceurl", "");
		currentapiVersion =   Build.VERSION.SDK_INT;
		// Older devices render Tamil with the bundled font and converted text
	    if (currentapiVersion > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){		
			currentapiindicator = 1;		
		} else{			
			currentapiindicator = 2;			
		}
		
		adView=(AdView)findViewById(R.id.myAdView);
		adView.setBannerType("inappad");
		adView.setBannerAnimation("fade");
		adView.showMRinInApp(false);
		adView.loadAd();
		
		Intent intent = getIntent();
		// This id is sent as the "articleid" property in both SOAP calls.
		recipeid  = intent.getStringExtra("id_for_detail");
		
		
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
		aplus = (ImageView) findViewById(R.id.aplus);
		aminus = (ImageView) findViewById(R.id.aminus);
		txtDirectionsTitle = (TextView) findViewById(R.id.txtDirectionsTitle);
		txtIngreTitle = (TextView) findViewById(R.id.txtIngreTitle);
		txtSummaryTitle = (TextView) findViewById(R.id.txtSummaryTitle);		
		
		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Viththi.ttf");
		final TamilFontUtil tfUtil = new TamilFontUtil();	
		
		// The typeface is applied only on the indicator-2 path, and the same headings are passed
		// through convertTamilString there, so font and text always change together.
		if(currentapiindicator > 1){
			txtRecipeName.setTypeface(face);
			txtSummary.setTypeface(face);
			txtIngredients.setTypeface(face);
			txtDirections.setTypeface(face);
			
			txtSummaryTitle.setTypeface(face);
			txtIngreTitle.setTypeface(face);
			txtDirectionsTitle.setTypeface(face);
			
			txtSummaryTitle.setText(tfUtil.convertTamilString("அறிமுகம்"));
			txtIngreTitle.setText(tfUtil.convertTamilString("தேவையான பொருட்கள்"));
			txtDirectionsTitle.setText(tfUtil.convertTamilString("செய்முறை"));
		}else{
			txtSummaryTitle.setText("அறிமுகம்");
			txtIngreTitle.setText("தேவையான பொருட்கள்");
			txtDirectionsTitle.setText("செய்முறை");
		}		
		
		
		
		
		
		
		//Get data from web service
		ConnectionDetector cd = new ConnectionDetector(this);
		// If either check fails, only a toast appears, the task never runs and the scroll view
		// keeps its layout visibility.
		Boolean isInternetPresent = cd.isConnectingToInternet();
		// check for Internet status
		if (isInternetPresent) {
			// Internet Connection is Present
			//Call Webservice
			if(webserviceurl!=null&&webserviceurl.trim().length()>0){
			new getDetailTask().execute();
		    }else{
		  	  Toast.makeText(MyRecipeTamilDetail.this,
						"Our Online Servers are either currently down or under maintenance.Sorry for the inconvenience.", Toast.LENGTH_LONG).show();	
		    }
		} else {
			// Internet connection is not present
			Toast.makeText(getApplicationContext(), "No internet connection available", Toast.LENGTH_LONG).show();
		}
		
			
		
		//calculate initial text size
		recipenamesize=txtRecipeName.getTextSize();
		// These reads run before the task can post its result, because onPostExecute runs on the
		// UI thread only after onCreate returns, and showDetail does not change sizes anyway.
		preptimesize=txtPrepTime.getTextSize();
		cooktimesize=txtCookTime.getTextSize();
		servessize=txtServes.getTextSize();
		authorsize=txtAuthor.getTextSize();
		datesize=txtDateSubmitted.getTextSize();
		summarysize=txtSummary.getTextSize();
		ingredientssize=txtIngredients.getTextSize();
		directionssize=txtDirections.getTextSize();
			
		
		aplus.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Each view grows by 1 px only while its text is not blank and its size is below
				// 50 px; for example, 48 becomes 49 and then 50, and the next press leaves it at
				// 50.
				if(txtRecipeName.getText().toString().trim().length()>0 && txtRecipeName.getTextSize()<50)
				{
					textSize=txtRecipeName.getTextSize()+1;
					txtRecipeName.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
				}
				if(txtPrepTime.getText().toString().trim().length()>0 && txtPrepTime.getTextSize()<50)
				{
					textSize=txtPrepTime.getTextSize()+1;
					txtPrepTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
				}
				if(txtCookTime.getText().toString().trim().length()>0 && txtCookTime.getTextSize()<50)
				{
					textSize=txtCookTime.getTextSize()+1;
					txtCookTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
				}
				if(txtServes.getText().toString().trim().length()>0 && txtServes.getTextSize()<50)
				{
					textSize=txtServes.getTextSize()+1;
					txtServes.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
				}
				if(txtAuthor.getText().toString().trim().length()>0 && txtAuthor.getTextSize()<50)
				{
					textSize=txtAuthor.getTextSize()+1;
					txtAuthor.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
				}
				if(txtDateSubmitted.getText().toString().trim().length()>0 && txtDateSubmitted.getTextSize()<50)
				{
					textSize=txtDateSubmitted.getTextSize()+1;
					txtDateSubmitted.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
				}
				if(txtSummary.getText().toString().trim().length()>0 && txtSummary.getTextSize()<50)
				{
					textSize=txtSummary.getTextSize()+1;
					txtSummary.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
				}
				if(txtIngredients.getText().toString().trim().length()>0 && txtIngredients.getTextSize()<50)
				{
					textSize=txtIngredients.getTextSize()+1;
					txtIngredients.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
				}
				if(txtDirections.getText().toString().trim().length()>0 && txtDirections.getTextSize()<50)
				{
					textSize=txtDirections.getTextSize()+1;
					txtDirections.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
				}
			}
		});
		
		aminus.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Each view shrinks by 1 px only while it is above its baseline; for example, with
				// a baseline of 30, size 32 becomes 31 and then 30, and then it stops.
				if(txtRecipeName.getText().toString().trim().length()>0 && txtRecipeName.getTextSize()>recipenamesize)
				{
					textSize=txtRecipeName.getTextSize()-1;
					txtRecipeName.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
				}
				if(txtPrepTime.getText().toString().trim().length()>0 && txtPrepTime.getTextSize()>preptimesize)
				{
					textSize=txtPrepTime.getTextSize()-1;
					txtPrepTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
				}
				if(txtCookTime.getText().toString().trim().length()>0 && txtCookTime.getTextSize()>cooktimesize)
				{
					textSize=txtCookTime.getTextSize()-1;
					txtCookTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
				}
				if(txtServes.getText().toString().trim().length()>0 && txtServes.getTextSize()>servessize)
				{
					textSize=txtServes.getTextSize()-1;
					txtServes.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
				}
				if(txtAuthor.getText().toString().trim().length()>0 && txtAuthor.getTextSize()>authorsize)
				{
					textSize=txtAuthor.getTextSize()-1;
					txtAuthor.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
				}
				if(txtDateSubmitted.getText().toString().trim().length()>0 && txtDateSubmitted.getTextSize()>datesize)
				{
					textSize=txtDateSubmitted.getTextSize()-1;
					txtDateSubmitted.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
				}
				if(txtSummary.getText().toString().trim().length()>0 && txtSummary.getTextSize()>summarysize)
				{
					textSize=txtSummary.getTextSize()-1;
					txtSummary.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
				}
				if(txtIngredients.getText().toString().trim().length()>0 && txtIngredients.getTextSize()>ingredientssize)
				{
					textSize=txtIngredients.getTextSize()-1;
					txtIngredients.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
				}
				if(txtDirections.getText().toString().trim().length()>0 && txtDirections.getTextSize()>directionssize)
				{
					textSize=txtDirections.getTextSize()-1;
					txtDirections.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
				}
			}
		});
		
			
	}
	
	//Call web service to get detail
	public class getDetailTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected void onPreExecute() {
			// The dialog is kept in the field so onPostExecute can cancel it once both calls
			// finish.
			dialog =ProgressDialog.show(MyRecipeTamilDetail.this,
					"","Retrieving recipe..., please wait...",
					true);
			
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// The view-count call runs after the detail call whatever that call's result, and its
			// outcome never reaches the flag.
			callWebService();
			callWebServiceToAddViewCount();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The dialog is cancelled before the flag is checked, so it closes on both the failure
			// path and the success path.
			if(dialog.isShowing()){
				dialog.cancel();
			}
			// Only the value "yes" counts as failure, ignoring case and surrounding spaces.
			if(webserviceException.trim().equalsIgnoreCase("yes")){
				Toast.makeText(getApplicationContext(), "Unknown Server Problem, Please try after sometime", Toast.LENGTH_LONG).show();
			}
			else{
				// The scroll area is shown only when the detail call did not fail.
				sclDetail.setVisibility(View.VISIBLE);
				showDetail();					
			}
		}

	}
	/**
	 * Runs on the background thread; it only fills the recipe fields and the failure flag and
	 * leaves every view update to showDetail on the UI thread.
	 */
	public void callWebService() {
		try {
			request = new SoapObject(NAMESPACE, METHOD_NAME2);		
			// Adding passing values
			pi1 = new PropertyInfo();
			// Set Name
			pi1.setName("articleid");
			// Set Value
			pi1.setValue(recipeid);
			// Set dataType
			pi1.setType(String.class);
			// Add the property to request object
			request.addProperty(pi1);
			// Create envelope
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			// Make Http call
			HttpTransportSE androidHttpTransport = new HttpTransportSE(webserviceurl);	
			// The transport posts to the URL read from preferences and not to the URL constant.
			androidHttpTransport.call(SOAP_ACTION, envelope);
			// A response that is not a SoapPrimitive throws here and goes to the catch block,
			// which flags a failure.
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			// A null or blank response is flagged as a failure, so showDetail does not run.
			if (response != null && response.toString().trim().length() > 0) {
				responseText = response.toString();
				if(responseText!=null && responseText.trim().length() >0)
				{
					// Fields 0 to 10 are taken in a fixed order; a reply with fewer parts, such as
					// "a###b", throws at index 2, and the catch block then clears every field and
					// sets the flag.
					String resultArrInd[] = responseText.split("###");
					recipename = resultArrInd[0];
					category = resultArrInd[1];
					preptime = resultArrInd[2];
					cooktime = resultArrInd[3];					
					servings = resultArrInd[4];
					summary = resultArrInd[5];
					ingredients = resultArrInd[6];
					directions = resultArrInd[7];
					noofcomments = resultArrInd[8];
					submitter = resultArrInd[9];
					recipedate = resultArrInd[10];					
				}				
			} else {
				// This flag keeps showDetail from running with fields still null.
				webserviceException = "yes";
			}

		} catch (Exception e) {
			// Clear the fields and flag the failure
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
	//Call webservice to add detail view count
	public void callWebServiceToAddViewCount() {
		try {
			request = new SoapObject(NAMESPACE, METHOD_NAME3);		
			// Adding passing values
			pi1 = new PropertyInfo();
			// Set Name
			pi1.setName("articleid");
			// Set Value
			pi1.setValue(recipeid);
			// Set dataType
			pi1.setType(String.class);
			// Add the property to request object
			request.addProperty(pi1);
			// Create envelope
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			// Make Http call
			HttpTransportSE androidHttpTransport = new HttpTransportSE(webserviceurl);	
			// The reply is not read, and any exception is discarded, so a failed count never shows
			// an error to the user.
			androidHttpTransport.call(SOAP_ACTION1, envelope);	

		} catch (Exception e) {
			
		}
	}
	/**
	 * Called only from onPostExecute after a successful detail call, so it runs on the UI thread
	 * with the fields already filled.
	 */
	public void showDetail(){
		final TamilFontUtil tfUtil = new TamilFontUtil();
		    if(currentapiindicator > 1){
		    	// The recipe name follows the same indicator split as the headings: converted on
		    	// path 2, unchanged on path 1.
		    	txtRecipeName.setText(tfUtil.convertTamilString(recipename));
		    	}else{
		    		txtRecipeName.setText(recipename);
		    	}
			// Prep and cook times are shown as received on both paths, with no font conversion.
			txtPrepTime.setText(preptime);
			txtCookTime.setText(cooktime);
			// The label is rendered bold in black and the value in blue; the value is placed into
			// the HTML markup without changes.
			txtServes.setText(Html.fromHtml("<font color='black'><b>Serves(Number): </b></font><font color='#1855E2'>"+servings+"</font>"));
			txtAuthor.setText(Html.fromHtml("<font color='black'><b>Author: </b></font><font color='#1855E2'>"+submitter+"</font>"));
			txtDateSubmitted.setText(Html.fromHtml("<font color='black'><b>Date Submitted: </b></font><font color='#1855E2'>"+recipedate+"</font>"));
		    // The summary, ingredients and directions follow the same split as the recipe name.
		    if(currentapiindicator > 1){
		    	
		    	txtSummary.setText(tfUtil.convertTamilString(summary));
				txtIngredients.setText(tfUtil.convertTamilString(ingredients));
				txtDirections.setText(tfUtil.convertTamilString(directions));
		    	}else{
		    		
		    		txtSummary.setText(summary);
					txtIngredients.setText(ingredients);
					txtDirections.setText(directions);
		    	}
			
			
			
	}


	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
