/*
 * Displays a resort's current weather and multi-day forecast from a chosen forecast provider. On
 * creation it shows a cancellable progress dialog and starts GetWeatherForecastTask, which fetches
 * a JSON feed and stores every provider's forecasts in the local database through DbAdapter.
 * FillWeatherProviders then binds the stored providers to the gallery. Selecting a gallery item
 * sets selectedProvider and calls FillWeatherForecast, which reads that provider's data back from
 * the database, dismisses the progress dialog and reveals the content. The selected provider id is
 * read from preferences on creation and saved on destroy, and an advertisement appears only once
 * data has been loaded.
 */
package valmenix.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import valmenix.adapters.WeatherForecastProviderAdapter;
import valmenix.dbProxy.DbAdapter;
import valmenix.utilities.AdvertisementView;
import valmenix.utilities.AsyncTaskResult;
import valmenix.utilities.TextFeedRequestTask;
import valmenix.viewObjects.BannerObj;
import valmenix.viewObjects.WeatherForecastObj;
import valmenix.viewObjects.WeatherForecastProviderObj;
import valmenix.viewObjects.WeatherForecastSummaryObj;

public class WeatherForecastActivity extends Activity {
    /**
     * Passed to dbAdapter.isAdOnForm in ShowAd to decide whether this screen may carry an
     * advertisement.
     */
    private final String FORM_NAME = "Weather";
    private static final int APPHELP_DIALOG = 1;
    public static final String INTENT_DATE = "Date";
    private AppPreferences preferences;

    private TextView txtResortCaption;
    private TextView txtCurrentTemperature;
    private TextView txtCurrentWind;
    private TextView txtCurrentCondition;
    private TextView txtCurrentRealFeel;
    private TextView txtCurrentHumidity;
    private TextView txtCurrentPressure;
    private TextView txtCurrentUV;
    private TextView txtCurrentVisibility;
    private TextView txtCurrentSnowHeight;
    private TextView txtCurrentSnowHeightPist;
    private TextView txtCurrentSnowHeightLabel;
    private TextView txtCurrentSnowHeightPistLabel;
    
    private TextView txtLastUpdate;
    private ImageView imgCurrentForecastIcon;
    private LinearLayout layoutDailyForecasts;
    private Gallery galleryProvider;
    private Button   btnHelp;
    private Button   btnRefresh;
    private Button   btnBack;
    private LinearLayout layoutContent;
    private FrameLayout layoutTop;
    private ScrollView layoutScroll;
    private HorizontalScrollView layoutScrollDays;
    /**
     * Set by the first FillWeatherForecast that completes without an exception; onResume uses it
     * so that an ad is not shown over an empty screen.
     */
    private boolean dataLoaded;
    
    private LinearLayout layoutAdPlaceholder;
    private AdvertisementView adView;
    
    /**
     * Holds providers in the same order as the gallery adapter, so a gallery position indexes
     * straight into this list. It stays null until FillWeatherProviders has run.
     */
    private ArrayList<WeatherForecastProviderObj> providers;
    private ProgressDialog progressGetWeatherForecast; 
    /**
     * Cleared when the progress dialog is cancelled or the activity is destroyed, so cancel is
     * never called twice on the same task.
     */
    private GetWeatherForecastTask getWeatherForecastTask;
    private DbAdapter dbAdapter;
    /**
     * A provider id, not a gallery position. FillWeatherProviders maps it back to a position, and
     * FillWeatherForecast uses it as a database key.
     */
    private int selectedProvider;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.dbAdapter = new DbAdapter(this);
        this.preferences = new AppPreferences(this);
        
        // Restores the provider chosen in an earlier session; onDestroy writes the value back.
        this.selectedProvider = this.preferences.getWeatherForecastProviderId();
        
