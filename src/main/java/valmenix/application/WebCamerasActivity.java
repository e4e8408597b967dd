/*
 * Shows webcam images for the resort whose id is kept in preferences, chosen from a list inside a
 * sliding drawer. onCreate wires the views, fills the list from the local database and then starts
 * a background request whose JSON reply deletes, updates or inserts camera rows in that database.
 * A list selection or the refresh button goes through LoadCameraImage, which stores the camera's
 * name, provider and link in fields and loads the link in the WebView. The WebView client reads
 * those same fields when the page finishes to fill the caption, and loads a bundled page when
 * loading fails. The "no image" layer is hidden when the drawer opens or a camera loads, and is
 * shown again on drawer close only while no camera has been chosen.
 */
package valmenix.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import valmenix.adapters.WebCamerasAdapter;
import valmenix.dbProxy.DbAdapter;
import valmenix.utilities.AsyncTaskResult;
import valmenix.utilities.TextFeedRequestTask;
import valmenix.viewObjects.WebCameraObj;

public class WebCamerasActivity extends Activity 
{
	// Adapters
	private	DbAdapter 	dbAdapter;
	
	// Variables
	private	AppPreferences 			preferences;
	private WebCamerasAdapter 	 	adapter;
	/**
	 * Name, link and provider of the camera last loaded; they are null until the first selection,
	 * and that null is what the drawer-close and refresh handlers test.
	 */
	private	String					currentCameraName;
	private String					currentCameraLink; 
	private String					currentCameraProvider; 
	// UI-variables:
	private LinearLayout			layoutCameraName;
	private	TextView				textViewCameraName;
	private	TextView				textViewCameraProvider;
	private RelativeLayout			layoutNoImageLayer;
	private	WebView					webViewImage;
	private	ImageButton				btnBack;
	private	ImageButton				btnRefresh;
	private	ProgressBar				progressImageLoad;
	private	ListView				listWebCameras;
	private SlidingDrawer			slidingDrawerCameras;
	private	ImageView				imageViewNoImageArrows;
	
	// task-variables:	
	private GetWebCamerasUpdatesTask 	getWebCamerasUpdatesTask;

	// others:
	private final int MENU_ITEM_APPHELP = Menu.FIRST;
	/**
	 * Id passed to showDialog and matched in onCreateDialog; the menu item id above starts at
	 * Menu.FIRST.
	 */
	private final int APPHELP_DIALOG = 1;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
      super.onCreate(savedInstanceState);
      
      dbAdapter = new DbAdapter(WebCamerasActivity.this);
      preferences = new AppPreferences(WebCamerasActivity.this);
      
      setContentView(R.layout.webcameras_activity);
      
      textViewCameraName = (TextView)findViewById(R.id.textView_WebCameras_cameraName);
      textViewCameraProvider = (TextView)findViewById(R.id.textView_WebCameras_cameraProvider);
      layoutCameraName =  (LinearLayout)findViewById(R.id.layout_WebCameras_cameraName); 
      layoutNoImageLayer = (RelativeLayout)findViewById(R.id.relativeLayout_WebCameras_noImage);
      imageViewNoImageArrows = (ImageView)findViewById(R.id.imgView_WebCameras_Arrow);
      
      slidingDrawerCameras = (SlidingDrawer)findViewById(R.id.slidingDrawer_WebCameras_slider);
      
