/*
 * The start: runs the stand-in service, starts the manifest's launcher activity under Robolectric
 * (the host) with the setting pointed at the service, lets the splash finish into the main menu,
 * prints what the screen shows and saves a screenshot under target/.
 */
package valmenix.start;

import android.app.Activity;
import android.app.Dialog;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		System.out.println("Service: " + Host.prepare().getBaseAddress());
		Activity splash = Host.launch();
		System.out.println("== " + splash.getClass().getSimpleName() + "\n" + Host.screenText(splash.getWindow().getDecorView()));

		Host.idleFor(4000);
		Activity menu = Host.next(splash);
		System.out.println("== " + menu.getClass().getSimpleName() + "\n" + Host.screenText(menu.getWindow().getDecorView()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			System.out.println("== Dialog\n" + Host.screenText(dialog.getWindow().getDecorView()));
		Host.idleFor(1000);
		System.out.println("Screenshot: " + Host.screenshot(menu, new File("target/start-main-menu.png")).getAbsolutePath());
	}
}
