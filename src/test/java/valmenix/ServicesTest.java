/*
 * Checks the resort services screens, each reached through the main menu's objects screen and then
 * a group button. One test covers a group's header, icon, rows, ratings and long-press actions,
 * and that only objects with a presentation page open one when tapped. It also checks that the
 * action dialog comes back after turning the device. The other test covers stored objects that
 * stay listed until Refresh while a newer version waits. openGroup performs the two-step
 * navigation that both tests share.
 */
package valmenix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import org.junit.Test;

import valmenix.application.MainMenuActivity;
import valmenix.application.R;
import valmenix.application.ServiceObjectsActivity;
import valmenix.application.ServicesActivity;
import valmenix.application.WebViewDetailsActivity;
import valmenix.dbProxy.DbAdapter;
import valmenix.start.Host;
import valmenix.viewObjects.ServiceObjectObj;

public class ServicesTest extends AppTest {

	/**
	 * Opens the services screen first, then the group button on it; the group screen is only
	 * reached through that screen.
	 */
	private ServiceObjectsActivity openGroup(MainMenuActivity menu, int groupButton) throws Exception {
		ServicesActivity services = open(menu, R.id.button_MainMenu_ResortObjects);
		return open(services, groupButton);
	}

	@Test
	public void aGroupListsItsObjectsWithTheirActionsAndPresentation() throws Exception {
		ServiceObjectsActivity cafes = openGroup(startApp(), R.id.button_Services_SkiCafes);
		assertEquals(cafes.getString(R.string.caption_SkiCafes), text(cafes, R.id.textView_ServiceObjects_Header));
		assertEquals(R.drawable.ic_services_cafe,
				shadowOf(((ImageView) cafes.findViewById(R.id.ImageView_ServiceObjects_Icon)).getDrawable()).getCreatedFromResId());
		ListView list = (ListView) cafes.findViewById(R.id.listView_ServiceObjects_ServiceObjects);
		// The cafe group holds two objects, listed in the order the first name check expects.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Ski bar Pancic", ((ServiceObjectObj) list.getAdapter().getItem(0)).getName());
		View duboka = list.getAdapter().getView(1, null, list);
		// The second cafe has no phone and no presentation, so its phone panel and presentation
		// icon are GONE.
		assertEquals(View.GONE, duboka.findViewById(R.id.layoutPanel_ServicesObject_ListItem_Phone).getVisibility());
		assertEquals(View.GONE, duboka.findViewById(R.id.imageView_ServicesObject_ListItem_Presentation).getVisibility());
		assertEquals("Duboka 2 lift", ((android.widget.TextView) duboka.findViewById(R.id.textView_ServicesObject_ListItem_Location)).getText().toString());
		// Ratings show in half stars: 3.8 rounds to the nearest 0.5, giving 4.0.
		assertEquals("3.8 in half stars", 4f, ((RatingBar) duboka.findViewById(R.id.ratingBar_ServicesObject_ListItem_Rating)).getRating(), 0);

		Dialog actions = longPress(list, 0);
		actions.findViewById(R.id.button_SendEmail_Action_Dialog).performClick();
		// The queued intent carries the mail intent in EXTRA_INTENT, as a chooser does, so the
		// address is read from the inner intent.
		Intent mail = nextIntent(cafes).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("bar@pancic.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// Tapping an object without a presentation page queues nothing; the first object opens its
		// page at files/pages/service_301.html.
		tap(list, 1);
		assertEquals(null, nextIntent(cafes));
		tap(list, 0);
		WebViewDetailsActivity page = Host.next(cafes);
		assertEquals(service.getBaseAddress() + "files/pages/service_301.html",
				shadowOf((WebView) page.findViewById(R.id.webView_WebViewDetails_Content)).getLastLoadedUrl());

		longPress(list, 1);
		// After turning the device, the action dialog comes back for the same row with its title,
		// and the call button is still hidden.
		Dialog turned = turnTheDevice();
		assertEquals("Cafe Duboka", shadowOf(turned).getTitle().toString());
		assertEquals(View.GONE, turned.findViewById(R.id.button_Call_Action_Dialog).getVisibility());
	}

	@Test
	public void changesFromTheServiceWaitForRefreshWhenTheListIsShown() throws Exception {
		MainMenuActivity menu = startApp();
		DbAdapter db = new DbAdapter(menu);
		// Object 305 is stored in an older form and 399 with a different last argument; after the
		// group opens, the stored ids are 305 and 306, both at version 1, and 399 is gone.
		db.insertServiceObject(305, "Taxi Kop (old)", null, null, 1, null, "taxi", false, null, 1, 0);
		db.insertServiceObject(399, "Closed taxi", null, null, 1, null, "taxi", false, null, 1, 1);

		ServiceObjectsActivity taxis = openGroup(menu, R.id.button_Services_Taxi);
		ListView list = (ListView) taxis.findViewById(R.id.listView_ServiceObjects_ServiceObjects);
		// The two stored rows stay on screen while Refresh is visible, so newer data waits for the
		// user.
		assertEquals("the stored list stays until Refresh", 2, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, taxis.findViewById(R.id.button_ServiceObjects_Refresh).getVisibility());
		assertEquals("305,1;306,1", db.getServiceObjectsIdsAndVersions(1, "taxi"));

		taxis.findViewById(R.id.button_ServiceObjects_Refresh).performClick();
		// The ListView is looked up again after Refresh before its adapter is read.
		list = (ListView) taxis.findViewById(R.id.listView_ServiceObjects_ServiceObjects);
		assertEquals("Snow taxi", ((ServiceObjectObj) list.getAdapter().getItem(0)).getName());
		assertEquals("Taxi Kop", ((ServiceObjectObj) list.getAdapter().getItem(1)).getName());
		// After Refresh the list shows the newer names in the expected order, and the button
		// becomes INVISIBLE.
		assertEquals(View.INVISIBLE, taxis.findViewById(R.id.button_ServiceObjects_Refresh).getVisibility());
	}
}
