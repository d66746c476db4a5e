/*
 * Checks the story detail screen, reached both from the main list and from its highlight pager. It
 * covers which page opens, what that page shows, which link the share button sends, and what a tap
 * on an English highlight's page starts. Every test runs against the PortalServer data that
 * StandIn starts.
 */
package com.bit.yangontime.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bit.yangontime.R;
import com.bit.yangontime.StandIn;
import com.bit.yangontime.util.Pref_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portalstub.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class DetailPageTest extends StandIn {



	/**
	 * Builds a fresh page for the current item from the adapter instead of looking it up among the
	 * pager's children.
	 */
	private static View page(ViewPager pager) {
		return (View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
	}

	/**
	 * Clicks share and unwraps the chooser, then returns the shared text. Both intent levels are
	 * asserted, so any other intent fails here.
	 */
	private static String shared(Activity detail) {
		detail.findViewById(R.id.btnShare).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void listRowOpensItsStoryThatSwipesAndShares() throws Exception {
		Activity main = MainActivityTest.openMainWith("local", 3);
		ListView list = (ListView) main.findViewById(R.id.listview);
		// Row 1 is clicked on a newly built view, which still carries the row's click handler.
		list.getAdapter().getView(1, null, list).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailPage_.class.getName(), open.getComponent().getClassName());
		Activity detail = StandIn.open(open);
		ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
		// The detail pager opens on the same position as the tapped row.
		assertEquals(1, pager.getCurrentItem());
		View page = page(pager);
		assertEquals("ရထားလမ်း အသစ်", ((TextView) page.findViewById(R.id.txtDetailTitle)).getText().toString());
		assertEquals("ရထားလမ်း အသစ်ကို စတင် အသုံးပြုသည်။",
				((TextView) page.findViewById(R.id.txtDetailDetail)).getText().toString());
		assertEquals(R.drawable.default_thumb, shadowOf(((ImageView) page.findViewById(R.id.imgDetail))
				.getDrawable()).getCreatedFromResId());
		// Each page shares its own story's link: item 1 gives 102, item 2 gives 101, and item 0
		// gives the portal's fixed address.
		assertEquals(server.url("/news/102"), shared(detail));

		pager.setCurrentItem(2);
		assertEquals("မြို့တော်ခန်းမ ပြန်ဖွင့်", ((TextView) page(pager).findViewById(R.id.txtDetailTitle)).getText().toString());
		assertEquals(server.url("/news/101"), shared(detail));
		pager.setCurrentItem(0);
		assertEquals("http://newsportal.example/", shared(detail));
	}

	@Test
	public void highlightOpensItsStoryInTheHighlightedList() throws Exception {
		Activity main = MainActivityTest.openMainWith("local", 3);
		ViewPager highlights = (ViewPager) main.findViewById(R.id.viewpager);
		((View) highlights.getAdapter().instantiateItem(highlights, 1)).performClick();
		// Tapping highlight 1 passes highlight=1, so the detail screen shows the highlighted
		// stories (two here) rather than the category list.
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(1, open.getIntExtra("highlight", 0));
		Activity detail = StandIn.open(open);
		ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("မြို့တော်ခန်းမ ပြန်ဖွင့်", ((TextView) page(pager).findViewById(R.id.txtDetailTitle)).getText().toString());
		assertEquals(server.url("/news/101"), shared(detail));
	}

	@Test
	public void englishHighlightSharesItsStoryAndATapOpensIt() throws Exception {
		// Setting LAN to "eng" makes the main screen use the English data.
		new Pref_(RuntimeEnvironment.getApplication()).LAN().put("eng");
		Activity main = MainActivityTest.openMainWith("local", 3);
		ViewPager highlights = (ViewPager) main.findViewById(R.id.viewpager);
		((View) highlights.getAdapter().instantiateItem(highlights, 1)).performClick();
		Activity detail = StandIn.open(shadowOf(main).getNextStartedActivity());
		assertEquals(server.url("/news/201"), shared(detail));
		// Tapping the detail page starts another screen with the same type, the current position
		// and the highlight flag.
		page((ViewPager) detail.findViewById(R.id.viewpager)).performClick();
		Intent again = shadowOf(detail).getNextStartedActivity();
		assertEquals("local", again.getStringExtra("type"));
		assertEquals(1, again.getIntExtra("current", -1));
		assertEquals(1, again.getIntExtra("highlight", 0));
	}

	@Test
	public void categoryWithoutStoriesSharesThePortalLink() throws Exception {
		// In both list modes, an empty category shares the portal address.
		for (int highlight = 0; highlight < 2; highlight++)
			assertEquals("http://newsportal.example/", shared(StandIn.open(new Intent(RuntimeEnvironment
					.getApplication(), DetailPage_.class).putExtra("type", "world").putExtra("highlight", highlight))));
	}
}
