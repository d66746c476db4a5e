/*
 * Checks two ad rules without a server. The first is how AdsDAO upserts, disables a tier and
 * orders it. The second is what JSONParser returns for keys that are missing or hold the wrong
 * type.
 */
package com.bit.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bit.ads.db.AdsDAO;
import com.bit.ads.object.Ads;
import com.bit.ads.util.JSONParser;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsRulesTest {

	/**
	 * Builds an active ad whose link is made from its id; shown and downloaded are left at their
	 * defaults.
	 */
	private static Ads ad(String id, int priority, String photo) {
		Ads ad = new Ads();
		ad.id = id;
		ad.photo_url = photo;
		ad.link_url = "http://127.0.0.1/" + id;
		ad.priority = priority;
		ad.isActive = 1;
		return ad;
	}

	/**
	 * Returns the ids space-separated in list order, or "" for an empty list.
	 */
	private static String ids(ArrayList<Ads> ads) {
		StringBuilder s = new StringBuilder();
		for (Ads ad : ads)
			s.append(ad.id).append(' ');
		return s.toString().trim();
	}

	@Test
	public void daoUpsertsDisablesByTierAndOrdersLeastShownFirst() {
		AdsDAO dao = new AdsDAO(RuntimeEnvironment.getApplication());
		dao.CRUD(ad("a", 5, "p1"));
		dao.CRUD(ad("b", 5, "p2"));
		dao.CRUD(ad("c", 3, "p3"));
		Ads a = ad("a", 5, "p1");
		a.shown = 4;
		dao.addShown(a);
		a.isDownloaded = 1;
		dao.setDownloaded(a);
		// b has 0 showings and a has 4, so b comes first.
		assertEquals("b a", ids(dao.getByPriority(5)));

		dao.disableAll(5);
		// disableAll(5) drops a and b from getAll, leaving only tier 3's c.
		assertEquals("c", ids(dao.getAll()));
		// Saving a again re-enables it with the new photo while keeping its 4 showings and its
		// downloaded flag; b stays out.
		dao.CRUD(ad("a", 5, "p9"));
		ArrayList<Ads> tier = dao.getByPriority(5);
		assertEquals("a", ids(tier));
		assertEquals("p9", tier.get(0).photo_url);
		assertEquals(4, tier.get(0).shown);
		assertEquals("a", ids(dao.getDownloadedByPriority(5)));
		assertEquals("", ids(dao.getDownloadedByPriority(3)));
	}

	@Test
	public void jsonParserGivesDefaultsForMissingAndMistypedValues() throws Exception {
		JSONParser parse = new JSONParser();
		JSONObject json = new JSONObject("{\"n\":\"abc\",\"f\":\"1.5\",\"s\":7,\"a\":5,\"o\":[]}");
		assertEquals(0, parse.getInt(json, "missing"));
		assertEquals(0, parse.getInt(json, "n"));
		assertEquals(0, parse.getLong(json, "n"));
		assertEquals(0, parse.getDouble(json, "missing"), 0);
		assertEquals(1.5f, parse.getFloat(json, "f"), 0);
		assertEquals(0, parse.getFloat(json, "n"), 0);
		assertEquals("7", parse.getString(json, "s"));
		assertEquals("", parse.getString(json, "missing"));
		assertEquals(0, parse.getJSONArray(json, "missing").length());
		// A missing key yields an empty array or object, but a key holding the wrong type yields
		// null.
		assertNull(parse.getJSONArray(json, "a"));
		assertEquals(0, parse.getJSONObject(json, "missing").length());
		assertNull(parse.getJSONObject(json, "o"));
	}
}
