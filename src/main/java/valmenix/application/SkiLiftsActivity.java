/*
 * Shows the lift list for the resort saved in preferences, and downloads fresh lift data each time
 * the screen is created or Refresh is pressed. GetSkiLiftsUpdatesAsync opens a cancellable
 * progress dialog and starts GetSkiLiftsUpdatesTask against the web service. When the task
 * finishes, it parses the JSON array into SkiLiftObj items and stores them through DbAdapter.
 * FillSkiLiftsList then reads the lifts back from the database into the ListView, so the screen
 * shows stored data even when the download or parsing fails. Once data is shown, dataLoaded lets a
 * banner ad appear, and touching the list or top area removes it.
 */
package valmenix.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import valmenix.adapters.SkiLiftsAdapter;
import valmenix.dbProxy.DbAdapter;
import valmenix.utilities.AdvertisementView;
import valmenix.utilities.AsyncTaskResult;
import valmenix.utilities.TextFeedRequestTask;
import valmenix.viewObjects.BannerObj;
import valmenix.viewObjects.SkiLiftObj;

public class SkiLiftsActivity extends Activity {

    /**
     * Key passed to dbAdapter.isAdOnForm to decide whether this screen may carry ads.
     */
    private final String FORM_NAME = "SkiLifts";

    private final int MENU_ITEM_APPHELP = Menu.FIRST;

    /**
     * Id handed to showDialog; onCreateDialog builds the help dialog only for this value.
     */
    private final int APPHELP_DIALOG = 1;

    private LinearLayout layoutAdPlaceholder;
    private LinearLayout layoutContent;
    private FrameLayout layoutTop;
    private Button btnBack;
    private Button btnRefresh;
    private Button btnHelp;
    private TextView txtResortCaption;
    private TextView txtLastUpdate;
    private ListView listSkiLifts;

    private AdvertisementView adView;
    private SkiLiftsAdapter adapter;

    /**
     * Stays null until the first fill; after that the same instance backs the adapter, so later
     * fills change its contents instead of replacing it.
     */
    private ArrayList<SkiLiftObj> objList = null;

    /**
     * Set by the first FillSkiLiftsList call, so onResume shows no ad before the list is on
     * screen.
     */
    private boolean dataLoaded;

    private DbAdapter dbAdapter;
    private AppPreferences preferences;

    private ProgressDialog progressGetSkiLiftUpdates;

