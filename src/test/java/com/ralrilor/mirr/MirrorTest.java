/*
 * Tests Mirror's launch, its two buttons and ObservableScrollView under Robolectric. Before each
 * test Host serves no update file, so the update check that each launch starts finds nothing to
 * act on. After the class, a pause lets those checks finish.
 */
package com.ralrilor.mirr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.bralevia.autoupdate.UpdaterService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MirrorTest {

	@Before
	public void serveNoUpdateFile() {
		// Clears every served file. The first use of Host also starts its loopback server and
		// points the update check at it.
		Host.serve(null);
	}

	@AfterClass
	public static void letTheUpdateChecksEnd() throws InterruptedException {
		// each launch reads the update file three seconds on: let that be over before another class serves one
		Thread.sleep(3500);
	}

	private Mirror launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Confirms that the manifest's launcher is Mirror, then launches it with that same intent.
		assertEquals(Mirror.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(Mirror.class, launcher).setup().get();
	}

	@Test
	public void launchShowsButtonsAndStartsUpdaterService() {
		Mirror mirror = launch();

		assertEquals(View.VISIBLE, mirror.findViewById(R.id.settingsBtn).getVisibility());
		assertEquals(View.VISIBLE, mirror.findViewById(R.id.noAdsBtn).getVisibility());
		// Robolectric records the service start without running the service.
		assertEquals(UpdaterService.class.getName(),
				shadowOf(mirror).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void settingsButtonOpensSettings() {
		Mirror mirror = launch();

		mirror.findViewById(R.id.settingsBtn).performClick();

		assertEquals(Settings.class.getName(), shadowOf(mirror).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void acceptingAdFreeVersionOpensStoreForPro() {
		Mirror mirror = launch();

		mirror.findViewById(R.id.noAdsBtn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(mirror.getString(R.string.please_support), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Accepting the offer is expected to count one click in the preferences, mark the pause as
		// internal and open the store page of the pro package.
		assertEquals(1, mirror.pref.getInt("clickedSuggestPro", 0));
		assertTrue(mirror.pausingInternally);
		Intent store = shadowOf(mirror).getNextStartedActivity();
		assertEquals("market://details?id=com.ralrilor.mirrpro", store.getDataString());
	}

	@Test
	public void scrollViewReportsEachScroll() {
		Context context = RuntimeEnvironment.getApplication();
		ObservableScrollView scrollView = new ObservableScrollView(context);
		LinearLayout tall = new LinearLayout(context);
		tall.setMinimumHeight(5000);
		scrollView.addView(tall);
		// The 5000-pixel child inside a 100-pixel view gives a scroll range. measure and layout
		// set the sizes that scrollTo clamps against; without them neither call would move the
		// view, and nothing would be reported.
		scrollView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		scrollView.layout(0, 0, 100, 100);
		final List<int[]> reports = new ArrayList<>();
		scrollView.setScrollViewListener(new ScrollViewListener() {
			@Override
			public void onScrollChanged(ObservableScrollView view, int x, int y, int oldx, int oldy) {
				reports.add(new int[] { x, y, oldx, oldy });
			}
		});

		scrollView.scrollTo(0, 40);
		scrollView.scrollTo(0, 70);

		// The second report moves from y 40 to y 70.
		assertEquals(2, reports.size());
		assertEquals(70, reports.get(1)[1]);
		assertEquals(40, reports.get(1)[3]);
	}
}
