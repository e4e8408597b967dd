/*
 * Shows the stored HTML information page for the resort chosen in the app preferences, then asks a
 * remote service for a newer version in the background. onCreate loads the local copy into the
 * WebView at once and starts GetInfoTask. When the task's response carries a page, the task writes
 * it to the database and reveals the Refresh button, which redisplays the database copy. A banner
 * ad is loaded on each resume and removed on pause or on a touch of the top layout or the page.
 */
package valmenix.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import valmenix.dbProxy.DbAdapter;
import valmenix.utilities.AdvertisementView;
import valmenix.utilities.AsyncTaskResult;
import valmenix.utilities.TextFeedRequestTask;
import valmenix.viewObjects.BannerObj;

public class InfoActivity extends Activity {

	/**
	 * Key this screen passes to the database for both the ad-on-form check and the last-update
	 * timestamp.
	 */
	private final String FORM_NAME = "Info";

	// Menu
	private final int MENU_ITEM_APPHELP = Menu.FIRST;

	// Dialogs
	private final int APPHELP_DIALOG = 1;

	// Activity variables
	private DbAdapter dbAdapter;
	private AppPreferences preferences;

	// Controls
	private TextView txtResortCaption;
	private Button btnBack;
	private Button btnRefresh;
	private Button btnHelp;
	private WebView webViewContent;
	private TextView txtLastUpdate;
	private ProgressBar progressAsyncTask;

	// Layout controls
	private FrameLayout layoutTop;
	private LinearLayout layoutAdPlaceholder;

	// Other
	private AdvertisementView adView;
	/**
	 * Holds the running background request so onDestroy can cancel it.
	 */
	private GetInfoTask getInfoTask;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Variables
		this.dbAdapter = new DbAdapter(this);
		this.preferences = new AppPreferences(this);

		// Fill Content view
		setContentView(R.layout.info_activity);

