/*
 * Opens the web cameras screen twice: the first opening lists the seven stored cameras and saves
 * the service's changes, and the second lists the four that remain. A picked camera's image is
 * then loaded, named and refreshed, and replaced by the asset page when loading fails.
 */
package valmenix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;

import valmenix.application.MainMenuActivity;
import valmenix.application.R;
import valmenix.application.WebCamerasActivity;
import valmenix.dbProxy.DbAdapter;
import valmenix.viewObjects.WebCameraObj;

public class WebCamerasTest extends AppTest {

	@Test
	public void storedCamerasAreListedChangesStoredAndAPickedCameraShown() throws Exception {
		MainMenuActivity menu = startApp();
		WebCamerasActivity seeded = open(menu, R.id.button_MainMenu_WebCameras);
		ListView seededList = (ListView) seeded.findViewById(R.id.listView_WebCameras_Cameras);
		assertEquals(7, seededList.getAdapter().getCount());
		// 3, 4, 10, 12 and 19 deleted, 1 and 2 updated, 20 and 21 inserted
		String stored = new DbAdapter(seeded).getWebCamerasIdsAndVersions(1);
		assertEquals(4, stored.split(";").length);
		// Each id,version pair must be a whole entry: wrapping both sides in ';' keeps "1,2" from
		// matching inside a longer entry such as "21,2".
		for (String camera : new String[] { "1,2", "2,2", "20,1", "21,1" })
			assertEquals(stored, true, (";" + stored + ";").contains(";" + camera + ";"));

		WebCamerasActivity cameras = open(menu, R.id.button_MainMenu_WebCameras);
		ListView list = (ListView) cameras.findViewById(R.id.listView_WebCameras_Cameras);
		assertEquals(4, list.getAdapter().getCount());
		int position = 0;
		while (!((WebCameraObj) list.getAdapter().getItem(position)).getName().equals("Pancicev vrh"))
			position++;
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);

		WebView image = (WebView) cameras.findViewById(R.id.webView_WebCameras_image);
		String link = service.getBaseAddress() + "files/webcams/cam20.jpg";
		assertEquals(link, shadowOf(image).getLastLoadedUrl());
		// While the image loads, the no-image panel stays hidden; onPageFinished is called by hand
		// because the shadow WebView loads nothing, and after it the name and provider are shown.
		assertEquals(View.INVISIBLE, cameras.findViewById(R.id.relativeLayout_WebCameras_noImage).getVisibility());
		shadowOf(image).getWebViewClient().onPageFinished(image, link);
		assertEquals("Pancicev vrh", text(cameras, R.id.textView_WebCameras_cameraName));
		assertEquals("Ski resort", text(cameras, R.id.textView_WebCameras_cameraProvider));
		assertEquals(View.VISIBLE, cameras.findViewById(R.id.layout_WebCameras_cameraName).getVisibility());

		// Loading about:blank first makes the refresh's reload of the camera link visible in
		// getLastLoadedUrl.
		image.loadUrl("about:blank");
		cameras.findViewById(R.id.button_WebCameras_Refresh).performClick();
		assertEquals(link, shadowOf(image).getLastLoadedUrl());
		// An error for the camera link swaps in the bundled no-access page.
		shadowOf(image).getWebViewClient().onReceivedError(image, -2, "down", link);
		assertEquals("file:///android_asset/webcamera_no_access.html", shadowOf(image).getLastLoadedUrl());
	}
}
