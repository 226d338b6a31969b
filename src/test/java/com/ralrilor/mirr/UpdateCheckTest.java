/*
 * Tests the update check that Mirror's launch starts, with each update file served by Host before
 * the activity is built. Host.await then runs the main looper until a dialog shows or a preference
 * count is reached, since the check delivers its result some seconds after launch. The three cases
 * cover a newer version, promotions over several launches that share the same preferences, and a
 * file the check cannot read a version from.
 */
package com.ralrilor.mirr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Checker, started by Mirror's launch, against update files on a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	private static Callable<Boolean> dialogShown() {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		};
	}

	/**
	 * True only once the stored count under key equals count exactly, so a count that has gone
	 * past it never matches.
	 */
	private static Callable<Boolean> counted(final Mirror mirror, final String key, final int count) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return mirror.pref.getInt(key, 0) == count;
			}
		};
	}

	@Test
	public void newerVersionDialogYesOpensStore() throws Exception {
		// Version 2 gives the update dialog, and ^ in the message becomes a line break. The test
		// expects the theme attribute not to be stored on this path.
		Host.serve("2|com.ralrilor.mirr|!|Mirror 2|Sharper^and faster\n#theme=dark\n");
		Mirror mirror = Robolectric.buildActivity(Mirror.class).setup().get();

		assertTrue(Host.await(dialogShown()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Mirror 2", shadowOf(dialog).getTitle().toString());
		assertEquals("Sharper\nand faster", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("market://details?id=com.ralrilor.mirr", shadowOf(mirror).getNextStartedActivity().getDataString());
		assertTrue(mirror.pausingInternally);
		assertNull(mirror.pref.getString("theme", null));
	}

	@Test
	public void attributesAndPromoForAppsNotInstalled() throws Exception {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.installed";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		// Promo 8 names a package installed just above, and promo 7 names one that is not
		// installed.
		Host.serve("1|com.ralrilor.mirr|-|Mirror|Same\n"
				+ "#theme=dark\n"
				+ "promo=8|com.example.installed|1|-||||Installed|Have it\n"
				+ "promo=7|com.example.other|1|-|Get|Later|Never|Other app|Try it\n");

		// the first launch counts the promo and skips it
		Mirror mirror = Robolectric.buildActivity(Mirror.class).setup().get();
		assertTrue(Host.await(counted(mirror, "counter_7", 1)));
		assertEquals("dark", mirror.pref.getString("theme", null));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// The second launch raises counter_7 to 2 and shows the promo.
		mirror = Robolectric.buildActivity(Mirror.class).setup().get();
		assertTrue(Host.await(dialogShown()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Other app", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The negative button is expected to store -1 for promo 7.
		assertEquals(-1, mirror.pref.getInt("clickedSuggestPromo_7", 0));

		// "never" keeps it away on the launches after
		mirror = Robolectric.buildActivity(Mirror.class).setup().get();
		assertTrue(Host.await(counted(mirror, "counter_7", 3)));
		// Only the second launch ever showed a dialog. Promo 8 was never counted because its
		// package is installed.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(0, mirror.pref.getInt("counter_8", 0));
	}

	@Test
	public void fileWithoutVersionLeavesAppRunning() throws Exception {
		Host.serve("no version here\n#theme=dark\n");
		Mirror mirror = Robolectric.buildActivity(Mirror.class).setup().get();

		// Four seconds outlast the delayed check, and the idle then delivers whatever the check
		// posted.
		Thread.sleep(4000);
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(mirror.pref.getString("theme", null));
		assertFalse(mirror.isFinishing());
	}
}
