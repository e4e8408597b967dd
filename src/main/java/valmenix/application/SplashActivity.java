/*
 * Shows a splash screen while it fetches a remote configuration, writes that configuration into
 * the local database, and opens the main menu only after both the minimum display time and the
 * loading have finished. Two flags, configurationLoaded and splashTimeElapsed, are set by separate
 * callbacks: the delayed timer, GetConfigurationTask, UpdateSponsorTask and the message dialog.
 * CloseSplashScreen opens the main menu only when both flags are set. A sponsor image cached on
 * external storage by an earlier run is shown if it exists, and the configuration may trigger a
 * download that replaces it.
 */
package valmenix.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import valmenix.dbProxy.DbAdapter;
import valmenix.utilities.AsyncTaskResult;
import valmenix.utilities.ExternalStorageUtil;
import valmenix.utilities.TextFeedRequestTask;
import valmenix.utilities.WebUtil;

public class SplashActivity extends Activity {
	/**
	 * Display times in milliseconds; the longer one is used when a cached sponsor image is shown.
	 */
	private final int SPLASH_DISPLAY_LENGHT_NO_SPONSOR = 2500;
	private final int SPLASH_DISPLAY_LENGHT_SPONSOR = 3500;
	/**
	 * Id passed to showDialog and matched in onCreateDialog and onPrepareDialog.
	 */
	private final int MANDATORY_MESSAGE_DIALOG = 1;
	/**
	 * The sponsor image is always cached under one fixed subfolder and file name; only the remote
	 * file name carries the version.
	 */
	private final String SPONSOR_STORAGE_SUBFOLDER = "Sponsor";
	private final String SPONSOR_STORAGE_FILENAME = "Sponsor.png";
	private final String SPONSOR_FILE_EXTENSION = ".png";

	private GetConfigurationTask getConfigurationTask;
	private UpdateSponsorTask updateSponsorTask;
	private ImageView imageSponsor;
	private TextView textSponsores;
	/**
	 * Gates for CloseSplashScreen; the main menu opens only once both are true, whichever is set
	 * last.
	 */
	private boolean configurationLoaded;
	private boolean splashTimeElapsed;
	private int splashDisplayLength;
	private DbAdapter dbAdapter;
	private ProgressBar progress;
	/**
	 * Filled from the optional Message object of the configuration; mandatory chooses a blocking
	 * dialog over a toast.
	 */
	private String message;
	private boolean mandatory = false;
	/**
	 * Set by GetConfigurationTask before it starts UpdateSponsorTask, which reads them to build
	 * the download URL and to store the new version.
	 */
	private String sponsorSubfolder;
	private String sponsorSufix;
	private int newSponsorVersion;
	private Animation animSponsorsText;
	private Animation animSponsorsImage;
	private LinearLayout layoutSponsores;

	private ExternalStorageUtil storageUtil;
	private WebUtil webUtil;
	private AppPreferences preferences;
	/**
	 * Created with the activity, so posted runnables run on the main thread, where the views and
	 * flags are used.
	 */
	private Handler splashHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The database must exist before GetConfigurationAsync reads the stored banner ids and
		// versions from it.
		this.dbAdapter = new DbAdapter(this);
		this.dbAdapter.createDb();
		this.preferences = new AppPreferences(this);
		this.storageUtil = new ExternalStorageUtil(this);
		this.webUtil = new WebUtil();

		setContentView(R.layout.splash_activity);
		this.imageSponsor = (ImageView) this
				.findViewById(R.id.imageView_Splash_Sponsor);
		this.progress = (ProgressBar) findViewById(R.id.progressBar_Splash_Progress);
		this.animSponsorsText = AnimationUtils.loadAnimation(this,
				R.anim.animation_sponsortext);
		this.animSponsorsImage = AnimationUtils.loadAnimation(this,
				R.anim.animation_sponsorimage);
		this.textSponsores = (TextView) this
				.findViewById(R.id.textView_Splash_Sponsor);
		this.layoutSponsores = (LinearLayout) this
				.findViewById(R.id.layout_Splash_Sponsors);

		// Must run after the sponsor views are looked up, because ShowSponsor fills and animates
		// them.
		if (ShowSponsor())
			this.splashDisplayLength = SPLASH_DISPLAY_LENGHT_SPONSOR;
		else
			this.splashDisplayLength = SPLASH_DISPLAY_LENGHT_NO_SPONSOR;

