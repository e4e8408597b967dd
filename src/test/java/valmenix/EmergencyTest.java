/*
 * Drives the help screen opened from the main menu. It checks the rescue numbers the screen shows,
 * and that a call asks for confirmation before any call intent is queued. It then turns location
 * on through the settings round trip and checks that the GPS screen shows each simulated fix and
 * texts the latest one. The helper fix builds the simulated locations, and send performs the
 * send-and-confirm sequence, then reads back the recorded SMS.
 */
package valmenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.telephony.SmsManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSmsManager;

import valmenix.application.EmergencyActivity;
import valmenix.application.EmergencyGPSLocationActivity;
import valmenix.application.R;
import valmenix.start.Host;

public class EmergencyTest extends AppTest {

	/**
	 * Builds a GPS-provider fix with accuracy 8, shown on screen as "8.0 m", stamped with the
	 * current time; altitude stays unset unless the caller sets it, which decides whether the SMS
	 * gets a height line.
	 */
	private static Location fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(8);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	/**
	 * Returns destination and body joined by "|", so one assertEquals checks both; the SMS is read
	 * only after the confirm dialog's positive button is pressed and Host.idle has run.
	 */
	private static String send(EmergencyGPSLocationActivity gps) {
		gps.findViewById(R.id.button_EmergencyGPSLocation_SendCoordinates).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		// Only the most recent message is read, so each call of send checks the text produced by
		// the fix simulated just before it.
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		return sms.getDestinationAddress() + "|" + sms.getText();
	}

	@Test
	public void numbersShowAndACallIsConfirmedBeforeDialling() throws Exception {
		EmergencyActivity emergency = open(startApp(), R.id.button_MainMenu_Help);
		assertEquals("+381 63 466 466", text(emergency, R.id.textView_Emergency_GSSKopaonikPhone));
		assertEquals("+381 63 466 461", text(emergency, R.id.textView_Emergency_GSSStaraPlaninaPhone));

		// Tapping the call icon must only raise a question dialog; the null intent checked below
		// shows nothing was dialled yet.
		emergency.findViewById(R.id.imageButton_Emergency_Call_Zlatibor).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Call GSS Zlatibor?", shadowOf(confirm).getMessage().toString());
		assertEquals(null, nextIntent(emergency));
		// Only the positive button leads to an ACTION_CALL intent; its number is the one StartTest
		// reads from the database for resort id 2.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		Intent call = nextIntent(emergency);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+381 63 466 467", call.getDataString());
	}

	@Test
	public void withGpsTurnedOnTheLocationScreenShowsFixesAndSendsTheLastBySms() throws Exception {
		EmergencyActivity emergency = open(startApp(), R.id.button_MainMenu_Help);
		ShadowLocationManager locations = shadowOf((LocationManager) emergency.getSystemService(Context.LOCATION_SERVICE));
		// With GPS off, tapping the GPS icon must send the user to the location-source settings
		// rather than straight to the GPS screen.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);

		emergency.findViewById(R.id.imageButton_Emergency_Gps_Kopaonik).performClick();
		Intent settings = nextIntent(emergency);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
		// The provider is switched on before the settings result is delivered, so the result
		// handler finds GPS enabled and the GPS screen becomes the next activity.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(emergency).receiveResult(settings, Activity.RESULT_OK, null);

		EmergencyGPSLocationActivity gps = Host.next(emergency);
		assertEquals("GSS Kopaonik", text(gps, R.id.textView_EmergencyGPSLocation_GSSStation));
		// Sending stays disabled until a first fix arrives, so no SMS can go out without
		// coordinates.
		assertFalse(gps.findViewById(R.id.button_EmergencyGPSLocation_SendCoordinates).isEnabled());

		Location high = fix(43.2861, 20.8206);
		high.setAltitude(1710);
		// Host.idle after each simulated fix lets the update reach the views before they are read.
		locations.simulateLocation(high);
		Host.idle();
		assertEquals("43.2861", text(gps, R.id.textView_EmergencyGPSLocation_Latitude));
		assertEquals("20.8206", text(gps, R.id.textView_EmergencyGPSLocation_Longitude));
		assertEquals("1710.0", text(gps, R.id.textView_EmergencyGPSLocation_Altitude));
		assertEquals("8.0 m", text(gps, R.id.textView_EmergencyGPSLocation_Accuracy));
		assertTrue(gps.findViewById(R.id.button_EmergencyGPSLocation_SendCoordinates).isEnabled());
		// A fix with altitude gives two lines: "Lokacija(Lat,Lon): 43.2861,20.8206" and, after a
		// newline, " Visina: 1710.0", sent to the Kopaonik number shown at the top of the test.
		assertEquals("tel:+381 63 466 466|Lokacija(Lat,Lon): 43.2861,20.8206\n Visina: 1710.0", send(gps));

		// The second fix has no altitude, so the SMS holds only the location line; 43.29 and 20.81
		// are printed without padding to four decimals.
		locations.simulateLocation(fix(43.29, 20.81));
		Host.idle();
		assertEquals("tel:+381 63 466 466|Lokacija(Lat,Lon): 43.29,20.81", send(gps));
	}
}
