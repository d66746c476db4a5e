/*
 * Follows the language switch from start to finish. The setting button leaves the main screen for
 * Setting_, whose radio buttons write LAN and swap the side menu between the Myanmar and English
 * category adapters. A reopened main screen then fetches and shows English news and categories.
 */
package com.bit.yangontime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bit.yangontime.R;
import com.bit.yangontime.StandIn;
import com.bit.yangontime.adapter.MainCategoryAdapter;
import com.bit.yangontime.adapter.MainCategoryAdapterEn;
import com.bit.yangontime.util.Pref_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portalstub.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class SettingTest extends StandIn {

	private Pref_ pref = new Pref_(RuntimeEnvironment.getApplication());


	@Test
	public void pickedLanguageRebuildsTheMenuAndSwitchesTheMainScreen() throws Exception {
		Activity main = MainActivityTest.openMainWith("local", 3);
		main.findViewById(R.id.btnSetting).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Setting_.class.getName(), open.getComponent().getClassName());
		// The main screen finishes as it opens the settings.
		assertTrue(main.isFinishing());

		Activity setting = StandIn.open(open);
		ListView menu = (ListView) setting.findViewById(R.id.list_menu);
		// Before any choice is made, Myanmar is checked.
		assertTrue(((RadioButton) setting.findViewById(R.id.rbtnMM)).isChecked());
		assertTrue(menu.getAdapter() instanceof MainCategoryAdapter);
		assertEquals(3, menu.getAdapter().getCount());
		// The click stores "eng" and rebuilds the menu with the English adapter.
		setting.findViewById(R.id.rbtnEN).performClick();
		assertEquals("eng", pref.LAN().get());
		assertTrue(menu.getAdapter() instanceof MainCategoryAdapterEn);

		main = MainActivityTest.openMainWith("local", 3);
		final ListView enMenu = (ListView) main.findViewById(R.id.list_menu);
		// The English menu fills once the CATE_EN fetch answers.
		assertTrue(StandIn.waitFor(() -> enMenu.getAdapter().getCount() == 3));
		assertEquals("Market repairs", MainActivityTest.title((ListView) main.findViewById(R.id.listview), 0));
		assertEquals("Local", ((TextView) enMenu.getAdapter().getView(0, null, enMenu)).getText().toString());
		// Both feeds go to their English links.
		assertTrue(server.requests.contains("GET " + PortalServer.NEWS_EN + "?type=local&nid=0"));
		assertTrue(server.requests.contains("GET " + PortalServer.CATE_EN));

		setting = StandIn.open(new Intent(main, Setting_.class));
		// The saved choice shows as checked on reopening, and switching back stores "myan".
		assertTrue(((RadioButton) setting.findViewById(R.id.rbtnEN)).isChecked());
		setting.findViewById(R.id.rbtnMM).performClick();
		assertEquals("myan", pref.LAN().get());
		assertEquals(3, ((ListView) setting.findViewById(R.id.list_menu)).getAdapter().getCount());
	}
}
