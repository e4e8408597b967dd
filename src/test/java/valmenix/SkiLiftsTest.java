/*
 * Checks the ski lifts screen. States are fetched and listed in the order the site gives them, not
 * by lift number. Each row's slope colour, open state and queue icon are taken from its lift, and
 * Refresh replaces the stored lifts and clears a queue icon on a reused row. The helpers row,
 * image and assertLift turn a row into resource ids that the tests compare.
 */
package valmenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;

import valmenix.application.R;
import valmenix.application.SkiLiftsActivity;
import valmenix.dbProxy.DbAdapter;
import valmenix.start.Host;
import valmenix.viewObjects.SkiLiftObj;

public class SkiLiftsTest extends AppTest {

	/**
	 * Passes no convertView, so every row is built fresh and no state carries over between
	 * positions.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Returns 0 for a missing drawable, so a lift without a queue or state can be asserted with 0.
	 */
	private static int image(View row, int id) {
		ImageView view = (ImageView) row.findViewById(id);
		return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/**
	 * A row's difficulty shows as the number's background drawable; opened and queue show as
	 * separate icons.
	 */
	private static void assertLift(View row, String number, int slope, int opened, int queue) {
		TextView numberView = (TextView) row.findViewById(R.id.textView_SkiLifts_ListItem_SkiLiftNumber);
		assertEquals(number, numberView.getText().toString());
		assertEquals(slope, shadowOf(numberView.getBackground()).getCreatedFromResId());
		assertEquals(opened, image(row, R.id.imageView_SkiLifts_ListItem_SkiLiftOpened));
		assertEquals(queue, image(row, R.id.ImageView_SkiLifts_ListItem_SkiLiftQueue));
	}

	@Test
	public void liftStatesAreFetchedStoredAndListedInSiteOrder() throws Exception {
		SkiLiftsActivity lifts = open(startApp(), R.id.button_MainMenu_SkiLifts);
		ListView list = (ListView) lifts.findViewById(R.id.listView_SkiLifts_SkiLifts);

		// Site order puts lift 2 first; it is closed with no queue icon, and lift 4 has an unknown
		// state but a medium queue.
		assertEquals(4, list.getAdapter().getCount());
		assertLift(row(list, 0), "2", R.drawable.draw_slope_red_black, R.drawable.ic_skilift_closed, 0);
		assertLift(row(list, 1), "1", R.drawable.draw_slope_blue, R.drawable.ic_skilift_opened, R.drawable.ic_skilift_queuesmall);
		assertLift(row(list, 2), "3", R.drawable.draw_slope_black, R.drawable.ic_skilift_opened, R.drawable.ic_skilift_queuelarge);
		assertLift(row(list, 3), "4", R.drawable.draw_slope_blue_red_black, R.drawable.ic_skilift_unknown, R.drawable.ic_skilift_queuemedium);
		assertEquals("Karaman greben", ((TextView) row(list, 0).findViewById(R.id.textView_SkiLifts_ListItem_SkiLiftName)).getText().toString());
		assertEquals("08:30 - 16:00", ((TextView) row(list, 1).findViewById(R.id.textView_SkiLifts_ListItem_SkiLiftHours)).getText().toString());
		assertEquals(View.VISIBLE, lifts.findViewById(R.id.layout_SkiLifts_Content).getVisibility());
		((SkiLiftObj) list.getAdapter().getItem(1)).setDifficulty(null);
		// Clearing the difficulty on item 1 and building its row again leaves the number without a
		// background.
		assertNull("no difficulty, no slope colour",
				row(list, 1).findViewById(R.id.textView_SkiLifts_ListItem_SkiLiftNumber).getBackground());
		assertFalse(text(lifts, R.id.textView_SkiLifts_Updated).startsWith("1.11.2012"));
	}

	@Test
	public void refreshFetchesAgainAndReplacesTheStoredLifts() throws Exception {
		SkiLiftsActivity lifts = open(startApp(), R.id.button_MainMenu_SkiLifts);
		DbAdapter db = new DbAdapter(lifts);
		SkiLiftObj stale = new SkiLiftObj();
		// A single lift 99 with no state is stored in place of the fetched ones; its opened value
		// reads back as null, the unknown state.
		stale.setIdSkiLift(99);
		stale.setNumber("99");
		ArrayList<SkiLiftObj> staleList = new ArrayList<SkiLiftObj>();
		staleList.add(stale);
		db.updateSkiLiftStatus(1, staleList);
		assertNull("a lift without a state stays unknown", db.getSkiLifts(1).get(0).getOpened());

		// Karaman greben, shown with a medium queue, has none now; Refresh reuses its row.
		ListView list = (ListView) lifts.findViewById(R.id.listView_SkiLifts_SkiLifts);
		((SkiLiftObj) list.getAdapter().getItem(0)).setLine(2);
		View shown = row(list, 0);
		assertEquals(R.drawable.ic_skilift_queuemedium, image(shown, R.id.ImageView_SkiLifts_ListItem_SkiLiftQueue));

		lifts.findViewById(R.id.button_SkiLifts_Refresh).performClick();
		Host.idle();
		// The earlier row is passed back as convertView; a 0 result shows the adapter clears the
		// old queue icon when the lift now has none.
		assertEquals(0, image(list.getAdapter().getView(0, shown, list), R.id.ImageView_SkiLifts_ListItem_SkiLiftQueue));
		ArrayList<SkiLiftObj> stored = db.getSkiLifts(1);
		// Refresh replaced the single stale lift with four stored lifts, the first being id 12
		// with opened FALSE.
		assertEquals(4, stored.size());
		assertEquals(12, stored.get(0).getIdSkiLift());
		assertEquals(Boolean.FALSE, stored.get(0).getOpened());
	}
}
