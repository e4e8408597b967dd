/*
 * Checks app start-up. The splash stores the fetched configuration (the rescue phone, ad
 * placements, banner versions) and the sponsor image, then opens the main menu. A later launch
 * shows the saved sponsor and waits longer, while a splash destroyed early opens nothing. The main
 * menu forces a resort choice on first use, and the Resorts button can change it later, with the
 * choice kept across launches. The options menu items and the Help button are also checked.
 * sponsorFile is the external-storage path both splash tests expect the sponsor image at.
 */
package valmenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.os.Environment;
import android.os.SystemClock;

import valmenix.application.AppPreferences;
import valmenix.application.ApplicationData;
import valmenix.application.EmergencyActivity;
import valmenix.application.MainMenuActivity;
import valmenix.application.R;
import valmenix.application.SplashActivity;
import valmenix.dbProxy.DbAdapter;
import valmenix.start.Host;

public class StartTest extends AppTest {

	private final File sponsorFile = new File(Environment.getExternalStorageDirectory(),
			"Android/data/valmenix.application/files/Sponsor/Sponsor.png");

	@Test
	public void splashStoresTheConfigurationAndOpensTheMainMenu() throws Exception {
		MainMenuActivity menu = startApp();
		DbAdapter db = new DbAdapter(menu);

		// Resort id 2 maps to the Zlatibor rescue number that EmergencyTest dials.
		assertEquals("+381 63 466 467", db.getGSSPhoneNumber(2));
		assertTrue(db.isAdOnForm("MainMenu"));
		assertTrue(db.isAdOnForm("SkiLifts"));
		assertFalse(db.isAdOnForm("Weather"));
		// Banner ids and versions are stored as "id,version" pairs joined by ";".
		assertEquals("1,1;2,2;3,1", db.getBannersIdsAndVersions());
		assertTrue(ApplicationData.isHasAds());
		assertTrue(sponsorFile.exists());
		// The sponsor image is saved and its version, 3, is stored in preferences, so a later
		// launch can show it.
		assertEquals(3, new AppPreferences(menu).getSponsorVersion());
	}

	@Test
	public void aLaterLaunchShowsTheDownloadedSponsorAndWaitsLonger() throws Exception {
		startApp();
		assertTrue(sponsorFile.exists());

		// The launch time is taken before the splash is built, so the waits below count from its
		// start.
		long launched = SystemClock.uptimeMillis();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_Splash_Sponsors).getVisibility());
		assertNotNull(((android.widget.ImageView) splash.findViewById(R.id.imageView_Splash_Sponsor)).getDrawable());

		// Idling until 3400 ms after launch leaves no intent, while 200 ms more (3600 ms) brings
		// the main menu, so the switch falls between the two.
		Host.idleFor(launched + 3400 - SystemClock.uptimeMillis());
		assertNull("the sponsor splash lasts 3.5 s", nextIntent(splash));
		Host.idleFor(200);
		assertEquals(MainMenuActivity.class.getName(), nextIntent(splash).getComponent().getClassName());
	}

	@Test
	public void aSplashLeftBeforeItsTimeOpensNoMainMenu() throws Exception {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		Host.idle();
		// The splash is destroyed before its delay runs out; even after 4000 ms no main menu
		// intent may appear.
		splash.pause().stop().destroy();
		Host.idleFor(4000);
		assertNull(nextIntent(splash.get()));
	}

	@Test
	public void theResortDialogForcesAChoiceAndTheResortsButtonChangesIt() throws Exception {
		ActivityController<MainMenuActivity> first = Robolectric.buildActivity(MainMenuActivity.class).setup();
		Dialog forced = ShadowDialog.getLatestDialog();
		assertTrue(forced.isShowing());
		// With no resort chosen yet, the first dialog cannot be cancelled, so the user must pick
		// one.
		assertFalse(shadowOf(forced).isCancelable());
		forced.findViewById(R.id.button_resortsDialog_StaraPlanina).performClick();
		Host.idle();
		assertEquals("STARA PLANINA", text(first.get(), R.id.textView_MainMenu_ResortCaption));

		first.get().findViewById(R.id.button_MainMenu_Resorts).performClick();
		Dialog change = ShadowDialog.getLatestDialog();
		// Opened from the Resorts button, the dialog can be cancelled, since a resort is already
		// set.
		assertTrue(shadowOf(change).isCancelable());
		change.findViewById(R.id.button_resortsDialog_Zlatibor).performClick();
		Host.idle();
		assertEquals("ZLATIBOR", text(first.get(), R.id.textView_MainMenu_ResortCaption));
		// Choosing Zlatibor stores resort id 2 in preferences.
		assertEquals(2, new AppPreferences(first.get()).getResortId());

		// Dialogs are reset so that a null latest dialog proves the new main menu opened none.
		ShadowDialog.reset();
		MainMenuActivity again = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		assertNull("no dialog once a resort is chosen", ShadowDialog.getLatestDialog());
		assertEquals("ZLATIBOR", text(again, R.id.textView_MainMenu_ResortCaption));
	}

	@Test
	public void optionsMenuShowsAboutAndHelpAndTheHelpButtonOpensEmergency() throws Exception {
		MainMenuActivity menu = startApp();
		// Menu.FIRST opens the About dialog, whose message must hold the version text and contact
		// address.
		shadowOf(menu).clickMenuItem(android.view.Menu.FIRST);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		String message = String.valueOf(shadowOf(about).getMessage());
		assertTrue(message, message.contains("Version 1.0"));
		assertTrue(message, message.contains("developer@mail.example"));

		// The item after Menu.FIRST opens help, whose view text must include the resort-change
		// string.
		shadowOf(menu).clickMenuItem(android.view.Menu.FIRST + 1);
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(Host.screenText(shadowOf(help).getView()).contains(menu.getString(R.string.text_ResortChange)));

		menu.findViewById(R.id.button_MainMenu_Help).performClick();
		Intent emergency = nextIntent(menu);
		assertEquals(EmergencyActivity.class.getName(), emergency.getComponent().getClassName());
	}
}
