/*
 * Main menu screen: onCreate wires the buttons to open feature activities or dialogs, shows the
 * chosen resort's name in the caption, and opens the resort selection dialog when no resort id is
 * saved. Ads are loaded into a placeholder on resume and removed on pause or when the top area is
 * touched. The map button first checks for Google Play services. It then opens the map directly
 * when the database holds a map overlay for the resort. Otherwise it disables the menu and runs a
 * background internet probe, opening the map only if the probe succeeds. Dialogs use the managed
 * showDialog, onCreateDialog and onPrepareDialog flow, so each is built once and prepared again
 * before every show.
 */
package valmenix.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.net.InetSocketAddress;
import java.net.Socket;

import valmenix.dbProxy.DbAdapter;
import valmenix.utilities.AdvertisementView;
import valmenix.viewObjects.BannerObj;

public class MainMenuActivity extends Activity 
{
	/**
	 * Key passed to dbAdapter.isAdOnForm to decide whether this screen shows ads.
	 */
	private final String FORM_NAME = "MainMenu";

	/**
	 * Options menu item ids that onMenuItemSelected matches to pick which dialog to open.
	 */
	private final int MENU_ITEM_ABOUTAPP = Menu.FIRST;
	private final int MENU_ITEM_APPHELP  = Menu.FIRST + 1;

	/**
	 * Ids given to showDialog; onCreateDialog and onPrepareDialog switch on them, so they must
	 * stay distinct.
	 */
	private final int RESORTS_DIALOG    = 1;
	private final int ABOUTAPP_DIALOG   = 2;
	private final int APPHELP_DIALOG    = 3;
	
	/**
	 * Request code for the Play services error dialog; onActivityResult checks availability again
	 * when a result arrives with this code.
	 */
	private final int ACTIVITIRESULT_GOOGLEPLAYSERVICES = 1;
	
	/**
	 * Connect timeout in milliseconds for the socket probe in isInternetConnectionActive.
	 */
	private final int INTERNET_ACCESS_MILISECONDS = 1000;
	/**
	 * Host that the probe connects to on port 80.
	 */
	private final String INTERNET_ACCESS_TESTSERVER = ApplicationVariables.getHost("www.google.com");
	
	private DbAdapter dbAdapter;
	private AdvertisementView adView;
	/**
	 * Kept so onDestroy can cancel a probe that is still running.
	 */
	private CheckInternetConnectionTask internetConnectionTask;
	private AppPreferences preferences;
	
	private TextView txtResortCaption;
	private Button btnResorts, btnHelp;
	private ImageButton btnMap, btnSkiLifts, btnWebCameras, btnWeather, btnSkiInstructors,
	                    btnResortObjects, btnAccommodation, btnNews, btnInfo;
	private LinearLayout layoutAdPlaceholder;
	private FrameLayout layoutTop;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Created before the views are looked up because ShowResort and the resort check at the
        // end of onCreate read both objects.
        preferences = new AppPreferences(this);
        dbAdapter = new DbAdapter(this);

        setContentView(R.layout.main_menu_activity);
        
        layoutAdPlaceholder = (LinearLayout)findViewById(R.id.layout_MainMenu_AdPlaceholder);
        txtResortCaption = (TextView)findViewById(R.id.textView_MainMenu_ResortCaption);
		