        //setting layout
        setContentView(R.layout.weather_forecast_activity);
        this.layoutContent = (LinearLayout) findViewById(R.id.layout_WeatherForecast_Content);
        // Kept hidden until FillWeatherForecast has run, so stale or blank fields are never shown
        // while the feed is loading.
        this.layoutContent.setVisibility(View.INVISIBLE);
        this.layoutAdPlaceholder = (LinearLayout) findViewById(R.id.layout_Weather_AdPlaceholder);
        this.layoutTop = (FrameLayout) findViewById(R.id.layout_WeatherForecast_Top);
        // Each scrollable area removes the ad on any touch and returns false, so the event is not
        // consumed and scrolling and selection still work.
        this.layoutTop.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				if (adView != null) adView.remove();
				return false;
			}
        });
        this.layoutScroll = (ScrollView) findViewById(R.id.layout_WeatherForecast_Scroll);
        this.layoutScroll.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				if (adView != null) adView.remove();
				return false;
			}
        });
        
        this.layoutScrollDays = (HorizontalScrollView) findViewById(R.id.layout_WeatherForecast_ScrollDays);
        this.layoutScrollDays.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				if (adView != null) adView.remove();
				return false;
			}
        });
        
        this.galleryProvider = (Gallery) findViewById(R.id.gallery_WeatherForecast_Provider);
        
        this.galleryProvider.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				if (adView != null) adView.remove();
				return false;
			}
        });
        
        this.galleryProvider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// providers is null until FillWeatherProviders has set the adapter, which keeps a
				// selection made before then from reading an empty list.
				if (providers != null) {
					selectedProvider = providers.get(position).getIdWeatherForecastProvider();
					FillWeatherForecast();
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}            	
        });
        
        this.txtCurrentTemperature = (TextView) findViewById(R.id.textView_WeatherForecast_CurrentTemperature);
        this.txtCurrentWind = (TextView) findViewById(R.id.textView_WeatherForecast_CurrentWind);
        this.txtCurrentCondition = (TextView) findViewById(R.id.textView_WeatherForecast_CurrentCondition);
        this.txtCurrentRealFeel = (TextView) findViewById(R.id.textView_WeatherForecast_CurrentRealFeel);
        this.txtCurrentHumidity = (TextView) findViewById(R.id.textView_WeatherForecast_CurrentHumidity);
        this.txtCurrentPressure = (TextView) findViewById(R.id.textView_WeatherForecast_CurrentPressure);
        this.txtCurrentUV = (TextView) findViewById(R.id.textView_WeatherForecast_CurrentUVIndex);
        this.txtCurrentVisibility = (TextView) findViewById(R.id.textView_WeatherForecast_CurrentVisibility);
        this.txtCurrentSnowHeight = (TextView) findViewById(R.id.textView_WeatherForecast_CurrentSnowHeight);
        this.txtCurrentSnowHeightPist = (TextView) findViewById(R.id.textView_WeatherForecast_CurrentSnowHeightPist);
        this.txtCurrentSnowHeightLabel = (TextView) findViewById(R.id.textView_WeatherForecast_CurrentSnowHeightLabel);
        this.txtCurrentSnowHeightPistLabel = (TextView) findViewById(R.id.textView_WeatherForecast_CurrentSnowHeightPistLabel);
        
        this.imgCurrentForecastIcon = (ImageView) findViewById(R.id.imageView_WeatherForecast_CurrentWeather);
        this.layoutDailyForecasts = (LinearLayout) findViewById(R.id.layout_WatherForecast_Days);
        
        this.btnBack = (Button)findViewById(R.id.button_WeatherForecast_Back);
        this.btnBack.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				finish();
			}        	
        });
        
        this.btnRefresh = (Button)findViewById(R.id.button_WeatherForecast_Refresh);
        this.btnRefresh.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				GetWeatherForecastAsync();
			}        	
        });
        
        this.btnHelp = (Button)findViewById(R.id.button_WeatherForecast_Help);
        this.btnHelp.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intentEmergency = new Intent(WeatherForecastActivity.this, EmergencyActivity.class);
				startActivity(intentEmergency);
			}        	
        });
        
        this.txtResortCaption = (TextView) findViewById(R.id.textView_WeatherForecast_ResortCaption);
	    this.txtLastUpdate = (TextView) findViewById(R.id.textView_WeatherForecast_Updated);
        	        
        // The resort name is cosmetic, so a lookup failure leaves the caption unchanged instead of
        // stopping the screen from loading.
        try {
    		String resortCaption = this.dbAdapter.getResortName(this.preferences.getResortId());
	    	if (resortCaption != null) resortCaption = resortCaption.toUpperCase();
	    	this.txtResortCaption.setText(resortCaption);
    	} catch (Exception e) {
    	}
	    
	    // The forecast is always refreshed from the service on start; cached data is shown only
	    // after the request finishes or is cancelled.
	    this.GetWeatherForecastAsync();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Removing the ad on pause pairs with onResume, which reloads a banner when data is
    	// present.
    	if (this.adView != null) this.adView.remove();
    }
    
    /**
     * Shows the advertisement again once the data has been loaded.
     */
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// Before the first load, FillWeatherForecast calls ShowAd itself.
    	if (this.dataLoaded) this.ShowAd();
    }
    
    @Override
    protected void onDestroy(){
    	// The preference is saved before the task is cancelled, so the provider the user last
    	// viewed is restored on the next launch.
    	this.preferences.setWeatherForecastProviderId(this.selectedProvider);
    	if (this.getWeatherForecastTask != null) {
    		// Cancelling with interruption keeps onPostExecute from running against a destroyed
    		// activity; the progress dialog is dismissed for the same reason.
    		this.getWeatherForecastTask.cancel(true);
    		this.getWeatherForecastTask = null;
    	}
    	if (this.progressGetWeatherForecast != null){
    		this.progressGetWeatherForecast.dismiss();
    	}
    	super.onDestroy();
    }
    

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);    	
    	// The item id is MENU_ITEM_APPHELP, and onMenuItemSelected matches it to open the help
    	// dialog.
    	menu.add(Menu.NONE, MENU_ITEM_APPHELP, Menu.NONE, R.string.caption_HelpApplication).setIcon(R.drawable.ic_menu_helpapplication);
    	return true;
    }
    
    /**
     * Menu.FIRST is used so the id does not clash with Menu.NONE.
     */
    private static final int MENU_ITEM_APPHELP = Menu.FIRST;
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
    	// Any item id is reported as handled by the return of true, including ids other than the
    	// help item.
    	switch (item.getItemId()){
    		case MENU_ITEM_APPHELP:
    			showDialog(APPHELP_DIALOG);
    			break;
    	}
    	
    	return true;
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	// showDialog caches the dialog built here, so the help layout is inflated only the first
    	// time. Unknown ids return null.
    	Dialog dialog = null;
    	switch (id){
			// creating help dialog
	    	case APPHELP_DIALOG:
	    		AlertDialog.Builder dialogHelp = new AlertDialog.Builder(this);
	    		dialogHelp.setTitle(R.string.caption_HelpApplication);
	    		dialogHelp.setIcon(R.drawable.ic_menu_helpapplication_dialog);
	    		// The close button has an empty handler because AlertDialog dismisses itself when
	    		// a button is pressed.
	    		dialogHelp.setNegativeButton(R.string.caption_Close, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {}
	    		});
	    		
	    		View dialoglayout = getLayoutInflater().inflate(R.layout.weather_forecast_helpdialog, null);
                dialogHelp.setView(dialoglayout);
                dialog = dialogHelp.create();
	    		break;
    	}
    	return dialog;
    }
    
    /**
     * Shows an ad only when the application has ads and this form is enabled for them. Any
     * exception is swallowed, because an ad failure must not affect the forecast screen.
     */
    private void ShowAd(){
    	try{
    		if (ApplicationData.isHasAds() && this.dbAdapter.isAdOnForm(this.FORM_NAME))
    		{
    			// The view is created and added to the placeholder once and then reused. Later
    			// calls only load a new banner into it.
    			if (this.adView == null){
    				adView = new AdvertisementView(this);
    				layoutAdPlaceholder.addView(adView);
    			}
    			
    			BannerObj banner = dbAdapter.getNextBanner();
    	    	// Each call takes the next banner from the database. With no banner, the view
    	    	// keeps whatever it showed before.
    	    	if (banner != null) adView.load(banner.getImageUrl(), banner.getWebUrl(), banner.getBackgroundColor()); 
    		}    		
    	} catch (Exception ex){}
    }
    
    /**
     * Loads a PNG from the app assets by name without its extension, for example "sunny" opens
     * "sunny.png". It returns null when the asset cannot be opened or decoded, which makes the
     * ImageView show nothing.
     */
    private Bitmap getBitmapFromAsset(String strName)
	{
    	Bitmap bitmap = null;
		// A forecast with no icon falls back to the weather_icon_44 asset.
		if (strName == null) strName = "weather_icon_44";
		InputStream istr = null;
		try {
			AssetManager assetManager = getAssets();
			istr = assetManager.open(strName + ".png");
			bitmap = BitmapFactory.decodeStream(istr);				
			istr.close();			
		} catch (Exception e) {
			try {
				if (istr != null) istr.close();
			} catch (Exception ex){} 
			bitmap = null;
		}
		return bitmap;
	}
    
    /**
     * Fills weather forecast provider data.
     */
    private boolean FillWeatherProviders(){
    	
    	// Returns false when the list is empty or reading it fails, and callers then finish the
    	// activity because there is nothing to display.
    	try{
	    	providers = this.dbAdapter.getWeatherForecastProviders();
	    	
	    	if (providers.size() != 0){
		    	WeatherForecastProviderAdapter adapter = new WeatherForecastProviderAdapter(this, R.layout.weather_forecast_provideritem, providers);
		    	galleryProvider.setAdapter(adapter);
		    	int position = 0;
		    	// Finds the gallery position of the saved provider id. Without a match the
		    	// position stays 0, so the first provider is selected. With duplicate ids the last
		    	// match wins.
		    	for (int i = 0; i < providers.size(); i++){
		    		if(providers.get(i).getIdWeatherForecastProvider() == this.selectedProvider) position = i;
		    	}
		    	// Changing the selection fires onItemSelected, which is what calls
		    	// FillWeatherForecast for the chosen provider.
		    	galleryProvider.setSelection(position);
		    	
		    	return true;
	    	}
    	} catch (Exception ex){} 
    	
    	return false;
    }
    
    /**
     * Loads weather data.
     */
    private void FillWeatherForecast(){
    	
    	// Everything inside the try reads from the database only, so it also works offline with
    	// whatever the last successful update stored. An exception skips the remaining fields, but
    	// the progress dialog is still dismissed and the content still revealed.
    	try{
	    	
	    	//filing data at the current condition part
	    	WeatherForecastObj currentForecast = this.dbAdapter.getCurrentConditions(this.preferences.getResortId(), this.selectedProvider);
	    	txtCurrentTemperature.setText(currentForecast.getTemperature());
	    	txtCurrentWind.setText(currentForecast.getWind());
	    	txtCurrentCondition.setText(currentForecast.getConditions());
	    	txtCurrentRealFeel.setText(currentForecast.getFeelsLike());
	    	txtCurrentHumidity.setText(currentForecast.getHumidity());
	    	txtCurrentPressure.setText(currentForecast.getPressure());
	    	txtCurrentUV.setText(currentForecast.getUv());
	    	txtCurrentVisibility.setText(currentForecast.getVisibility());
	    	
	    	// Snow fields are null when the feed omitted them, and then the value and its label
	    	// are hidden together so no empty label is left on screen.
	    	if (currentForecast.getSnowHeight() != null){
	    		this.txtCurrentSnowHeight.setText(currentForecast.getSnowHeight());
		    	this.txtCurrentSnowHeight.setVisibility(View.VISIBLE);
	    		this.txtCurrentSnowHeightLabel.setVisibility(View.VISIBLE);
	    	}	    	
	    	else{
	    		this.txtCurrentSnowHeight.setVisibility(View.GONE);
	    		this.txtCurrentSnowHeightLabel.setVisibility(View.GONE);
	    	}
	    	
	    	if (currentForecast.getSnowHeightPist() != null){
	    		this.txtCurrentSnowHeightPist.setText(currentForecast.getSnowHeightPist());
		    	this.txtCurrentSnowHeightPist.setVisibility(View.VISIBLE);
	    		this.txtCurrentSnowHeightPistLabel.setVisibility(View.VISIBLE);
	    	} 
	    	else{
	    		this.txtCurrentSnowHeightPist.setVisibility(View.GONE);
	    		this.txtCurrentSnowHeightPistLabel.setVisibility(View.GONE);
	    	}
	    	
	    	this.imgCurrentForecastIcon.setImageBitmap(getBitmapFromAsset(currentForecast.getIcon()));
	    		    	
	    	//filing data at the daily forecasts list
	    	ArrayList<WeatherForecastObj> dailyForecasts = this.dbAdapter.getDailyForecasts(this.preferences.getResortId(), this.selectedProvider);
	    	// Old day views are removed before the new ones are added, because switching provider
	    	// calls this again and would otherwise append a second set of days.
	    	this.layoutDailyForecasts.removeAllViews();
	    	for (WeatherForecastObj weatherForecast : dailyForecasts)
			{
				View dailyForecastView = getLayoutInflater().inflate(R.layout.weather_forecast_dayitem, null);
				TextView txtDailyMaxMinTemperature = (TextView) dailyForecastView.findViewById(R.id.textView_WeatherForecastDayItem_Temperature);
				TextView txtDailyWind = (TextView) dailyForecastView.findViewById(R.id.textView_WeatherForecastDayItem_Wind);
				TextView txtDailyCondition = (TextView) dailyForecastView.findViewById(R.id.textView_WeatherForecastDayItem_Condition);
				TextView txtDailyPrecipitation = (TextView) dailyForecastView.findViewById(R.id.textView_WeatherForecastDayItem_Precipitation);
				TextView txtDailyDay = (TextView) dailyForecastView.findViewById(R.id.textView_WeatherForecastDayItem_Day);
				TextView txtDailyDate = (TextView) dailyForecastView.findViewById(R.id.textView_WeatherForecastDayItem_Date);
				ImageView imgDailyForecastIcon = (ImageView) dailyForecastView.findViewById(R.id.imageView_WeatherForecastDayItem_ConditionImage);
				
				// A "-" from the feed means no value. It becomes an empty string so the separator
				// rules below can tell which parts are present.
				String maxTemperature = weatherForecast.getMaxTemperature().equalsIgnoreCase("-") ? "" : weatherForecast.getMaxTemperature();
				String minTemperature = weatherForecast.getMinTemperature().equalsIgnoreCase("-") ? "" : weatherForecast.getMinTemperature();
				// Both values present joins them with "/", for example "5" and "-2" give "5/-2".
				// One value present shows it alone, for example "-" and "-3" give "-3". With
				// neither present, "-" is shown.
				String separator = !maxTemperature.equalsIgnoreCase("") && !minTemperature.equalsIgnoreCase("") ? "/" : "";
				separator = maxTemperature.equalsIgnoreCase("") && minTemperature.equalsIgnoreCase("") ? "-" : separator;
				txtDailyMaxMinTemperature.setText(maxTemperature + separator + minTemperature);
				txtDailyCondition.setText(weatherForecast.getConditions());
				txtDailyWind.setText(weatherForecast.getWind());
				txtDailyPrecipitation.setText(weatherForecast.getPrecipitation());
				txtDailyDay.setText(weatherForecast.getDay());
				txtDailyDate.setText(weatherForecast.getDate());
				imgDailyForecastIcon.setImageBitmap(getBitmapFromAsset(weatherForecast.getIcon()));
				
				this.layoutDailyForecasts.addView(dailyForecastView);
			}
    	
    	
	    	// Shows when the WeatherForecast data for this resort was last stored, which is the
	    	// time set in onPostExecute after a successful save.
	    	txtLastUpdate.setText(this.dbAdapter.getLastUpdate("WeatherForecast", this.preferences.getResortId()));
	    	
	    	// dataLoaded is set only when every step above succeeded, so onResume will not show
	    	// ads over a partly filled screen.
	    	this.dataLoaded = true;
	    	this.ShowAd();
    	} catch (Exception ex){
    	}
    	
    	// This runs even after an exception, so the dialog from GetWeatherForecastAsync never
    	// stays open once a fill has been attempted.
    	if (this.progressGetWeatherForecast != null){
    		this.progressGetWeatherForecast.dismiss();
    	}
    	this.layoutContent.setVisibility(View.VISIBLE);
    }
    
    /**
     * Shows the progress dialog and starts a new request task. Called both on creation and from
     * the refresh button.
     */
    private void GetWeatherForecastAsync(){
    	
    	// The dialog is cancellable. Cancelling it stops the task, and the task's onCancelled then
    	// falls back to the data already in the database.
    	progressGetWeatherForecast = ProgressDialog.show(this, "", getString(R.string.caption_Progress), true, true, new DialogInterface.OnCancelListener(){
			public void onCancel(DialogInterface dialog) {
				if (WeatherForecastActivity.this.getWeatherForecastTask != null){
					WeatherForecastActivity.this.getWeatherForecastTask.cancel(true);
					WeatherForecastActivity.this.getWeatherForecastTask = null;		
				}
			}
		});
    	
    	this.getWeatherForecastTask = new GetWeatherForecastTask();
    	// The request URL carries the application id and the resort id. Both nulls passed here go
    	// to TextFeedRequestTask, whose handling of them is defined there.
    	this.getWeatherForecastTask.execute(ApplicationVariables.getServicebaseadress()
    									  + "GetWeatherForecast?appId=" 
    									  + ApplicationVariables.getApplicationId() 
    									  + "&idResort=" + this.preferences.getResortId(), null, null);   							 
    }
    
    /**
     * Runs the HTTP request through TextFeedRequestTask and, on completion, parses the response
     * into WeatherForecastSummaryObj lists, saves them, and always ends by filling the provider
     * gallery from the database.
     */
    private class GetWeatherForecastTask extends TextFeedRequestTask{
    	 
		@Override
		protected void onPostExecute(AsyncTaskResult<String> result) {
			super.onPostExecute(result);
			
			// A transport error only shows a toast. The code still falls through to
			// FillWeatherProviders, so previously stored data is displayed.
			if (result.getError() != null) {
				Toast.makeText(WeatherForecastActivity.this, R.string.errorMsg_UpdateError, Toast.LENGTH_LONG).show();
			} else {
				boolean error = true;
				try{
					//processing data and saving into database
					String jsonResultString = result.getResult(); 
					// A null or blank body counts as an error: error stays true, nothing is saved,
					// and a toast is shown.
					if (jsonResultString != null && jsonResultString.trim().length() != 0){
						
						JSONArray sourceArray = new JSONArray(jsonResultString);
						if (sourceArray != null){
							
							ArrayList<WeatherForecastSummaryObj> weatherSummaryList = new ArrayList<WeatherForecastSummaryObj>();  
							
							// Each array element is one provider, holding its id, its name and a
							// WeatherForecasts array that contains both current and daily entries.
							for (int i = 0; i < sourceArray.length(); i++){
								
								JSONObject jsonObjectSummary = sourceArray.getJSONObject(i);
								WeatherForecastSummaryObj weatherSummary = new WeatherForecastSummaryObj();
								weatherSummary.setIdProvider(jsonObjectSummary.getInt("IdWeatherForecastProvider"));
								weatherSummary.setProviderName(jsonObjectSummary.getString("ProviderName"));
								
								JSONArray jsonObjectWeatherForecasts = jsonObjectSummary.getJSONArray("WeatherForecasts");
								for (int j = 0; j < jsonObjectWeatherForecasts.length(); j++){
									
									JSONObject jsonObjectWeatherForecast = jsonObjectWeatherForecasts.getJSONObject(j);									
									WeatherForecastObj weatherForecast = new WeatherForecastObj();
									// Optional fields are set only when present and not JSON null,
									// so absent values remain whatever WeatherForecastObj defaults
									// to. FillWeatherForecast relies on this, for example to hide
									// the snow rows.
									if (!jsonObjectWeatherForecast.isNull("Temperature")) weatherForecast.setTemperature(jsonObjectWeatherForecast.getString("Temperature"));
									if (!jsonObjectWeatherForecast.isNull("MaxTemerature")) weatherForecast.setMaxTemperature(jsonObjectWeatherForecast.getString("MaxTemerature"));
									if (!jsonObjectWeatherForecast.isNull("MinTemperature")) weatherForecast.setMinTemperature(jsonObjectWeatherForecast.getString("MinTemperature"));
									if (!jsonObjectWeatherForecast.isNull("Wind")) weatherForecast.setWind(jsonObjectWeatherForecast.getString("Wind"));
									if (!jsonObjectWeatherForecast.isNull("Conditions")) weatherForecast.setConditions(jsonObjectWeatherForecast.getString("Conditions"));
									if (!jsonObjectWeatherForecast.isNull("FeelsLike")) weatherForecast.setFeelsLike(jsonObjectWeatherForecast.getString("FeelsLike"));
									if (!jsonObjectWeatherForecast.isNull("Humidity")) weatherForecast.setHumidity(jsonObjectWeatherForecast.getString("Humidity"));
									if (!jsonObjectWeatherForecast.isNull("Pressure")) weatherForecast.setPressure(jsonObjectWeatherForecast.getString("Pressure"));
									if (!jsonObjectWeatherForecast.isNull("UV")) weatherForecast.setUv(jsonObjectWeatherForecast.getString("UV"));
									if (!jsonObjectWeatherForecast.isNull("Visibility")) weatherForecast.setVisibility(jsonObjectWeatherForecast.getString("Visibility"));
									if (!jsonObjectWeatherForecast.isNull("SnowHeight")) weatherForecast.setSnowHeight(jsonObjectWeatherForecast.getString("SnowHeight"));
									if (!jsonObjectWeatherForecast.isNull("SnowHeightPist")) weatherForecast.setSnowHeightPist(jsonObjectWeatherForecast.getString("SnowHeightPist"));
									if (!jsonObjectWeatherForecast.isNull("Precipitation")) weatherForecast.setPrecipitation(jsonObjectWeatherForecast.getString("Precipitation"));
									if (!jsonObjectWeatherForecast.isNull("Day")) weatherForecast.setDay(jsonObjectWeatherForecast.getString("Day"));
									if (!jsonObjectWeatherForecast.isNull("Date")) weatherForecast.setDate(jsonObjectWeatherForecast.getString("Date"));
									if (!jsonObjectWeatherForecast.isNull("Icon")) weatherForecast.setIcon(jsonObjectWeatherForecast.getString("Icon"));									
									// ForecastType is read without a null check. If it is missing,
									// getString throws, the whole response is rejected and nothing
									// is saved.
									weatherForecast.setForecastType(jsonObjectWeatherForecast.getString("ForecastType"));
									
									weatherSummary.getWeatherForecast().add(weatherForecast);
								}
								
								weatherSummaryList.add(weatherSummary);
							}
							
							// The provider list is written before the per-resort forecasts, and
							// the last-update time is set only after both calls succeed.
							dbAdapter.updateWeatherForecastProviders(weatherSummaryList);
							dbAdapter.updateWeatherForecastForResort(preferences.getResortId(), weatherSummaryList);
							error = false;
						}
					} 
					 
					// A failure in the database calls reaches the catch below, so setLastUpdate
					// runs only when both saves completed.
					if (error)
						Toast.makeText(WeatherForecastActivity.this, R.string.errorMsg_UpdateError, Toast.LENGTH_LONG).show();						
					else
						dbAdapter.setLastUpdate("WeatherForecast", preferences.getResortId());
				}
				catch (Exception ex) {
					Toast.makeText(WeatherForecastActivity.this, R.string.errorMsg_UpdateError, Toast.LENGTH_LONG).show();
				}
			}
			// This runs on every outcome, success or failure. It rebinds the gallery, which
			// triggers FillWeatherForecast. With no stored providers at all, the screen closes.
			if (!FillWeatherProviders()) finish();
	    }

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// The content is hidden only while the first load is pending. Cancelling a later
			// refresh leaves the data already shown untouched, while cancelling the first load
			// shows cached data or closes the screen.
			if (layoutContent.getVisibility() != View.VISIBLE)
				if (!FillWeatherProviders()) finish();
		}
    }    
}
