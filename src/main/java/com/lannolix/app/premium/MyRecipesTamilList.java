/*
 * Shows a list of recipes fetched from a SOAP web service, using two background steps that must
 * run in order. On create and on each refresh tap, if a connection is present, GetServiceUrl
 * fetches the service address with a plain HTTP GET and saves it in shared preferences. Only when
 * a usable address comes back does it start getDataTask. That task calls callWebService, which
 * parses the delimited response into the static parallel arrays. The task then either reports that
 * nothing was loaded or attaches ListAdapter, which reads those arrays by row position. Tapping a
 * row opens the detail screen with that row's recipe id.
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

public class MyRecipesTamilList extends Activity{
	
	private static final String URL = "http://webservice.example/axis2/services/CspWS?wsdl";
	private static final String NAMESPACE = "http://service.example";
	
	private static final String METHOD_NAME2 = "getRecipesShortTamil";
	/**
	 * The action is formed by appending the method name directly to the namespace string, with no
	 * separator.
	 */
	private static final String SOAP_ACTION = "http://service.examplegetRecipesShortTamil";
    
    /**
     * Parallel arrays where one index describes one recipe. In this class callWebService assigns
     * only recipeid, recipename, category, cooktime, submitter and noofviews. Being static, they
     * are shared by the adapter and outlive any single activity instance.
     */
    static String[] recipeid;
	static String[] recipename;
	static String[] category;
	static String[] cooktime;
	static String[] preptime;
	static String[] servings;
	static String[] ingredients;
	static String[] directions;
	static String[] recipedate;
	static String[] submitter;
	static String[] email;
	static String[] summary;	
	static int[] noofviews;
	static int[] noofcomments;
	static int[] id;
	
	/**
	 * Set to "yes" after an exception and "no" after an empty or null response, so onPostExecute
	 * can choose between a toast and a dialog when no rows exist.
	 */
	private String webserviceException="";
	
	AlertDialogManager alert = new AlertDialogManager();
	
	String responseText="";
	
	ImageView butRefresh;
	
	ListAdapter la;
	ListView listRecipes;
	
	private SoapObject request;
	ArrayList<ArrayList<Object>> data;
	
	private PropertyInfo pi1;
	
	SharedPreferences mSharedPreferences;
	String RecipeNameKeyword="";
	
	/**
	 * Filled by sendGetServiceUrl and used by callWebService as the SOAP endpoint; isServerDown
	 * becomes "YES", "NO" or stays "" after each address lookup.
	 */
	String serviceUrlText="";
	String isServerDown="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myrecipestamil_list);
		
		AdView av = (AdView) findViewById(R.id.adView);
	    AdRequest ar = new AdRequest.Builder().build();
	    av.loadAd(ar);
	    
	    // PostComment opens the same preferences file to read the "actualwebserviceurl" key that
	    // GetServiceUrl writes.
	    mSharedPreferences = getApplicationContext().getSharedPreferences("TBLECHETTINADYOSOFT", Context.MODE_PRIVATE);
	    
	    // The adapter is created now but attached to the list only after a load produces rows.
	    la = new ListAdapter(this);
	    
	    butRefresh = (ImageView) findViewById(R.id.butRefresh);
	    listRecipes = (ListView) findViewById(R.id.listRecipes);

	    
		ConnectionDetector cd;												
		Boolean isInternetPresent;
		cd = new ConnectionDetector(MyRecipesTamilList.this);						
     	isInternetPresent = cd.isConnectingToInternet();							
     	// Without a connection only a toast appears and no request is made, so the list stays
     	// empty.
     	if (isInternetPresent) {											
     		new GetServiceUrl().execute();	
		} else {												
				Toast.makeText(getApplicationContext(),
						"No internet connection available", Toast.LENGTH_LONG).show();
		}
				
	
    
     // Position indexes recipeid directly; this lines up because getCount returns
     // recipename.length and all arrays are sized from the same list.
     listRecipes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

         @Override
         public void onItemClick(AdapterView<?> parent, View view, 
        		 int position, long id) {
           
    	 Intent i = new Intent(MyRecipesTamilList.this,MyRecipeTamilDetail.class);	
    	 i.putExtra("id_for_detail", recipeid[position]);
		 startActivity(i);
         }
       });
  
    
    
    // Refresh repeats the full sequence: connectivity check, address lookup, then data load.
    butRefresh.setOnClickListener(new View.OnClickListener() {
		
  		@Override
  		public void onClick(View v) {
  			
  		
  			ConnectionDetector cd;												
  			Boolean isInternetPresent;
  			cd = new ConnectionDetector(MyRecipesTamilList.this);						
           	isInternetPresent = cd.isConnectingToInternet();							
           	if (isInternetPresent) {											
           		new GetServiceUrl().execute();	
  			} else {												
  					Toast.makeText(getApplicationContext(),
  							"No internet connection available", Toast.LENGTH_LONG).show();
  			}
  					
  			}
  	});

	}
	
	
	/**
	 * Runs on getDataTask's background thread. The response is one string: records are separated
	 * by "@@@" and fields by "###", in the order id, name, category, cook time, submitter and view
	 * count. For example, "7###Name###Vegetarian###20###A###15" yields one row with noofviews 15.
	 */
	public void callWebService(){
    	
    	
    	try{
    	
    		
        	request = new SoapObject(NAMESPACE, METHOD_NAME2);
        
    		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            
        	envelope.setOutputSoapObject(request);

        	// Uses serviceUrlText, so this call depends on GetServiceUrl having run first.
        	HttpTransportSE aht = new HttpTransportSE(serviceUrlText);
        	aht.call(SOAP_ACTION, envelope);
        	
        	
            SoapPrimitive response=(SoapPrimitive)envelope.getResponse();
            
        	if(response!=null){
            responseText=response.toString();
        
    		    		
            // A blank body or "NODATA" (in any case) counts as no recipes, not as an error.
            if(responseText!=null && responseText.trim().length()>0 && !responseText.trim().equalsIgnoreCase("NODATA")){
    		
        	List<Recipe> recipeList  = new ArrayList<Recipe>();
        	
        	String[] resultArr = responseText.split("@@@");
        	for (int i=0; i<resultArr.length;i++)
    		{
    			String[] resultArrInd = resultArr[i].split("###");
    			
    			Recipe recipe = new Recipe();
    			
    			recipe.setRecipeid(resultArrInd[0]);
    			recipe.setRecipename(resultArrInd[1]);
    			recipe.setCategory(resultArrInd[2]);
    			recipe.setCooktime(resultArrInd[3]);
    			recipe.setSubmitter(resultArrInd[4]);
    			// A non-numeric count, or a record with fewer than six fields, throws here. That
    			// lands in the catch below, which empties every array and sets "yes".
    			recipe.setViewcount(Integer.parseInt(resultArrInd[5]));
    			
    			recipeList.add(recipe);
    		}
        	
        	 // The arrays are replaced rather than refilled, and all share one size, so the
        	 // adapter's indices stay in step.
        	 recipeid = new String[recipeList.size()];
        	 recipename = new String[recipeList.size()];
        	 category = new String[recipeList.size()];
        	 cooktime = new String[recipeList.size()];
        	 submitter = new String[recipeList.size()];
        	 noofviews = new int[recipeList.size()];
        	
        	 for (int position = 0; position < recipeList.size(); position++) {
        	        Recipe row = recipeList.get(position);
        	        recipeid[position]=row.getRecipeid();
        	        recipename[position]=row.getRecipename();
        	        category[position]=row.getCategory();
        	        cooktime[position]=row.getCooktime();
        	        submitter[position]=row.getSubmitter();
        	        noofviews[position]=row.getViewcount();
        	 }
        	 
        	 
            }
        	else{
            	// Zero-length arrays make getCount return 0 and let onPostExecute detect the empty
            	// case.
            	recipeid = new String[0];
            	recipename = new String[0];
       		 	category = new String[0];
       		 	cooktime = new String[0];
       		 	submitter = new String[0];
       		    noofviews = new int[0];
       		 	webserviceException="no";
       		 	
            	
            }
        } else{
        	recipeid = new String[0];
        	recipename = new String[0];
   		 	category = new String[0];
   		 	cooktime = new String[0];
   		 	submitter = new String[0];
   		    noofviews = new int[0];
   		 	webserviceException="no";
        	
        }	
        	

    	}catch(Exception e)
		{	

            e.printStackTrace();
            // Any failure, whether network, cast or parse, leaves empty arrays and marks the error
            // as "yes".
            recipeid = new String[0];
        	recipename = new String[0];
   		 	category = new String[0];
   		 	cooktime = new String[0];
   		 	submitter = new String[0];
   		 	noofviews = new int[0];
   		 	webserviceException="yes";

		}
    }
	
	 @Override
	    public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	        
	  }
	 
	 /**
	  * Loads the recipes off the main thread and then updates the list on the main thread.
	  */
	 public class getDataTask extends AsyncTask<Void, Void, Void> {
	    	ProgressDialog dialog;

	    	protected void onPreExecute() {			    		
	    		// The list leaves its adapter while the background call replaces the arrays
	    		listRecipes.setAdapter(null);
	            dialog = ProgressDialog.show(MyRecipesTamilList.this, "",
	                    "Reading data..., please wait...", true);
	    	}
	 
	    	@Override
	    	protected Void doInBackground(Void... params) {

	    		// Blocks until the SOAP call finishes or throws; callWebService catches its own
	    		// exceptions, so this never fails the task.
	    		callWebService();

	    		return null;
	    	}
	    	 
	    	protected void onPostExecute(Void result) {
	    		// The dialog is cancelled only if it is still showing.
	    		if (dialog.isShowing()) {
	    	        dialog.cancel();
	    		}
	    		
	    		// An empty result shows a toast after an exception, and otherwise an alert
	    		// reporting that there are no recipes.
	    		if(recipeid.length==0){
	    			
	    			if(webserviceException.trim().equalsIgnoreCase("yes"))	{
	    				Toast.makeText(getApplicationContext(),
	    						"Unknown Problem, Please try after sometime", Toast.LENGTH_LONG)
								.show();
	    			}else{
	    			alert.showAlertDialog(MyRecipesTamilList.this, "No Recipes",
							"No Recipes Available Currently.",false);
	    			}
	    			
	    			
	    		} else{
	    			listRecipes.setVisibility(View.VISIBLE);
	    			
	    			// Attaching the adapter makes the list read the freshly assigned static
	    			// arrays.
	    			listRecipes.setAdapter(la);

	    		}
	    	}

	    }
	 
	 
	 /**
	  * Called from GetServiceUrl's background thread. The result is either the fetched body or the
	  * failure marker from sendGetServiceUrl.
	  */
	 public void callServiceUrl() {

			serviceUrlText="";
			serviceUrlText = sendGetServiceUrl();
		}

		private final String USER_AGENT = "Mozilla/5.0";

		// HTTP GET request; returns the web service URL, or "EXCEPTIONNNN" on failure
		public String sendGetServiceUrl() {
			String retstring="EXCEPTIONNNN";
			HttpURLConnection con = null;
			try {

				String url = "http://config.example/getonlinecspurl.html";

				URL obj = new URL(url);
				con = (HttpURLConnection) obj.openConnection();
				// Connect and read each wait at most 7000 ms. A timeout is caught below, and the
				// marker is returned.
				con.setReadTimeout(7000);										
				con.setConnectTimeout(7000);									
				// optional default is GET

				con.setRequestMethod("GET");
				// add request header
				con.setRequestProperty("User-Agent", USER_AGENT);

				// The status is not inspected here. For an error status, getInputStream throws, so
				// the marker is returned.
				con.getResponseCode();

				BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
				String inputLine;
				StringBuffer response = new StringBuffer();

				// Lines are joined without separators, so a body that spans several lines becomes
				// one string.
				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
				in.close();

				retstring=response.toString();

			}  catch (final SocketTimeoutException e) {	 
			} catch (Exception e) {
			} finally {
				// The connection is released on every path, including after the caught exceptions.
				if (con != null) {
					con.disconnect();
				}
			}
			return retstring;
		}
		
		
	 /**
	  * Looks up the service address, then decides whether the data load may start.
	  */
	 public class GetServiceUrl extends AsyncTask<Void, Void, Void> {

			protected void onPreExecute() {

			}

			@Override
			protected Void doInBackground(Void... params) {
				callServiceUrl();

				return null;
			}

			@SuppressWarnings("deprecation")
			protected void onPostExecute(Void result) {
				
				SharedPreferences.Editor e = mSharedPreferences.edit();
				
				isServerDown = "";
				// When the marker or an empty body arrives, preferences are left untouched and
				// isServerDown stays "", which falls through to the servers-down toast.
				if (serviceUrlText != null
						&& !serviceUrlText.trim().equalsIgnoreCase("EXCEPTIONNNN") && serviceUrlText.trim().length()>0) {
				
					// "NOSERVER" stores an empty address, so PostComment will then refuse to post.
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
				
				// Only "NO", set after a real address was saved, starts getDataTask.
				if (isServerDown!=null && isServerDown.trim().length()>0 && isServerDown.trim().equalsIgnoreCase("NO")) {

					new getDataTask().execute();
					

				} else {

					Toast.makeText(
							MyRecipesTamilList.this,
							"Our Online Servers are either currently down or under maintenance.Sorry for the inconvenience.",
							Toast.LENGTH_LONG).show();

				}

			}

		}
	    

	 /**
	  * Static, so it has no reference to the activity and reads only the outer class's static
	  * arrays.
	  */
	 static class ListAdapter extends BaseAdapter {

         int currentapiVersion = Build.VERSION.SDK_INT;
         
		 /**
		  * Set to 1 on API levels above ICE_CREAM_SANDWICH_MR1 and 2 on that level or below. With
		  * 2, labels and names go through TamilFontUtil and the asset font.
		  */
		 int currentapiindicator=1;
		 
		 Typeface face;

         private LayoutInflater inflater;

         private Context ctx;
         
         static class ViewHolder {
  			
  			TextView txtRecipeName;
  			TextView txtCookTime;
  			TextView txtAuthor;
  			TextView txtUserViews;
  			
  		}

         public ListAdapter(Context context) {

             inflater = LayoutInflater.from(context);
             ctx=context;
             
             if (currentapiVersion > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	        	    {
            	 currentapiindicator=1;
	        	    }
	        	    else{
	        	    	currentapiindicator=2;
	        	    }

         }

         public int getCount() {
             // Requires recipename to be non-null. The adapter is attached only after
             // callWebService has assigned it.
             return recipename.length;
         }

         public Object getItem(int position) {
             return position;
         }

         public long getItemId(int position) {
             return position;
         }
         
         @SuppressWarnings("null")
		@Override
 		public View getView(int position, View convertView, ViewGroup parent) {
        	 ViewHolder holder;

         	// A new row is inflated only when no recycled view is offered. Its TextViews are
         	// cached in a ViewHolder kept in the view's tag.
         	if (convertView == null) {
         		convertView = inflater.inflate(R.layout.myrowtamil, null);
         		holder = new ViewHolder();
         		holder.txtRecipeName = (TextView) convertView.findViewById(R.id.txtRecipeName);
                holder.txtCookTime = (TextView) convertView.findViewById(R.id.txtCookTime);
                holder.txtAuthor = (TextView) convertView.findViewById(R.id.txtAuthor);
                holder.txtUserViews = (TextView) convertView.findViewById(R.id.txtUserViews);
                convertView.setTag(holder);

         	}else {

                 holder = (ViewHolder) convertView.getTag();
       
         	}
         	
         	TamilFontUtil tfUtil = new TamilFontUtil();
            String tempcategory="";
            
            // Maps the five known category names, ignoring case, to fixed labels. A null or
            // unknown category leaves tempcategory empty, so the title ends in "()".
            if (currentapiindicator>1){
        	 if(category[position]!=null && category[position].equalsIgnoreCase("Vegetarian"))
        	 {
            tempcategory=tfUtil.convertTamilString("சைவம்");
        	 }else if(category[position]!=null && category[position].equalsIgnoreCase("Non Vegetarian"))
         	 {
             tempcategory=tfUtil.convertTamilString("அசைவம்");
         	 }else if(category[position]!=null && category[position].equalsIgnoreCase("Herbal"))
          	 {
              tempcategory=tfUtil.convertTamilString("இயற்கை");
          	 }else if(category[position]!=null && category[position].equalsIgnoreCase("Diabetes"))
         	 {
            tempcategory=tfUtil.convertTamilString("மருத்துவம்");
         	 }else if(category[position]!=null && category[position].equalsIgnoreCase("Others"))
          	 {
           tempcategory=tfUtil.convertTamilString("மற்றவை");
          	 }
            
            }else{
            	
           	 if(category[position]!=null && category[position].equalsIgnoreCase("Vegetarian"))
        	 {
            tempcategory= "சைவம்";
       	 }else if(category[position]!=null && category[position].equalsIgnoreCase("Non Vegetarian"))
       	 {
           tempcategory= "அசைவம்";
       	 }else if(category[position]!=null && category[position].equalsIgnoreCase("Herbal"))
         	 {
             tempcategory= "இயற்கை";
         	 }else if(category[position]!=null && category[position].equalsIgnoreCase("Diabetes"))
       	 {
          tempcategory= "மருத்துவம்";
       	 }else if(category[position]!=null && category[position].equalsIgnoreCase("Others"))
         	 {
          tempcategory= "மற்றவை";
         	 }
           }
            
            // The font is loaded from assets on every getView call but applied only on the
            // older-API path.
            face=Typeface.createFromAsset(ctx.getAssets(),
        			"fonts/Viththi.ttf");
         
            String articleTitle="";
            if(currentapiindicator>1){
       
        articleTitle=recipename[position];
        holder.txtRecipeName.setTypeface(face);
        articleTitle=tfUtil.convertTamilString(articleTitle);
            }else{
            	articleTitle=recipename[position];
            }
            
         	// The title shows the name with the category label in brackets, for example
         	// "Name(label)".
         	holder.txtRecipeName.setText(articleTitle+"("+tempcategory+")");
         	holder.txtCookTime.setText(cooktime[position]);
         	holder.txtAuthor.setText(submitter[position]);
         	// Html.fromHtml renders the "User Views:" prefix in bold before the count.
         	holder.txtUserViews.setText(Html.fromHtml("<b>User Views: </b>"+noofviews[position]));
         	
         	
         	return convertView;

 	}
 }
}
