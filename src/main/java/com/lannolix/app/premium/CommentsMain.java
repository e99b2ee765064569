/*
 * Lists the comments for one article. onCreate loads a banner ad, reads the service URL from
 * shared preferences and the article id from the launching intent. If the device is online and a
 * URL is stored, it runs CheckListData. That task calls callWebService off the main thread, which
 * sends a SOAP getAllComments request and parses the text reply into the static parallel arrays
 * id, commentuser and commenttext. onPostExecute then attaches EfficientAdapter, which reads those
 * arrays, and reports empty results. The post button hands the same article id to PostComment and
 * closes this screen.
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

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CommentsMain extends Activity { 
    /**
     * These are static so the static EfficientAdapter can read them. They are shared by every
     * instance of this activity, and each callWebService run replaces them wholesale, keeping id,
     * commentuser and commenttext the same length.
     */
    static String[] id;
    static String[] commentuser;
    static String[] commenttext;
    static String[] commentid;
    static String[] commentideaid;
    ListView listIdeas;
    EfficientAdapter eaListIdea;
    String ideaid;
    ImageView imgPost;
    private static final String URL = "http://services.example/axis2/services/CspWS?wsdl";
	private static final String NAMESPACE = "http://recipes.example";
	private PropertyInfo pi1,pi2,pi3,pi4;
	private SoapObject request;

	private static final String METHOD_NAME2 = "getAllComments";
	private static final String SOAP_ACTION = NAMESPACE + METHOD_NAME2;
	List<Comments> data;
	AlertDialogManager alert = new AlertDialogManager();
	String responseText="",webserviceurl="";
	SharedPreferences mSharedPreferences;
	/**
	 * callWebService sets this to "yes" on the server error marker or any exception, "nodata" on
	 * the no-data marker, and "no" on an empty reply. onPostExecute only acts on "yes" and
	 * "nodata".
	 */
	private String webserviceException = "";
	String username;
    	@Override
	protected void onResume() {
		super.onResume();
	}

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
 		setContentView(R.layout.commentsmain);
 		
 		AdView av=(AdView)findViewById(R.id.adView);
       	AdRequest ar=new AdRequest.Builder().build();
    	av.loadAd(ar);
 		
 		mSharedPreferences = getApplicationContext().getSharedPreferences(
				"TBLECHETTINADYOSOFT", Context.MODE_PRIVATE);
 		
 		
 		
 		 // The empty default means a missing preference takes the server-down toast branch below
 		 // instead of starting the request.
 		 webserviceurl=mSharedPreferences.getString("actualwebserviceurl", "");
 		 
        imgPost=(ImageView)findViewById(R.id.postcomment);
    	// This is sent as the articleid SOAP parameter and passed on to PostComment. It is null if
    	// the intent carries no such extra.
    	ideaid=getIntent().getStringExtra("ideaid");
    	
    	 listIdeas = (ListView)findViewById(R.id.listIdeas); 
		 	
		  
		 
		 
		 	ConnectionDetector cd=new ConnectionDetector(this); 
			  Boolean isInternetPresent = cd.isConnectingToInternet();  
			   if (isInternetPresent) 
			   {
				   if (webserviceurl != null && webserviceurl.trim().length() > 0)
			    	{
				   new CheckListData().execute();
			    	} 
			    	else
			    	{
			    		Toast toast = Toast.makeText(this, "Our Online Servers are either currently down or under maintenance.Sorry for the inconvenience.", Toast.LENGTH_LONG);
						toast.show();
			    	}
			   }
			   
			   else 
			   { 
				   Toast toast = Toast.makeText(getApplicationContext(), "No internet connection available", Toast.LENGTH_LONG);
					toast.show();
			   }
			   
			   // The adapter is built here even when no request starts. It is only attached to the
			   // list in onPostExecute, after the arrays it reads have been assigned.
			   eaListIdea=new EfficientAdapter(this);
    	
    	
    	
		     
		   	 	
    	
		   	
    	
    	
    	listIdeas.setOnItemClickListener(new AdapterView.OnItemClickListener() { 

	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position,
	                long idn) {
     
	        }

    	});
    	
    	imgPost.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View arg0) {
				Intent inten=new Intent(CommentsMain.this,PostComment.class);
				inten.putExtra("ideaid", ideaid);
				startActivity(inten);
				// Calling finish() here removes this list from the back stack once PostComment is
				// started.
				finish();
				
			}
		});
    }
    
    @Override
    public void onBackPressed() {
    super.onBackPressed();
    finish();

    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
   
   
	   
	   /**
	    * Runs callWebService on a background thread behind a progress dialog, then binds the list
	    * and reports empty results on the UI thread.
	    */
	   public class CheckListData extends AsyncTask<Void, Void, Void> {
			 ProgressDialog dialog;
			 protected void onPreExecute() {
				 dialog = ProgressDialog.show(CommentsMain.this, "","Reading data..., please wait...", true);  
	     }
			 
	    
	        protected Void doInBackground(Void... unused) {
	        	callWebService(); 
	        return null;
	       
	        }
	      
	        protected void onPostExecute(Void result) { 
	        	
	        	listIdeas.setVisibility(View.VISIBLE);
	        	listIdeas.setAdapter(eaListIdea);   
			      
				if(dialog!=null){
				dialog.dismiss();
				}
				
				 // callWebService assigns id on every path, including its catch, so this check
				 // does not meet null. An empty reply (flag "no") leaves the list empty and shows
				 // no message.
				 if(id.length==0)
				 {
					 if (webserviceException != null && webserviceException.trim().equalsIgnoreCase("yes"))
					    {
					    	Toast toast = Toast.makeText(getApplicationContext(), "Unknown Server Problem, Please try after sometime", Toast.LENGTH_LONG);
						    toast.show();
					    }
					 else if (webserviceException != null && webserviceException.trim().equalsIgnoreCase("nodata"))
					    {
					    	alert.showAlertDialog(CommentsMain.this, "No Data", "No Comments posted for this Article",
									false);
					    }
				 }
				 
	        	 
	        }
	    } 
	   public void callWebService()
		{
		
	      
	 	 try
	 	 {
	 	
	 		
	 		request = new SoapObject(NAMESPACE, METHOD_NAME2); 	
	 		
	 		 
	 		 pi1=new PropertyInfo();
	 		 pi1.setName("articleid");
	 		 pi1.setValue(ideaid);
	 		 pi1.setType(String.class);
	 		 request.addProperty(pi1);
	 		
	 	
	     SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        
	     envelope.setOutputSoapObject(request);    
	     HttpTransportSE androidHttpTransport = new HttpTransportSE(webserviceurl);
	     // This is a blocking network call, so it must stay inside doInBackground. Any failure
	     // here lands in the catch below.
	     androidHttpTransport.call(SOAP_ACTION, envelope);
	     SoapPrimitive response = (SoapPrimitive) envelope.getResponse(); 
	  	if(response!=null && response.toString().trim().length() > 0)
	     {
	     responseText = response.toString();
	     
	     if (responseText != null && responseText.trim().length() > 0
					&& !responseText.trim().equalsIgnoreCase("###WEBSERVICEEXCEPTION###")&& !responseText.trim().equalsIgnoreCase("###NODATAFROMWEBSERVICE###"))
			{
				// Records are separated by "@@@", fields within a record by "###"
				List<Comments> commentList = new ArrayList<Comments>();
				// Example: "1###u1###Nice@@@2###u2###Good" splits into two records, and each is
				// then split into id, user and text. A reply that starts with "@@@" gives index 0
				// and takes the single-record branch instead.
				if (responseText.indexOf("@@@") > 0) {
					String[] resultArr = responseText.split("@@@");

					for (int i = 0; i < resultArr.length; i++) {
						// A record with fewer than three fields makes the index 2 access throw.
						// The catch turns that into empty arrays and the "yes" flag, dropping
						// every record already parsed.
						String resultArrInd[] = resultArr[i].split("###");

						Comments comment = new Comments();
						comment.setId(resultArrInd[0]);
						comment.setUsername(resultArrInd[1]);
						comment.setComment(resultArrInd[2]);
						commentList.add(comment);
					}
				} else {
					// Example: "7###u1###Hi" yields id 7, user u1 and text Hi.
					String resultArrInd[] = responseText.split("###");
					Comments comment = new Comments();
					comment.setId(resultArrInd[0]);
					comment.setUsername(resultArrInd[1]);
					comment.setComment(resultArrInd[2]);
					commentList.add(comment);
				}
				// The list is copied into fresh arrays of one size so that each adapter position
				// indexes all three arrays alike.
				id = new String[commentList.size()];
				commentuser = new String[commentList.size()];
				commenttext = new String[commentList.size()];
				for (int position = 0; position < commentList.size(); position++) {
					Comments row = commentList.get(position);
					id[position] = row.getId();
					commentuser[position] = row.getUsername();
					commenttext[position] = row.getComment();
				}
				
			}
			
			else if(responseText != null && responseText.trim().length() > 0&& responseText.trim().equalsIgnoreCase("###NODATAFROMWEBSERVICE###"))
			{
				id = new String[0];
				commentuser = new String[0];
				commenttext = new String[0];
				webserviceException = "nodata";
			}
		    else if (responseText != null && responseText.trim().length() > 0 &&  responseText.trim().equalsIgnoreCase("###WEBSERVICEEXCEPTION###"))
			{
		    	id = new String[0];
				commentuser = new String[0];
				commenttext = new String[0];
				webserviceException="yes";
			} 
	     }
	  	else
	  	{
	  		id = new String[0];
			commentuser = new String[0];
			commenttext = new String[0];
			webserviceException="no";
	     
	  	}
	  	 }
	 	 catch(Exception e)
	 	 {
	 		 // Any exception, from the transport, the cast of the response or the parsing, resets
	 		 // the arrays to empty. This way the adapter and onPostExecute still see non-null
	 		 // arrays.
	 		 id = new String[0];
				commentuser = new String[0];
				commenttext = new String[0];
			 webserviceException="yes";
	 	 }  
	    
	 	 
		}
	   
	    /**
	     * The adapter is static and reads its rows straight from CommentsMain's static arrays.
	     * getCount must not run before callWebService has set id.
	     */
	    private static class EfficientAdapter extends BaseAdapter { 
	        private LayoutInflater mInflater;
	        private Context ctx;

	        public EfficientAdapter(Context context) {
	            // Cache the LayoutInflate to avoid asking for a new one each time.
	            mInflater = LayoutInflater.from(context);
	             
	            ctx=context;            
	            
	        }

	        /**
	         * The number of items in the list is determined by the number of
	         * comment ids in our array.
	         *
	         * @see android.widget.ListAdapter#getCount()
	         */
	        public int getCount() {
	            return id.length;
	        }

	        /**
	         * Since the data comes from an array, just returning the index is
	         * sufficent to get at the data. If we were using a more complex data
	         * structure, we would return whatever object represents one row in the
	         * list.
	         *
	         * @see android.widget.ListAdapter#getItem(int)
	         */
	        public Object getItem(int position) {
	            return position;
	        }

	        /**
	         * Use the array index as a unique id.
	         *
	         * @see android.widget.ListAdapter#getItemId(int)
	         */
	        public long getItemId(int position) {
	            return position;
	        }
	               public View getView(int position, View convertView, ViewGroup parent) {	
	            // A ViewHolder keeps references to children views to avoid unneccessary calls
	            // to findViewById() on each row.
	            ViewHolder holder;

	            // When convertView is not null, we can reuse it directly, there is no need
	            // to reinflate it. We only inflate a new View when the convertView supplied
	            // by ListView is null.
	            if (convertView == null) {
	                convertView = mInflater.inflate(R.layout.rowcomment, null);

	                // Creates a ViewHolder and store references to the two children views
	                // we want to bind data to.
	               
	                holder = new ViewHolder();             
	                holder.commenttext = (TextView) convertView.findViewById(R.id.commenttext);
	                holder.commentauthor = (TextView) convertView.findViewById(R.id.commentAuthor);

	                convertView.setTag(holder);
	            } else {
	                // Get the ViewHolder back to get fast access to the TextViews.
	                holder = (ViewHolder) convertView.getTag();
	            }

	            // Bind the data efficiently with the holder.
	             holder.commenttext.setText(Html.fromHtml(CommentsMain.commenttext[position]));
	             
	             // The username is concatenated into the HTML unescaped, so any markup in it is
	             // rendered along with the bold label.
	             holder.commentauthor.setText(Html.fromHtml("<font color='black'><b>Posted by:</b></font>" + CommentsMain.commentuser[position]));
	  
	            return convertView;
	        }

	      
	        static class ViewHolder {
	           TextView commenttext,commentauthor; 
	        }
	    }
	@Override
    protected void onDestroy() { 
    super.onDestroy();
    
    
    }
}
