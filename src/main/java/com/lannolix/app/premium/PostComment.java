/*
 * Lets the user post a comment on the item whose id arrives in the "ideaid" intent extra. The SOAP
 * endpoint comes from the "actualwebserviceurl" preference that the recipe list screen saves. The
 * button checks that both fields are non-blank, that a connection exists and that the address is
 * non-empty, then runs PostCommentTask. That task calls callWebServiceAddComment in the background
 * and reads the integer status it leaves. Status 1 shows a success toast and closes the screen;
 * any other value shows an error toast.
 */
package com.lannolix.app.premium;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class PostComment extends Activity{
	
	private static final String URL = "http://webservice.example/axis2/services/CspWS?wsdl";
	private static final String NAMESPACE = "http://service.example";
	
	private static final String METHOD_NAME2 = "addAComment";
	private static final String SOAP_ACTION = "http://service.exampleaddAComment";
    
	private SoapObject request;
	private PropertyInfo pi1;
	private PropertyInfo pi2;
	private PropertyInfo pi3;
	private PropertyInfo pi4;
	
	private String webserviceException="";
	
	String responseText="";
	
	AlertDialogManager alert = new AlertDialogManager();
	
	/**
	 * Starts at 0 and is set from the service reply, or to 2 on any exception. Only 1 counts as
	 * success.
	 */
	int postCommentStatus=0;
	
	Button btnPost;
	SharedPreferences mSharedPreferences;
	
	EditText txtCommentAuthor;
	EditText txtIdeaText;
	
	Spinner type;
	
	String username;

	String item;
	
	private int intSpin;
	
	String ideaid;
	String ideatext="";
	String commentAuthor="";
	
	long insertedRowId;
	
	String webserviceurl="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postcomment);
		
		AdView av = (AdView) findViewById(R.id.adView);
	    AdRequest ar = new AdRequest.Builder().build();
	    av.loadAd(ar);
	    
	    mSharedPreferences =  getApplicationContext().getSharedPreferences("TBLECHETTINADYOSOFT", Context.MODE_PRIVATE);
	    
	    // Read once at creation, so an address saved later is seen only when the activity is
	    // created again.
	    webserviceurl = mSharedPreferences.getString("actualwebserviceurl", "");
	    
	    btnPost = (Button)findViewById(R.id.btnPost);
        
	 // Sent to the service as the "articleid" property.
	 ideaid=getIntent().getStringExtra("ideaid");
        
	 txtIdeaText = ((EditText)findViewById(R.id.txtIdeaText));
	 txtCommentAuthor = ((EditText)findViewById(R.id.txtCommentAuthor));
        
     
	 
        btnPost.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View arg0) {
				
				ideatext = txtIdeaText.getText().toString();
				commentAuthor = txtCommentAuthor.getText().toString();
			
				// The trim checks reject whitespace-only input, but the untrimmed text is what
				// gets sent.
				if(ideatext!=null &&  ideatext.trim().length()>0 && commentAuthor!=null &&  commentAuthor.trim().length()>0 ){
					
					ConnectionDetector cd;
					Boolean isInternetPresent;
					cd = new ConnectionDetector(PostComment.this);
							
		        	isInternetPresent = cd.isConnectingToInternet();
		        	if (isInternetPresent) {		        	
		        		
		        		// The address is empty when the list screen stored "" after "NOSERVER" or
		        		// never stored one.
		        		if(webserviceurl!=null && webserviceurl.trim().length()>0){
		        			
		        			new PostCommentTask().execute();
		    			} else{
		    				Toast.makeText(PostComment.this,
		    						"Our Online Servers are either currently down or under maintenance.Sorry for the inconvenience.", 
		    						Toast.LENGTH_LONG).show();
		    			}
		        			
		    			} else {
		    				Toast.makeText(getApplicationContext(),
		    						"No internet connection available", Toast.LENGTH_LONG)
		    						.show();
		    		}

					
					
		}else{
			alert.showAlertDialog(PostComment.this, "Error.",
					"All the fields are mandatory", false);
		}


		}
		
	});
        
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	/**
	 * Casts and checks the round trip. For example, 3000000000L casts to -1294967296, which
	 * differs from the input, so the method throws.
	 */
	public int safeLongToInt(long l) {
	    int i = (int)l;
	    if ((long)i != l) {
	        throw new IllegalArgumentException (l + " cannot be cast to int without changing its value.");
	    }
	    return i;
	}
	
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		finish();
	}
	
	
	/**
	 * Sends four properties in a fixed order: commentid, articleid, commentauthor and comment.
	 */
	public void callWebServiceAddComment(){
    	
    	
    	try{
    	
    		
        	request = new SoapObject(NAMESPACE, METHOD_NAME2);

        	 pi1 = new PropertyInfo();
        	pi1.setName("commentid");
        	// The comment id is the current time in milliseconds, passed as a Long value while the
        	// declared type is String.
        	pi1.setValue(System.currentTimeMillis());
        	pi1.setType(String.class);
        	
  			pi2 = new PropertyInfo();
          	pi2.setName("articleid");
          	pi2.setValue(ideaid);
          	pi2.setType(String.class);
        	
		pi3 = new PropertyInfo();
    	pi3.setName("commentauthor");
    	pi3.setValue(commentAuthor);
    	pi3.setType(String.class);
    	
    	pi4 = new PropertyInfo();
	pi4.setName("comment");
	pi4.setValue(ideatext);
	pi4.setType(String.class);

        	request.addProperty(pi1);		
        	request.addProperty(pi2);	
        	request.addProperty(pi3);
        	request.addProperty(pi4);
    		
        	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            
        	envelope.setOutputSoapObject(request);

        	HttpTransportSE aht = new HttpTransportSE(webserviceurl);
        	aht.call(SOAP_ACTION, envelope);
        	
        	
            SoapPrimitive response=(SoapPrimitive)envelope.getResponse();
            
        	if(response!=null){
            
            // A non-numeric reply throws here and is caught, setting status 2. A null reply leaves
            // the previous status unchanged.
            postCommentStatus=Integer.parseInt(response.toString());
            
        	}	
        	

    	}catch(Exception e)
		{	

            
            	postCommentStatus=2;
            
           
            webserviceException="yes";

		}
    }
	
	
	public class PostCommentTask extends AsyncTask<Void, Void, Void> {

    	ProgressDialog dialog;
		
    	protected void onPreExecute() {
            // The dialog is modal for the duration of the background call.
            dialog = ProgressDialog.show(PostComment.this, "",
                    "Posting comment..., please wait...", true);
    	}
 
    	@Override
    	protected Void doInBackground(Void... params) {

    	callWebServiceAddComment();
    		
    		return null;
    	}
    	 
    	protected void onPostExecute(Void result) {
    		if (dialog != null) {
    			dialog.dismiss();}
    		
    		
    		// Only status 1 counts as success; 0, 2 or any other value shows the error toast.
    		if(postCommentStatus==1){
    			
    			
    			Toast.makeText(getApplicationContext(),
    					"Comment Posted Successfully. Your comment will be online soon after moderation.", Toast.LENGTH_LONG).show();
    			// The screen closes only on success; after a failure it stays open with the typed
    			// text, so the user can retry.
    			finish();
    			
    		} else {
    			Toast.makeText(getApplicationContext(),
    					"Unknown Server Problem, Please try after sometime", Toast.LENGTH_LONG)
						.show();
    			
    			
    		}
	}

    }

	

}
