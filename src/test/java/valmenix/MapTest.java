/*
 * Opens the map from the main menu and checks several things. The map is set to satellite with
 * my-location on, the overlay is fetched from the test service, its version is stored and a marker
 * icon is saved to external storage, and the lines and markers are drawn. The test also covers the
 * legend dialog and a second opening that draws the stored overlay again. A second test checks
 * that the GPS button makes the camera follow simulated fixes while keeping the zoom, and stops
 * following once pressed again. The map helper reaches the GoogleMap through the
 * SupportMapFragment with id map.
 */
package valmenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.widget.ImageButton;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import valmenix.application.MainMenuActivity;
import valmenix.application.MapActivity;
import valmenix.application.R;
import valmenix.dbProxy.DbAdapter;
import valmenix.start.Host;

public class MapTest extends AppTest {

	private static GoogleMap map(MapActivity activity) {
		// Both tests read map state through this helper, so each checks the map held by the
		// fragment of the activity passed in.
		return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	@Test
	public void theOverlayIsFetchedStoredAndDrawnWithDownloadedIcons() throws Exception {
		MainMenuActivity menu = startApp();
		MapActivity mapActivity = open(menu, R.id.button_MainMenu_Map);
		GoogleMap map = map(mapActivity);

		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
		assertTrue(map.isMyLocationEnabled());
		// The stored version for resort 1 is "1" after the first download, and the icon file below
		// is saved under the app's external Map folder.
		assertEquals("1", new DbAdapter(menu).getMapVersion(1));
		assertTrue(new File(Environment.getExternalStorageDirectory(),
				"Android/data/valmenix.application/files/Map/hotel.png").exists());

		// Three lines are drawn; the first is checked for colour #1E5AC8, width 5 and three
		// points, the last at longitude 20.8262.
		assertEquals(3, map.getPolylines().size());
		PolylineOptions blue = map.getPolylines().get(0);
		assertEquals(Color.parseColor("#1E5AC8"), blue.getColor());
		assertEquals(5f, blue.getWidth(), 0);
		assertEquals(3, blue.getPoints().size());
		assertEquals(20.8262, blue.getPoints().get(2).longitude, 1e-9);
		// Of four markers, the second has a title, latitude 43.2860 and an icon whose bitmap is
		// loaded, matching the downloaded hotel.png.
		assertEquals(4, map.getMarkers().size());
		MarkerOptions hotel = map.getMarkers().get(1);
		assertEquals("Hotel Grand", hotel.getTitle());
		assertEquals(43.2860, hotel.getPosition().latitude, 1e-9);
		assertNotNull(hotel.getIcon().getBitmap());
		assertTrue(mapActivity.findViewById(R.id.button_Map_Gps).isEnabled());

		mapActivity.findViewById(R.id.button_Map_Legend).performClick();
		AlertDialog legend = ShadowAlertDialog.getLatestAlertDialog();
		// The legend is checked by its text: the dialog view must contain the gondola lift
		// caption.
		assertTrue(Host.screenText(shadowOf(legend).getView()).contains(mapActivity.getString(R.string.caption_LiftGondola)));

		// A stored map opens at once; the service has nothing newer and the stored overlay is drawn.
		menu.findViewById(R.id.button_MainMenu_Map).performClick();
		MapActivity again = Host.next(menu);
		// The second map screen also draws four markers, now from the stored overlay.
		assertEquals(4, map(again).getMarkers().size());
	}

	@Test
	public void theGpsButtonFollowsTheLocationAndTurnsOff() throws Exception {
		MapActivity mapActivity = open(startApp(), R.id.button_MainMenu_Map);
		GoogleMap map = map(mapActivity);
		CameraPosition centre = map.getCameraPosition();
		// The camera starts at latitude 43.286078 with zoom 14, before any fix is received.
		assertEquals(43.286078, centre.target.latitude, 1e-9);
		assertEquals(14f, centre.zoom, 0);

		ShadowLocationManager locations = shadowOf((LocationManager) mapActivity.getSystemService(Context.LOCATION_SERVICE));
		// GPS is enabled before the button is pressed, so tracking can turn on and the icon
		// switches to the "on" drawable.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ImageButton gps = (ImageButton) mapActivity.findViewById(R.id.button_Map_Gps);
		gps.performClick();
		assertEquals(R.drawable.ic_gpstrack_on, shadowOf(gps.getDrawable()).getCreatedFromResId());

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(43.29);
		fix.setLongitude(20.81);
		locations.simulateLocation(fix);
		Host.idle();
		// The fix at 43.29 moves the camera target there while the zoom stays at 14.
		assertEquals(43.29, map.getCameraPosition().target.latitude, 1e-9);
		assertEquals("the zoom is kept", 14f, map.getCameraPosition().zoom, 0);

		// A second press turns tracking off; the later fix at 43.30 must leave the camera at
		// 43.29.
		gps.performClick();
		assertEquals(R.drawable.ic_gpstrack_off, shadowOf(gps.getDrawable()).getCreatedFromResId());
		fix.setLatitude(43.30);
		locations.simulateLocation(fix);
		Host.idle();
		assertEquals(43.29, map.getCameraPosition().target.latitude, 1e-9);
		// No intent is left queued, so with GPS already on, the button never sent the user to
		// settings.
		assertNull(nextIntent(mapActivity));
	}
}
