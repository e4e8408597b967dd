/*
 * Lists the service places of one category for the resort stored in preferences, first from the
 * local database and then updated in the background from a web service. onCreate wires the views,
 * fills the list from DbAdapter and then starts GetServiceObjectsUpdatesTask. That task's
 * onPostExecute writes deletes, updates and inserts into the database, then either reloads the
 * list or shows the refresh button. A tap opens an item's URL; a long press stores the item in
 * selectedItem and shows the action dialog that onPrepareDialog fills from it. A banner is loaded
 * on each resume and removed on pause or on touches.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import valmenix.adapters.ServiceObjectsAdapter;
import valmenix.dbProxy.DbAdapter;
import valmenix.utilities.AdvertisementView;
import valmenix.utilities.AsyncTaskResult;
import valmenix.utilities.TextFeedRequestTask;
import valmenix.viewObjects.BannerObj;
import valmenix.viewObjects.ServiceObjectObj;

public class ServiceObjectsActivity extends Activity {
	
	/**
	 * Key passed to dbAdapter.isAdOnForm, so the database decides whether this screen shows
	 * banners.
	 */
	private final String FORM_NAME = "Services";
	
	private DbAdapter dbAdapter;
	private AppPreferences preferences;
	
	/**
	 * The update request in flight, kept so it can be cancelled when an item is opened or the
	 * activity is destroyed; null when none is tracked.
	 */
	private GetServiceObjectsUpdatesTask getServiceObjectsUpdatesTask;
	
	private ProgressBar progressAsyncTask;
	private LinearLayout layoutAdPlaceholder;
	private FrameLayout layoutTop;
	private Button btnBack, btnRefresh, btnHelp;
	private TextView txtHeader, txtResortCaption, txtLastUpdate;
	private ListView listServiceObjects;
	private ImageView imgIcon;
	private AdvertisementView adView;
	
	/**
	 * Ids shared by showDialog, onCreateDialog and onPrepareDialog, so DIALOG_ACTION (1) and
	 * APPHELP_DIALOG (2) must stay distinct.
	 */
	public final int DIALOG_ACTION = 1;
	private final int MENU_ITEM_APPHELP = Menu.FIRST;
	private final int APPHELP_DIALOG = 2;
	
	/**
	 * Set by a long press and read unchecked by onPrepareDialog, so it must be non-null whenever
	 * DIALOG_ACTION is shown; the instance-state methods rebuild it for that reason.
	 */
	private ServiceObjectObj selectedItem;
	/**
	 * The rows currently shown, replaced on every FillServiceObjectsList call; onPostExecute
	 * checks whether it is empty to decide between reloading at once and offering the refresh
	 * button.
	 */
	private ArrayList<ServiceObjectObj> objList = null;
	private ServiceObjectsAdapter adapter;
	
	/**
	 * Category code from the "group" extra, used unchecked. It picks the header icon, the
	 * last-update key and the server query. It is matched ignoring case against cafe, restaurant,
	 * club, entertainment, taxi and skiservice.
	 */
	private String groupCode;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        dbAdapter = new DbAdapter(this);
		preferences = new AppPreferences(this);
		
		setContentView(R.layout.service_objects_activity);
		
		layoutAdPlaceholder = (LinearLayout) findViewById(R.id.layout_ServiceObjects_AdPlaceholder);
		layoutTop = (FrameLayout) findViewById(R.id.layout_ServiceObjects_Top);
		// Any touch on the top bar takes the banner away; returning false lets the touch go on to
		// normal handling.
		layoutTop.setOnTouchListener(new View.OnTouchListener(){

			public boolean onTouch(View v, MotionEvent event) {
		    	if (adView != null)
		    	{
		    		adView.remove();
		    	}
				return false;
			}});
		progressAsyncTask = (ProgressBar) findViewById(R.id.progressBar_ServiceObjects_Progress);
		
		btnBack = (Button) findViewById(R.id.button_ServiceObjects_Back);
		btnBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		// Refresh only rereads the local database, which the update task has already written to;
		// it does not contact the server.
		btnRefresh = (Button) findViewById(R.id.button_ServiceObjects_Refresh);
		btnRefresh.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				FillServiceObjectsList();
			}
		});
		
		btnHelp = (Button) findViewById(R.id.button_ServiceObjects_Help);
		btnHelp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
    			Intent intent = new Intent(ServiceObjectsActivity.this, EmergencyActivity.class);
    			startActivity(intent);
			}
		});
		
		txtResortCaption = (TextView) findViewById(R.id.textView_ServiceObjects_ResortCaption);
		
		Intent intent = getIntent();
		groupCode = intent.getStringExtra("group");
		txtHeader = (TextView) findViewById(R.id.textView_ServiceObjects_Header);
		txtHeader.setText(intent.getStringExtra("header"));
		
		imgIcon = (ImageView) findViewById(R.id.ImageView_ServiceObjects_Icon);
		progressAsyncTask = (ProgressBar) findViewById(R.id.progressBar_ServiceObjects_Progress);
		
		// A code outside the six known ones leaves the icon the layout sets.
		if (groupCode.equalsIgnoreCase("cafe")) {
			imgIcon.setImageResource(R.drawable.ic_services_cafe);
		} else if (groupCode.equalsIgnoreCase("restaurant")) {
			imgIcon.setImageResource(R.drawable.ic_services_restaurants);
		} else if (groupCode.equalsIgnoreCase("club")) {
			imgIcon.setImageResource(R.drawable.ic_services_nightclub);
		} else if (groupCode.equalsIgnoreCase("entertainment")) {
			imgIcon.setImageResource(R.drawable.ic_services_entertainment);
		} else if (groupCode.equalsIgnoreCase("taxi")) {
			imgIcon.setImageResource(R.drawable.ic_services_taxi);
		} else if (groupCode.equalsIgnoreCase("skiservice")) {
			imgIcon.setImageResource(R.drawable.ic_services_skiservice);
		} 
		
		txtLastUpdate = (TextView) findViewById(R.id.textView_ServiceObjects_Updated);
		listServiceObjects = (ListView) findViewById(R.id.listView_ServiceObjects_ServiceObjects);
		listServiceObjects.setOnTouchListener(new View.OnTouchListener(){

			public boolean onTouch(View v, MotionEvent event) {
		    	if (adView != null)
		    	{
		    		adView.remove();
		    	}
				return false;
			}});
		// Only rows with a URL react. The pending update is cancelled first, so its onPostExecute
		// will not run after this screen is left.
		listServiceObjects.setOnItemClickListener(new OnItemClickListener() {
	        public void onItemClick(AdapterView<?> parent, View view,
	        						int position, long id) {
	        	ServiceObjectObj obj = (ServiceObjectObj) parent.getItemAtPosition(position);
	        	if (obj.getUrl() != null) {
	        		if (getServiceObjectsUpdatesTask != null) {
	        			getServiceObjectsUpdatesTask.cancel(true);
	        			getServiceObjectsUpdatesTask = null;
	                }
	        		progressAsyncTask.setVisibility(View.INVISIBLE);
	        		
	        		Intent intent = new Intent(ServiceObjectsActivity.this, WebViewDetailsActivity.class);
	        		intent.putExtra("header", txtHeader.getText());
	        		intent.putExtra("url", obj.getUrl());
	    			startActivity(intent);
	        	}
	        }
	      });
		
		// Returning true consumes the long press so the item click listener does not also fire.
		listServiceObjects.setOnItemLongClickListener(new OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
				selectedItem = (ServiceObjectObj) parent.getItemAtPosition(position);
			    showDialog(DIALOG_ACTION);
				return true;
			}
		});

		// Any database failure is ignored and leaves the caption as the layout sets it; a null
		// name gives empty text.
		try {
			String skiResort = dbAdapter.getResortName(preferences.getResortId());
			if (skiResort != null) {
				skiResort = skiResort.toUpperCase();
			}
			txtResortCaption.setText(skiResort);
		} catch (Exception e) {
		}

		// The list must be filled before the update starts: FillServiceObjectsList hides the
		// progress bar and the refresh button, and GetServiceObjectsUpdatesAsync then shows the
		// progress bar until the reply arrives.
		FillServiceObjectsList();
		
		GetServiceObjectsUpdatesAsync();
	}
    
	@Override
    protected void onPause() {
    	super.onPause();
    	// Each pause removes the banner and each resume loads the next one from the database, so
    	// returning to the screen rotates banners.
    	if (adView != null)
    	{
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
	    // Cancelling here keeps onPostExecute from touching the database and views of a destroyed
	    // activity.
	    if (getServiceObjectsUpdatesTask != null) {
			getServiceObjectsUpdatesTask.cancel(true);
			getServiceObjectsUpdatesTask = null;
        }
		progressAsyncTask.setVisibility(View.INVISIBLE);
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The long-pressed object is kept by id, so an action dialog that the new activity
		// restores still has its item.
		if (selectedItem != null) outState.putInt("selectedItem", selectedItem.getIdServiceObject());
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Runs before super, which restores the dialog and so runs onPrepareDialog.
		if (objList != null)
			for (ServiceObjectObj item : objList)
				if (item.getIdServiceObject() == savedInstanceState.getInt("selectedItem", -1)) selectedItem = item;
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		menu.add(Menu.NONE,
				MENU_ITEM_APPHELP,
				Menu.NONE,
				R.string.caption_HelpApplication).setIcon(R.drawable.ic_menu_helpapplication);
		
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
			case MENU_ITEM_APPHELP:
			{
				showDialog(APPHELP_DIALOG);
				break;
			}	
		}
		return true;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialogs are built once per id; per-item content is filled in onPrepareDialog each time
		// DIALOG_ACTION is shown.
		Dialog dialog = null;
		switch (id) {
			case APPHELP_DIALOG:
			{
				AlertDialog.Builder dialogHelp = new AlertDialog.Builder(this);
				dialogHelp.setTitle(R.string.caption_HelpApplication);
				dialogHelp.setIcon(R.drawable.ic_menu_helpapplication_dialog);
				// The empty handler is enough because an AlertDialog button dismisses the dialog
				// after its listener runs.
				dialogHelp.setNegativeButton(R.string.caption_Close, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
					}});
				
				View dialoglayout = getLayoutInflater().inflate(R.layout.service_objects_helpdialog, null);
				
				dialogHelp.setView(dialoglayout);
				dialog = dialogHelp.create();
				break;
			}
			case DIALOG_ACTION:
			{
				dialog = new ActionDialog(this);
				break;
			} 
		}
		return dialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
	    switch(id) {
	    	case DIALOG_ACTION:
	    	{
	    		ActionDialog actionDialog = (ActionDialog)dialog;
	    		// Call and email actions are enabled only when the item has a phone number or
	    		// email; the task stores absent JSON fields as null for this check.
	    		actionDialog.InitializeDialog(selectedItem.getPhoneNumber() != null,
	    									  selectedItem.getEmail() != null,
	    									  false,
	    									  true);
				actionDialog.setTitle(selectedItem.getName());
				// Same group-to-icon mapping as in onCreate, used for the dialog's left title
				// icon.
				int drawableId = 0;
				if (groupCode.equalsIgnoreCase("cafe")) {
					drawableId = R.drawable.ic_services_cafe;
				} else if (groupCode.equalsIgnoreCase("restaurant")) {
					drawableId = R.drawable.ic_services_restaurants;
				} else if (groupCode.equalsIgnoreCase("club")) {
					drawableId = R.drawable.ic_services_nightclub;
				} else if (groupCode.equalsIgnoreCase("entertainment")) {
					drawableId = R.drawable.ic_services_entertainment;
				} else if (groupCode.equalsIgnoreCase("taxi")) {
					drawableId = R.drawable.ic_services_taxi;
				} else if (groupCode.equalsIgnoreCase("skiservice")) {
					drawableId = R.drawable.ic_services_skiservice;
				} 
				
				actionDialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, drawableId);
				actionDialog.setPhoneNumber(selectedItem.getPhoneNumber());
				actionDialog.setEmailAdress(selectedItem.getEmail());
	    		break;
	    	}
	    }
	}
	
	/**
	 * A banner is shown only when the application has ads and this form is switched on in the
	 * database. The view is created and added to the placeholder once, and later calls only load
	 * the next banner into it. Exceptions are swallowed so an ad problem never stops the screen.
	 */
	private void ShowAd() {
		try {
			if (ApplicationData.isHasAds()) {
				if (dbAdapter.isAdOnForm(FORM_NAME)) {

					if (adView == null) {
						adView = new AdvertisementView(this);
						layoutAdPlaceholder.addView(adView);
					}

					BannerObj banner = dbAdapter.getNextBanner();
					if (banner != null) {
						adView.load(banner.getImageUrl(), banner.getWebUrl(), banner.getBackgroundColor());
					}
				}
			}
		
		} catch	(Exception e) {
		}
	}
	
	/**
	 * Rebuilds the adapter over a new list read for the current resort and group, and shows that
	 * group's last sync time. The refresh button is hidden because the shown list is now current;
	 * it reappears only when the task reports changes.
	 */
	private void FillServiceObjectsList() {
		try {
			btnRefresh.setVisibility(View.INVISIBLE);
			progressAsyncTask.setVisibility(View.GONE);
			
			objList = dbAdapter.getServiceObjects(preferences.getResortId(), groupCode);
			adapter = new ServiceObjectsAdapter(this, R.layout.service_object_list_item, objList);
			listServiceObjects.setAdapter(adapter);
			
			// Same keys as setLastUpdate in onPostExecute, so each group shows its own time; for
			// example "taxi" reads the key ServiceObjects_Taxi.
			if (groupCode.equalsIgnoreCase("cafe")) {
				txtLastUpdate.setText(dbAdapter.getLastUpdate("ServiceObjects_SkiCafe", preferences.getResortId()));
			} else if (groupCode.equalsIgnoreCase("restaurant")) {
				txtLastUpdate.setText(dbAdapter.getLastUpdate("ServiceObjects_Restaurant", preferences.getResortId()));
			} else if (groupCode.equalsIgnoreCase("club")) {
				txtLastUpdate.setText(dbAdapter.getLastUpdate("ServiceObjects_Nightclub", preferences.getResortId()));
			} else if (groupCode.equalsIgnoreCase("entertainment")) {
				txtLastUpdate.setText(dbAdapter.getLastUpdate("ServiceObjects_Entertainment", preferences.getResortId()));
			} else if (groupCode.equalsIgnoreCase("taxi")) {
				txtLastUpdate.setText(dbAdapter.getLastUpdate("ServiceObjects_Taxi", preferences.getResortId()));
			} else if (groupCode.equalsIgnoreCase("skiservice")) {
				txtLastUpdate.setText(dbAdapter.getLastUpdate("ServiceObjects_SkiService", preferences.getResortId()));
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Receives the server reply as an AsyncTaskResult holding either an error or the response
	 * text, and applies it on the UI thread.
	 */
	private class GetServiceObjectsUpdatesTask extends TextFeedRequestTask {

		@Override
		protected void onPostExecute(AsyncTaskResult<String> result) {
			super.onPostExecute(result);
			boolean hasChanges = false;
			// On an error nothing is written and only the progress bar is hidden.
			if (result.getError() == null) {
				try {
					String jsonResultString = result.getResult();
					// A blank reply changes nothing and leaves the last-update time alone; a
					// non-blank empty array "[]" still records a sync time.
					if ((jsonResultString != null) && (!jsonResultString.trim().equals(""))){
						// parsing string to json object
						JSONArray sourceArray = new JSONArray(jsonResultString);
						
						if (sourceArray != null) {
							for(int i=0; i < sourceArray.length(); i++) {
					            JSONObject jsonObject = sourceArray.getJSONObject(i);
					            // Action "D" deletes by id alone; any other value reads the full
					            // record, then "U" updates and "I" inserts it. For example
					            // [{"Action":"D","IdServiceObject":7}] deletes object 7 and sets
					            // hasChanges.
					            String status = jsonObject.getString("Action");
					            int idServiceObject = jsonObject.getInt("IdServiceObject");
					            if (status.equalsIgnoreCase("D")) {
					            	dbAdapter.deleteServiceObject(idServiceObject);
					            	hasChanges = true;
					            } else {
						            String name = jsonObject.getString("Name");
						            double rating = jsonObject.getDouble("Rating");
						            int idResort = jsonObject.getInt("IdResort");
						            int version = jsonObject.getInt("Version");
						            boolean featured = jsonObject.getBoolean("Featured");
					            	// isNull checks keep absent or JSON-null optional fields as
					            	// Java null, which the action dialog later reads to disable
					            	// call or email.
					            	String phoneNumber = null;
					            	if (jsonObject.isNull("PhoneNumber") == false) {
					            		phoneNumber = jsonObject.getString("PhoneNumber");
					            	}
					            	String email = null;
					            	if (jsonObject.isNull("Email") == false) {
					            		email = jsonObject.getString("Email");
					            	}
					            	String location = null;
					            	if (jsonObject.isNull("Location") == false) {
					            		location = jsonObject.getString("Location");
					            	}
									String url = null;
					            	if (jsonObject.isNull("Url") == false) {
					            		url = jsonObject.getString("Url");
					            	}
					            	if (status.equalsIgnoreCase("U")) {
					            		// The group stored is this activity's groupCode, not a
					            		// value from the reply.
					            		dbAdapter.updateServiceObject(idServiceObject, name, phoneNumber, email, rating,
					            									location, groupCode, featured, url, idResort, version);
					            		hasChanges = true;
					            	}
					            	if (status.equalsIgnoreCase("I")) {
					            		dbAdapter.insertServiceObject(idServiceObject, name, phoneNumber, email, rating,
	            						 						 	 location, groupCode, featured, url, idResort, version);
					            		hasChanges = true;
					            	}
				            	}
					        }
						}
						if (groupCode.equalsIgnoreCase("cafe")) {
							dbAdapter.setLastUpdate("ServiceObjects_SkiCafe", preferences.getResortId());
						} else if (groupCode.equalsIgnoreCase("restaurant")) {
							dbAdapter.setLastUpdate("ServiceObjects_Restaurant", preferences.getResortId());
						} else if (groupCode.equalsIgnoreCase("club")) {
							dbAdapter.setLastUpdate("ServiceObjects_Nightclub", preferences.getResortId());
						} else if (groupCode.equalsIgnoreCase("entertainment")) {
							dbAdapter.setLastUpdate("ServiceObjects_Entertainment", preferences.getResortId());
						} else if (groupCode.equalsIgnoreCase("taxi")) {
							dbAdapter.setLastUpdate("ServiceObjects_Taxi", preferences.getResortId());
						} else if (groupCode.equalsIgnoreCase("skiservice")) {
							dbAdapter.setLastUpdate("ServiceObjects_SkiService", preferences.getResortId());
						}
					}
				} catch (Exception e) {
			    }
			} 
			progressAsyncTask.setVisibility(ProgressBar.INVISIBLE);
            // With changes, an empty list (for example a first visit) is reloaded at once;
            // otherwise the refresh button appears so the visible list is not swapped under the
            // user.
            if (hasChanges) {
    			if (objList.isEmpty()) {
    				FillServiceObjectsList();
    			} else {
    				btnRefresh.setVisibility(View.VISIBLE);
    				progressAsyncTask.setVisibility(View.GONE);
    			}
            }
		}

        @Override
        protected void onCancelled() {
            super.onCancelled();
            btnRefresh.setEnabled(true);
        }
	}
	
	/**
	 * Sends the resort id, the ids and versions already stored for this group, and the group code
	 * as query parameters.
	 */
	private void GetServiceObjectsUpdatesAsync() {
		try {
			// While the request runs, refresh is hidden and the progress bar is shown;
			// onPostExecute hides the bar again.
			btnRefresh.setVisibility(View.GONE);
			progressAsyncTask.setVisibility(ProgressBar.VISIBLE);
			
			getServiceObjectsUpdatesTask = new GetServiceObjectsUpdatesTask();
			String storedServiceObjectsString = dbAdapter.getServiceObjectsIdsAndVersions(preferences.getResortId(), groupCode);
			getServiceObjectsUpdatesTask.execute(ApplicationVariables.getServicebaseadress()
												 + "GetServiceObjectsUpdates?idResort=" + preferences.getResortId()
												 + "&storedServiceObjectsString=" + storedServiceObjectsString
												 + "&groupCode=" + groupCode,
												 null,
												 null);
		} catch (Exception e) {
		}
	}
}
