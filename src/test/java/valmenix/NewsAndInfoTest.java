/*
 * Checks the news list and the info page against the test service. News rows show the caption,
 * publish time, source and image, and hide the image and source for items that have none. A
 * recycled row must not keep an old picture, and a tap opens the item's HTML page, whose Refresh
 * button appears once the page finishes loading. When the service is stopped, a retry/cancel
 * dialog appears; retry loads the list, and cancel closes a screen with nothing loaded. The info
 * screen first shows the stored page, then the newer one after Refresh, and a reopened screen
 * hides Refresh.
 */
package valmenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import valmenix.application.InfoActivity;
import valmenix.application.MainMenuActivity;
import valmenix.application.NewsActivity;
import valmenix.application.NewsTextActivity;
import valmenix.application.R;
import valmenix.dbProxy.DbAdapter;
import valmenix.start.Host;
import valmenix.stub.ValmeNixService;
import valmenix.viewObjects.NewsObj;

public class NewsAndInfoTest extends AppTest {

	@Test
	public void newsAreListedWithTheirImagesAndATapOpensTheText() throws Exception {
		NewsActivity news = open(startApp(), R.id.button_MainMenu_News);
		ListView list = (ListView) news.findViewById(R.id.listView_News_News);
		assertEquals(3, list.getAdapter().getCount());

		// Row views are built straight from the adapter, so the checks do not depend on what the
		// ListView has laid out.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Season opens on Saturday", ((TextView) first.findViewById(R.id.textView_News_ListItem_Caption)).getText().toString());
		assertEquals("14.12.2026. 9:30", ((TextView) first.findViewById(R.id.textView_News_ListItem_Published)).getText().toString());
		// The source text keeps its trailing space, "Ski resorts ", exactly as the row shows it.
		assertEquals("Ski resorts ", ((TextView) first.findViewById(R.id.textView_News_ListItem_Source)).getText().toString());
		assertTrue(((ImageView) first.findViewById(R.id.imageView_News_ListItem_CaptionImage)).getDrawable() instanceof BitmapDrawable);
		((NewsObj) list.getAdapter().getItem(2)).setCaptionImage(null);
		// The row of item 0 is passed as convertView for item 2, whose image was cleared; a null
		// drawable proves the adapter resets the image instead of keeping the recycled bitmap.
		View reused = list.getAdapter().getView(2, first, list);
		assertNull("a picture not loaded yet shows none", ((ImageView) reused.findViewById(R.id.imageView_News_ListItem_CaptionImage)).getDrawable());
		View second = list.getAdapter().getView(1, null, list);
		// Item 1 has neither an image nor a source, so both views are GONE rather than left empty.
		assertEquals(View.GONE, second.findViewById(R.id.imageView_News_ListItem_CaptionImage).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.textView_News_ListItem_Source).getVisibility());

		tap(list, 2);
		NewsTextActivity text = Host.next(news);
		WebView page = (WebView) text.findViewById(R.id.webView_NewsDetails);
		// The page address is the service base address plus files/news/<id>.html, here id 3 for
		// the third item.
		String url = service.getBaseAddress() + "files/news/3.html";
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		// Refresh stays hidden until the page's WebViewClient reports onPageFinished, which the
		// test calls by hand.
		assertEquals(View.GONE, text.findViewById(R.id.button_NewsText_Refresh).getVisibility());
		shadowOf(page).getWebViewClient().onPageFinished(page, url);
		assertEquals(View.VISIBLE, text.findViewById(R.id.button_NewsText_Refresh).getVisibility());
	}

	@Test
	public void aFailedFetchOffersRetryAndCancel() throws Exception {
		MainMenuActivity menu = startApp();
		// The service is stopped before the news screen opens, so the first fetch fails and the
		// update-error dialog is the latest one.
		service.stop();
		try {
			NewsActivity news = open(menu, R.id.button_MainMenu_News);
			AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(news.getString(R.string.caption_UpdateError), shadowOf(retry).getTitle().toString());
			// ValmeNixService.shared() is called before Retry, and Retry then fills the list with
			// three items.
			ValmeNixService.shared();
			retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Host.idle();
			assertEquals(3, ((ListView) news.findViewById(R.id.listView_News_News)).getAdapter().getCount());

			ValmeNixService.shared().stop();
			NewsActivity failed = open(menu, R.id.button_MainMenu_News);
			// With the service stopped again, pressing the negative button on a screen that loaded
			// nothing makes the activity finish.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			Host.idle();
			assertTrue("nothing loaded, so Cancel closes the news", failed.isFinishing());
		} finally {
			// Kept in finally, so this call runs even when an assertion above fails.
			ValmeNixService.shared();
		}
	}

	@Test
	public void infoShowsTheStoredPageThenTheNewerOneAfterRefresh() throws Exception {
		MainMenuActivity menu = startApp();
		InfoActivity info = open(menu, R.id.button_MainMenu_Info);
		WebView page = (WebView) info.findViewById(R.id.webView_Info);
		// The first info screen shows the stored page, which contains "Važni telefoni", while the
		// stored info version for resort 1 reads "2" and Refresh is visible.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Važni telefoni"));
		assertEquals("2", new DbAdapter(info).getInfoVersion(1));
		assertEquals(View.VISIBLE, info.findViewById(R.id.button_Info_Refresh).getVisibility());

		info.findViewById(R.id.button_Info_Refresh).performClick();
		// After Refresh the English page is loaded and the button becomes INVISIBLE on this
		// screen.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Important phone numbers"));
		assertEquals(View.INVISIBLE, info.findViewById(R.id.button_Info_Refresh).getVisibility());

		InfoActivity again = open(menu, R.id.button_MainMenu_Info);
		assertTrue(shadowOf((WebView) again.findViewById(R.id.webView_Info)).getLastLoadDataWithBaseURL().data.contains("Important phone numbers"));
		// A freshly opened screen with nothing newer uses GONE, unlike the INVISIBLE left after a
		// Refresh.
		assertEquals("the current version brings nothing new", View.GONE, again.findViewById(R.id.button_Info_Refresh).getVisibility());
	}
}
