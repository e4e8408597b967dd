/*
 * Shows the ski instructors of the selected resort from the local database, with a filter cycle,
 * detail pages, a per-instructor action dialog and an optional ad banner. onCreate first shows the
 * stored rows and then asks the server for changes, sending each stored id with its version. The
 * reply's deletes, updates, inserts and picture flags are written to the database. Then one
 * download task is started for each instructor whose picture file is out of step, up to a cap.
 * Each finished download saves or deletes the file, marks the row up to date and redraws the
 * matching row of the current list, looked up by id.
 */
package valmenix.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import valmenix.adapters.SkiInstructorsAdapter;
import valmenix.dbProxy.DbAdapter;
import valmenix.utilities.AdvertisementView;
import valmenix.utilities.AsyncTaskResult;
import valmenix.utilities.ExternalStorageUtil;
import valmenix.utilities.TextFeedRequestTask;
import valmenix.utilities.WebUtil;
import valmenix.viewObjects.BannerObj;
import valmenix.viewObjects.SkiInstructorObj;

public class SkiInstructorsActivity extends Activity{

	private final String FORM_NAME = "SkiInstructors";
	private final int DIALOG_ACTION = 1;
	private final int MENU_ITEM_APPHELP = Menu.FIRST;
	private final int APPHELP_DIALOG = 2;
	/**
	 * counter starts at 1 and the loop breaks when it reaches this value, so at most 119 downloads
	 * start per call: tasks start at counter 1 through 119, and the 120th candidate hits the
	 * break.
	 */
	private final int MAX_THREADS = 120;
	
	/**
	 * Pictures live at the external storage root plus "/Android/data/<package>/files/" plus this
	 * subfolder, named by instructor id plus IMAGE_FILE_EXTENSION. For example, id 42 gives
	 * ".../SkiInstructor/ProfileImages/42.jpg". FillSkiInstructorsList and
	 * UpdateInstructorPicturesAsync build this same path by hand.
	 */
	public static final String STORAGE_SKIINSTRUCTOR_IMAGES_SUBFOLDER ="SkiInstructor/ProfileImages";
	public static final String IMAGE_FILE_EXTENSION = ".jpg";
	
	private DbAdapter dbAdapter;
	private AppPreferences preferences;
	private ArrayList<SkiInstructorObj> objList;
	private GetSkiInstructorsUpdatesTask getSkiInstructorsUpdatesTask;
	private AdvertisementView adView;
	/**
	 * Running picture downloads, keyed by instructor id. An entry is added when a task starts and
	 * removed in that task's onPostExecute, and onDestroy cancels whatever is left.
	 */
	private SparseArray<UpdateInstructorImageTask> updateImagesTasks;
	private WebUtil webUtil;
	private ExternalStorageUtil storageUtil;
	
	private SkiInstructorsAdapter adapter;
	/**
	 * Stays null until a server reply names the folder. While it is null no picture download is
	 * started, and once set it forms part of every download URL.
	 */
	private String serverImagesSubfolder;
	/**
	 * Cycles 0, 1, 2. It is passed to the database query and also picks the image level of the
	 * filter button.
	 */
	private int filterLevel = 0;
	private SkiInstructorObj selectedItem;
	/**
	 * Set when any instructor row is deleted, updated or inserted from a reply; nothing shown here
	 * sets it back to false.
	 */
	private boolean hasChanges;
	
	private TextView txtHeader;
	private TextView txtResortCaption;
	private TextView txtLastUpdate;
	
	private ProgressBar progressAsyncTask;
	private Button btnBack;
	private Button btnRefresh;
	private Button btnHelp;
	private ImageButton btnFilter;
	private ListView listSkiInstructors;
	private FrameLayout layoutTop;
	private LinearLayout layoutAdPlaceholder;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbAdapter = new DbAdapter(this);
        preferences = new AppPreferences(this);
        webUtil = new WebUtil();
        storageUtil = new ExternalStorageUtil(this);
        updateImagesTasks = new SparseArray<UpdateInstructorImageTask>();
        
        setContentView(R.layout.skiinstructors_activity);
        
        layoutAdPlaceholder = (LinearLayout)findViewById(R.id.layout_SkiInstructors_AdPlaceholder);
        
