/*
 * Checks the banners on the main menu and on the forms that have ad placeholders. The tests cover
 * which banner a new or resumed menu loads, where a click on the banner leads, and that a touch
 * elsewhere hides it. They also check which forms get an ad, and how stored banners follow the
 * service's list and rotate by id.
 */
package valmenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import valmenix.application.ApplicationData;
import valmenix.application.MainMenuActivity;
import valmenix.application.R;
import valmenix.application.SkiLiftsActivity;
import valmenix.application.WeatherForecastActivity;
import valmenix.dbProxy.DbAdapter;
import valmenix.start.Host;
import valmenix.utilities.AdvertisementView;

public class BannerAdsTest extends AppTest {

	private static AdvertisementView ad(android.app.Activity activity, int placeholder) {
		LinearLayout layout = (LinearLayout) activity.findViewById(placeholder);
		// Null means the form added no ad view to its placeholder; the weather check below relies
		// on this to tell that a form shows no ad.
		return layout.getChildCount() == 0 ? null : (AdvertisementView) layout.getChildAt(0);
	}

	@Test
	public void theMainMenuShowsBannersInTurnOpensThemAndATouchRemovesThem() throws Exception {
		ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class);
		startApp();
		// startApp's main menu loaded banner 1; a new menu resumed now takes banner 2.
		MainMenuActivity menu = controller.setup().get();
		Host.idle();
		AdvertisementView ad = ad(menu, R.id.layout_MainMenu_AdPlaceholder);
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertNotNull(ad.getDrawable());
		// Two menus have each loaded a banner by now, and the cache holds two entries.
		assertEquals(2, ApplicationData.getAdvertisementsCache().size());

		ad.performClick();
		// getNextStartedActivity takes the intent off the queue, so the later null check sees only
		// what a later click starts.
		Intent open = nextIntent(menu);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(service.getBaseAddress() + "files/pages/banner2.html", open.getDataString());

		// A touch on the bar's title, which no button covers.
		long now = SystemClock.uptimeMillis();
		View top = menu.findViewById(R.id.layout_MainMenu_Top);
		// A DOWN event at the bar's centre, given in the bar's own coordinates.
		top.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, top.getWidth() / 2, top.getHeight() / 2, 0));
		assertEquals(View.GONE, ad.getVisibility());

		controller.pause().resume();
		Host.idle();
		assertEquals(View.VISIBLE, ad.getVisibility());
		// Resuming loads one more banner, so the cache grows to three and the hidden ad shows
		// again.
		assertEquals(3, ApplicationData.getAdvertisementsCache().size());
		ad.performClick();
		assertNull("banner 3 has no web address", nextIntent(menu));
	}

	@Test
	public void onlyFlaggedFormsShowAds() throws Exception {
		MainMenuActivity menu = startApp();
		SkiLiftsActivity lifts = open(menu, R.id.button_MainMenu_SkiLifts);
		// The ski lifts form puts an ad view in its placeholder, while the weather form adds none.
		assertEquals(View.VISIBLE, ad(lifts, R.id.layout_SkiLifts_AdPlaceholder).getVisibility());
		WeatherForecastActivity weather = open(menu, R.id.button_MainMenu_Weather);
		assertNull(ad(weather, R.id.layout_Weather_AdPlaceholder));
	}

	@Test
	public void bannersRotateByIdAndChangesFollowTheService() throws Exception {
		DbAdapter db = new DbAdapter(org.robolectric.RuntimeEnvironment.getApplication());
		// The database is created and filled before the app starts, so the first sync finds these
		// rows already there.
		db.createDb();
		db.insertBanner(2, "old", null, null, 1);
		assertEquals("a single banner is not marked as shown", 2, db.getNextBanner().getIdBanner());
		db.insertBanner(9, "gone", null, null, 1);

		startApp();
		// The result is compared as id,version pairs joined by semicolons.
		assertEquals("9 deleted, 2 updated, 1 and 3 inserted", "1,1;2,2;3,1", db.getBannersIdsAndVersions());
		// The main menu showed banner 1; rotation goes on by id and wraps.
		assertEquals(2, db.getNextBanner().getIdBanner());
		assertEquals(3, db.getNextBanner().getIdBanner());
		// After the highest id, 3, the rotation wraps back to 1.
		assertEquals(1, db.getNextBanner().getIdBanner());
	}
}
