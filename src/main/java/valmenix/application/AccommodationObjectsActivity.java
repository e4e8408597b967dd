/*
 * Shows the accommodation entries of one group (taken from the intent's "group" extra) for the
 * resort stored in preferences, and keeps the local database for that group current from a web
 * service. onCreate sets up the database and preferences, then bindControls wires the widgets,
 * fills the list from the database and starts GetAccommodationUpdatesTask. That task's
 * onPostExecute applies the server's delete, update and insert actions, stamps the last-update
 * time, and then either refills the list or shows the refresh button. A long press stores
 * selectedItem and opens ActionDialog, whose dismiss listener toggles the favourite flag. objList,
 * adapter, selectedItem and filterLevel are shared across these paths.
 */
package valmenix.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import valmenix.adapters.AccommodationAdapter;
import valmenix.dbProxy.DbAdapter;
import valmenix.utilities.AdvertisementView;
import valmenix.utilities.AsyncTaskResult;
import valmenix.utilities.TextFeedRequestTask;
import valmenix.viewObjects.AccommodationObj;
import valmenix.viewObjects.BannerObj;

public class AccommodationObjectsActivity extends Activity{
	private DbAdapter dbAdapter;
	private AppPreferences preferences;
	/**
	 * Key passed to dbAdapter.isAdOnForm to decide whether this screen shows banners.
	 */
	private final String FORM_NAME = "Accommodation";

	private LinearLayout layoutAdPlaceholder;
	private FrameLayout layoutTop;
	private Button btnBack;
	private Button btnRefresh;
	private Button btnHelp;
	private ImageButton btnFilterFavourites;

	private TextView txtHeader;
	private TextView txtResortCaption;
	private TextView txtLastUpdate;
	private ImageView imgIcon;
	private ListView listAccommodationObjects;
	private ProgressBar progressAsyncTask;

	private AdvertisementView adView;
	/**
	 * Kept in a field so onDestroy and the item click handler can cancel a running update.
	 */
	private GetAccommodationUpdatesTask getAccommodationUpdatesTask;
	
	/**
	 * Matched case-insensitively against hotel, apartment, restplace and private to pick the icon
	 * and the last-update key; any other value leaves the icon unset and writes no timestamp.
	 */
	private String groupCode;
	/**
	 * Rows currently bound to the list; each FillAccommodationObjectsList call replaces it, and
	 * AddRemoveFavourite removes from it in place.
	 */
	private ArrayList<AccommodationObj> objList = null;
	private AccommodationObj selectedItem;
	private AccommodationAdapter adapter;
	/**
	 * Toggles between 0 and 1; it is passed to getAccommodation and also used as the favourites
	 * button's image level. At 1, un-favouriting removes the row, so 1 acts as the favourites-only
	 * view.
	 */
	private int filterLevel = 0;


	/**
	 * Dialog ids for showDialog, onCreateDialog and onPrepareDialog; MENU_ITEM_APPHELP is the
	 * single options menu item.
	 */
	public final int DIALOG_ACTION = 1;
	private final int MENU_ITEM_APPHELP = Menu.FIRST;
	private final int APPHELP_DIALOG = 2;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The database and preferences must exist before bindControls, because it reads the resort
		// name and the list straight away.
		dbAdapter = new DbAdapter(this);
		preferences = new AppPreferences(this);
		setContentView(R.layout.accommodation_objects_activity);		
		bindControls();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The banner is dropped whenever the screen leaves the foreground; onResume calls ShowAd,
		// which loads a fresh one.
		if (adView !=null){
			adView.remove();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ShowAd();
	}