      slidingDrawerCameras.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			@Override public void onDrawerOpened() 
			{
				// Hide the placeholder layer so it does not sit over the camera list while the
				// drawer is open.
				layoutNoImageLayer.setVisibility(View.INVISIBLE);
			}
      });
      
      slidingDrawerCameras.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			@Override public void onDrawerClosed() 
			{
				// After a camera has been chosen the WebView holds its image, so the placeholder
				// comes back only when nothing has been loaded yet.
				if (currentCameraName == null)
				{
					layoutNoImageLayer.setVisibility(View.VISIBLE);
				}
			}
      });
      
      btnBack = (ImageButton)findViewById(R.id.button_WebCameras_Back);
      btnBack.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) 
			{ 
				finish(); 
			} 
      });
      
      btnRefresh = (ImageButton)findViewById(R.id.button_WebCameras_Refresh);
      btnRefresh.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) 
			{ 
				// Before the first selection there is nothing to reload; otherwise the stored link
				// is loaded again, and LoadCameraImage clears the cache first so a new frame is
				// fetched.
				if (currentCameraName != null)
				{
					LoadCameraImage(currentCameraName, currentCameraProvider, currentCameraLink);
				}
			} 
      });
      
      progressImageLoad = (ProgressBar)findViewById(R.id.progressBar_WebCameras_progress);
      
      listWebCameras = (ListView)findViewById(R.id.listView_WebCameras_Cameras);
      listWebCameras.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) 
			{
				// Items are the WebCameraObj rows handed to the adapter in FillWebCamerasList.
				WebCameraObj selectedCamera = (WebCameraObj)adapter.getItemAtPosition(position);
				LoadCameraImage(selectedCamera.getName(), selectedCamera.getProvider(), selectedCamera.getLink());			
				
				// Closing the drawer uncovers the WebView where the chosen image is loading.
				slidingDrawerCameras.animateClose();	
			}
      });

      // WebView
      this.webViewImage = (WebView)findViewById(R.id.webView_WebCameras_image);
      this.webViewImage.getSettings().setBuiltInZoomControls(true); 
      // Overview mode together with a wide viewport makes the image fit the screen width at first,
      // and the zoom controls let the user enlarge it.
      this.webViewImage.getSettings().setLoadWithOverviewMode(true);
      this.webViewImage.getSettings().setUseWideViewPort(true);
      this.webViewImage.setBackgroundColor(Color.parseColor("#000000"));
      // The client hides the progress bar and fills the caption once a page finishes.
      this.webViewImage.setWebViewClient(new NotificationWebViewClient());
      
      // start animations
      Animation anim = AnimationUtils.loadAnimation(this, R.anim.animation_webcameras_noimage);
      imageViewNoImageArrows.startAnimation(anim);
      
      // load all the webcameras for the current resort:
      FillWebCamerasList();
      
      // Runs after the list has been filled from the database; the reply only changes stored rows.
      GetWebCamerasUpdatesAsync();
   }
    
   @Override
   protected void onDestroy( ) 
   {
		// we are stopping any API call in progress:
		if (getWebCamerasUpdatesTask != null)
		{
			// cancel(true) may interrupt the running request; clearing the field drops the
			// reference as the activity goes away.
			getWebCamerasUpdatesTask.cancel(true);
			getWebCamerasUpdatesTask = null;
		}
		
		// we are invoking the base (class) method 
		super.onDestroy();
   } 
   
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		
		menu.add(Menu.NONE, MENU_ITEM_APPHELP, Menu.NONE, R.string.caption_HelpApplication).setIcon(R.drawable.ic_menu_helpapplication);
		
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		switch (item.getItemId()) 
		{
			case MENU_ITEM_APPHELP:
				// showDialog calls onCreateDialog the first time for this id and reuses that
				// dialog afterwards.
				showDialog(APPHELP_DIALOG);
				break;
		}
		
		return true;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog = null;
		AlertDialog.Builder dialogHelp;
		
		switch(id) 
		{
			case APPHELP_DIALOG:
			
				dialogHelp = new AlertDialog.Builder(WebCamerasActivity.this);
			
				dialogHelp.setTitle(R.string.caption_HelpApplication);
				dialogHelp.setIcon(R.drawable.ic_menu_helpapplication_dialog);
				// The listener is empty because an AlertDialog button already dismisses the dialog
				// when pressed.
				dialogHelp.setNegativeButton(R.string.caption_Close,	new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
					}
				});
				
				View dialoglayout = getLayoutInflater().inflate(R.layout.webcameras_helpdialog, null);
				dialogHelp.setView(dialoglayout);
							
				dialog = dialogHelp.create();
			
			break;
		}
		
		// Ids other than APPHELP_DIALOG get null.
		return dialog;
	}
   
   /**
    * Shared by list selection and refresh; it also records the current camera for the caption and
    * the refresh button.
    */
   private void LoadCameraImage(String name, String provider, String linkUrl)
   {
	   // in any case we are hiding the "layoutNoImageLayer":
	   this.layoutNoImageLayer.setVisibility(View.INVISIBLE);

	   this.currentCameraName = name;
	   this.currentCameraProvider = provider;
	   this.currentCameraLink = linkUrl;
	   
	   if (this.progressImageLoad != null)
       {
 			this.progressImageLoad.setVisibility(View.VISIBLE);
       }
       
       // load the image:
       this.webViewImage.clearCache(true);
       this.webViewImage.loadUrl(linkUrl);
   }
    
    // method-section:
    
    private void FillWebCamerasList()
    {
  	  try
  	  { 
  		 // Rows are selected by the resort id in preferences; if reading fails, the exception is
  		 // swallowed and the list keeps no adapter.
  		 ArrayList<WebCameraObj> list = dbAdapter.getWebCameras(preferences.getResortId());
  		 adapter = new WebCamerasAdapter(this, R.layout.webcameras_list_item, list);
     
  		 listWebCameras.setAdapter(adapter);
  	  } 
  	  catch (Exception e)
  	  {
  		  // do nothing
  	  }
    }
    
    private void GetWebCamerasUpdatesAsync()
    {
    	 // The request carries the resort id and the ids and versions already stored locally; any
    	 // exception here means no request is started.
    	 try
    	 {
	    	 // initialize the task:
			 getWebCamerasUpdatesTask = new GetWebCamerasUpdatesTask();

	      	 // get the stored webcamera ids and versions...
	      	 String storedWebCamerasString = dbAdapter.getWebCamerasIdsAndVersions(preferences.getResortId());
	      	 
	      	// create the api-call:
			 String apiSearchString = ApplicationVariables.getServicebaseadress() + "GetWebCamerasUpdates?idResort=" + preferences.getResortId() + 
			    						"&storedWebCamerasString=" + storedWebCamerasString;
			
			 // execute is as async-call: 
			 getWebCamerasUpdatesTask.execute(apiSearchString, null, null);
    	 }
    	 catch (Exception e)
    	 {
    		 // do nothing
    	 }
    }
    
    // private classes:
    
    private class GetWebCamerasUpdatesTask extends TextFeedRequestTask
	{
		@Override
		protected void onPostExecute(AsyncTaskResult<String> taskResult) 
		{
			super.onPostExecute(taskResult);
			
			Exception transmissionException = taskResult.getError();
			
			try 
			{
				if (transmissionException == null)
				{
					 String jsonResultString = taskResult.getResult();
					 // A null, empty or blank reply leaves the database as it is.
					 if (jsonResultString != null && jsonResultString.trim().length() != 0)
					 {
						 JSONArray sourceArray = new JSONArray(jsonResultString);
						    
						 if (sourceArray != null)
						 {
							String status;
							int idWebCamera;
							
							JSONObject jsonObject;
							
						    // Each element needs "Action" and "IdWebCamera". "D" deletes that row
						    // without reading further fields, "U" updates it and "I" inserts it,
						    // compared case-insensitively. Any other action reads the fields but
						    // writes nothing; for example {"Action":"d","IdWebCamera":7} deletes
						    // camera 7.
						    for(int i=0;i<sourceArray.length();i++)
						    {
	    		   	    			jsonObject = sourceArray.getJSONObject(i);

	    		   	    			status = jsonObject.getString("Action");
									idWebCamera = jsonObject.getInt("IdWebCamera");
	    		   	    			
	    		   	    			if (status.equalsIgnoreCase("D"))
	    		   	    			{
	    		   	    				dbAdapter.deleteWebCamera(idWebCamera);
	    		   	    			}
	    		   	    			else
	    		   	    			{
	    		   	    				// we are preparing and then store the new / updated data:
										String name = jsonObject.getString("Name");
										int idResort = jsonObject.getInt("IdResort");
										int version = jsonObject.getInt("Version");
										
										// about the link:
										String link = null;
										// isNull is true both for a missing key and for JSON null,
										// so in either case the link is stored as null; the
										// provider below is handled the same way.
										if (!jsonObject.isNull("Link"))
										{
											link = jsonObject.getString("Link");
										}
	    		   	    				
										// about the provider:
	    		   	    				String provider = null;
	    		   	    				if (!jsonObject.isNull("Provider"))
	    		   	    				{
	    		   	    					provider = jsonObject.getString("Provider");
	    		   	    				}
	    		   	    				
	    		   	    				// first we are looking for the status, then storing the cam-data into the database accordingly:
	    		   	    				if (status.equalsIgnoreCase("U"))
	    		   	    				{
	    		   	    					// update the dataset: 
		    		   	    				dbAdapter.updateWebCamera(idWebCamera, name, link, provider, idResort, version);
		     		   	    			}
		    		   	    			
		    		   	    			// The two checks are independent but cannot both match,
		    		   	    			// because one action string cannot equal both "U" and "I".
		    		   	    			if (status.equalsIgnoreCase("I"))
		    		   	    			{
		    		   	    				// add the new dataset: 
		    		   	    				dbAdapter.insertWebCamera(idWebCamera, name, link, provider, idResort, version);
		    		   	    			}
	    		   	    			}
	    		   	    			
						    	}
						    }
					 }
				}
			} 
			catch (Exception ex) 
			{
				// do nothing
			}
		}
	}

   class NotificationWebViewClient extends WebViewClient 
   {
	    @Override
	    public void onPageFinished(WebView view, String url) 
	    {
	         // An exception in any element, such as a missing "Name", stops the loop and leaves
	         // the rows already written in place.
	         super.onPageFinished(view, url);
	         
	         // isShown is true only if the bar and all its ancestors are visible.
	         if (progressImageLoad != null && progressImageLoad.isShown()) 
	         {
	           progressImageLoad.setVisibility(View.INVISIBLE);
	         }
	         
	         // The fields are read when loading finishes, so the caption shows the camera most
	         // recently passed to LoadCameraImage.
	         textViewCameraName.setText(currentCameraName);
	         textViewCameraProvider.setText(currentCameraProvider);
	         
	         // set the visibility of the label:
	         layoutCameraName.setVisibility(View.VISIBLE);
      } 
		 
      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
	  {
	    	super.onReceivedError(view, errorCode, description, failingUrl);
	    			    		    	
	    	if (webViewImage != null)
	    	{
	    		// Loading the bundled page ends in onPageFinished too, which hides the progress
	    		// bar and shows the caption of the camera that failed.
	    		webViewImage.loadUrl("file:///android_asset/webcamera_no_access.html");
	    	}
	  }
   }
}
