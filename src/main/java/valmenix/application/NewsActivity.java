/*
 * Loads a list of news items from a web service and shows them in a list. It then downloads each
 * item's caption image in the background and opens the article page when an item is tapped.
 * onCreate and the refresh button call GetNewsAsync, which cancels pending image downloads, shows
 * a cancellable progress dialog and starts GetNewsTask. On success that task fills objList, binds
 * the adapter, starts an UpdateCaptionImageTask per item still missing an image and shows an ad.
 * Image tasks are kept in updateImagesTasks by news id so they can be cancelled before a reload or
 * on destroy, and a failed load opens a retry dialog.
 */
package valmenix.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import valmenix.adapters.NewsAdapter;
import valmenix.dbProxy.DbAdapter;
import valmenix.utilities.AdvertisementView;
import valmenix.utilities.AsyncTaskResult;
import valmenix.utilities.TextFeedRequestTask;
import valmenix.utilities.WebUtil;
import valmenix.viewObjects.BannerObj;
import valmenix.viewObjects.NewsObj;

public class NewsActivity extends Activity {    
    
    /**
     * Key passed to dbAdapter.isAdOnForm to decide whether this screen shows a banner.
     */
    private final String FORM_NAME = "News";
    
    private final int MENU_ITEM_APPHELP = Menu.FIRST;
    
    /**
     * Ids passed to showDialog and matched in onCreateDialog, so the two values must differ.
     */
    private final int APPHELP_DIALOG = 2;        
    private final int DIALOG_CONNECTION_RETRY = 1;
    
    /**
     * Cap on image tasks started by one UpdateCaptionPicturesAsync call; the check runs before
     * count is incremented, so up to 121 tasks can start.
     */
    private final int MAX_THREADS = 120;
    
    private DbAdapter dbAdapter;
    
    private LinearLayout layoutContent;
    private FrameLayout layoutTop;
    private LinearLayout layoutAdPlaceholder;
    private ListView listNews;
    private ProgressDialog progressGetNews;
    private Button btnBack, btnRefresh, btnHelp;
    /**
     * Lets the retry dialog's dismiss listener tell a Retry press (false) from any other dismissal
     * (true); the listener resets it to true after every dismissal.
     */
    private boolean dialogCancel = true;
    
    /**
     * The last fully parsed news list; it stays null until the first successful load, and the
     * cancel and dismiss paths use that null to choose between finishing and resuming image
     * downloads.
     */
    private ArrayList<NewsObj> objList = null;
    private NewsAdapter adapter;
       
    /**
     * Running image tasks keyed by news id; each task deletes its own entry when it finishes, and
     * CancelImagesDownload cancels and clears whatever remains.
     */
    private SparseArray<UpdateCaptionImageTask> updateImagesTasks;
    
    private GetNewsTask getNewsTask; 
    private WebUtil webUtil;
    private AdvertisementView adView;
    /**
     * Set after the first successful load so that onResume shows a banner only once content is on
     * screen.
     */
    private boolean dataLoaded;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        dbAdapter = new DbAdapter(this);
        webUtil = new WebUtil();
        updateImagesTasks = new SparseArray<NewsActivity.UpdateCaptionImageTask>();
               
        setContentView(R.layout.news_activity);
        