		// All controls
		layoutAdPlaceholder = (LinearLayout) findViewById(R.id.layout_Info_AdPlaceholder);
		layoutTop = (FrameLayout) findViewById(R.id.layout_Info_Top);
		// Returning false leaves the touch unconsumed, so the view's normal handling (such as
		// scrolling the page) still runs after the ad is removed.
		layoutTop.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (adView != null)
					adView.remove();
				return false;
			}
		});

		btnBack = (Button) findViewById(R.id.button_Info_Back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		btnRefresh = (Button) findViewById(R.id.button_Info_Refresh);
		btnRefresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FillInfoContent();
			}
		});
		btnHelp = (Button) findViewById(R.id.button_Info_Help);
		btnHelp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(InfoActivity.this, EmergencyActivity.class);
				InfoActivity.this.startActivity(intent);
			}
		});
		txtResortCaption = (TextView) findViewById(R.id.textView_Info_ResortCaption);
		progressAsyncTask = (ProgressBar) findViewById(R.id.progressBar_Info_Progress);
		txtLastUpdate = (TextView) findViewById(R.id.textView_Info_Updated);
		webViewContent = (WebView) findViewById(R.id.webView_Info);
		webViewContent.setBackgroundColor(Color.parseColor("#FFFFFF"));
		webViewContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (adView != null)
					adView.remove();
				return false;
			}
		});

		// Get resort name
		try {
			// The name is upper-cased only when found; any exception is swallowed and the caption
			// keeps its layout text.
			String skiResort = dbAdapter.getResortName(preferences.getResortId());
			if (skiResort != null)
				skiResort = skiResort.toUpperCase();
			txtResortCaption.setText(skiResort);
		} catch (Exception ex) {
		}

		// Fill ski resort with content
		FillInfoContent();

		// Get ski resort content in async task
		GetInfoAsync();
	}

	/**
	 * Override onPause
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// The banner is removed when leaving the screen, and onResume loads a fresh one.
		if (adView != null)
			adView.remove();
	}

	/**
	 * Override onResume
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so each return to the
		// screen asks for the next banner.
		ShowAd();
	}

	/**
	 * Override onDestroy
	 */
	@Override
	protected void onDestroy() {
		// Cancels the request and drops the reference before the activity is destroyed.
		if (this.getInfoTask != null) {
			this.getInfoTask.cancel(true);
			this.getInfoTask = null;
		}
		this.progressAsyncTask.setVisibility(View.INVISIBLE);
		super.onDestroy();
	}

	/**
	 * Override onCreateOptionsMenu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		menu.add(Menu.NONE, MENU_ITEM_APPHELP, Menu.NONE, R.string.caption_HelpApplication).setIcon(
				R.drawable.ic_menu_helpapplication);
		return true;
	}

	/**
	 * Override onMenuItemSelected
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		// Show application help
		case MENU_ITEM_APPHELP: {
			// The legacy dialog API builds the dialog through onCreateDialog the first time this
			// id is shown, then reuses it.
			showDialog(APPHELP_DIALOG);
			break;
		}
		}
		return true;
	}

	/**
	 * On Create dialog
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Unknown ids fall through and return null.
		Dialog dialog = null;
		switch (id) {
		// Menu item Help dialog
		case APPHELP_DIALOG: {
			AlertDialog.Builder dialogHelp = new AlertDialog.Builder(this);
			dialogHelp.setTitle(R.string.caption_HelpApplication);
			dialogHelp.setIcon(R.drawable.ic_menu_helpapplication_dialog);
			dialogHelp.setNegativeButton(R.string.caption_Close, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			// The help text comes entirely from the inflated layout; the Close button's empty
			// handler just lets the dialog dismiss.
			View dialoglayout = getLayoutInflater().inflate(R.layout.info_helpdialog, null);
			dialogHelp.setView(dialoglayout);
			dialog = dialogHelp.create();
			break;
		}
		}
		return dialog;
	}

	/**
	 * Show ad on this form
	 */
	private void ShowAd() {
		try {
			// Only shows ads when the app has ads enabled and the database marks this form for
			// ads. The view is created once and then reused for later banners.
			if (ApplicationData.isHasAds() && dbAdapter.isAdOnForm(FORM_NAME)) {
				if (adView == null) {
					adView = new AdvertisementView(this);
					layoutAdPlaceholder.addView(adView);
				}
				BannerObj banner = dbAdapter.getNextBanner();
				// With no banner available, the view keeps whatever it showed before.
				if (banner != null)
					adView.load(banner.getImageUrl(), banner.getWebUrl(), banner.getBackgroundColor());
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Fill info content
	 */
	private void FillInfoContent() {
		try {
			// Hides Refresh because the newest stored page is about to be shown. GetInfoAsync runs
			// after this in onCreate, because this method sets the spinner to GONE and would
			// otherwise hide it.
			btnRefresh.setVisibility(View.INVISIBLE);
			progressAsyncTask.setVisibility(View.GONE);

			String html = dbAdapter.getInfoHtml(preferences.getResortId());
			// Clears the WebView cache before showing the stored HTML. With a null base URL, the
			// HTML is rendered directly from the string.
			webViewContent.clearCache(true);
			webViewContent.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

			txtLastUpdate.setText(dbAdapter.getLastUpdate(FORM_NAME, preferences.getResortId()));
		} catch (Exception ex) {

		}
	}

	/**
	 * Get info content
	 */
	private void GetInfoAsync() {
		try {
			btnRefresh.setVisibility(View.GONE);
			progressAsyncTask.setVisibility(View.VISIBLE);

			getInfoTask = new GetInfoTask();
			String storedInfoVersion = dbAdapter.getInfoVersion(preferences.getResortId());
			// For example, resort id 7 with stored version 3 requests the base address followed by
			// "GetInfo?idResort=7&storedInfoVersion=3".
			getInfoTask.execute(new String[] { ApplicationVariables.getServicebaseadress() + "GetInfo?idResort="
					+ preferences.getResortId() + "&storedInfoVersion=" + storedInfoVersion, null, null });
		} catch (Exception ex) {
		}
	}

	/**
	 * Get resort info asynchronous
	 */
	private class GetInfoTask extends TextFeedRequestTask {

		@Override
		protected void onPostExecute(AsyncTaskResult<String> result) {
			super.onPostExecute(result);

			boolean hasChanges = false;

			// A blank or whitespace-only response means no update. A missing "Html" or "Version"
			// key throws and is swallowed, leaving hasChanges false.
			if (result.getError() == null) {
				try {
					String jsonResultString = result.getResult();
					if (jsonResultString != null && !jsonResultString.trim().equals("")) {
						JSONObject jsonObject = new JSONObject(jsonResultString);
						if (jsonObject != null) {
							dbAdapter.updateInfo(preferences.getResortId(), jsonObject.getString("Html"), jsonObject
									.getInt("Version"));
							// This is set before setLastUpdate, so a failure there still counts as
							// a change.
							hasChanges = true;
							dbAdapter.setLastUpdate(FORM_NAME, preferences.getResortId());
						}
					}
				} catch (Exception ex) {
				}
			}

			// The spinner is always hidden once the request finishes. Refresh stays hidden unless
			// new content was stored, and tapping it reloads that content from the database.
			progressAsyncTask.setVisibility(View.INVISIBLE);

			if (hasChanges) {
				btnRefresh.setVisibility(View.VISIBLE);
				progressAsyncTask.setVisibility(View.GONE);
				Toast.makeText(InfoActivity.this, R.string.infoMsg_DataUpdated, Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
