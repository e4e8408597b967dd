/*
 * Shows a satellite map of the current resort with downloaded lines and icon markers, plus
 * optional GPS following. onCreate centres the camera on the resort and starts GetMapTask, whose
 * result is stored through DbAdapter and then read back as the overlay JSON.
 * updateMarkerIconsAsync starts one UpdateMarkerIconTask per icon file not yet on external
 * storage. drawObjectsOnMap runs once no task is left in updateIconsTasks, or at once when every
 * icon is already stored. The parsed overlay is cached in mapOverlayJsonObject and shared by both
 * methods, and gpsOn links the GPS button, the lifecycle callbacks and the settings round trip.
 */
package valmenix.application;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.File;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

import valmenix.dbProxy.DbAdapter;
import valmenix.utilities.AsyncTaskResult;
import valmenix.utilities.ExternalStorageUtil;
import valmenix.utilities.TextFeedRequestTask;
import valmenix.utilities.WebUtil;
import valmenix.viewObjects.ImageObj;

public class MapActivity extends FragmentActivity {

	/**
	 * Caps the icon downloads started in one pass: threadCount starts at 1 and the loop breaks
	 * when it reaches 120, so at most 119 tasks run.
	 */
	private final int MAX_THREADS = 120;
	
	//GPS
	private LocationManager mlocManager = null; 
    /**
     * Built in onCreate only when the map is available; every request and removal of updates
     * reuses this same instance.
     */
    private LocationListener mlocListener;
    /**
     * True while location updates are requested; onPause and onResume use it to decide whether to
     * remove and re-request updates.
     */
    private boolean gpsOn;
    /**
     * Pulsing animation played on the GPS button between a start request and the first location
     * fix.
     */
    private Animation gpsAnimation;
    /**
     * Request code for the location settings screen, matched in onActivityResult.
     */
    private final int ACTIVITIRESULT_GPS = 1;
    
    //Controls
    private ImageButton btnBack;
    /**
     * Opens LEGEND_DIALOG.
     */
    private ImageButton btnLegend;
    /**
     * Toggles GPS following; it stays disabled while the map data loads and is re-enabled after
     * drawing.
     */
    private ImageButton btnGps;
    /**
     * Visible from the start of the map download until drawing begins or loading fails.
     */
    private ProgressBar progressLoadMap;
    
    //Menu
  	private final int MENU_ITEM_APPHELP = Menu.FIRST;
	
  	//Dialogs
  	private final int APPHELP_DIALOG = Menu.FIRST;
  	/**
  	 * The two dialog ids must differ, because onCreateDialog chooses the dialog by this id alone.
  	 */
  	private final int LEGEND_DIALOG = APPHELP_DIALOG + 1;
  	
  	/**
  	 * Subfolder of the external app storage where marker icons are saved and later looked up by
  	 * file name.
  	 */
  	public static final String STORAGE_MAP_IMAGES_SUBFOLDER = "Map";
    //Database proxy
  	private DbAdapter dbAdapter;
	
  	//Map
  	private SupportMapFragment mapFragment;
  	/**
  	 * Null when the map fragment has no map yet; in that case onCreate sets up no GPS, progress
  	 * bar or download.
  	 */
  	private GoogleMap googleMap;
    /**
     * Parsed overlay, built lazily by whichever of updateMarkerIconsAsync or drawObjectsOnMap runs
     * first, and then reused without parsing again.
     */
    private JSONObject mapOverlayJsonObject;
    
    //Background-Threads
    private GetMapTask getMapTask;
    /**
     * Running icon downloads keyed by marker index; the map being empty is the signal that every
     * download has finished and drawing can start.
     */
    private SparseArray<UpdateMarkerIconTask> updateIconsTasks;
    
    //Utility Objects
	private WebUtil webUtil;
	/**
	 * Writes downloaded icon bytes into the external app storage subfolder.
	 */
	private ExternalStorageUtil storageUtil;
	/**
	 * Supplies the resort id that keys every database read and write here.
	 */
	private AppPreferences preferences;
  	