        layoutContent = (LinearLayout) findViewById(R.id.layout_News_Content);
        // The content stays hidden until GetNewsTask has bound a list to it.
        layoutContent.setVisibility(LinearLayout.INVISIBLE);
        layoutAdPlaceholder = (LinearLayout) findViewById(R.id.layout_News_AdPlaceholder);   
        layoutTop = (FrameLayout)findViewById(R.id.layout_News_Top);
        // Any touch on the top bar hides the banner; returning false lets the event reach the
        // views underneath.
        layoutTop.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (adView != null)
            		adView.remove();
				return false;
			}
		});
        
        btnBack = (Button) findViewById(R.id.button_News_Back);
        btnBack.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        btnRefresh = (Button) findViewById(R.id.button_News_Refresh);
        btnRefresh.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				GetNewsAsync();
			}
		});
        btnHelp = (Button) findViewById(R.id.button_News_Help);
        btnHelp.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewsActivity.this, EmergencyActivity.class);
            	startActivity(intent);				
			}
		});
        
        listNews = (ListView) findViewById(R.id.listView_News_News);
        // Touching or scrolling the list also hides the banner without consuming the event.
        listNews.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (adView != null)
            		adView.remove();
				return false;
			}
		});
        listNews.setOnItemClickListener(new NewsListItemClickListener());
        GetNewsAsync();
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	if (adView != null)
    		adView.remove();
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	if (dataLoaded)
    		ShowAd();
    }
    
    @Override
    protected void onDestroy() {
    	// The news request and the image downloads are cancelled, and the progress dialog
    	// dismissed, so that none of their callbacks act on views of a destroyed activity.
    	if (getNewsTask != null){
    		getNewsTask.cancel(true);
        	getNewsTask = null;
    	}
    	CancelImagesDownload();   	
    	if (progressGetNews != null)
    		progressGetNews.dismiss();
    	super.onDestroy();
    }    
	    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, MENU_ITEM_APPHELP, Menu.NONE, R.string.caption_HelpApplication).setIcon(R.drawable.ic_menu_helpapplication);
		return true;
	}      
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch(item.getItemId()) {
		case MENU_ITEM_APPHELP:
			// showDialog builds the dialog through onCreateDialog on first use and reuses it
			// afterwards.
			showDialog(APPHELP_DIALOG);
			break;
		}
		return true;
	}
	
    @Override
	protected Dialog onCreateDialog(int id) {
	    Dialog dialog = null;
	    switch(id) {    
	    case DIALOG_CONNECTION_RETRY:
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setTitle(R.string.caption_UpdateError);
	    	builder.setMessage(R.string.errorMsg_UpdateError);
	    	// Cancel leaves dialogCancel true, so the dismiss listener below decides what happens
	    	// next.
	    	builder.setNegativeButton(R.string.caption_Cancel, new Dialog.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialogCancel = true;
					dialog.dismiss();
				}
			});
	    	builder.setPositiveButton(R.string.caption_Retry, new Dialog.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cleared before dismiss because the dismiss listener runs afterwards and must
					// not finish the activity or restart image downloads while the new request is
					// starting.
					dialogCancel = false;
					dialog.dismiss();
					GetNewsAsync();
				}
			});	    	
	    	dialog = builder.create();
	    	dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					// With no list ever loaded there is nothing to show, so the activity closes;
					// otherwise the old list stays and the image downloads that GetNewsAsync
					// cancelled are restarted for items still lacking an image.
					if (dialogCancel){
						if (objList == null)
							finish();
						else
							UpdateCaptionPicturesAsync();
					}
					// Reset so the next dismissal, by any route, counts as a cancel unless Retry
					// clears it again.
					dialogCancel = true;
				}
			});
	    	break;	    
	    case APPHELP_DIALOG:
	    	AlertDialog.Builder dialogHelp = new AlertDialog.Builder(this);
            dialogHelp.setTitle(R.string.caption_HelpApplication);
            dialogHelp.setIcon(R.drawable.ic_menu_helpapplication_dialog);
            // The listener is empty because AlertDialog closes itself when one of its buttons is
            // pressed.
            dialogHelp.setNegativeButton(R.string.caption_Close,
                    new Dialog.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});
            LayoutInflater inflater = getLayoutInflater();
            View dialoglayout = inflater.inflate(R.layout.news_helpdialog, null);
            dialogHelp.setView(dialoglayout);
            dialog = dialogHelp.create();
	    	break;
	    }
	    return dialog;
	}
        
    private void ShowAd(){
    	try{
			// Exceptions are swallowed, so a failed database or banner call only means no ad is
			// shown.
			if (ApplicationData.isHasAds() && dbAdapter.isAdOnForm(FORM_NAME)){
				    // The banner view is created and attached once; later calls reuse it and just
				    // load the next banner from the database.
				    if (adView == null){
				    	adView = new AdvertisementView(this);
				    	layoutAdPlaceholder.addView(adView);
				    }
					BannerObj banner = dbAdapter.getNextBanner();
					if (banner != null)
						adView.load(banner.getImageUrl(), banner.getWebUrl(), banner.getBackgroundColor());
			}
		}catch(Exception ex){}
    }
    
    private void GetNewsAsync(){
    	// Image tasks are stopped before the request; if the request then fails or is cancelled,
    	// the dismiss listener or onCancelled restarts them for the existing list.
    	CancelImagesDownload();
    	// The progress dialog is indeterminate and cancellable; cancelling it cancels the request,
    	// which leads to GetNewsTask.onCancelled.
    	progressGetNews = ProgressDialog.show(this, "", getString(R.string.caption_Progress), true, true, new DialogInterface.OnCancelListener() {		
			@Override
			public void onCancel(DialogInterface dialog) {
				if (getNewsTask != null){
					getNewsTask.cancel(true);
		        	getNewsTask = null;
				}
			}
		});
    	getNewsTask = new GetNewsTask();
    	// The request URL is the service base address followed by GetNews, with the application id
    	// as the appId query parameter.
    	getNewsTask.execute(ApplicationVariables.getServicebaseadress() + "GetNews?appId=" + ApplicationVariables.getApplicationId(),
    			null, null);
    }        
    
    private void UpdateCaptionPicturesAsync(){
    	//Download caption image for every news obj
    	try{
	    	// Only items that have an image URL and no image yet get a task, so calling this again
	    	// after a partial run fetches only what is still missing.
	    	if (objList != null){
	    		int count = 0;
	    		for (int i = 0; i < objList.size(); i++){
	    			NewsObj newsObj = objList.get(i);
	    			if (newsObj.getCaptionImageUrl() != null && newsObj.getCaptionImage() == null && count <= MAX_THREADS){
	    				UpdateCaptionImageTask task = new UpdateCaptionImageTask();
	    				// SparseArray keeps one entry per key, so a repeated news id replaces the
	    				// earlier entry.
	    				updateImagesTasks.append(newsObj.getIdNews(), task);
	    				// The task gets a copy carrying only the id and image URL, so the
	    				// background thread writes the bitmap into the copy and the shared list is
	    				// changed only in onPostExecute on the UI thread.
	    				NewsObj obj = new NewsObj(newsObj.getIdNews(), null, newsObj.getCaptionImageUrl(), null, null, null);	    			        					
	    				task.execute(obj);
	    				count++;
	    			}	
	    		}        		        		
	    	}
    	}catch(Exception ex){}
    }
    
    private void CancelImagesDownload(){
    	// cancel(true) also interrupts a download that is already running; the map is then
    	// emptied.
    	for (int i = 0; i < updateImagesTasks.size(); i++)        			
        	updateImagesTasks.get(updateImagesTasks.keyAt(i)).cancel(true);
        updateImagesTasks.clear();
    }
       
    //Retrieve textual info about all news from server
    private class GetNewsTask extends TextFeedRequestTask{
	
		@Override
		protected void onPostExecute(AsyncTaskResult<String> result) {
			super.onPostExecute(result);
			// error starts true and is cleared only after the whole array has parsed.
			boolean error = true;
			
			if (progressGetNews != null)
				progressGetNews.dismiss();
			
			if (result.getError() == null){
				try{
					String jsonResultString = result.getResult();
					// A null or blank response body leaves error true and leads to the retry
					// dialog.
					if (jsonResultString != null && jsonResultString.trim() != ""){
						JSONArray sourceArray = new JSONArray(jsonResultString);
						
						if (sourceArray != null){
							 // The list is shown only once every item has parsed.
							 ArrayList<NewsObj> parsedList = new ArrayList<NewsObj>();
							 // A missing IdNews, Caption, Time or NewsTextUrl, or a Time not in
							 // the pattern below, throws and is caught. This leaves error true and
							 // objList unchanged, while a JSON null in CaptionImageUrl or Source
							 // simply becomes a Java null.
							 for (int i = 0; i < sourceArray.length(); i++){
								 JSONObject jsonObject = sourceArray.getJSONObject(i);				
						    	//Deserialize News JSON object
						    	int idNews = jsonObject.getInt("IdNews");
						    	String caption = jsonObject.getString("Caption");
						    	String captionImageUrl = null;
						    	if (!jsonObject.isNull("CaptionImageUrl"))
						    		captionImageUrl = jsonObject.getString("CaptionImageUrl");
						    	String time = jsonObject.getString("Time");	
						    	DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
						    	Date timeDate = df.parse(time);
						    	String source = null;
						    	if (!jsonObject.isNull("Source"))
						    		source = jsonObject.getString("Source");
						    	String newsTextUrl = jsonObject.getString("NewsTextUrl");
						    	// Add to list
						    	NewsObj obj = new NewsObj(idNews, caption, captionImageUrl, timeDate, source, newsTextUrl);
							    parsedList.add(obj);
							 }
							 // objList is replaced in one step, only after every element has
							 // parsed.
							 objList = parsedList;
							 error = false;
						}
					}					
				}catch(Exception ex){}
			}
				
			if (error)
				showDialog(DIALOG_CONNECTION_RETRY);
			else{
				// A new adapter is built over the new list on each successful load, then image
				// downloads start for it.
				layoutContent.setVisibility(LinearLayout.VISIBLE);
				adapter = new NewsAdapter(NewsActivity.this, R.layout.news_list_item, objList);
				listNews.setAdapter(adapter);
				UpdateCaptionPicturesAsync();
				
		     	dataLoaded = true;
		     	ShowAd();
			}	
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (objList == null)
				finish();
			else
				UpdateCaptionPicturesAsync();  
		}
    }
    
    private class UpdateCaptionImageTask extends AsyncTask<NewsObj, Void, AsyncTaskResult<NewsObj>>{
    	
    	@Override
		protected AsyncTaskResult<NewsObj> doInBackground(NewsObj... params) {
			AsyncTaskResult<NewsObj> resObj = null;
			
    		try{
    			byte[] fileContent = webUtil.downloadFile(params[0].getCaptionImageUrl());
        		
        		params[0].setCaptionImage(BitmapFactory.decodeByteArray(fileContent, 0, fileContent.length));        		
        		resObj = new AsyncTaskResult<NewsObj>(params[0]);
    		}catch(Exception ex){
    			resObj = new AsyncTaskResult<NewsObj>(params[0]);
    			resObj.setError(ex);
    		}
			
			return resObj;
		}
		
		@Override
		protected void onPostExecute(AsyncTaskResult<NewsObj> result) {
			super.onPostExecute(result);
    		
			// Failed downloads leave the item's image null, so the next UpdateCaptionPicturesAsync
			// tries them again.
			if (result.getError() == null){
	    		try{
	    			if (objList != null){
	    				// The matching item is found by id, and if no item has that id nothing
	    				// changes.
	    				for (int i = 0; i < objList.size(); i++)
	    					if (objList.get(i).getIdNews() == result.getResult().getIdNews()){
	    						objList.get(i).setCaptionImage(result.getResult().getCaptionImage());
	    						adapter.notifyDataSetChanged();
	    						break;
	    					}
	    			}
		    	}catch(Exception ex){}
			}		
    		// The entry is removed on both success and failure so only running tasks stay in the
    		// map.
    		updateImagesTasks.delete(result.getResult().getIdNews());
		}
    }
    
    private class NewsListItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> av, View view, int position,
				long id) {
			// The tapped item's newsTextUrl is passed as the "url" extra, which NewsTextActivity
			// reads.
			NewsObj obj = (NewsObj) av.getItemAtPosition(position);
			Intent intent = new Intent(NewsActivity.this, NewsTextActivity.class);
        	intent.putExtra("url", obj.getNewsTextUrl());
        	startActivity(intent);
		}
    	
    }
}
