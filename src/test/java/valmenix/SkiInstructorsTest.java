/*
 * Checks the ski instructors screen against the test service. Instructors are fetched, listed
 * featured first and then by rating, and their profile pictures are saved to external storage,
 * with each stored record marked up to date. A placeholder is shown where no picture exists, and
 * the filter button cycles through all, ski and snowboard. A second test checks long-press call
 * and mail actions, that only instructors with a page open a presentation, and that the action
 * dialog comes back after turning the device. The helpers picture and names supply the file path
 * and the listed id order that the assertions compare.
 */
package valmenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import java.io.File;

import org.junit.Test;

import valmenix.application.R;
import valmenix.application.SkiInstructorsActivity;
import valmenix.application.WebViewDetailsActivity;
import valmenix.dbProxy.DbAdapter;
import valmenix.start.Host;
import valmenix.viewObjects.SkiInstructorObj;

public class SkiInstructorsTest extends AppTest {

	/**
	 * Pictures are saved per instructor id as <id>.jpg in the app's external ProfileImages folder.
	 */
	private static File picture(int id) {
		return new File(Environment.getExternalStorageDirectory(),
				"Android/data/valmenix.application/files/SkiInstructor/ProfileImages/" + id + ".jpg");
	}

	/**
	 * Joins the listed ids with spaces in adapter order; trim drops the last space, and an empty
	 * list gives "".
	 */
	private static String names(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.append(((SkiInstructorObj) list.getAdapter().getItem(i)).getIdSkiInstructor()).append(' ');
		return names.toString().trim();
	}

	@Test
	public void instructorsAndPicturesAreFetchedAndTheFilterCyclesAllSkiSnowboard() throws Exception {
		SkiInstructorsActivity instructors = open(startApp(), R.id.button_MainMenu_SkiInstructors);
		ListView list = (ListView) instructors.findViewById(R.id.listView_SkiInstructors_SkiInstructors);
		// Id 102 comes before 104 and 103 although all three follow the featured 101, so the sort
		// places it by rating after the featured entry.
		assertEquals("featured first, then by rating", "101 102 104 103", names(list));

		assertTrue(picture(101).exists() && picture(102).exists() && picture(103).exists());
		// Instructor 104 has no picture file, which is why its row shows the placeholder below.
		assertFalse(picture(104).exists());
		// Every stored record for resort 1 is marked picture-up-to-date once the downloads finish.
		for (SkiInstructorObj stored : new DbAdapter(instructors).getSkiInstructorsForPicturesUpdate(1))
			assertTrue("picture of " + stored.getIdSkiInstructor() + " up to date", stored.isPictureUpToDate());
		View marko = list.getAdapter().getView(0, null, list);
		assertTrue(((ImageView) marko.findViewById(R.id.imageView_SkiInstructors_ListItem_Picture)).getDrawable() instanceof BitmapDrawable);
		assertEquals(4.5f, ((RatingBar) marko.findViewById(R.id.ratingBar_SkiInstructors_ListItem_Rating)).getRating(), 0);
		// Position 2 is id 104 in the listed order, so its row shows the img_noimage resource and
		// hides the email panel.
		View jelena = list.getAdapter().getView(2, null, list);
		ImageView noPicture = (ImageView) jelena.findViewById(R.id.imageView_SkiInstructors_ListItem_Picture);
		assertEquals(R.drawable.img_noimage, shadowOf(noPicture.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, jelena.findViewById(R.id.layoutPanel_SkiInstructors_ListItem_Email).getVisibility());

		ImageButton filter = (ImageButton) instructors.findViewById(R.id.imageButton_SkiInstructors_Filter);
		// Expected lists for each click: the first click keeps the ski instructors, the second the
		// snowboard ones, and the third returns to all; 103 appears in both filtered lists.
		String[] expected = { "101 104 103", "102 103", "101 102 104 103" };
		for (int level = 1; level <= 3; level++) {
			filter.performClick();
			// The drawable level goes 1, 2, then 0, which is level % 3, so the icon returns to its
			// first state after three clicks.
			assertEquals(level % 3, filter.getDrawable().getLevel());
			list = (ListView) instructors.findViewById(R.id.listView_SkiInstructors_SkiInstructors);
			assertEquals(expected[level - 1], names(list));
		}
	}

	@Test
	public void aLongPressOffersCallAndMailAndATapOpensThePresentation() throws Exception {
		SkiInstructorsActivity instructors = open(startApp(), R.id.button_MainMenu_SkiInstructors);
		ListView list = (ListView) instructors.findViewById(R.id.listView_SkiInstructors_SkiInstructors);

		Dialog marko = longPress(list, 0);
		// The list's action dialog offers only call and mail: favourites and rating are GONE.
		assertEquals(View.VISIBLE, marko.findViewById(R.id.button_Call_Action_Dialog).getVisibility());
		assertEquals(View.VISIBLE, marko.findViewById(R.id.button_SendEmail_Action_Dialog).getVisibility());
		assertEquals(View.GONE, marko.findViewById(R.id.button_AddToFavourites_Action_Dialog).getVisibility());
		assertEquals(View.GONE, marko.findViewById(R.id.button_Rate_Action_Dialog).getVisibility());
		marko.findViewById(R.id.button_Call_Action_Dialog).performClick();
		Intent dial = nextIntent(instructors);
		// Calling an instructor uses ACTION_DIAL with the number filled in, with no confirm step,
		// unlike the rescue call in EmergencyTest.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+381 64 111 1111", dial.getDataString());

		// The last row, id 103, has no phone, so call is GONE while mail still builds an
		// ACTION_SEND inside the chooser extra.
		Dialog ivan = longPress(list, 3);
		assertEquals(View.GONE, ivan.findViewById(R.id.button_Call_Action_Dialog).getVisibility());
		ivan.findViewById(R.id.button_SendEmail_Action_Dialog).performClick();
		Intent mail = nextIntent(instructors).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("ivan@skischool.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		tap(list, 1);
		// The second listed instructor has no page, so a tap queues nothing.
		assertEquals("no page, no presentation", null, nextIntent(instructors));
		tap(list, 0);
		WebViewDetailsActivity page = Host.next(instructors);
		// Presentation pages live at files/pages/instructor_<id>.html on the service, and the
		// details header shows the instructors caption.
		String url = service.getBaseAddress() + "files/pages/instructor_101.html";
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView_WebViewDetails_Content)).getLastLoadedUrl());
		assertEquals(instructors.getString(R.string.caption_SkiInstructors), text(page, R.id.textView_WebViewDetails_Header));

		longPress(list, 3);
		// The dialog recreated after the turn keeps the last row's title and its hidden call
		// button.
		Dialog turned = turnTheDevice();
		assertEquals("Ivan Nikolic", shadowOf(turned).getTitle().toString());
		assertEquals(View.GONE, turned.findViewById(R.id.button_Call_Action_Dialog).getVisibility());
	}
}
