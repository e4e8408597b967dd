/*
 * Drives the hotel favourites flow end to end on the default resort. The test opens the hotel
 * list, marks the third hotel from its long-press dialog, and checks the database and the list's
 * icon. It then filters to favourites, unmarks the hotel there, clears the filter, and turns the
 * device with the dialog open. Each step uses the screens left by the step before, so the steps
 * must run in this order.
 */
package valmenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import org.junit.Test;

import valmenix.application.AccommodationActivity;
import valmenix.application.AccommodationObjectsActivity;
import valmenix.application.R;
import valmenix.dbProxy.DbAdapter;
import valmenix.start.Host;
import valmenix.viewObjects.AccommodationObj;

public class AccommodationTest extends AppTest {

	private static ListView list(AccommodationObjectsActivity hotels) {
		return (ListView) hotels.findViewById(R.id.listView_AccommodationObjects_AccommodationObjects);
	}

	private static AccommodationObj item(ListView list, int position) {
		return (AccommodationObj) list.getAdapter().getItem(position);
	}

	@Test
	public void favouritesAreMarkedFromTheActionDialogAndFiltered() throws Exception {
		AccommodationActivity accommodation = open(startApp(), R.id.button_MainMenu_Accommodation);
		AccommodationObjectsActivity hotels = open(accommodation, R.id.button_Accommodation_Hotels);
		assertEquals(hotels.getString(R.string.caption_Hotels), text(hotels, R.id.textView_AccommodationObjects_Header));
		ListView list = list(hotels);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Hotel Putnik", item(list, 2).getName());

		Dialog actions = longPress(list, 2);
		Button favourite = (Button) actions.findViewById(R.id.button_AddToFavourites_Action_Dialog);
		assertEquals(View.VISIBLE, favourite.getVisibility());
		assertEquals(hotels.getString(R.string.caption_AddToFavourites), favourite.getText().toString());
		favourite.performClick();
		// Runs the work that the click posted before the database and the list are read; without
		// it, the asserts could see the old state.
		Host.idle();
		assertTrue(new DbAdapter(hotels).getAccommodation(1, "hotel", 1).get(0).getName().equals("Hotel Putnik"));
		View putnik = list.getAdapter().getView(2, null, list);
		// The row view is built fresh from the adapter, so its icon reflects the adapter's current
		// data, not a stale row.
		assertEquals(1, ((ImageView) putnik.findViewById(R.id.imageView_AccommodationObject_ListItem_Favourite)).getDrawable().getLevel());
		assertEquals("3.9 in half stars", 4f, ((RatingBar) putnik.findViewById(R.id.ratingBar_AccommodationObject_ListItem_Rating)).getRating(), 0);

		ImageButton filter = (ImageButton) hotels.findViewById(R.id.ImageButton_AccommodationObjects_FilterFavourites);
		filter.performClick();
		assertEquals(1, filter.getDrawable().getLevel());
		list = list(hotels);
		// With the filter on, only the one marked hotel remains, now at position 0.
		assertEquals(1, list.getAdapter().getCount());

		actions = longPress(list, 0);
		favourite = (Button) actions.findViewById(R.id.button_AddToFavourites_Action_Dialog);
		assertEquals(hotels.getString(R.string.caption_RemoveFromFavourites), favourite.getText().toString());
		favourite.performClick();
		Host.idle();
		assertEquals("removed from the favourites list at once", 0, list.getAdapter().getCount());

		filter.performClick();
		assertEquals(0, filter.getDrawable().getLevel());
		assertEquals(3, list(hotels).getAdapter().getCount());
		// Unmarking removed the stored row as well, not only the list item.
		assertEquals(0, new DbAdapter(hotels).getAccommodation(1, "hotel", 1).size());

		longPress(list(hotels), 2);
		// Recreates the hotel list, which is the screen open() returned last. The dialog shown
		// afterwards must still be Putnik's and offer Add, since Putnik is no longer a favourite.
		Dialog turned = turnTheDevice();
		assertEquals("Hotel Putnik", shadowOf(turned).getTitle().toString());
		assertEquals(hotels.getString(R.string.caption_AddToFavourites),
				((Button) turned.findViewById(R.id.button_AddToFavourites_Action_Dialog)).getText().toString());
	}
}
