/*
 * Walks through the app as a user would: launch, splash, the main screen with its list, side menu
 * and ad banner, then a story. It prints what each screen shows, saves screenshots along the way,
 * and finally lists every request PortalServer received. It has no asserts, so it fails only on an
 * exception.
 */
package com.bit.yangontime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bit.ads.AdBanner;
import com.bit.ads.db.AdsDAO;
import com.bit.ads.object.Ads;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the app as its users start it, against the portal stand-in. It prints what the main
 * screen shows and saves screenshots under target/. Run with mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends StandIn {

	@Test
	public void startTheApp() throws Exception {
		Activity splash = StandIn.open(StandIn.launcher());
		screenshot(splash, "splash");
		Intent next = StandIn.nextStarted(splash);
		Activity main = StandIn.open(next);
		final ListView list = (ListView) main.findViewById(R.id.listview);
		final ListView menu = (ListView) main.findViewById(R.id.list_menu);
		final AdBanner banner = (AdBanner) main.findViewById(R.id.adBanner1);
		// The result of waitFor is ignored, so after 20 s the run goes on even if one of the three
		// views is still empty.
		StandIn.waitFor(() -> list.getChildCount() > 0 && menu.getChildCount() > 0
				&& banner.getChildCount() > 0);
		// Gives loads that are still running extra time before printing and drawing.
		Thread.sleep(1000);

		System.out.println("Category: " + next.getStringExtra("type"));
		// getView with a null view builds each row afresh, so every story is printed, not only the
		// rows on screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			System.out.println("Story: " + ((TextView) list.getAdapter().getView(i, null, list)
					.findViewById(R.id.listItemTitle)).getText());
		for (int i = 0; i < menu.getAdapter().getCount(); i++)
			System.out.println("Menu: " + ((TextView) menu.getAdapter().getView(i, null, menu)).getText());
		for (Ads ad : new AdsDAO(main).getByPriority(5))
			System.out.println("Ad: " + ad.id + " " + ad.photo_url + " -> " + ad.link_url);
		System.out.println("Ad pages: " + ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
		screenshot(main, "main");

		// The first click opens the side menu for its screenshot, and the second closes it before
		// the list is used.
		main.findViewById(R.id.imgSlide).performClick();
		StandIn.waitFor(() -> menu.isShown());
		screenshot(main, "main-menu");
		main.findViewById(R.id.imgSlide).performClick();

		list.getChildAt(0).performClick();
		// The row's click starts the detail screen, and opening that intent brings the screen up.
		Activity detail = StandIn.open(shadowOf(main).getNextStartedActivity());
		Thread.sleep(1000);
		screenshot(detail, "story");
		for (String request : server.requests)
			System.out.println("Request: " + request);
	}

	private static void screenshot(Activity activity, String name) throws Exception {
		// Idling first lets pending work finish before the view is drawn.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		// The bitmap matches the decor view's laid-out size. The target directory must already
		// exist, or the stream throws.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(new File("target", name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/" + name + ".png");
	}
}
