package valmenix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import valmenix.application.ApplicationData;
import valmenix.application.MainMenuActivity;
import valmenix.application.R;
import valmenix.dbProxy.DbHelper;
import valmenix.start.Host;
import valmenix.stub.ValmeNixService;

/**
 * Each test starts as a fresh install with the stand-in service running, and reaches the app's
 * screens the way a user does, from the launcher activity, in the start's graphics mode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
	protected ValmeNixService service;
	private ActivityController<? extends Activity> opened;

	@Before
	public void freshInstall() throws Exception {
		// The helper and the ad state are process-wide; a new test is a new install.
		Field helper = DbHelper.class.getDeclaredField("instance");
		helper.setAccessible(true);
		helper.set(null, null);
		ApplicationData.setHasAds(false);
		ApplicationData.setAdvertisementsCache(null);
		service = Host.prepare();
	}

	/** Launches the app, lets the splash finish and picks the resort in the first-use dialog. */
	protected MainMenuActivity startApp(int resortButton) throws Exception {
		Activity splash = Host.launch();
		Host.idleFor(4000);
		MainMenuActivity menu = Host.next(splash);
		Dialog resorts = ShadowDialog.getLatestDialog();
		resorts.findViewById(resortButton).performClick();
		Host.idle();
		return menu;
	}

	protected MainMenuActivity startApp() throws Exception {
		return startApp(R.id.button_resortsDialog_Kopaonik);
	}

	/** Clicks the view and opens the activity that the click started. */
	protected <T extends Activity> T open(Activity from, int viewId) throws Exception {
		from.findViewById(viewId).performClick();
		Host.idle();
		ActivityController<T> controller = Host.follow(from);
		opened = controller;
		return controller.get();
	}

	/** Turns the device on the screen that open() showed last; it is made anew from its saved state. */
	protected Dialog turnTheDevice() {
		opened.recreate();
		Host.idle();
		return ShadowDialog.getLatestDialog();
	}

	/** Long-presses the list's item as the list does, and returns the dialog that it showed. */
	protected static Dialog longPress(ListView list, int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
		Host.idle();
		return ShadowDialog.getLatestDialog();
	}

	protected static void tap(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Host.idle();
	}

	protected static String text(Activity activity, int viewId) {
		return String.valueOf(((android.widget.TextView) activity.findViewById(viewId)).getText());
	}

	protected static Intent nextIntent(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