	@Override
	protected void onDestroy() {
		// Cancelling here means onPostExecute does not run after the views are gone; the task's
		// onCancelled runs instead.
		if (getAccommodationUpdatesTask!=null){
			getAccommodationUpdatesTask.cancel(true);
			getAccommodationUpdatesTask = null;
		}
		progressAsyncTask.setVisibility(View.INVISIBLE);
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The long-pressed accommodation is kept by id, so an action dialog that the new activity
		// restores still has its item.
		if (selectedItem != null) outState.putInt("selectedItem", selectedItem.getIdAccommodation());
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Runs before super, which restores the dialog and so runs onPrepareDialog.
		if (objList != null)
			for (AccommodationObj item : objList)
				if (item.getIdAccommodation() == savedInstanceState.getInt("selectedItem", -1)) selectedItem = item;
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu (Menu menu){		
		super.onCreateOptionsMenu(menu);		
		menu.add(Menu.NONE, MENU_ITEM_APPHELP, Menu.NONE, R.string.caption_HelpApplication).setIcon(R.drawable.ic_menu_helpapplication);
		return true;
	}

	@Override
	public boolean onMenuItemSelected (int featureId, MenuItem item){
		// Returns true for any item, although only the help item has an action.
		switch (item.getItemId()){
		case MENU_ITEM_APPHELP:
			showDialog(APPHELP_DIALOG);
			break;
		}
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Runs once per id, and later showDialog calls reuse the same Dialog. Per-item content
		// therefore belongs in onPrepareDialog, not here.
		Dialog dialogToShow = null;
		switch (id){
		case DIALOG_ACTION:
			dialogToShow = new ActionDialog(this);
			// Fires on every dismissal. Only ACTION_FAVOURITES is handled here, because call and
			// email start their own intents inside the dialog. A back-key dismissal leaves the
			// result at 0, so nothing happens.
			dialogToShow.setOnDismissListener(new DialogInterface.OnDismissListener() {					
				@Override
				public void onDismiss(DialogInterface dialog) {
					ActionDialog actionDialog = (ActionDialog)dialog;
					switch(actionDialog.getResult()){
					case ActionDialog.ACTION_FAVOURITES:
						AddRemoveFavourite();
						break;
					}
				}
			});

			break;
		case APPHELP_DIALOG:
			AlertDialog.Builder dialogHelp = new AlertDialog.Builder(this);				
			dialogHelp.setTitle(R.string.caption_HelpApplication);
			dialogHelp.setIcon(R.drawable.ic_menu_helpapplication_dialog);
			dialogHelp.setNegativeButton(R.string.caption_Close, new DialogInterface.OnClickListener(){
				// The close button needs no action of its own; a click already dismisses the
				// AlertDialog.
				public void onClick(DialogInterface dialog, int which) {}				
			});
			View dialoglayout = getLayoutInflater().inflate(R.layout.accommodation_helpdialog, null);
			dialogHelp.setView(dialoglayout);
			dialogToShow = dialogHelp.create();				
			break;
		}
		return dialogToShow;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		int drawable;
		switch (id) {
		case DIALOG_ACTION:
			ActionDialog actionDialog = (ActionDialog)dialog;
			// selectedItem is set by the long-click handler before showDialog, or by
			// onRestoreInstanceState for a restored dialog. Call and email buttons are hidden
			// when the item has no phone number or email.
			actionDialog.InitializeDialog(selectedItem.getPhoneNumber()!=null, selectedItem.getEmail()!=null, true, true);
			actionDialog.setTitle(selectedItem.getName());
			// Stays 0 for an unknown group, so no left icon is shown.
			drawable = 0;
			if(groupCode.equalsIgnoreCase("hotel")){
				drawable = R.drawable.ic_accommodation_hotel;
			}else if (groupCode.equalsIgnoreCase("apartment")){
				drawable = R.drawable.ic_accommodation_apartment;
			}else if (groupCode.equalsIgnoreCase("restplace")){
				drawable = R.drawable.ic_accommodation_restplace;
			}else if(groupCode.equalsIgnoreCase("private")){
				drawable = R.drawable.ic_accommodation_private;
			}
			actionDialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, drawable);
			actionDialog.setPhoneNumber(selectedItem.getPhoneNumber());
			actionDialog.setEmailAdress(selectedItem.getEmail());
			// The button label offers the opposite of the current state: a non-favourite shows
			// "add", a favourite shows "remove".
			if(!selectedItem.isFavourite()){
				actionDialog.SetAddToFavourites(true);
			}else{
				actionDialog.SetAddToFavourites(false);
			}
			break;
		}
	}	
		