	/**
	 * Wires the buttons, sets up the map and GPS listener, and starts the background map load; the
	 * load needs the views and utilities assigned first.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbAdapter = new DbAdapter(MapActivity.this);
		preferences = new AppPreferences(MapActivity.this);
		setContentView(R.layout.map_activity);
		webUtil = new WebUtil();
		storageUtil = new ExternalStorageUtil(this);
		updateIconsTasks = new SparseArray<UpdateMarkerIconTask>();
	    btnBack = (ImageButton)findViewById(R.id.button_Map_Back);
	    btnBack.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
			}
	    });
	    btnLegend = (ImageButton)findViewById(R.id.button_Map_Legend);
	    btnLegend.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				showDialog(LEGEND_DIALOG);
			}
	    });
	    btnGps = (ImageButton)findViewById(R.id.button_Map_Gps);
	    btnGps.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				try{
			    	if(gpsOn){
			    		stopGPSLocatingProcess();
				    }
				    else{
				    	startGPSLocatingProcess();
				    }
				}
			    catch (Exception e){}
			}
	    });
	    // Loaded once and restarted on the GPS button each time a location request begins.
	    gpsAnimation = AnimationUtils.loadAnimation(this, R.anim.animation_gpsmap_locating);
	    //Initialisiere die Map
	    mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
	    googleMap = mapFragment.getMap();
        if(googleMap != null){
        	try{
        		//Aussehen setzen
        		googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        		//Kartenausschnitt/Zoomfaktor setzen auf Skiregions-Mittelpunkt
        		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(dbAdapter.getResortCenter(preferences.getResortId()), 14.0f));
        		//Aktuellen GPS-Standort anzeigen?
            	googleMap.setMyLocationEnabled(true);
            	//Locationmanager initialisieren
				mlocListener = new LocationListener(){
					// Status and enable events need no handling; only disabling and new fixes
					// matter here.
					public void onStatusChanged(String provider, int status, Bundle extras) {}
					public void onProviderEnabled(String provider) {}
					// Turning the provider off while following would leave the button pulsing with
					// no updates coming, so following is stopped.
					public void onProviderDisabled(String provider) {
					    //Beenden, falls GPS-Ortung aktiv
						if(gpsOn){
						    btnGps.clearAnimation();
							stopGPSLocatingProcess();
						}
					}
					// Recentres on each fix but keeps the current zoom level, so the user's zoom
					// survives following; the first fix also ends the button animation.
					public void onLocationChanged(Location location) {
					    double lat = location.getLatitude();
						double lng = location.getLongitude();
						LatLng latLng = new LatLng(lat, lng);
						btnGps.clearAnimation();
						CameraPosition cp = new CameraPosition.Builder()
                            .target(latLng)
                            .zoom(googleMap.getCameraPosition().zoom)
														//auf die vorherige Auflösung setzen
                            .build();
                        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp));
					}
				};
        	}
        	catch(Exception e) {}
        	// Assigned outside the try, so the manager exists even when camera or listener setup
        	// throws.
        	mlocManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        	progressLoadMap = (ProgressBar)findViewById(R.id.progressBar_Map_Load);
        	//Lade die Karte im Hintergrund
       		getMapAsync();
        }
	}
	
    /**
     * Pauses location updates in the background; gpsOn stays true so onResume can resume them.
     */
    @Override
	protected void onPause(){
    	//Standortaktualisierung pausieren, falls GPS-Ortung aktiv
		if(mlocManager != null && gpsOn)
			mlocManager.removeUpdates(mlocListener);
        super.onPause();
    }

