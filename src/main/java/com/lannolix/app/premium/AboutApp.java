/*
 * Shows an about screen. On creation it sets the app id and key for a second ad library, inflates
 * the about layout, and loads a Google Mobile Ads banner and a second banner from that other
 * library. It then renders a fixed HTML description into a text view.
 */
package com.lannolix.app.premium;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.jgzygd.dwmqxt186494.AdConfig;
import com.jgzygd.dwmqxt186494.AdView;

public class AboutApp extends Activity {

	/**
	 * HTML text. The <br /> tags and the &copy; entity only render because this string is passed
	 * through Html.fromHtml in onCreate.
	 */
	String aboutContent = "Chettinadu Samayal Premium is the premium version of the Chettinadu Samayal Android Application which lists down  tasty and spicy special Chettinadu(Southern part of Tamilnadu, India which is famous for south indian food) Non Veg and Veg recipes. Premium version includes lots of herbal and diabetes recipes.Designed and developed by Example Apps (www.apps.example). India. <br /><br />Please contact us for any queries contact@apps.example <br /><br />&copy; 2014 Chettinadu Samayal Premium App. All rights reserved.";
	
	TextView txtAbout;
	
	private AdView adView;
	ImageView imgHomeicon;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The AdConfig values are set before the layout is inflated and before loadAd is called on
		// the myAdView banner.
		AdConfig.setAppId(0);
		AdConfig.setApiKey("YOUR_API_KEY");
		setContentView(R.layout.about_app);
		
		com.google.android.gms.ads.AdView av=(com.google.android.gms.ads.AdView)findViewById(R.id.adView);
       	AdRequest ar=new AdRequest.Builder().build();
    	av.loadAd(ar);
		adView = (AdView) findViewById(R.id.myAdView);
        adView.setBannerType("inappad");
        adView.setBannerAnimation("fade");
        adView.showMRinInApp(false);
        adView.loadAd();
        
		txtAbout=(TextView)findViewById(R.id.txtAbout);
		txtAbout.setText(Html.fromHtml(aboutContent));
		
	}
}
