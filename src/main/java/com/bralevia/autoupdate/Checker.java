package com.bralevia.autoupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.WebView;

import com.bralevia.util.ToolBox;

import java.util.Timer;
import java.util.TimerTask;

public class Checker {
	private static final String TAG = "VersionChecker";
	public static final String BASE_URL = System.getProperty("autoupdate.base_url", "https://www.updates.example/");
	public static final String PROTOCOL_VERSION = "4";
	private int mLatestVersion = 0;
	private AutoUpdateListener mListener = null;

	public void startCheck(final Activity activity, final AutoUpdateListener listener) {
		final Timer timer = new Timer(); 
		mListener = listener;
		
		timer.schedule(new TimerTask() {
		
		@Override
		public void run() {
			startCheckInThread(activity);
			timer.cancel();
		}
		
		}, 3000);
	}

	private boolean startCheckInThread(final Activity activity) {
		final PackageInfo info;
		PackageManager manager = activity.getPackageManager();

		try {
			info = manager.getPackageInfo(activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}

		String fileName = BASE_URL
				+ activity.getPackageName().replace("com.", "")
						.replace(".", "_") + "_" + PROTOCOL_VERSION + ".php";
		Log.v(TAG, "Reading data from " + fileName);
		final String rawFileData = ToolBox.getStringContent(fileName);
		final String updateFileContents = rawFileData.split("\n")[0];
		Log.v(TAG, "Data from server = " + updateFileContents);

		String latestVersionString = updateFileContents.split("\\|")[0];

		try {
			mLatestVersion = (Integer.valueOf(latestVersionString));
			Log.v(TAG, "Latest version = " + mLatestVersion);
			Log.v(TAG, "Current version = " + info.versionCode);
		} catch (Exception e) {
			return false;

		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				try {
					if (mLatestVersion > info.versionCode) {
						if (suggestNewVersion(activity,
								updateFileContents.split("\\|")[3],
								updateFileContents.split("\\|")[4],
								updateFileContents.split("\\|")[1],
								updateFileContents.split("\\|")[2].equals("!"))) {
							Log.v(TAG, "exiting...");
							return;
						}
					}
					Log.v(TAG, "rawFileData.rowCount=" + rawFileData.split("\n").length);
					for (int rowNo = 1; rowNo < rawFileData.split("\n").length; rowNo++) {
						String row = rawFileData.split("\n")[rowNo];
						Log.v(TAG, "line = " + row);
						if (row.equals("") || row.startsWith("//"))
							continue;
						if (row.startsWith("#")) {
							row = row.substring(1);
							if (mListener!=null)
								mListener.OnAttributeSet(row.split("=")[0], row.split("=")[1]);
							continue;
						}
						if (row.startsWith("promo=")) {
							row = row.substring(6);
							if (!ToolBox.applicationExists(activity, row.split("\\|")[1])) {
								if (suggestPromo(activity, row.split("\\|")[0],
												row.split("\\|")[7],
												row.split("\\|")[8],
												row.split("\\|")[4],
												row.split("\\|")[5],
												row.split("\\|")[6],
												row.split("\\|")[1],
												Integer.valueOf(row.split("\\|")[2]),
												row.split("\\|")[3].charAt(0) != '!',
												row.split("\\|")[3].equals("!!"))) {
									return;
								}
							}
						}
					}

				} catch (Exception e){
					Log.w(TAG, "Could not read the update data", e);
				}
			}
		});
		return false;
	}

	private boolean suggestNewVersion(final Activity activity, String title, String message, final String packageName,
			final boolean important) {
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		final SharedPreferences.Editor editor = pref.edit();
		boolean suggested = false;
		
		editor.putInt("counter_" + mLatestVersion, pref.getInt("counter_" + mLatestVersion, 0) + 1);
		editor.commit();
		Log.v(TAG, "counter = " + pref.getInt("counter_" + mLatestVersion, 0));
		Log.v(TAG, "important = " + important);
		if (!important && pref.getInt("counter_" + mLatestVersion, 0) % 5 != 1)
			return suggested;
		
		Log.v(TAG, "Suggesting upgrade (package=" + packageName
				+ "...");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setCancelable(false);
		builder.setMessage(message.replace("^", "\n"))
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								SharedPreferences.Editor editor = pref.edit();

								editor.putInt("clickedSuggestUpgrade_"
										+ mLatestVersion, 1);
								editor.commit();
								if (mListener!=null) mListener.OnDialogClick(AutoUpdateListener.DialogButton.YES);
								Intent goToMarket = new Intent(Intent.ACTION_VIEW,
										Uri.parse("market://details?id="
												+ packageName));
								activity.startActivity(goToMarket);
							}
						})
				.setNeutralButton(android.R.string.no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if (mListener!=null) mListener.OnDialogClick(AutoUpdateListener.DialogButton.NO);
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
		suggested = true;
		return suggested;
	}

	private boolean suggestPromo(final Activity activity, final String id, String title,
			final String message, final String okButton, final String noButton,
			final String neverButton, final String packageName,
			int suggestIntervals, final boolean allowNever, boolean overrideNever) {
		boolean suggested = false;
		
		final SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(activity);

		Log.v(TAG, "counter_" + id + " = " + pref.getInt("counter_" + id, 0));
		Log.v(TAG, "intervals = " + suggestIntervals);
		Log.v(TAG, "allowNever = " + allowNever);
		Log.v(TAG, "overrideNever = " + overrideNever);
		boolean skipped = (suggestIntervals != 0 && pref.getInt("counter_" + id, 0) % suggestIntervals != 0) || (pref.getInt("counter_" + id, 0) == 0 && suggestIntervals > 0);
		SharedPreferences.Editor editor = pref.edit();

		editor.putInt("counter_" + id, pref.getInt("counter_" + id, 0) + 1);
		editor.commit();

		if (skipped) return suggested;
		if (!overrideNever) {
			if (pref.getInt("clickedSuggestPromo_" + id,0)==-1) return suggested;
		}
		
		Log.v(TAG, "Suggesting promo (package=" + packageName + "...");
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setCancelable(false);
		if (!message.startsWith("http"))
			builder.setMessage(message.replace("^", "\n"));
		else {
			WebView webView = new WebView(activity);
			webView.loadUrl(message);
			builder.setView(webView);
		}
		builder.setPositiveButton(okButton.equals("")?activity.getResources()
						.getString(android.R.string.yes):okButton,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								SharedPreferences.Editor editor = pref.edit();

								editor.putInt("clickedSuggestPromo_" + id, 1);
								editor.commit();
								if (mListener!=null) mListener.OnDialogClick(AutoUpdateListener.DialogButton.YES);
								Intent goToMarket = new Intent(Intent.ACTION_VIEW,
										Uri.parse("market://details?id="
												+ packageName));
								activity.startActivity(goToMarket);
							}
						})
				.setNeutralButton(noButton.equals("")?activity.getResources()
						.getString(android.R.string.no):noButton,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (mListener!=null) mListener.OnDialogClick(AutoUpdateListener.DialogButton.NO);
							}
						});
		if (allowNever) {
			builder.setNegativeButton(neverButton.equals("")?"Never":neverButton,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							SharedPreferences.Editor editor = pref.edit();

							editor.putInt("clickedSuggestPromo_" + id, -1);
							editor.commit();
							if (mListener!=null) mListener.OnDialogClick(AutoUpdateListener.DialogButton.NEVER);
						}
					});
		}
		AlertDialog alert = builder.create();
		alert.show();
		suggested = true;
		return suggested;
	}
}