		layoutTop = (FrameLayout)findViewById(R.id.layout_MainMenu_Top);
		// A touch on the top area removes the ad; returning false leaves the touch unconsumed, so
		// views below it still receive it.
		layoutTop.setOnTouchListener(new OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event) 
			{
				if (adView != null)
					adView.remove();
				return false;
			}
		});
		
        btnResorts = (Button)findViewById(R.id.button_MainMenu_Resorts);
        btnResorts.setOnClickListener(new OnClickListener()
        {
			public void onClick(View v) 
			{
				showDialog(RESORTS_DIALOG);
			}
		});
        
        btnHelp = (Button)findViewById(R.id.button_MainMenu_Help);
        btnHelp.setOnClickListener(new OnClickListener()
        {
			public void onClick(View v) 
			{
	            Intent mainIntent = new Intent(MainMenuActivity.this, EmergencyActivity.class);
	            startActivity(mainIntent);
			}
		});
        
        btnMap = (ImageButton)findViewById(R.id.button_MainMenu_Map);
        btnMap.setOnClickListener(new OnClickListener()
        {
			public void onClick(View v) 
			{
				// check whether google play services is installed or not
				int isGooglePlayServicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(MainMenuActivity.this);
				// Any result other than SUCCESS gets the library's error dialog instead; when the
				// user resolves it, onActivityResult retries the map.
				if (isGooglePlayServicesAvailable == ConnectionResult.SUCCESS)
				{  
					showMap();
				}
				else
				{
					Dialog errDialog = GooglePlayServicesUtil.getErrorDialog(isGooglePlayServicesAvailable, MainMenuActivity.this, ACTIVITIRESULT_GOOGLEPLAYSERVICES);
					// getErrorDialog can return null for an error it cannot resolve, and then
					// nothing is shown.
					if(errDialog != null)  
	                	errDialog.show();  
				}
			}
		});
        
        btnSkiLifts = (ImageButton)findViewById(R.id.button_MainMenu_SkiLifts);
        btnSkiLifts.setOnClickListener(new OnClickListener()
        {
			public void onClick(View v) 
			{
	            Intent mainIntent = new Intent(MainMenuActivity.this, SkiLiftsActivity.class);
	            startActivity(mainIntent);
			}
		});
        
        btnWebCameras = (ImageButton)findViewById(R.id.button_MainMenu_WebCameras);
        btnWebCameras.setOnClickListener(new OnClickListener()
        {
			public void onClick(View v) 
			{
	            Intent mainIntent = new Intent(MainMenuActivity.this, WebCamerasActivity.class);
	            startActivity(mainIntent);
			}
		});
        
        btnWeather = (ImageButton)findViewById(R.id.button_MainMenu_Weather);
        btnWeather.setOnClickListener(new OnClickListener()
        {
			public void onClick(View v) 
			{
	            Intent mainIntent = new Intent(MainMenuActivity.this, WeatherForecastActivity.class);
	            startActivity(mainIntent);
			}
		});
        
        btnSkiInstructors = (ImageButton)findViewById(R.id.button_MainMenu_SkiInstructors);
        btnSkiInstructors.setOnClickListener(new OnClickListener()
        {
			public void onClick(View v) 
			{
	            Intent mainIntent = new Intent(MainMenuActivity.this, SkiInstructorsActivity.class);
	            startActivity(mainIntent);
			}
		});
        
        btnResortObjects = (ImageButton)findViewById(R.id.button_MainMenu_ResortObjects);
        btnResortObjects.setOnClickListener(new OnClickListener()
        {
			public void onClick(View v) 
			{
	            Intent mainIntent = new Intent(MainMenuActivity.this, ServicesActivity.class);
	            startActivity(mainIntent);
			}
		});
        
        btnAccommodation = (ImageButton)findViewById(R.id.button_MainMenu_Accommodation);
        btnAccommodation.setOnClickListener(new OnClickListener()
        {
			public void onClick(View v) 
			{
	            Intent mainIntent = new Intent(MainMenuActivity.this, AccommodationActivity.class);
	            startActivity(mainIntent);
			}
		});
        
        btnNews = (ImageButton)findViewById(R.id.button_MainMenu_News);
        btnNews.setOnClickListener(new OnClickListener()
        {
			public void onClick(View v) 
			{
	            Intent mainIntent = new Intent(MainMenuActivity.this, NewsActivity.class);
	            startActivity(mainIntent);
			}
		});
        
        btnInfo = (ImageButton)findViewById(R.id.button_MainMenu_Info);
        btnInfo.setOnClickListener(new OnClickListener()
        {
			public void onClick(View v) 
			{
	            Intent mainIntent = new Intent(MainMenuActivity.this, InfoActivity.class);
	            startActivity(mainIntent);
			}
		});
        
        // set default resort if it have not been set yet
        if (preferences.getResortId() == 0)
        	showDialog(RESORTS_DIALOG);
        
        // Runs even while the selection dialog is open; that dialog's dismiss listener calls
        // ShowResort again after a choice is made.
        ShowResort();
    }
	
	@Override
	protected void onPause() 
	{
		super.onPause();

		// The same view is reused later: onResume calls ShowAd, which loads the next banner into
		// it.
		if (adView != null)
			adView.remove();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		
		ShowAd();
	}
	
	@Override
	protected void onDestroy() 
	{
		// cancel(true) may interrupt the blocking probe; the task's onCancelled then enables the
		// menu again.
		if (internetConnectionTask != null)
		{
			internetConnectionTask.cancel(true);
			internetConnectionTask = null;
		}
		
		// The shared ad cache in ApplicationData is emptied when this screen is destroyed.
		if (ApplicationData.getAdvertisementsCache() != null)
			ApplicationData.getAdvertisementsCache().clear();
		
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, MENU_ITEM_ABOUTAPP, Menu.NONE, R.string.caption_AboutApplication).setIcon(R.drawable.ic_menu_aboutapplication);
		menu.add(Menu.NONE, MENU_ITEM_APPHELP, Menu.NONE, R.string.caption_HelpApplication).setIcon(R.drawable.ic_menu_helpapplication);
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) 
	{
		// Returns true for every item, including ids not handled here.
		switch(item.getItemId())
		{
		  case MENU_ITEM_ABOUTAPP:
			  showDialog(ABOUTAPP_DIALOG);
			  break;
			  
		  case MENU_ITEM_APPHELP:
			  showDialog(APPHELP_DIALOG);
			  break;
		}  
		
		return true;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		// Stays null for an id not listed below.
		Dialog result = null;
		switch(id)
		{
		  case RESORTS_DIALOG:
			  ResortSelectionDialog resortDialog = new ResortSelectionDialog(this);
			  result = resortDialog;
			  // The caption is refreshed whenever the dialog closes, whether or not a new resort
			  // was picked.
			  resortDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
			  {
				  public void onDismiss(DialogInterface dialog) 
				  {
					  ShowResort();
				  }
			  });
			  break;
			  
		  case ABOUTAPP_DIALOG:
			  AlertDialog.Builder dialogApp = new AlertDialog.Builder(this);
			  dialogApp.setTitle(R.string.caption_AboutApplication);
			  dialogApp.setIcon(R.drawable.ic_menu_aboutapplication_dialog);
			  
			  // Stays empty if the package lookup fails, so the version line then shows only its
			  // label.
			  String versionName = "";
              try 
              {
                  PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                  versionName = pInfo.versionName;
              } 
              catch (PackageManager.NameNotFoundException e) 
              {
              }
              
			  String version = getString(R.string.caption_Version);
			  String appName = getString(R.string.app_name);
			  String contact = getString(R.string.text_AboutDeveloper); 
			  String copyright = getString(R.string.caption_Copyright);
			  dialogApp.setMessage(appName + "\n" + version + " " + versionName + "\n" + copyright + "\n\n" + contact + " " + ApplicationVariables.getDeveloperMail());
			  
			  // The empty handler still adds the button; AlertDialog closes itself after any
			  // button click.
			  dialogApp.setNegativeButton(R.string.caption_Close, new DialogInterface.OnClickListener() 
			  {
				  public void onClick(DialogInterface dialog, int which) 
				  {
				  }
			  });
			  
			  dialogApp.setPositiveButton(R.string.caption_ContactDeveloper, new DialogInterface.OnClickListener() 
			  {
				  public void onClick(DialogInterface dialog, int which) 
				  {
					  // Any failure while starting the mail chooser is swallowed, so the dialog
					  // just closes.
					  try
					  {
						  Intent emailIntent = new Intent(Intent.ACTION_SEND);
						  emailIntent.setType("text/plain");
						  emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { ApplicationVariables.getDeveloperMail()});
						  emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.caption_ContactDeveloperMailSubject));
						  MainMenuActivity.this.startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.caption_SendEmail)));
					  }
					  catch(Exception ex)
					  {
					  }  
				  }
			  });
			  
			  result = dialogApp.create();
			  break;
			  
		  case APPHELP_DIALOG:
			  AlertDialog.Builder dialogHelp = new AlertDialog.Builder(this);
			  dialogHelp.setTitle(R.string.caption_HelpApplication);
			  dialogHelp.setIcon(R.drawable.ic_menu_helpapplication_dialog);
			  dialogHelp.setNegativeButton(R.string.caption_Close, new DialogInterface.OnClickListener() 
			  {
				  public void onClick(DialogInterface dialog, int which) 
				  {
				  }
			  });
			  LayoutInflater inflater = getLayoutInflater();
			  // Inflated with a null parent because the builder attaches the view to the dialog.
			  View dialoglayout = inflater.inflate(R.layout.main_menu_helpdialog, null);
			  dialogHelp.setView(dialoglayout);
			  result = dialogHelp.create();
			  break;
		}

		return result;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) 
	{
		switch(id)
		{
		  case RESORTS_DIALOG:
              // While no resort is saved (id 0) the dialog cannot be cancelled with back, so a
              // resort must be chosen; this runs before every show because the managed dialog is
              // reused.
              if (preferences.getResortId() == 0)
            	  dialog.setCancelable(false);
              else
            	  dialog.setCancelable(true);
              break;
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Only the Play services request code is handled; other results are ignored.
		if (requestCode == ACTIVITIRESULT_GOOGLEPLAYSERVICES)
		{
			if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS)
				showMap();
			else
				Toast.makeText(this, R.string.infoMsg_NoGooglePlayServices, Toast.LENGTH_LONG).show(); 
		}
	}
	
	// checks whether resort map is exists
	private boolean hasResortMap()
	{
		boolean result = false;
		
		try
		{
			String mapOverlayString = dbAdapter.getMapOverlayString(preferences.getResortId());
			// A map counts as present only for a non-null, non-empty overlay string; any exception
			// from the lookup leaves the result false.
			result = (mapOverlayString != null && !"".equals(mapOverlayString));
		}
		catch(Exception ex)
		{
		}
		
		return result;
	}
	
	// validates internet connection accessibility
	private boolean isInternetConnectionActive() 
	{
		boolean reachable = false;
		Socket socket = null;
		try
		{
			// A plain TCP connect with a 1000 ms timeout; a completed connect counts as reachable
			// and no data is sent. The call blocks, so it only runs from doInBackground.
			socket = new Socket();
			socket.connect(new InetSocketAddress(INTERNET_ACCESS_TESTSERVER, 80), INTERNET_ACCESS_MILISECONDS);
			reachable = true;
		}
		catch(Exception e) 
		{
			reachable = false;
		}
		finally
		{
			// The socket is closed on both success and failure, and errors from close are ignored.
			try
			{
				if (socket != null)
					socket.close();
			}
			catch(Exception ex){}
		}

		return reachable;
	}
	
	/**
	 * Used to lock every menu button while the probe runs, so no other navigation or second probe
	 * starts; onPostExecute and onCancelled unlock them.
	 */
	private void setMainMenuEnabled(boolean isEnabled)
	{
        btnResorts.setEnabled(isEnabled);
        btnHelp.setEnabled(isEnabled);
        btnMap.setEnabled(isEnabled);
        btnSkiLifts.setEnabled(isEnabled);
        btnWebCameras.setEnabled(isEnabled);
        btnWeather.setEnabled(isEnabled);
        btnSkiInstructors.setEnabled(isEnabled);
        btnResortObjects.setEnabled(isEnabled);
        btnAccommodation.setEnabled(isEnabled);
        btnNews.setEnabled(isEnabled);
        btnInfo.setEnabled(isEnabled);
	}
	
	private void showMap()
	{
		if(hasResortMap())
		{
            Intent mainIntent = new Intent(MainMenuActivity.this, MapActivity.class);
            startActivity(mainIntent);
		}
		else
		{
			// if resort map not exists we should show google map over internet (if internet accessible)
			setMainMenuEnabled(false);
			// A fresh task on each call, since an AsyncTask instance can only execute once; the
			// field now points at the newest task.
			internetConnectionTask = new CheckInternetConnectionTask();
			internetConnectionTask.execute();
		}
	}
	
	private void ShowAd()
	{
		try
		{
			// Ads appear only when the app-wide flag is set and the database enables them for this
			// form. The view is created and added once, and later calls only load the next banner.
			if (ApplicationData.isHasAds())
				if (dbAdapter.isAdOnForm(FORM_NAME))   // if ads should be shown on a form
				{
					if (adView == null)
					{
						adView = new AdvertisementView(this);
						layoutAdPlaceholder.addView(adView);
					}
					
					BannerObj banner = dbAdapter.getNextBanner();
					// With no banner the view keeps its previous content; any exception in this
					// method is swallowed so ad failures leave the menu usable.
					if (banner != null)
						adView.load(banner.getImageUrl(), banner.getWebUrl(), banner.getBackgroundColor());
				}
		}
		catch(Exception ex)
		{
		}
	}

	// sets ski resort for future use
    public void SetResort(int idResort)
    {
    	// Only stores the id; the caption is refreshed separately by ShowResort.
    	preferences.saveResortId(idResort);
    }
    
	private void ShowResort()
	{
    	try
    	{
            // The name is upper-cased for the caption when present; any exception from the lookup
            // shows a system error toast instead.
            String skiResort = dbAdapter.getResortName(preferences.getResortId());
            if (skiResort != null)
            	skiResort = skiResort.toUpperCase();
            txtResortCaption.setText(skiResort);
    	}
    	catch(Exception ex)
    	{
           	Toast.makeText(MainMenuActivity.this, R.string.errorMsg_SysError, Toast.LENGTH_LONG).show(); 
    	}
	}
	
	/**
	 * Runs the blocking probe on a background thread and handles its result on the UI thread.
	 */
	private class CheckInternetConnectionTask extends AsyncTask<Void, Void, Boolean> 
	{
		@Override
        protected Boolean doInBackground(Void... params) 
		{
			return isInternetConnectionActive();
		}
		
	    @Override
	    protected void onPostExecute(Boolean result) 
	    {
	        super.onPostExecute(result);
			// Buttons are unlocked before the branch, so both outcomes restore the menu.
			setMainMenuEnabled(true);
	        if (result)
	        {
				// Reachable: open the map activity; unreachable: a short toast says no map is
				// available.
				Intent mainIntent = new Intent(MainMenuActivity.this, MapActivity.class);
	            startActivity(mainIntent);
	        }
	        else
	        	// show no map message
	        	Toast.makeText(MainMenuActivity.this, R.string.infoMsg_NoMap, Toast.LENGTH_SHORT).show();

	    }
	    
		@Override
	    protected void onCancelled() 
	    {
	        super.onCancelled();
			// Reached after onDestroy cancels the task, so a cancelled probe also unlocks the
			// buttons.
			setMainMenuEnabled(true);
	    }
	}
}