        layoutTop = (FrameLayout) findViewById(R.id.layout_SkiInstructors_Top);
        // Returning false lets the touch continue to normal handling; the listener only hides the
        // banner.
        layoutTop.setOnTouchListener(new OnTouchListener()
		{  
			@Override  
			public boolean onTouch(View v, MotionEvent arg1) 
			{
				if (adView != null) adView.remove();
				return false;
			}
		});
        
        progressAsyncTask = (ProgressBar)findViewById(R.id.progressBar_SkiInstructors_Progress);
        
        txtHeader = (TextView)findViewById(R.id.textView_SkiInstructors_Header);

       	btnBack = (Button)findViewById(R.id.button_SkiInstructors_Back);
    	btnBack.setOnClickListener(new OnClickListener()
    	{
    	       @Override
    	       public void onClick(View v) 
    	       {
    	    	   SkiInstructorsActivity.this.finish();
    	       }
   		});
    	
       	btnRefresh = (Button)findViewById(R.id.button_SkiInstructors_Refresh);
       	btnRefresh.setOnClickListener(new OnClickListener()
    	{
    	       @Override
    	       public void onClick(View v) 
    	       {
    	    	   FillSkiInstructorsList();
    	       }
   		});
       	
       	btnHelp = (Button)findViewById(R.id.button_SkiInstructors_Help);
       	btnHelp.setOnClickListener(new OnClickListener()
    	{
    	       @Override
    	       public void onClick(View v) 
    	       {
    	    	   Intent intent = new Intent(SkiInstructorsActivity.this, EmergencyActivity.class);
    	    	   startActivity(intent);
    	       }
   		});
       	
       	txtResortCaption = (TextView)findViewById(R.id.textView_SkiInstructors_ResortCaption);
       	
       	btnFilter = (ImageButton)findViewById(R.id.imageButton_SkiInstructors_Filter);
        btnFilter.setOnClickListener(new OnClickListener()
    	{
    	       @Override
    	       public void onClick(View v) 
    	       {
    	    	   if (adView != null) adView.remove();
    	    	   // Steps the level and wraps after 2: from 2 the next click gives 0, from 0 it
    	    	   // gives 1.
    	    	   if (filterLevel != 2)
    	    	   {
    	    		   filterLevel++;
    	    	   }
    	    	   else
    	    	   {
    	    		   filterLevel = 0;
    	    	   }
    	    	   btnFilter.setImageLevel(filterLevel);
    	    	   FillSkiInstructorsList();
    	       }
   		});
        