		// The request and the timer run in parallel; neither alone opens the main menu.
		GetConfigurationAsync();
		// esperar X segundos até mostrar a página principal
		splashHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				SplashActivity.this.splashTimeElapsed = true;
				CloseSplashScreen();
			}
		}, splashDisplayLength);

	}

	@Override
	protected void onDestroy() {
		// Cancelled tasks do not run onPostExecute and the removed timer does not fire, so nothing
		// touches views or opens the main menu after the activity is gone.
		splashHandler.removeCallbacksAndMessages(null);
		if (this.getConfigurationTask != null) {
			this.getConfigurationTask.cancel(true);
			this.getConfigurationTask = null;
		}

		if (this.updateSponsorTask != null) {
			this.updateSponsorTask.cancel(true);
			this.updateSponsorTask = null;
		}

		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids other than MANDATORY_MESSAGE_DIALOG get a null dialog.
		AlertDialog dialogs = null;

		switch (id) {
		case MANDATORY_MESSAGE_DIALOG:
			AlertDialog.Builder dialogInfo = new AlertDialog.Builder(this);
			dialogInfo.setTitle(R.string.caption_SeviceInformation);
			// A message is set at creation so the built dialog has a message area; onPrepareDialog
			// puts the current text into it each time it is shown.
			dialogInfo.setMessage("");
			dialogInfo.setNegativeButton(R.string.caption_Close,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Closing or cancelling the dialog is what marks the configuration as
							// loaded for a mandatory message, so the splash stays until the user
							// dismisses it.
							configurationLoaded = true;
							CloseSplashScreen();
						}
					});

			dialogInfo.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					configurationLoaded = true;
					CloseSplashScreen();
				}
			});

			dialogs = dialogInfo.create();
			break;
		}

		return dialogs;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case MANDATORY_MESSAGE_DIALOG:
			AlertDialog infoDialog = (AlertDialog) dialog;
			infoDialog.setMessage(this.message);
			break;
		}
	}

	/**
	 * Builds a GET query with the app id, installed version name, the stored banner ids and
	 * versions, and the screen density, so the reply can be tailored to what is already stored.
	 */
	private void GetConfigurationAsync() {
		try {
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(
					getPackageName(), 0);
			String appVersion = pInfo.versionName;

			progress.setVisibility(View.VISIBLE);

			getConfigurationTask = new GetConfigurationTask();
			String storedBannersString = this.dbAdapter.getBannersIdsAndVersions();
			// densityDpi is a dots-per-inch bucket such as 160 or 320, sent as a plain number.
			int density = this.getResources().getDisplayMetrics().densityDpi;  
			
			getConfigurationTask.execute(ApplicationVariables
					.getServicebaseadress()
					+ "GetConfiguration?appId="
					+ ApplicationVariables.getApplicationId()
					+ "&appVersion="
					+ appVersion
					+ "&storedBannersString="
					+ storedBannersString
					+ "&screenDensity="
					+ density, null, null);

		} catch (Exception ex) {

		}
	}

	/**
	 * Every completion path calls this; calls made before both flags are set return without
	 * effect. Example: the timer fires at 2500 ms and the reply arrives at 4000 ms, so the timer's
	 * call does nothing and the task's call opens the menu. finish removes the splash from the
	 * back stack.
	 */
	private void CloseSplashScreen() {
		if (configurationLoaded && splashTimeElapsed) {
			Intent mainIntent = new Intent(SplashActivity.this,
					MainMenuActivity.class);
			startActivity(mainIntent);
			finish();
		}
	}

	/**
	 * decodeFile returns null when the file is missing or cannot be decoded; then the sponsor
	 * views stay as laid out and the shorter display time is used.
	 */
	private boolean ShowSponsor() {
		boolean res = false;

		try {
			String fullPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/Android/data/" + this.getPackageName() + "/files/"
					+ SPONSOR_STORAGE_SUBFOLDER + "/" + SPONSOR_STORAGE_FILENAME;
			Bitmap picture = BitmapFactory.decodeFile(fullPath);

			if (picture != null) {
				this.imageSponsor.setImageBitmap(picture);
				this.textSponsores.setVisibility(View.VISIBLE);
				this.layoutSponsores.setVisibility(View.VISIBLE);

				this.textSponsores.startAnimation(this.animSponsorsText);
				this.layoutSponsores.startAnimation(this.animSponsorsImage);

				res = true;
			}
		} catch (Exception ex) {

		}

		return res;
	}

	/**
	 * Each section of the reply is applied in its own try block, so a missing or malformed section
	 * does not stop the ones after it. canGoToMainMenu turns false only when a sponsor download
	 * starts; UpdateSponsorTask then does the final message and close step.
	 */
	private class GetConfigurationTask extends TextFeedRequestTask {

		@Override
		protected void onPostExecute(AsyncTaskResult<String> result) {
			super.onPostExecute(result);

			boolean canGoToMainMenu = true;

			// On a request error no data is applied, but the close step below still runs.
			if (result.getError() == null) {
				try {
					String jsonResultString = result.getResult();

					if (jsonResultString != null && !jsonResultString.trim().isEmpty()) {

						JSONObject sourceObj = new JSONObject(jsonResultString);

						// update GSS phone numbers
						try {
							// Each entry sets the phone number stored for one resort id.
							if (!sourceObj.isNull("GSSPhoneNumbers")) {
								JSONArray gssPhonesArray = sourceObj
										.getJSONArray("GSSPhoneNumbers");
								for (int i = 0; i < gssPhonesArray.length(); i++) {
									JSONObject jsonObject = gssPhonesArray
											.getJSONObject(i);
									dbAdapter.updateGSSPhoneNumber(jsonObject
											.getInt("IdResort"),
											jsonObject.getString("GSSPhoneNumber"));
								}
							}
						} catch (Exception ex) {
						}

						// Mensagem
						try {
							// When Message is absent or null, message keeps its earlier value.
							if (!sourceObj.isNull("Message")) {
								JSONObject messageJson = sourceObj
										.getJSONObject("Message");
								message = messageJson.getString("MessageText");
								mandatory = messageJson.getBoolean("Mandatory");
							}
						} catch (Exception ex) {
						}

						// update adforms
						try {
							if (!sourceObj.isNull("AdForms")) {
								JSONArray adFormsArray = sourceObj
										.getJSONArray("AdForms");

								// Stored ad forms are cleared before the new ones are added, so
								// the server's list replaces them; a null AdForms leaves them
								// unchanged.
								dbAdapter.resetAdForms();
								for (int i = 0; i < adFormsArray.length(); i++) {
									dbAdapter.updateAdForm(adFormsArray
											.getString(i));
								}
							}
						} catch (Exception ex) {
						}

						// update banners
						try {
							if (!sourceObj.isNull("Banners")) {
								JSONArray bannersArray = sourceObj
										.getJSONArray("Banners");

								String action;
								int idBanner;
								int version;
								String imageUrl;
								String webUrl;
								String backgroundColor;

								for (int i = 0; i < bannersArray.length(); i++) {
									JSONObject jsonObject = bannersArray
											.getJSONObject(i);

									action = jsonObject.getString("Action");
									idBanner = jsonObject.getInt("IdBanner");
									version = jsonObject.getInt("Version");
									imageUrl = jsonObject.getString("ImageUrl");

									webUrl = null;
									if (!jsonObject.isNull("WebUrl"))
										webUrl = jsonObject.getString("WebUrl");

									backgroundColor = null;
									if (!jsonObject.isNull("BackgroundColor"))
										backgroundColor = jsonObject.getString("BackgroundColor");

									if (action.equalsIgnoreCase("D"))
										dbAdapter.deleteBanner(idBanner);
									else if (action.equalsIgnoreCase("U"))
										dbAdapter.updateBanner(idBanner, imageUrl, webUrl, backgroundColor,
												version);
									else if (action.equalsIgnoreCase("I"))
										dbAdapter.insertBanner(idBanner, imageUrl, webUrl, backgroundColor,
												version);
								}
							}
						} catch (Exception ex) {
						}

						// Sponsor download
						try {
							// All three keys are required; if any is missing, getString or getInt
							// throws and the whole sponsor step is skipped.
							sponsorSubfolder = sourceObj
									.getString("SponsorSubFolder");
							newSponsorVersion = sourceObj.getInt("SponsorVersion");
							sponsorSufix = sourceObj.getString("SponsorSufix");

							// Version 0 removes the cached image. Otherwise a download starts when
							// the version is newer or the file is gone: stored 3 and server 4
							// downloads, server 3 with the file present does nothing, server 3
							// with the file missing downloads.
							if (newSponsorVersion == 0)
								storageUtil
										.DeleteFileFromExternalAppStorage(
												SPONSOR_STORAGE_SUBFOLDER,
												SPONSOR_STORAGE_FILENAME);
							else {
								if (newSponsorVersion > preferences
										.getSponsorVersion()
										|| !storageUtil
												.ExternalAppStorageFileExists(
														SPONSOR_STORAGE_SUBFOLDER,
														SPONSOR_STORAGE_FILENAME)) {
									canGoToMainMenu = false;

									updateSponsorTask = new UpdateSponsorTask();

									updateSponsorTask
											.execute(
													String.valueOf(newSponsorVersion),
													sponsorSufix
											);
								}
							}
						} catch (Exception ex) {
						}

						// Activate ads at main menu form
						try {
							// Runs after the ad form and banner updates so the flag reflects the
							// new data.
							ApplicationData.setHasAds(dbAdapter.hasAds());
						} catch (Exception ex) {
						}
					}
				} catch (Exception e) {
				}
			}

			if (canGoToMainMenu) {
				progress.setVisibility(View.INVISIBLE);

				// A mandatory message leaves configurationLoaded false until the dialog is
				// dismissed; a plain message is toasted and loading counts as done.
				if (message != null) {
					if (mandatory)
						showDialog(MANDATORY_MESSAGE_DIALOG);
					else {
						Toast.makeText(SplashActivity.this,
								message, Toast.LENGTH_LONG)
								.show();

						configurationLoaded = true;
						CloseSplashScreen();
					}
				} else {
					configurationLoaded = true;
					CloseSplashScreen();
				}
			}
		}
	}

	/**
	 * Downloads the sponsor image for the version and suffix passed as the two parameters, then
	 * stores it as the fixed cached file.
	 */
	private class UpdateSponsorTask extends AsyncTask<String, Void, AsyncTaskResult<byte[]>> {
	
		
		@Override
		protected AsyncTaskResult<byte[]> doInBackground(String... vals) {
			AsyncTaskResult<byte[]> result;
			try {
				// Example: application id 7, version "4" and suffix "abc" give "7_4_abc.png".
				String fileName = ApplicationVariables.getApplicationId() + "_" + 
						vals[0] + "_" + 
						vals[1] +
						SPONSOR_FILE_EXTENSION;
				
				byte[] fileContent 
					= webUtil.downloadFile(ApplicationVariables.getHostBaseAdress() 
								+ sponsorSubfolder + "/" + fileName);
				result = new AsyncTaskResult<byte[]>(fileContent);
			} catch (Exception e) {
				// Exceptions are wrapped in the result so onPostExecute can check getError on the
				// main thread.
				result = new AsyncTaskResult<byte[]>(e);
			}

			return result;
		}
		
		@Override
		protected void onPostExecute(AsyncTaskResult<byte[]> result) {
			super.onPostExecute(result);

			if (result.getError() == null){
				try{
					// The new version is saved only after the file is written; if writing throws,
					// the stored version stays lower and the next launch asks for the download
					// again.
					storageUtil.DeleteFileFromExternalAppStorage(SPONSOR_STORAGE_SUBFOLDER,SPONSOR_STORAGE_FILENAME);
					storageUtil.SaveFileToExternalAppStorage(SPONSOR_STORAGE_SUBFOLDER, SPONSOR_STORAGE_FILENAME, result.getResult());
					preferences.saveSponsorVersion(newSponsorVersion);
				}
				catch(Exception ex){
				}
			}

			// Runs whether or not the download succeeded, so a failed download still lets the
			// splash close with the previous or no sponsor image.
			progress.setVisibility(View.INVISIBLE);

			if (message != null) {
				if (mandatory)
					showDialog(MANDATORY_MESSAGE_DIALOG);
				else {
					Toast.makeText(SplashActivity.this,
							message, Toast.LENGTH_LONG)
							.show();
					
					configurationLoaded = true;
					CloseSplashScreen();
				}
			} else {
				configurationLoaded = true;
				CloseSplashScreen();
			}
		}
	}
}