    /**
     * The request in flight; set to null when cancelled from the progress dialog or in onDestroy.
     */
    private GetSkiLiftsUpdatesTask getSkiLiftUpdatesTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	dbAdapter = new DbAdapter(this);
	preferences = new AppPreferences(this);
	setContentView(R.layout.skilifts_activity);
	layoutContent = (LinearLayout) findViewById(R.id.layout_SkiLifts_Content);
	// Kept hidden until FillSkiLiftsList makes it visible, so an empty list is not shown during
	// the first download.
	layoutContent.setVisibility(View.INVISIBLE);
	layoutAdPlaceholder = (LinearLayout) findViewById(R.id.layout_SkiLifts_AdPlaceholder);
	layoutTop = (FrameLayout) findViewById(R.id.layout_SkiLifts_Top);
	layoutTop.setOnTouchListener(new View.OnTouchListener() {
	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the touch continue to the view, so the ad is dropped without
		// blocking scrolling or clicks.
		if (adView != null) {
		    adView.remove();
		}
		return false;
	    }
	});
	btnBack = (Button) findViewById(R.id.button_SkiLifts_Back);
	btnBack.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View view) {
		finish();
	    }
	});
	btnRefresh = (Button) findViewById(R.id.button_SkiLifts_Refresh);
	btnRefresh.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View view) {
		GetSkiLiftsUpdatesAsync();
	    }
	});
	btnHelp = (Button) findViewById(R.id.button_SkiLifts_Help);
	btnHelp.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View view) {
		Intent intent = new Intent(SkiLiftsActivity.this, EmergencyActivity.class);
		startActivity(intent);
	    }
	});
	txtResortCaption = (TextView) findViewById(R.id.textView_SkiLifts_ResortCaption);
	txtLastUpdate = (TextView) findViewById(R.id.textView_SkiLifts_Updated);
	listSkiLifts = (ListView) findViewById(R.id.listView_SkiLifts_SkiLifts);
	listSkiLifts.setOnTouchListener(new View.OnTouchListener() {
	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
		if (adView != null) {
		    adView.remove();
		}
		return false;
	    }
	});

	// Any failure looking up the resort name leaves the caption unset; a null name is passed to
	// setText as is.
	try {
	    String skiResort = dbAdapter.getResortName(preferences.getResortId());
	    if (skiResort != null) {
                skiResort = skiResort.toUpperCase();
            }
	    txtResortCaption.setText(skiResort);
	} catch (Exception ignored) {
	}
	// Every creation starts a download; stored data is only shown once that request finishes or is
	// cancelled.
	GetSkiLiftsUpdatesAsync();
    }

    @Override
    protected void onPause() {
	super.onPause();
	if (adView != null) {
	    adView.remove();
	}
    }

    @Override
    protected void onResume() {
	super.onResume();
	if (dataLoaded) {
	    ShowAd();
	}
    }

    @Override
    protected void onDestroy() {
	// Cancelling with interrupt stops the request. Dismissing the dialog here keeps it from
	// outliving the activity's window.
	if (getSkiLiftUpdatesTask != null) {
	    getSkiLiftUpdatesTask.cancel(true);
	    getSkiLiftUpdatesTask = null;
	}
	if (progressGetSkiLiftUpdates != null) {
	    progressGetSkiLiftUpdates.dismiss();
	}
	super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	super.onCreateOptionsMenu(menu);
	menu.add(Menu.NONE, MENU_ITEM_APPHELP, Menu.NONE, R.string.caption_HelpApplication).setIcon(
		R.drawable.ic_menu_helpapplication);
	return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
	switch (item.getItemId()) {
	// This is the only item handled, but true is returned for any selection.
	case MENU_ITEM_APPHELP:
	    showDialog(APPHELP_DIALOG);
	    break;
	}
	return true;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
	// Stays null for any id other than APPHELP_DIALOG.
	AlertDialog alertDialog = null;
	switch (id) {
	case APPHELP_DIALOG:
	    AlertDialog.Builder dialogHelp = new AlertDialog.Builder(this);
	    dialogHelp.setTitle(R.string.caption_HelpApplication);
	    dialogHelp.setIcon(R.drawable.ic_menu_helpapplication_dialog);
	    // The empty listener is enough: a negative button dismisses the dialog by itself.
	    dialogHelp.setNegativeButton(R.string.caption_Close, new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	    });
	    View dialoglayout = getLayoutInflater().inflate(R.layout.skilifts_helpdialog, null);
	    dialogHelp.setView(dialoglayout);
	    alertDialog = dialogHelp.create();
	    break;
	}
	return alertDialog;
    }

    /**
     * Shows an ad only when ads are enabled for the app and for this form. The view is created and
     * added to the placeholder once, and each call loads the next banner from the database. All
     * errors are swallowed, so a failed ad never affects the list.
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
	} catch (Exception ignored) {
	}		
    }

    /**
     * The first call creates the adapter around the database list. Later calls update objList in
     * place and call notifyDataSetChanged. With an equal count, only hours, open state and line
     * are copied index by index, so the database order must match between calls. Example: 5 shown
     * and 6 stored replaces all 5 with the 6 stored items; the copy loop then rewrites the same
     * objects with their own values.
     */
    private void FillSkiLiftsList() {
        try {
            if (objList != null) {
                // Update the items already shown in place, then refresh the adapter
                ArrayList<SkiLiftObj> list = dbAdapter.getSkiLifts(preferences.getResortId());
                // A lift added or removed on the server changes the count; the list is then
                // taken whole.
                if (list.size() != objList.size()) {
                    objList.clear();
                    objList.addAll(list);
                }
                for (int i = 0; i < list.size(); i++) {
                    objList.get(i).setHours(list.get(i).getHours());
                    objList.get(i).setOpened(list.get(i).getOpened());
                    objList.get(i).setLine(list.get(i).getLine());
                }
                adapter.notifyDataSetChanged();
            } else {
                objList = dbAdapter.getSkiLifts(preferences.getResortId());
                adapter = new SkiLiftsAdapter(this, R.layout.skilifts_list_item, objList);
                listSkiLifts.setAdapter(adapter);
            }
            txtLastUpdate.setText(dbAdapter.getLastUpdate("SkiLift", preferences.getResortId()));
        } catch (Exception ignored) {
        }
        // Runs even after an exception, so the screen is revealed with whatever was loaded.
        layoutContent.setVisibility(View.VISIBLE);
        dataLoaded = true;
        ShowAd();
    }

    private void GetSkiLiftsUpdatesAsync() {
	// An indeterminate, cancellable dialog; cancelling it cancels the task, which leads to
	// onCancelled rather than onPostExecute.
	progressGetSkiLiftUpdates = ProgressDialog.show(this, "", getString(R.string.caption_Progress), true, true,
		new DialogInterface.OnCancelListener() {
		    public void onCancel(DialogInterface dialog) {
			if (getSkiLiftUpdatesTask != null) {
			    getSkiLiftUpdatesTask.cancel(true);
			    getSkiLiftUpdatesTask = null;
			}
		    }
		});
	getSkiLiftUpdatesTask = new GetSkiLiftsUpdatesTask();
	// The resort id from preferences goes into the query string, so the same id drives the
	// request, storage and display.
	getSkiLiftUpdatesTask.execute(ApplicationVariables.getServicebaseadress()
		+ "GetSkiLiftsInfo?idResort=" + preferences.getResortId(), null, null);
    }

    /**
     * Runs the text request and, on the UI thread, turns the JSON reply into stored lift status
     * before refreshing the list.
     */
    private class GetSkiLiftsUpdatesTask extends TextFeedRequestTask {

	@Override
	protected void onPostExecute(AsyncTaskResult<String> result) {
	    super.onPostExecute(result);
	    if (progressGetSkiLiftUpdates != null) {
		progressGetSkiLiftUpdates.dismiss();
	    }
	    // A transport error only shows a toast; the list is still filled from earlier stored data
	    // below.
	    if (result.getError() != null) {
		Toast.makeText(SkiLiftsActivity.this, R.string.errorMsg_UpdateError, Toast.LENGTH_LONG).show();
	    } else {
		try {
		    String jsonResultString = result.getResult();
		    // Starts true and is cleared only after the array is parsed and stored, so a null or
		    // blank body also shows the error toast.
		    boolean error = true;
		    if (jsonResultString != null) {
			if (!jsonResultString.trim().isEmpty()) {
			    JSONArray sourceArray = new JSONArray(jsonResultString);
			    if (sourceArray != null) {
				ArrayList<SkiLiftObj> skiLiftsList = new ArrayList<SkiLiftObj>();
				for (int i = 0; i < sourceArray.length(); i++) {
				    SkiLiftObj item = new SkiLiftObj();
				    JSONObject jsonObject = sourceArray.getJSONObject(i);
				    // IdSkiLift, Line and IndexOnSite are required: getInt throws if one is
				    // missing, which skips storing the whole batch and shows the toast. Null
				    // optional fields are simply left unset.
				    item.setIdSkiLift(jsonObject.getInt("IdSkiLift"));
				    if (!jsonObject.isNull("SkiLiftNumber")) {
					item.setNumber(jsonObject.getString("SkiLiftNumber"));
				    }
				    if (!jsonObject.isNull("SkiLiftName")) {
					item.setName(jsonObject.getString("SkiLiftName"));
				    }
				    if (!jsonObject.isNull("Hours")) {
					item.setHours(jsonObject.getString("Hours"));
				    }
				    if (!jsonObject.isNull("Difficulty")) {
					item.setDifficulty(jsonObject.getString("Difficulty"));
				    }
				    if (!jsonObject.isNull("Opened")) {
					item.setOpened(jsonObject.getBoolean("Opened"));
				    }
				    item.setLine(jsonObject.getInt("Line"));
				    item.setIndexOnSite(jsonObject.getInt("IndexOnSite"));
				    skiLiftsList.add(item);
				}
				// The update time is stamped only after the lifts are stored, so it never claims
				// an update that was not saved.
				dbAdapter.updateSkiLiftStatus(preferences.getResortId(), skiLiftsList);
				dbAdapter.setLastUpdate("SkiLift", preferences.getResortId());
				error = false;
			    }
			}
		    }
		    if (error) {
			Toast.makeText(SkiLiftsActivity.this, R.string.errorMsg_UpdateError, Toast.LENGTH_LONG).show();
		    }
		} catch (Exception e) {
		    Toast.makeText(SkiLiftsActivity.this, R.string.errorMsg_UpdateError, Toast.LENGTH_LONG).show();
		}
	    }
	    // Called on every outcome, so the screen always becomes visible after a finished request.
	    FillSkiLiftsList();
	}

	@Override
	protected void onCancelled() {
	    super.onCancelled();
	    // Cancelling the first download still reveals the stored list. Cancelling a later refresh
	    // keeps the list already on screen.
	    if (layoutContent.getVisibility() != View.VISIBLE) {
		FillSkiLiftsList();
	    }
	}

    }

}
