/*
 * Tests UpdaterService on its own, reading the app's default preferences and the shadow
 * notification manager directly. Each test serves an update file ending in a #last_check line.
 * checkUntilStored starts the service and waits for that key, taking the stored key as the sign
 * that the service has read the file through. The first test expects each notif= line to become a
 * notification with the id of its first field. The second expects no notification for a
 * same-version file or for a line naming an installed package.
 */
package com.ralrilor.mirr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.bralevia.autoupdate.UpdaterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

/** UpdaterService against update files on a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class UpdaterServiceTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
	private final ShadowNotificationManager notifications =
			shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

	/**
	 * Returns false after Host.await's ten seconds if the key never shows up.
	 */
	private boolean checkUntilStored(final String key) throws Exception {
		Robolectric.buildService(UpdaterService.class).create().startCommand(0, 1);
		return Host.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pref.contains(key);
			}
		});
	}

	@Test
	public void notifiesNewerVersionAndAppsNotInstalled() throws Exception {
		ByteArrayOutputStream icon = new ByteArrayOutputStream();
		// An 8 by 8 PNG, served as icon.png on the loopback server. Its URL ends the notif=5 line,
		// so the service can fetch it as the large icon.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, icon);
		Host.serve("2|com.ralrilor.mirr|-|Mirror 2|New\n"
				+ "notif=5|1|2|com.ralrilor.mirr|Mirror 2|Update now|" + Host.URL + "icon.png\n"
				+ "notif=6|1|2|com.example.other|Other app|Try it\n"
				+ "#last_check=done\n");
		Host.serve("icon.png", icon.toByteArray());

		assertTrue(checkUntilStored("last_check"));

		assertEquals("done", pref.getString("last_check", null));
		Notification update = notifications.getNotification(5);
		assertEquals("Mirror 2", update.extras.getString(Notification.EXTRA_TITLE));
		assertNotNull(update.getLargeIcon());
		assertEquals("market://details?id=com.ralrilor.mirr",
				shadowOf(update.contentIntent).getSavedIntent().getDataString());
		assertNotNull(notifications.getNotification(6));
		// The service is expected to count the shown notification 5 under notif_5.
		assertEquals(1, pref.getInt("notif_5", 0));
	}

	@Test
	public void noNotificationForSameVersionOrInstalledApp() throws Exception {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.installed";
		shadowOf(context.getPackageManager()).installPackage(installed);
		Host.serve("1|com.ralrilor.mirr|-|Mirror|Same\n"
				+ "notif=5|1|1|com.ralrilor.mirr|Mirror|Same\n"
				+ "notif=6|1|9|com.example.installed|Installed|Have it\n"
				+ "#last_check=done\n");

		assertTrue(checkUntilStored("last_check"));

		// Zero means that neither notif line posted anything.
		assertEquals(0, notifications.size());
	}
}