	private void bindControls(){
		//Banner ad.
		layoutAdPlaceholder = (LinearLayout)findViewById(R.id.layout_Accommodation_AdPlaceholder);
		
		layoutTop = (FrameLayout)findViewById(R.id.layout_AccommodationObjects_Top);
		// Returning false lets the touch continue to normal handling; the touch is used only to
		// hide the banner.
		layoutTop.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {	
				if (adView!=null){
					adView.remove();
				}
				return false;
			}
		});
		
		//Get the back button.
		btnBack = (Button)findViewById(R.id.button_AccommodationObjects_Back);
		btnBack.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				finish();				
			}
		});

		//Get the refresh button.
		btnRefresh = (Button)findViewById(R.id.button_AccommodationObjects_Refresh);
		btnRefresh.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				FillAccommodationObjectsList();					
			}
		});

		//Get the help button.
		btnHelp = (Button)findViewById(R.id.button_AccommodationObjects_Help);
		btnHelp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(AccommodationObjectsActivity.this, EmergencyActivity.class);
				startActivity(intent);				
			}
		});

		//Get the favorites button.
		btnFilterFavourites = (ImageButton)findViewById(R.id.ImageButton_AccommodationObjects_FilterFavourites);
		btnFilterFavourites.setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				if (adView!=null){
					adView.remove();
				}
				// Example: a first click moves 0 to 1 (favourites), a second moves 1 back to 0;
				// the list is then reloaded with the new level.
				if (filterLevel==0){
					filterLevel++;
				}else{
					filterLevel = 0;
				}				
				btnFilterFavourites.setImageLevel(filterLevel);
				//Fill the list with regard to filtering level.
				FillAccommodationObjectsList();	
			}
		});
		//Get the ski resort caption.
		txtResortCaption = (TextView)findViewById(R.id.textView_AccommodationObjects_ResortCaption);
		//Get the intent.
		Intent intent = this.getIntent();
		// The starting intent must carry a "group" extra, because the equalsIgnoreCase calls below
		// and in other methods need it non-null.
		groupCode = intent.getStringExtra("group");
		//Set the header.
		txtHeader = (TextView)findViewById(R.id.textView_AccommodationObjects_Header);
		txtHeader.setText(intent.getStringExtra("header"));		
		//Get the icon.
		imgIcon = (ImageView)findViewById(R.id.ImageView_AccommodationObjects_Icon);
		//Get the progress.
		progressAsyncTask = (ProgressBar)findViewById(R.id.progressBar_AccommodationObjects_Progress);
		//Set icon according to context
		if(groupCode.equalsIgnoreCase("hotel")){
			imgIcon.setImageResource(R.drawable.ic_accommodation_hotel);
		}else if (groupCode.equalsIgnoreCase("apartment")){
			imgIcon.setImageResource(R.drawable.ic_accommodation_apartment);
		}else if (groupCode.equalsIgnoreCase("restplace")){
			imgIcon.setImageResource(R.drawable.ic_accommodation_restplace);
		}else if(groupCode.equalsIgnoreCase("private")){
			imgIcon.setImageResource(R.drawable.ic_accommodation_private);
		}
		//Get the update timestamp.
		txtLastUpdate = (TextView)findViewById(R.id.textView_AccommodationObjects_Updated);
		//Get the accommodation list.
		listAccommodationObjects = (ListView)findViewById(R.id.listView_AccommodationObjects_AccommodationObjects);
		listAccommodationObjects.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {	
				if (adView!=null){
					adView.remove();
				}
				return false;
			}
		});
		listAccommodationObjects.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AccommodationObj obj = (AccommodationObj)parent.getItemAtPosition(position);
				// Only rows with a URL open details. The background update is cancelled first and
				// its progress bar hidden before the web view opens.
				if (obj.getUrl()!=null) {			
					//Cancel updating.
					if(getAccommodationUpdatesTask!=null){
						getAccommodationUpdatesTask.cancel(true);
						getAccommodationUpdatesTask = null;	
					}
					progressAsyncTask.setVisibility(View.INVISIBLE);	
					Intent intent= new Intent(AccommodationObjectsActivity.this, WebViewDetailsActivity.class); 
					intent.putExtra("header", txtHeader.getText());					
					intent.putExtra("url", obj.getUrl());
					startActivity(intent); 
				}
				
			}
		});
		listAccommodationObjects.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stored before showDialog so onPrepareDialog can read it. Returning true consumes
				// the long press, so the normal item click does not also fire.
				selectedItem = (AccommodationObj)parent.getItemAtPosition(position);
				showDialog(DIALOG_ACTION);
				return true;
			}
		});

		//Fill the texts.
		try{
			// Any failure here is swallowed, and the caption keeps its layout text.
			String skiResort = dbAdapter.getResortName(preferences.getResortId()); 
			if (skiResort!=null){
				skiResort = skiResort.toUpperCase();
			}
			txtResortCaption.setText(skiResort);
		}catch(Exception ex){			
		}
		//Fill the list from database using filter level and current resort.
		FillAccommodationObjectsList();
		//Start async update.
		GetAccommodationUpdatesAsync();
	}
		
	/**
	 * Shows a banner only when the application has ads and the database enables ads for this form.
	 * The AdvertisementView is created and added to the placeholder once, and each later call
	 * loads the next banner from the database into it. All errors are swallowed, so ad problems
	 * never reach the screen.
	 */
	private void ShowAd(){
		try{
			if (ApplicationData.isHasAds()){
				if (dbAdapter.isAdOnForm(FORM_NAME)){
					if (adView == null){
						adView = new AdvertisementView(this);
						layoutAdPlaceholder.addView(adView);
					}
					BannerObj banner = dbAdapter.getNextBanner();				
					if (banner!=null){
						adView.load(banner.getImageUrl(), banner.getWebUrl(), banner.getBackgroundColor());
					}
				}			
			}
		}catch(Exception ex1){
		}
	}	

	/**
	 * Writes the negated flag to the database first, then mirrors it on the in-memory item. In the
	 * favourites view (filterLevel 1) an item that was just un-favourited no longer qualifies, so
	 * it is removed from objList. notifyDataSetChanged then redraws the list. Errors, including a
	 * failed database write, are silently ignored.
	 */
	private void AddRemoveFavourite(){
		try{
			dbAdapter.updateAccommodationFavourite(selectedItem.getIdAccommodation(), !selectedItem.isFavourite());
			selectedItem.setFavourite(!selectedItem.isFavourite());
			if (filterLevel == 1){
				objList.remove(selectedItem);				
			}
			adapter.notifyDataSetChanged();	
		}catch(Exception ex1){
		}
	}

	private void FillAccommodationObjectsList(){
		try{			
			// Hiding the refresh button and the progress bar clears any "updates available" state,
			// since the list is being reloaded now.
			btnRefresh.setVisibility(View.INVISIBLE);
			progressAsyncTask.setVisibility(View.GONE);
			objList = dbAdapter.getAccommodation(preferences.getResortId(), groupCode, filterLevel);  
			// A new adapter is built on every reload, so the list scrolls back to the top.
			adapter = new AccommodationAdapter(this, R.layout.accommodation_object_list_item, objList);
			listAccommodationObjects.setAdapter(adapter);
			//Get last update for current accommodation.
			if (groupCode.equalsIgnoreCase("hotel")){
				txtLastUpdate.setText(dbAdapter.getLastUpdate("Accommodation_Hotel",preferences.getResortId()));
			}else if (groupCode.equalsIgnoreCase("apartment")){
				txtLastUpdate.setText(dbAdapter.getLastUpdate("Accommodation_Apartment",preferences.getResortId()));
			}else if (groupCode.equalsIgnoreCase("restplace")){
				txtLastUpdate.setText(dbAdapter.getLastUpdate("Accommodation_RestPlace",preferences.getResortId()));
			}
			else if (groupCode.equalsIgnoreCase("private")){
				txtLastUpdate.setText(dbAdapter.getLastUpdate("Accommodation_Private",preferences.getResortId()));
			}
		}catch(Exception ex){			
		}		
	}
		
	/**
	 * Sends the ids and versions of the stored rows, so the service can reply only with the
	 * differences for this resort and group. The refresh button is hidden and progress is shown
	 * until onPostExecute.
	 */
	private void GetAccommodationUpdatesAsync(){		
		try{
			btnRefresh.setVisibility(View.GONE);
			progressAsyncTask.setVisibility(View.VISIBLE);
			getAccommodationUpdatesTask = new GetAccommodationUpdatesTask();	
			String storedAccommodationString = dbAdapter.getAccommodationIdsAndVersions(preferences.getResortId(), groupCode);
			// The URL is the first execute argument; the query values are appended as they are.
			getAccommodationUpdatesTask.execute(ApplicationVariables.getServicebaseadress()+
					"GetAccommodationObjectsUpdates?idResort="+preferences.getResortId()+
					"&storedAccommodationObjectsString="+storedAccommodationString+"&groupCode="+groupCode,
					null,
					null);			
		}catch(Exception ex){			
		}		
	}

	//Async task that retrieves JSON string and process it.
	private class GetAccommodationUpdatesTask extends TextFeedRequestTask {		
		@Override
		protected void onPostExecute(AsyncTaskResult<String> result) {		
			super.onPostExecute(result);
			boolean hasChanges = false;
			if (result.getError() == null){
				try{
					String jsonResultString = result.getResult();		
					// A null or blank reply, or an error result, writes nothing and leaves the
					// last-update time as it was.
					if(jsonResultString!=null && !jsonResultString.trim().equals("")){
						//Create JSON array to preserve order.
						JSONArray  sourceArray = new JSONArray(jsonResultString);			
						if (sourceArray!=null){
							//Cycle through the array and get all elements.
							JSONObject jsonObject;
							String status;
							for (int i=0;i<sourceArray.length();i++){
								jsonObject = sourceArray.getJSONObject(i);
								status = jsonObject.getString("Action");
								int idAccommodation = jsonObject.getInt("IdAccommodationObject");
								if (status.equalsIgnoreCase("D")){
									//Remove.
									dbAdapter.deleteAccommodation(idAccommodation);
									hasChanges = true;
								}else{
									//Extract as update or insert.
									String name = jsonObject.getString("Name");
									double rating =	jsonObject.getDouble("Rating");
									int idResort = jsonObject.getInt("IdResort");
									int version = jsonObject.getInt("Version");
									boolean featured = jsonObject.getBoolean("Featured");
									String phoneNumber = null;
									// A JSON null is stored as a Java null; for phone and email
									// this later hides the matching dialog button.
									if (jsonObject.isNull("PhoneNumber")){
										phoneNumber = null;
									}else{
										phoneNumber = jsonObject.getString("PhoneNumber");
									}
									String email = null;
									if (jsonObject.isNull("Email")){
										email =  null;
									}else{
										email = jsonObject.getString("Email");
									}
									String location = null;
									if (jsonObject.isNull("Location")){
										location = null;
									}else{
										location = jsonObject.getString("Location");
									}
									String url = null;
									if (jsonObject.isNull("Url")){
										url = null;
									}else{
										url = jsonObject.getString("Url");
									}
									if(status.equalsIgnoreCase("U")){
										//Update
										dbAdapter.updateAccommodation(idAccommodation, name, phoneNumber, email, rating, location, groupCode, featured, url, idResort, version);
										hasChanges = true;
									}											
									if (status.equalsIgnoreCase("I")){
										//Insert
										dbAdapter.insertAccommodation(idAccommodation, name, phoneNumber, email, rating, location, groupCode, featured, url, idResort, version);
										hasChanges = true;
									}	
								}
							}									
						}
						//Set the update timestamp.
						if(groupCode.equalsIgnoreCase("hotel")){
							dbAdapter.setLastUpdate("Accommodation_Hotel", preferences.getResortId());							
						}else if (groupCode.equalsIgnoreCase("apartment")){
							dbAdapter.setLastUpdate("Accommodation_Apartment", preferences.getResortId());
						}else if (groupCode.equalsIgnoreCase("restplace")){
							dbAdapter.setLastUpdate("Accommodation_RestPlace", preferences.getResortId()); 
						}else if (groupCode.equalsIgnoreCase("private")){
							dbAdapter.setLastUpdate("Accommodation_Private", preferences.getResortId());
						}
					}				
				}catch(Exception ex){					
				}
			}
			// With changes and an empty list the rows are reloaded at once. Otherwise the visible
			// list is left as it is and the refresh button offers the reload.
			progressAsyncTask.setVisibility(View.INVISIBLE);
			if (hasChanges){
				if (objList.isEmpty()){
					FillAccommodationObjectsList();
				}else{
					btnRefresh.setVisibility(View.VISIBLE);
					progressAsyncTask.setVisibility(View.GONE);
				}
			}
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
