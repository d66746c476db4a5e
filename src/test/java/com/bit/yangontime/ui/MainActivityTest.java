/*
 * Checks the main screen against PortalServer. It covers the fetch of a category's stories and of
 * the category menu, and how rows and highlights show them. It also covers what stays on screen
 * when fetches fail or repeat, and the slide menu that switches categories. openMain starts
 * MainActivity_ as an intent would; openMainWith also waits until the list holds the expected
 * count.
 */
package com.bit.yangontime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bit.yangontime.R;
import com.bit.yangontime.StandIn;
import com.bit.yangontime.applicationdatacontext.ApplicationDataContext;
import com.bit.yangontime.util.Pref_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portalstub.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StandIn {

	private Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Pref_ reads and writes the app's preferences, such as the language and the news and menu
	 * links.
	 */
	private Pref_ pref = new Pref_(ctx);


	static Activity openMain(String type, int index) throws Exception {
		return StandIn.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class)
				.putExtra("type", type).putExtra("index", index));
	}

	/** Opens the main screen and waits until its list holds that many stories. */
	static Activity openMainWith(String type, final int stories) throws Exception {
		Activity main = openMain(type, 0);
		final ListView list = (ListView) main.findViewById(R.id.listview);
		assertTrue(StandIn.waitFor(() -> list.getAdapter().getCount() == stories));
		return main;
	}

	/**
	 * Builds row i afresh and reads its title.
	 */
	static String title(ListView list, int i) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.listItemTitle))
				.getText().toString();
	}

	@Test
	public void newsOfTheCategoryIsFetchedStoredAndShown() throws Exception {
		Activity main = openMainWith("local", 3);
		ListView list = (ListView) main.findViewById(R.id.listview);
		// The first fetch sends nid=0 for category local.
		assertTrue(server.requests.contains("GET " + PortalServer.NEWS_MM + "?type=local&nid=0"));
		assertEquals("ဈေး ပြုပြင်", title(list, 0));
		assertEquals("ရထားလမ်း အသစ်", title(list, 1));
		assertEquals("မြို့တော်ခန်းမ ပြန်ဖွင့်", title(list, 2));
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("ရထားလမ်း အသစ် စတင်", ((TextView) row.findViewById(R.id.txtSummery)).getText().toString());
		assertEquals(R.drawable.ic_launcher, shadowOf(((ImageView) row.findViewById(R.id.imgThumb))
				.getDrawable()).getCreatedFromResId());

		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		// Sorting the stored rows by order_id descending puts local103 first.
		assertEquals("local103", new ApplicationDataContext(ctx).newsMMEntitySet
				.search(false, null, null, "order_id desc", null, null, null, null).get(0).nid);
	}

	@Test
	public void reusedRowsLoseThePreviousSummaryAndThumbnail() throws Exception {
		// The second Myanmar story loses its summary before any fetch, so a reused row must clear
		// the text set for row 0.
		server.data.getJSONObject("stories").getJSONArray("mm").getJSONObject(1).put("summary_text", org.json.JSONObject.NULL);
		ListView list = (ListView) openMainWith("local", 3).findViewById(R.id.listview);
		View row = list.getAdapter().getView(0, null, list);
		// Row 0's view is passed back as convertView for row 1; a stale summary would show if the
		// adapter did not reset it.
		assertEquals("", ((TextView) list.getAdapter().getView(1, row, list).findViewById(R.id.txtSummery)).getText().toString());
		// The English list is checked the same way for the thumbnail, which must end up with no
		// drawable.
		pref.LAN().put("eng");
		list = (ListView) openMainWith("local", 3).findViewById(R.id.listview);
		row = list.getAdapter().getView(0, null, list);
		assertNull(((ImageView) list.getAdapter().getView(1, row, list).findViewById(R.id.imgThumb)).getDrawable());
	}

	@Test
	public void categoryWithoutHighlightsShowsTheDefaultPicture() throws Exception {
		Activity main = openMainWith("sport", 1);
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		// Sport has one story and no highlight, so the test expects no adapter at all.
		assertNull(pager.getAdapter());
		assertEquals(R.drawable.default_thumb, shadowOf(pager.getBackground()).getCreatedFromResId());
	}

	@Test
	public void categoriesFillTheSideMenuThatTheSlideButtonOpens() throws Exception {
		Activity main = openMain("local", 0);
		final ListView menu = (ListView) main.findViewById(R.id.list_menu);
		assertTrue(StandIn.waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 3));
		// The menu fetch also leaves 3 in MAXmm.
		assertEquals(3, pref.MAXmm().get());
		assertEquals("ပြည်တွင်း", ((TextView) menu.getAdapter().getView(0, null, menu)).getText().toString());
		// Only the entry at the screen's index, 0, gets the highlight colour; the other entries
		// have no background.
		assertEquals(0xFF33B5E5, ((ColorDrawable) menu.getAdapter().getView(0, null, menu).getBackground()).getColor());
		assertNull(menu.getAdapter().getView(1, null, menu).getBackground());

		assertFalse(menu.isShown());
		// The slide button toggles the menu: it is shown after one click and hidden after the
		// next.
		main.findViewById(R.id.imgSlide).performClick();
		assertTrue(menu.isShown());
		main.findViewById(R.id.imgSlide).performClick();
		assertFalse(menu.isShown());

		menu.getAdapter().getView(2, null, menu).performClick();
		// The test reads the started intent from the application rather than the activity.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
		// Item 2 is sport, passed along with its index.
		assertEquals(2, next.getIntExtra("index", -1));
		assertEquals("sport", next.getStringExtra("type"));
	}

	@Test
	public void failedFetchesStillShowStoredStoriesAndMenu() throws Exception {
		openMainWith("local", 3);
		// Both feeds now point at a failing path, yet the stories and menu stored by the first
		// open must still show.
		pref.edit().URL_NEWS_MM().put(server.url("/missing")).URL_CATE_MM().put(server.url("/missing")).apply();
		Activity main = openMain("local", 0);
		// Waits for the two failed requests, then gives their answers time to reach the main
		// thread.
		assertTrue(StandIn.waitFor(() -> server.requests.stream().filter(r -> r.contains("/missing")).count() == 2));
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(3, ((ListView) main.findViewById(R.id.list_menu)).getAdapter().getCount());
		assertEquals(3, ((ListView) main.findViewById(R.id.listview)).getAdapter().getCount());
	}

	@Test
	public void fetchingTheSameStoriesAgainAddsNoRows() throws Exception {
		openMainWith("local", 3);
		// Reopening after resetting MAXmm makes at least two requests, and the same three stories
		// fetched again must not become six rows.
		pref.MAXmm().put(0);
		int before = server.requests.size();
		Activity main = openMain("local", 0);
		assertTrue(StandIn.waitFor(() -> server.requests.size() > before + 1));
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(3, ((ListView) main.findViewById(R.id.listview)).getAdapter().getCount());
	}
}