    /**
     * Re-requests GPS updates with no minimum interval and a 1 metre minimum distance, matching
     * the start request.
     */
    @Override
	protected void onResume(){
    	//Standortaktualisierung wieder aufnehmen, falls GPS-Ortung aktiv
    	if(mlocManager != null && gpsOn){
    		mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 1, mlocListener);
    	}
        super.onResume();
    }
    
    /**
     * Releases the location manager and cancels all background tasks; cancelled AsyncTasks skip
     * onPostExecute, so no drawing runs after the activity is gone.
     */
    @Override
	protected void onDestroy(){
	    //Falls vorhanden - GPS herunterfahren
		if(mlocManager != null){
			mlocManager.removeUpdates(mlocListener);
			mlocManager = null;
	    }
		//AsyncTask stoppen und entfernen
		if(getMapTask != null){
			getMapTask.cancel(true);
			getMapTask = null;
		}
		//Icons-Update Background-Tasks stoppen
		for(int i = 0; i < updateIconsTasks.size(); i++){
			// keyAt gives the marker index for position i, which is then used to fetch that task.
			updateIconsTasks.get(updateIconsTasks.keyAt(i)).cancel(true);
		}
		updateIconsTasks.clear();
		super.onDestroy();
    }
   
    //Menu beim Druck der Menu-Taste hinzufügen/zeichnen
  	public boolean onCreateOptionsMenu(Menu menu){
  		//Default einträge hinzufügen
  		super.onCreateOptionsMenu(menu);
    	// The item id equals MENU_ITEM_APPHELP, which onMenuItemSelected matches.
    	menu.add(Menu.NONE, MENU_ITEM_APPHELP, Menu.NONE, R.string.caption_HelpApplication)
    	.setIcon(R.drawable.ic_menu_helpapplication);
    	return true;
  	}
	
  	//Menu Eintrag wurde geklickt
    public boolean onMenuItemSelected(int featureId, MenuItem item){
    	// Any other item is ignored but still reported as handled by returning true.
    	switch (item.getItemId()){
    		case MENU_ITEM_APPHELP:
    			showDialog(APPHELP_DIALOG);            	            	
    			break;
    	}
    	return true;
    }
    
    //Dialog zeichnen    
    protected Dialog onCreateDialog(int id){
      	// Stays null for an unknown id; showDialog calls this once per id and reuses the dialog it
      	// returns.
      	Dialog dialog = null;
      	switch(id){
      		case APPHELP_DIALOG: //Allgemeine Hilfe
      			AlertDialog.Builder dialogHelp = new AlertDialog.Builder(this);
      			dialogHelp.setTitle(R.string.caption_HelpApplication);
      			dialogHelp.setIcon(R.drawable.ic_menu_helpapplication_dialog);
      			// The close button's empty listener is enough, because the dialog dismisses itself
      			// on a button press.
      			dialogHelp.setNegativeButton(R.string.caption_Close, new DialogInterface.OnClickListener(){
      				public void onClick(DialogInterface dialog, int which){}
      			});
      			View dialoglayout = getLayoutInflater().inflate(R.layout.map_helpdialog, null);
      			dialogHelp.setView(dialoglayout);
      			dialog = dialogHelp.create();
      			break;
      		case LEGEND_DIALOG: //Legende
      			AlertDialog.Builder dialogLegend = new AlertDialog.Builder(this);
      			dialogLegend.setTitle(R.string.caption_MapLegend);
      			dialogLegend.setIcon(R.drawable.ic_map_legend_dialog);
      			dialogLegend.setNegativeButton(R.string.caption_Close, new DialogInterface.OnClickListener(){
      				public void onClick(DialogInterface dialog, int which){}
      			});
      			View dialogLegendLayout = getLayoutInflater().inflate(R.layout.map_legend, null);
      			dialogLegend.setView(dialogLegendLayout);
      			dialog = dialogLegend.create();
      			break;
      	}
      	return dialog;
    }
           
    //Rückkehr aus den GPS-Einstellungen
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
	    // The settings screen returns no useful result code, so GPS state is read again instead of
	    // trusting resultCode.
	    switch(requestCode){
	    	case ACTIVITIRESULT_GPS:
	    		//Status immer noch aktiviert?
	    		if(isGPSEnabled()){
	    			if(mlocManager != null){
	    				//Standortaktualisierung anfordern
	    				mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 1, mlocListener);
	    				gpsOn = true;
	    				btnGps.clearAnimation();
	    				btnGps.setImageResource(R.drawable.ic_gpstrack_on);
    					btnGps.startAnimation(gpsAnimation);
	    			}
	    		}
	    		else{
		    		btnGps.setImageResource(R.drawable.ic_gpstrack_off);
	    			Toast.makeText(MapActivity.this, R.string.infoMsg_LocatingImpossible, Toast.LENGTH_LONG).show();
	    		}
	    		break;
	    }		
	}
          
    //Aktuellen Standort auf der Map anzeigen
    private void startGPSLocatingProcess(){
		//Ist GPS anschaltet?
        if(isGPSEnabled()){
          	if(mlocManager != null){
          		//Standortaktualisierung anfordern
          		mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 1, mlocListener);
          		gpsOn = true;
          		btnGps.clearAnimation();
          		btnGps.setImageResource(R.drawable.ic_gpstrack_on);
          		btnGps.startAnimation(gpsAnimation);
          	}
        }
        else{
       		Toast.makeText(MapActivity.this, R.string.infoMsg_YouMustTurnOnGPS, Toast.LENGTH_LONG).show();
        	//redirect to gps settings-screen
        	Intent intentSettings = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        	startActivityForResult(intentSettings, ACTIVITIRESULT_GPS);			        	
        }
    }

    //Aktualisierung des Standortes beenden
	private void stopGPSLocatingProcess(){
		if(mlocManager != null){
        	mlocManager.removeUpdates(mlocListener);
        	gpsOn = false;
        	btnGps.clearAnimation();
        	btnGps.setImageResource(R.drawable.ic_gpstrack_off);
	    }
	}

	//Prüfen ob GPS-Zugriff möglich ist
	private boolean isGPSEnabled(){
    	boolean enabled = false;
    	try{
    		enabled = mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    	}
    	catch (Exception e){}
    	return enabled;
    }
    
    //Asynchron die Karte herunterladen (mit der gespeicherten Kartenversion)
    private void getMapAsync(){
    	try{
    		getMapTask = new GetMapTask();
    		String storedMapVersion = dbAdapter.getMapVersion(preferences.getResortId());
    		progressLoadMap.setVisibility(View.VISIBLE);
    		btnGps.setEnabled(false);
    		getMapTask.execute( ApplicationVariables.getServicebaseadress() + "GetMap?idResort=" 
    					      + preferences.getResortId() + "&storedMapVersion=" + storedMapVersion,
    					        null,
			    				null);
    	}
    	catch(Exception e){}
    }
  
    //Polylinien und die dazugehörigen Marker zeichnen
    private boolean drawObjectsOnMap(){
    	boolean allMarkersDrawn = true;
    	try{
    		//Lese das Objekt aus der Datenbank
        	String mapOverlayString = dbAdapter.getMapOverlayString(preferences.getResortId());
        	// Does nothing when no overlay is stored, but still re-enables the GPS button.
        	if(mapOverlayString != null && mapOverlayString != ""){
        		if(mapOverlayJsonObject == null){
        			mapOverlayJsonObject = new JSONObject(mapOverlayString);
        		}
 		   	    //die lines holen
        		JSONArray jsonLines = mapOverlayJsonObject.getJSONArray("Lines");
        		if(jsonLines != null){
        			//alle lines durchlaufen
        			for(int i = 0; i < jsonLines.length(); i++){
        			    try{
		        			JSONObject jsonLine = jsonLines.getJSONObject(i);
		        			//Punkte der Linie
		        			JSONArray jsonCoordinates = jsonLine.getJSONArray("Points");
		        			//Polylineoptions definieren
		        			PolylineOptions lineOptions = new PolylineOptions();
		        			//Breite setzen
		        			lineOptions.width(jsonLine.getInt("LineWidth"));
		        			// LineColor is stored without the hash, so "FF0000" becomes "#FF0000"
		        			// before parsing.
		        			lineOptions.color(Color.parseColor("#" + jsonLine.getString("LineColor")));
		        			//alle Punkte durchlaufen
		    			    for(int j = 0; j < jsonCoordinates.length(); j++){
		            		   JSONObject jsonCoordinatesElement = jsonCoordinates.getJSONObject(j);
		            		   //Punkt zur Linie hinzufügen
		            		   lineOptions.add(new LatLng(jsonCoordinatesElement.getDouble("Lat"),jsonCoordinatesElement.getDouble("Long")));				            					    		   
		    			    }
		    			    //Linie zur Karte hinzufügen
		    				googleMap.addPolyline(lineOptions);
	    			    }
        			    catch (Exception e ){}
        			}
        		}
				//nun noch die Markers
				JSONArray jsonMarkers = mapOverlayJsonObject.getJSONArray("Markers");
				if(jsonMarkers != null){
	        		//alle Marker durchlaufen
					for(int i = 0; i < jsonMarkers.length(); i++){
	        		    try{
		        			JSONObject jsonMarker = jsonMarkers.getJSONObject(i);
		        			//Position
		        			JSONObject jsonCoordinates = jsonMarker.getJSONObject("Point");
		        			MarkerOptions markerOptions = new MarkerOptions();
		        			//Title und Snippet
		        			markerOptions.title(jsonMarker.getString("Name"));
		        			markerOptions.snippet(jsonMarker.getString("Description"));
		        			//Position setzen
			            	markerOptions.position(new LatLng(jsonCoordinates.getDouble("Lat"), jsonCoordinates.getDouble("Long")));
			            	markerOptions.draggable(false);
			            	//Icon laden
			            	//der Ordnername in den heruntergeladenen Symbole ist durch "/" getrennt.
			            	//wir splitten diesen und nehmen nur den Dateinamen
		        			String originalName = jsonMarkers.getJSONObject(i).getString("IconUrl");
		        			// Keeps only the text after the last slash, so "icons/lift.png" gives
		        			// "lift.png"; a name without a slash stays whole, because lastIndexOf
		        			// returns -1.
		        			String fileName = originalName.substring(originalName.lastIndexOf('/') + 1, originalName.length());
				            // Must match the path that UpdateMarkerIconTask saves to through
				            // storageUtil, otherwise downloaded icons are never found.
				            String imgFileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + getPackageName() + "/files/"  + STORAGE_MAP_IMAGES_SUBFOLDER + "/" + fileName;			          
				            File imageFile = new File(imgFileName);
				            //Prüfen, ob dieser existiert (also heruntergeladen wurde)
				            if(imageFile != null && imageFile.exists()){
					            // Centre anchoring places the icon's middle on the coordinate
					            // instead of the default bottom-centre point.
					            Bitmap icon = BitmapFactory.decodeFile(imgFileName);
					            BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(icon);
								markerOptions.icon(markerIcon);
							    //Ankerpunkt definieren (Mitte)
								markerOptions.anchor(0.5f, 0.5f);
					       }
			            	else{
			            		// The marker is still added, just with the default icon.
			            		allMarkersDrawn = false;
			            	}
				            //Hinzufügen
			            	googleMap.addMarker(markerOptions);
		        		}
	        		    catch (Exception e ){}
	    			}
	    		}
        	}
        	btnGps.setEnabled(true);
    	}
	    catch(Exception e) {
	    	allMarkersDrawn = false;
	    }
		return allMarkersDrawn;	
    }
    
    //Asynchrones herunterladen der Icons für die Marker (der gespeicherte JSON überprüfen,
    //ob er schon alle symbole hat, oder aaf herunterzuladen ist
    private void updateMarkerIconsAsync(String mapString){
    	try{
    		boolean markerUpdates = false;
    		//Anzahl gleichzeitig gestarteter Downloads begrenzen (MAX_THREADS)
    		int threadCount = 1;
    		if(mapOverlayJsonObject == null){
    			mapOverlayJsonObject = new JSONObject(mapString);
    		}
    		JSONArray jsonMarkers = mapOverlayJsonObject.getJSONArray("Markers");
    		// Tracks file names already seen, so markers sharing an icon trigger a single
    		// download.
    		HashSet<String> downloadQueue = new HashSet<String>();
    		if(jsonMarkers != null){
    			for(int i = 0; i < jsonMarkers.length(); i++){
	            	String originalName = jsonMarkers.getJSONObject(i).getString("IconUrl");
	            	//der Ordnername in den heruntergeladenen Symbole ist durch "/" getrennt.
	            	//wir splitten diesen und nehmen nur den Dateinamen
	            	String fileName = originalName.substring(originalName.lastIndexOf('/') + 1, originalName.length());
	            	//Nicht 2 mal gleiches Symbol, falls mehrere Marker mit selbem Symbol darauf (also auch Symbol z.B. auch 2 mal im Zahl/Index)
	            	if(!downloadQueue.contains(fileName)){
	            		downloadQueue.add(fileName);
			            File imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" 
			            		                  + getPackageName() + "/files/"  
			            		                  + STORAGE_MAP_IMAGES_SUBFOLDER + "/" + fileName);
			            // Any missing file marks an update as pending, even past the cap; drawing
			            // then waits for the started tasks, and icons not downloaded fall back to
			            // default markers.
			            if(imageFile == null || !imageFile.exists()){
			    			//mindestens ein Symbol noch herunterzuladen
			            	markerUpdates = true;
			            	if(threadCount == MAX_THREADS){
			            		break;
			            	}
			            	//Starte Background-Task
			            	UpdateMarkerIconTask updateMarkerIconTask = new UpdateMarkerIconTask();	  		            	
			            	// Registered before execute so the task counts as pending before it
			            	// can finish.
			            	updateIconsTasks.append(i, updateMarkerIconTask);
			            	//Task starten
            				ImageObj icon = new ImageObj(jsonMarkers.getJSONObject(i).getString("IconUrl"), i);
    		               	updateMarkerIconTask.execute(icon);
			            	threadCount++;
			            }
    		    	}
    			}
			}
            // Only in this case is drawing done here; otherwise it waits for updateIconsTasks to
            // empty.
            if(!markerUpdates){
            	//Hat alle Symbole für die Marker, also progressbar ausblenden und Objekte zeichnen
            	progressLoadMap.setVisibility(View.GONE);
			    if (!drawObjectsOnMap()){
			    	Toast.makeText(MapActivity.this, R.string.infoMsg_NoSymbol, Toast.LENGTH_SHORT).show();
			    }
            	btnGps.setEnabled(true);
            }
    	}
        catch (Exception e){
		    // A parse failure leaves the map undrawn and the GPS button disabled.
		    progressLoadMap.setVisibility(View.GONE);
	    }    
    }
        
    // Asynchrones downloaden der Map
    private class GetMapTask extends TextFeedRequestTask {
		
        /**
         * Stores a successful, non-empty reply with its Version, then reads the overlay back from
         * the database either way. A failed download still falls back to a previously stored map.
         */
        @Override
        protected void onPostExecute(AsyncTaskResult<String> result){
           super.onPostExecute(result);
		   //Wenn der Abruf erfolgreich
	       if(result.getError() == null){
	          try{
	        	  //Hole den String
	        	  String jsonResultString = result.getResult();
	        	  if(jsonResultString != null && jsonResultString.trim() != ""){
	        		  JSONObject jsonObject = new JSONObject(jsonResultString);
	        		  if(jsonObject != null){
	        			  //Mapversion speichern
	        			  dbAdapter.updateMap(preferences.getResortId(), jsonResultString, jsonObject.getInt("Version"));
	        		  }
	        	  }
	    	  }
	          catch (Exception e){}
		   }
	       //Map-String holen
	       String mapString = null;
	       try{
	          // Exceptions leave mapString null, which only hides the progress bar.
	          mapString = dbAdapter.getMapOverlayString(preferences.getResortId());
		   }
	       catch (Exception e){}
		   //alles leer?
		   if(mapString != null && !mapString.equals("")){
			   	//Versuche, die Icons für die Marker in einem oder mehreren Hintergrundthreads herunterzuladen
	   		    updateMarkerIconsAsync(mapString);
		  }
		  else{
		   	//progressbar ausblenden
 		   	progressLoadMap.setVisibility(View.GONE);		   
		  }
        }
        
	}
		
	//asynchrones downloaden des images
	private class UpdateMarkerIconTask extends AsyncTask<ImageObj, Void, AsyncTaskResult<ImageObj>> {
		
		/**
		 * Errors are returned inside the result rather than thrown, so onPostExecute always runs
		 * and removes this task.
		 */
		@Override
		protected AsyncTaskResult<ImageObj> doInBackground(ImageObj... params){
			AsyncTaskResult<ImageObj> resObj = null;
			try{
				byte[] fileContent = webUtil.downloadFile(params[0].getName());
				params[0].setImageData(fileContent);
			    resObj = new AsyncTaskResult<ImageObj>(params[0]);
			}
			catch (Exception e) {
				resObj = new AsyncTaskResult<ImageObj>(params[0]);
				resObj.setError(e);
			}
			return resObj;
		}
		
		@Override
		protected void onPostExecute(AsyncTaskResult<ImageObj> result){
	       // The file is saved only on success, but the task is removed in both cases, so a failed
	       // download never blocks drawing.
	       super.onPostExecute(result);
		   if(result.getError() == null){
			  //Daten in externen App-Speicher schreiben
			  try{
			     //Der Ordnername ist durch "/" getrennt.
			  	 //Wir splitten diesen und nehmen nur den Dateinamen
		         String originalName = result.getResult().getName();
		         // Same last-slash rule as the lookup in drawObjectsOnMap, so the saved file name
		         // matches the one searched for later.
		         String fileName = originalName.substring(originalName.lastIndexOf('/') + 1, originalName.length());
		         storageUtil.SaveFileToExternalAppStorage(STORAGE_MAP_IMAGES_SUBFOLDER, fileName,  result.getResult().getImageData());
	      	  }
			  catch (Exception e){}
		   }
		   //Task entfernen
		   updateIconsTasks.delete(result.getResult().getTag());
		   //Alle Downloads abgeschlossen?
		   if(updateIconsTasks.size() == 0){
			   //progressbar ausblenden
			   progressLoadMap.setVisibility(View.GONE);
			   //Objekte auf der Karte zeichnen
			   if (!drawObjectsOnMap()){
				   // Reached when an icon is still missing, for example after a failed download or
				   // the thread cap.
				   Toast.makeText(MapActivity.this, R.string.infoMsg_NoSymbol, Toast.LENGTH_SHORT).show();
			   }
	    	   btnGps.setEnabled(true);
		  }
		}
		
	}
	
}