        txtLastUpdate = (TextView)findViewById(R.id.textView_SkiInstructors_Updated);
        listSkiInstructors = (ListView) findViewById(R.id.listView_SkiInstructors_SkiInstructors);
        listSkiInstructors.setOnTouchListener(new OnTouchListener()
		{  
			@Override  
			public boolean onTouch(View v, MotionEvent arg1) 
			{
				if (adView != null) adView.remove();
				return false;
			}
		});
		listSkiInstructors.setOnItemClickListener(new OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> a, View v, int i, long id) 
			{
				SkiInstructorObj item = (SkiInstructorObj)a.getItemAtPosition(i);
				// Only rows with a URL open a detail page. Cancelling the pending update request
				// first means AsyncTask calls onCancelled instead of onPostExecute, so that
				// reply's changes are not written.
				if (item.getUrl()!=null)
				{
					if (getSkiInstructorsUpdatesTask !=null)
					{
						getSkiInstructorsUpdatesTask.cancel(true);
						getSkiInstructorsUpdatesTask =null;
					}
					progressAsyncTask.setVisibility(View.INVISIBLE);
					
					Intent intent = new Intent(SkiInstructorsActivity.this, WebViewDetailsActivity.class);
					intent.putExtra("header", txtHeader.getText());
					intent.putExtra("url", item.getUrl());
					startActivity(intent);
				}
			}
		});
		listSkiInstructors.setOnItemLongClickListener(new OnItemLongClickListener()
		{
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) 
			{ 
				// The item is stored before showDialog because onPrepareDialog reads selectedItem
				// to fill the dialog. Returning true consumes the long press, so no click follows.
				selectedItem = (SkiInstructorObj)parent.getItemAtPosition(position);
				showDialog(DIALOG_ACTION);
				return true;
			}
			
		});
		
       	try
    	{
       		// A null name is passed on unchanged, and any exception leaves the caption as the
       		// layout had it.
       		String resortName = dbAdapter.getResortName(preferences.getResortId());
       		if (resortName!=null) resortName = resortName.toUpperCase();
			txtResortCaption.setText(resortName);
    	}
    	catch (Exception ex)
    	{
    	}
       	// The stored list is drawn before the server request starts, so the screen shows local
       	// data while the request runs.
       	FillSkiInstructorsList();
       	GetSkiInstructorsUpdatesAsync();
	}

	@Override
	protected void onPause()
	{
		if (adView != null) adView.remove();
        super.onPause();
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
		// Cancelling with AsyncTask means onPostExecute is not called, so neither the reply
		// handler nor the download handlers touch the views or database after the activity is
		// gone.
		if (getSkiInstructorsUpdatesTask !=null)
		{
			getSkiInstructorsUpdatesTask.cancel(true);
			getSkiInstructorsUpdatesTask =null;
		}
		
		// SparseArray is walked by index, with keyAt giving each instructor id.
		for (int i = 0; i < updateImagesTasks.size(); i++) 
	    {
	        int key = updateImagesTasks.keyAt(i);
	        updateImagesTasks.get(key).cancel(true);
	    }
		updateImagesTasks.clear();
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The long-pressed instructor is kept by id, so an action dialog that the new activity
		// restores still has its item.
		if (selectedItem != null) outState.putInt("selectedItem", selectedItem.getIdSkiInstructor());
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// Runs before super, which restores the dialog and so runs onPrepareDialog.
		if (objList != null)
			for (SkiInstructorObj item : objList)
				if (item.getIdSkiInstructor() == savedInstanceState.getInt("selectedItem", -1)) selectedItem = item;
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		MenuItem helpItem = menu.add(Menu.NONE, MENU_ITEM_APPHELP, Menu.NONE, R.string.caption_HelpApplication);
		helpItem.setIcon(R.drawable.ic_menu_helpapplication);
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) 
	{
		// Every item returns true, including unknown ids, and super is not called.
		switch (item.getItemId()) 
		{
			case MENU_ITEM_APPHELP:
				showDialog(APPHELP_DIALOG);
				break;
		}
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
	    Dialog dialog = null;
	    switch(id) 
	    {
	    	case DIALOG_ACTION:
	    		// Built once per id; its content is filled on each show by onPrepareDialog.
	    		dialog = new ActionDialog(SkiInstructorsActivity.this);
	    		break;
	    	case APPHELP_DIALOG:
	    		AlertDialog.Builder dialogHelp= new AlertDialog.Builder(this);
	    		dialogHelp.setTitle(R.string.caption_HelpApplication);
	    		dialogHelp.setIcon(R.drawable.ic_menu_helpapplication_dialog);
	    		// The listener is empty; AlertDialog dismisses itself when the button is pressed.
	    		dialogHelp.setNegativeButton(R.string.caption_Close, new DialogInterface.OnClickListener() 
	    		{
	    			public void onClick(DialogInterface dialog, int which) 
	    			{
	    				//just close this dialog
	    			}
	    		});
	    		View dialoglayout = getLayoutInflater().inflate(R.layout.skiinstructors_helpdialog, null);
	    		dialogHelp.setView(dialoglayout);
	    		dialog = dialogHelp.create();
	    		break;
	    	default:
	    }
	    return dialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		switch(id) 
	    {
	    	case DIALOG_ACTION:
	    		ActionDialog actionDialog = (ActionDialog)dialog;
	    		// selectedItem is set by the long click just before showDialog, or by
	    		// onRestoreInstanceState for a restored dialog. This method runs on every show,
	    		// while onCreateDialog runs once.
	    		actionDialog.InitializeDialog(selectedItem.getPhoneNumber()!=null, selectedItem.getEmail()!=null, false, true);
		    	actionDialog.setTitle(selectedItem.getName());
		    	int icon = R.drawable.ic_filter_ski;
		    	// The ski icon is the default, and only a specialty equal to "Snowboard", ignoring
		    	// case, switches it.
		    	if (selectedItem.getSpecialty().equalsIgnoreCase("Snowboard"))
		    	{
		    		icon = R.drawable.ic_filter_snowboard;
		    	}
		    	actionDialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, icon);
		    	actionDialog.setPhoneNumber(selectedItem.getPhoneNumber());
		    	actionDialog.setEmailAdress(selectedItem.getEmail());
		    	break;
	    	default:
	    }
	}
	
	/**
	 * Rebuilds objList and the adapter from the database for the current resort and filter level.
	 * For rows flagged as having a picture it decodes the stored file; BitmapFactory.decodeFile
	 * returns null when the file is absent, so such rows get a null picture. Any exception ends
	 * the method where it happened, leaving the list partly updated.
	 */
	private void FillSkiInstructorsList()
	{	
		try
	    {
			// The refresh button hides because the list now matches the database.
			btnRefresh.setVisibility(View.INVISIBLE);
	    	progressAsyncTask.setVisibility(View.GONE);
			objList = dbAdapter.getSkiInstructors(preferences.getResortId(), filterLevel);
			Bitmap bitmap;
			for (SkiInstructorObj item : objList)
			{
				if (item.isHasPicture())
				{
					bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() 
							+ "/Android/data/" + getPackageName() 
							+ "/files/" + STORAGE_SKIINSTRUCTOR_IMAGES_SUBFOLDER +
							"/" + item.getIdSkiInstructor() + IMAGE_FILE_EXTENSION);
					item.setPicture(bitmap);
				}
			}
			adapter = new SkiInstructorsAdapter(this, R.layout.skiinstructors_list_item, objList);
			listSkiInstructors.setAdapter(adapter);
			txtLastUpdate.setText(dbAdapter.getLastUpdate("SkiInstructor", preferences.getResortId()));
	    }
	    catch (Exception ex)
	    {
	    }
	}
	
	private void ShowAd()
	{
		try
		{
			// The banner shows only when ads are on for the app and for this form. The view is
			// created once and reused, and each resume loads the next banner into it.
			if (ApplicationData.isHasAds() && dbAdapter.isAdOnForm(FORM_NAME))
			{
				if (adView==null)
				{
					adView = new AdvertisementView(this);
					layoutAdPlaceholder.addView(adView);
				}
				BannerObj banner = dbAdapter.getNextBanner();
				if (banner!=null) adView.load(banner.getImageUrl(), banner.getWebUrl(), banner.getBackgroundColor());
			}
		}
		catch (Exception ex)
		{			
		}
	}

	/**
	 * The server gets the stored ids and versions, so it can return only the differences. The
	 * refresh button stays gone and the progress bar stays visible until the reply handler changes
	 * them.
	 */
	private void GetSkiInstructorsUpdatesAsync()
	{
		try
		{
			btnRefresh.setVisibility(View.GONE);
			progressAsyncTask.setVisibility(View.VISIBLE);
			getSkiInstructorsUpdatesTask = new GetSkiInstructorsUpdatesTask();
			String instructorsIdVersionString = dbAdapter.getSkiInstructorIdsAndVersions(preferences.getResortId());
			
			getSkiInstructorsUpdatesTask.execute(ApplicationVariables.getServicebaseadress() +
					"GetSkiInstructorsUpdates?idResort=" + preferences.getResortId() +
					"&storedInstructorsString=" + instructorsIdVersionString, null, null);
		}
		catch (Exception ex)
		{
		}
	}
	
	/**
	 * Candidates come from the database, not from the displayed list; this local objList hides the
	 * field of the same name.
	 */
	private void UpdateInstructorPicturesAsync()
	{
		try
		{
			ArrayList<SkiInstructorObj> objList = dbAdapter.getSkiInstructorsForPicturesUpdate(preferences.getResortId());
			int counter = 1;
			for (SkiInstructorObj item : objList)
			{
				File imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() 
						+ "/Android/data/" + getPackageName() 
						+ "/files/" + STORAGE_SKIINSTRUCTOR_IMAGES_SUBFOLDER +
						"/" + item.getIdSkiInstructor() + IMAGE_FILE_EXTENSION);
				
				// A download starts when the picture version is stale, when the row says it has a
				// picture but the file is absent, or when it says none but a file exists. For
				// example, a current version with a missing file still downloads.
				if ((!item.isPictureUpToDate()) || (item.isHasPicture() && (!imageFile.exists())) || ((!item.isHasPicture()) && (imageFile.exists())))
				{
					//limit the number of started download tasks
					if (counter != MAX_THREADS)
					{
						UpdateInstructorImageTask updateinstructorImageTask = new UpdateInstructorImageTask();
						updateImagesTasks.append(item.getIdSkiInstructor(), updateinstructorImageTask);
						updateinstructorImageTask.execute(item);
						counter++;
					}
					else
					{
						break;
					}
				}
			}
		}
		catch (Exception ex)
		{
		}
	}
	
	/**
	 * Expects a JSON reply with "ImageSubfolder", an optional "Instructors" array of actions and
	 * an optional "Pictures" array. A missing "ImageSubfolder" throws, and the empty catch then
	 * skips the rest of the reply.
	 */
	private class GetSkiInstructorsUpdatesTask extends TextFeedRequestTask
	{
		
		@Override 
		protected void onPostExecute(AsyncTaskResult<String> result) 
		{ 
			super.onPostExecute(result);
			// On a request error or an empty reply nothing is written and the last-update time
			// stays as it was.
			if (result.getError()==null)
			{
				try
				{
					String jsonResultString = result.getResult();
					if ((jsonResultString !=null) && (!jsonResultString.trim().isEmpty()))
					{
						JSONObject sourceObj = new JSONObject(jsonResultString);
						serverImagesSubfolder =  sourceObj.getString("ImageSubfolder");
						
						//Getting instructor-data
						if (!sourceObj.isNull("Instructors"))
						{
							JSONArray jArray = sourceObj.getJSONArray("Instructors");
							for (int i=0; i < jArray.length(); i++)
							{
								JSONObject jsonObject = jArray.getJSONObject(i);
								// Actions compare ignoring case. "D" deletes, "U" updates and "I"
								// inserts. Any other value is parsed and then written nowhere.
								String action = jsonObject.getString("Action");
								int idSkiInstructor = jsonObject.getInt("IdSkiInstructor");
								//Delete instructor and its picture file
								if (action.equalsIgnoreCase("D"))
								{
									dbAdapter.deleteSkiInstructor(idSkiInstructor);
									storageUtil.DeleteFileFromExternalAppStorage(STORAGE_SKIINSTRUCTOR_IMAGES_SUBFOLDER, String.valueOf(idSkiInstructor) + IMAGE_FILE_EXTENSION);
									hasChanges = true;
								}
								//Update or insert instructor
								else
								{
									// These keys are required; a missing one throws and stops the
									// loop, and the database calls already made for earlier
									// entries are not undone here.
									String name = jsonObject.getString("Name");
									String level = jsonObject.getString("Level");
									double rating = jsonObject.getDouble("Rating");
									String specialty = jsonObject.getString("Specialty");
									boolean featured = jsonObject.getBoolean("Featured");
									int idResort = jsonObject.getInt("IdResort");
									int version = jsonObject.getInt("Version");
									
									String skiSchool = null;
									if (!jsonObject.isNull("SkiSchool")){skiSchool = jsonObject.getString("SkiSchool");}
									
									String phoneNumber = null;
									if (!jsonObject.isNull("PhoneNumber")){phoneNumber = jsonObject.getString("PhoneNumber");}
									
									String email =null;
									if (!jsonObject.isNull("Email")) {email = jsonObject.getString("Email");}
									
									String url = null;
									if (!jsonObject.isNull("Url")){url = jsonObject.getString("Url");}
									
									if (action.equalsIgnoreCase("U"))
									{
										dbAdapter.updateSkiInstructor(idSkiInstructor, name, level, 
												skiSchool, phoneNumber,  email,  rating, specialty, featured,  url,
												 idResort, version);
										hasChanges = true;
									}
									if (action.equalsIgnoreCase("I"))
									{
										dbAdapter.insertSkiInstructor(idSkiInstructor, name, level, 
												skiSchool, phoneNumber,  email,  rating, specialty, featured,  url,
												 idResort, version);
										hasChanges = true;
									}
								}
							}
						}
						
						//Getting picture updates
						if (!sourceObj.isNull("Pictures"))
						{
							// These entries only record the picture version and flag; the files
							// themselves are fetched by UpdateInstructorPicturesAsync.
							JSONArray jArray = sourceObj.getJSONArray("Pictures");
							for (int i=0; i < jArray.length(); i++)
							{
								JSONObject jsonObject = jArray.getJSONObject(i);
								dbAdapter.updateSkiInstructorPictureStatus(jsonObject.getInt("Id"),
										jsonObject.getInt("Version"),
										jsonObject.getBoolean("HasPicture"));
							}	
						}
						// Reached only when the whole reply parsed without an exception.
						dbAdapter.setLastUpdate("SkiInstructor", preferences.getResortId());
					}
				}
				catch (Exception ex)
				{
				}
			}
			progressAsyncTask.setVisibility(View.INVISIBLE);
			// An empty list is reloaded at once. Otherwise the refresh button is shown and the
			// visible list stays as it is until Refresh is pressed.
			if (hasChanges)
			{
				if (objList.isEmpty())
				{
					FillSkiInstructorsList();
				}
				else
				{
					btnRefresh.setVisibility(View.VISIBLE);
					progressAsyncTask.setVisibility(View.GONE);
				}
			}
			// Runs after every reply, using the pending state stored in the database, once a reply
			// has named the server's picture folder.
			if (serverImagesSubfolder != null) UpdateInstructorPicturesAsync();
		} 
		
		@Override 
		protected void onCancelled()
		{
			super.onCancelled();
		}
		
	}
	
	/**
	 * Downloads one instructor's picture bytes in the background, or clears them when the
	 * instructor has none. Errors are caught and returned with the item, so onPostExecute always
	 * gets an item to remove from updateImagesTasks.
	 */
	private class UpdateInstructorImageTask extends AsyncTask<SkiInstructorObj, Void,  AsyncTaskResult<SkiInstructorObj>>
	{
		@Override 
		protected AsyncTaskResult<SkiInstructorObj> doInBackground(SkiInstructorObj... params) 
		{
			AsyncTaskResult<SkiInstructorObj> resObj;
			byte[] fileContent;
			try
			{
				String fileName = String.valueOf(params[0].getIdSkiInstructor()) + IMAGE_FILE_EXTENSION;
				if (params[0].isHasPicture())
				{
					// The URL is the host base plus the server subfolder plus "/" plus id and
					// extension. For example, subfolder "img" and id 7 give base + "img/7.jpg".
					fileContent = webUtil.downloadFile(ApplicationVariables.getHostBaseAdress() + 
							serverImagesSubfolder + "/" + fileName);
					params[0].setPictureRaw(fileContent);
				}
				else
				{
					params[0].setPictureRaw(null);
				}
				resObj = new AsyncTaskResult<SkiInstructorObj>(params[0]);
			}
			catch (Exception e)
			{
				resObj = new AsyncTaskResult<SkiInstructorObj>(params[0]);
				resObj.setError(e);
			}
			return resObj;
		}

		@Override 
		protected void onPostExecute(AsyncTaskResult<SkiInstructorObj> result) 
		{ 
			super.onPostExecute(result);
			// On a download error nothing is stored and the row is not marked up to date.
			if (result.getError()==null)
			{
				try
				{
					boolean fileStored;
					Bitmap bitmap;
					String filename = String.valueOf(result.getResult().getIdSkiInstructor()) + IMAGE_FILE_EXTENSION;
					// If saving or decoding fails, the thrown exception skips the up-to-date mark
					// below, so the row stays pending.
					if (result.getResult().isHasPicture())
					{
						fileStored =  storageUtil.SaveFileToExternalAppStorage(
								STORAGE_SKIINSTRUCTOR_IMAGES_SUBFOLDER, filename, result.getResult().getPictureRaw());
						bitmap = BitmapFactory.decodeByteArray(result.getResult().getPictureRaw(),
								0, result.getResult().getPictureRaw().length);
						if (fileStored && bitmap!=null)
						{
							result.getResult().setPicture(bitmap);
						}
						else
						{
							throw new Exception();
						}
					}
					else
					{
						storageUtil.DeleteFileFromExternalAppStorage(STORAGE_SKIINSTRUCTOR_IMAGES_SUBFOLDER, filename);
					}
					// Marked only after the file was saved and decoded, or after the delete call
					// returned.
					dbAdapter.setSkiInstructorPictureUpToDate(result.getResult().getIdSkiInstructor());
					// The match is by id in the current objList, which FillSkiInstructorsList may
					// have replaced after this task started. Only the first match is updated
					// before the list redraws.
					for (int i = 0; i < objList.size(); i++)
					{
						if (objList.get(i).getIdSkiInstructor()==result.getResult().getIdSkiInstructor())
						{
							objList.get(i).setPicture(result.getResult().getPicture());
							adapter.notifyDataSetChanged();
							break;
						}
					}
				}
				catch (Exception ex)
				{

				}
			}
			// Runs on success and on failure, so the entry is released either way.
			updateImagesTasks.delete(result.getResult().getIdSkiInstructor());
		}	
	}
}
