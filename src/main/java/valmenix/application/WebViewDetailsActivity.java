/*
 * Displays the page whose address comes in the "url" intent extra, with the "header" extra as its
 * title and the current resort's name in capitals below it. LoadContentAsync swaps the refresh
 * button for a progress bar and loads the address. The WebView client's finish and error callbacks
 * swap them back, and on error it loads a bundled page instead. The help button opens
 * EmergencyActivity.
 */
package valmenix.application;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import valmenix.dbProxy.DbAdapter;

/*
This class is used for showing the content of a given url in a webview.
*/

public class WebViewDetailsActivity extends Activity
{
	// Adapters
	private	DbAdapter 		dbAdapter;
	
	// Variables
	private	AppPreferences 	preferences;
	
	// Intent-Variables
	private	String 	presentationTextUrl;
	
	// UI-variables:
	private TextView		txtHeader;
	private TextView		txtResortCaption;
	private	WebView			webViewContent;
	private	Button			btnBack;
	private	Button			btnRefresh;
	private	Button			btnHelp;
	private	ProgressBar 	progressLoad;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
      	super.onCreate(savedInstanceState);
      
      	dbAdapter = new DbAdapter(WebViewDetailsActivity.this);
      	preferences = new AppPreferences(WebViewDetailsActivity.this);
      
      	setContentView(R.layout.webview_details_activity);
      
      	Intent intent = getIntent();
      	
      	// Kept in a field so that refresh can load the same address again.
      	presentationTextUrl = intent.getStringExtra("url");
      	
      	btnBack = (Button)findViewById(R.id.button_WebViewDetails_Back);
      	btnBack.setOnClickListener(new View.OnClickListener() 
      	{
      		@Override public void onClick(View v) { finish(); }
      	});
      
      	btnRefresh = (Button)findViewById(R.id.button_WebViewDetails_Refresh);
      	btnRefresh.setOnClickListener(new View.OnClickListener() 
      	{
      		// Refresh runs the same load as the first display.
      		@Override public void onClick(View v) { LoadContentAsync(); }
      	});
      
      	btnHelp = (Button)findViewById(R.id.button_WebViewDetails_Help);
      	btnHelp.setOnClickListener(new View.OnClickListener() 
      	{
      		@Override public void onClick(View v) 
      		{
      			Intent intent = new Intent(WebViewDetailsActivity.this, EmergencyActivity.class);
      			startActivity(intent);
      		}
      	});
      
      	// progress:
     	progressLoad = (ProgressBar)findViewById(R.id.progressBar_WebViewDetails_Refresh);

      	// WebView
      	this.webViewContent = (WebView)findViewById(R.id.webView_WebViewDetails_Content);  
      	this.webViewContent.setBackgroundColor(Color.parseColor("#FFFFFF"));
      	this.webViewContent.setWebViewClient(new NotificationWebViewClient());
      
      	// Header:
      	this.txtHeader = (TextView)findViewById(R.id.textView_WebViewDetails_Header);
      	this.txtHeader.setText(intent.getStringExtra("header"));
      
      	// ResortCaption:
      	this.txtResortCaption = (TextView)findViewById(R.id.textView_WebViewDetails_ResortCaption);
      
      	try 
      	{
    		String resortName = this.dbAdapter.getResortName(preferences.getResortId());
    		// A missing name stays null, and setText(null) shows empty text.
    		if (resortName != null)
    		{
    			// Upper-cased with the default locale.
    			resortName = resortName.toUpperCase();
    		}
    			
    		this.txtResortCaption.setText(resortName);
    		
      	} 
      	catch (Exception e) 
      	{
    		// do nothing
      	}
      
      	// First load, done after every view the client callbacks use has been found.
      	LoadContentAsync();
   }
	
   private void LoadContentAsync()
   {
	    // Hiding refresh while loading keeps a second load from starting until finish or error
	    // shows it again.
	    btnRefresh.setVisibility(View.GONE);
	   	progressLoad.setVisibility(View.VISIBLE);

	   	// Clearing the cache, disk files included, makes each refresh fetch the page again.
	   	this.webViewContent.clearCache(true);
	   	this.webViewContent.loadUrl(presentationTextUrl);
   }
   	
   // class-section:
   class NotificationWebViewClient extends WebViewClient 
   {
	    @Override
	    public void onPageFinished(WebView view, String url) 
	    {
	         super.onPageFinished(view, url);
	         // Reverses the swap made in LoadContentAsync.
	         progressLoad.setVisibility(View.GONE);
	         btnRefresh.setVisibility(View.VISIBLE);
     } 
		 
     @Override
     public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
     {
	    	super.onReceivedError(view, errorCode, description, failingUrl);
	    			    	
	    	progressLoad.setVisibility(View.GONE);
	    	btnRefresh.setVisibility(View.VISIBLE);
	    	
	    	if (webViewContent != null)
	    	{
	    		// Loading the bundled page ends in onPageFinished as well, which repeats the same
	    		// button and progress swap.
	    		webViewContent.loadUrl("file:///android_asset/webdetails_no_access.html");
	    	}
	  }
   	} 
}
