/*
 * Starts the app under Robolectric the way Android starts the manifest's launcher activity, and
 * runs the service that activity asked for. It then prints the visible buttons, any alert dialog
 * that is showing and every posted notification. The launcher is looked up through the package
 * manager, so it follows the manifest rather than a class named here. It asserts nothing and only
 * reports what the screen ends up showing.
 */
package com.ralrilor.mirr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bralevia.autoupdate.UpdaterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app in its host, Robolectric, as Android starts the manifest's launcher activity,
 * starts the service that it asks for, and prints what then shows: buttons, dialog, notifications.
 * Not part of the test run: start.sh runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Robolectric only records startService calls, so the first recorded one is built here and
		// given one start command by hand, with flags 0 and start id 1.
		Intent service = shadowOf(activity).getNextStartedService();
		if (service != null) {
			Robolectric.buildService(UpdaterService.class, service).create().startCommand(0, 1);
		}
		System.out.println("Started " + launch.getComponent().flattenToShortString());

		// the update check runs three seconds after the launch
		for (int i = 0; i < 50; i++) {
			// Fifty rounds of 100 ms give about five seconds. Sleeping lets background work run,
			// and each idle then delivers what that work posted to the main thread.
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}

		printButtons(activity.getWindow().getDecorView());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog may already be dismissed, so only one that is still showing is
		// printed.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " - " + shadowOf(dialog).getMessage());
			for (int which : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE }) {
				// getButton gives null for a button the dialog lacks. printButtons passes over it,
				// since null is neither a Button nor a ViewGroup.
				printButtons(dialog.getButton(which));
			}
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification notification : shadowOf(manager).getAllNotifications()) {
			System.out.println("Notification: " + notification.extras.getString(Notification.EXTRA_TITLE) + " - "
					+ notification.extras.getString(Notification.EXTRA_TEXT)
					+ (notification.getLargeIcon() != null ? " (with its icon)" : ""));
		}
	}

	private static void printButtons(View view) {
		if (view instanceof Button && view.getVisibility() == View.VISIBLE) {
			System.out.println("Button: " + ((Button) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printButtons(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
