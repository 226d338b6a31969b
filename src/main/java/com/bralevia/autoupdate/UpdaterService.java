package com.bralevia.autoupdate;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.bralevia.util.ToolBox;

import java.io.InputStream;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class UpdaterService extends Service{
	public static final String TAG = "UpdaterService";
	private int mLatestVersion = 0;
	private Timer mTimer = null;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.v(TAG, "Service started.");
		if (mTimer != null)
			mTimer.cancel();
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				startCheck();
			}
			
		}, 0, 30000);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (mTimer != null)
			mTimer.cancel();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	private boolean startCheck() {
		final PackageInfo info;
		PackageManager manager = getApplicationContext().getPackageManager();

		try {
			info = manager.getPackageInfo(getApplicationContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}

		String fileName = Checker.BASE_URL
				+ getApplicationContext().getPackageName().replace("com.", "")
						.replace(".", "_") + "_" + Checker.PROTOCOL_VERSION + ".php";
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
		try {
			Log.v(TAG, "rawFileData.rowCount=" + rawFileData.split("\n").length);
			for (int rowNo = 1; rowNo < rawFileData.split("\n").length; rowNo++) {
				String line = rawFileData.split("\n")[rowNo];
				final SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				if (line.startsWith("#")) {
					line = line.substring(1);
					SharedPreferences.Editor editor = pref.edit();

					editor.putString(line.split("=")[0], line.split("=")[1]);
					editor.commit();
				}
				else if (line.startsWith("notif=")) {
					String notification = line.substring(6);
					Log.v(TAG, "notification=" + notification);

					int id = Integer.parseInt(notification.split("\\|")[0]);
					Log.v(TAG, "id=" + id);
					int importance = Integer.parseInt(notification.split("\\|")[1]);
					Log.v(TAG, "importance=" + importance);
					int version = Integer.parseInt(notification.split("\\|")[2]);
					Log.v(TAG, "version=" + version);
					String packageName = notification.split("\\|")[3];
					Log.v(TAG, "packageName=" + packageName);
					String title = notification.split("\\|")[4];
					Log.v(TAG, "title=" + title);
					String message = notification.split("\\|")[5];
					Log.v(TAG, "message=" + message);
					String iconUrl = "";
					if (notification.split("\\|").length>6) iconUrl = notification.split("\\|")[6];
					Log.v(TAG, "iconUrl=" + iconUrl+"#");
					
					if (info.versionCode < version &&
							(importance <= 0 || pref.getInt("notif_" + id, 0) < importance) &&
							(
									//this is the current package 
									getApplicationContext().getPackageName().equals(packageName) ||
									//advertise packages not yet installed 
									!ToolBox.applicationExists(getApplicationContext(), packageName))) {
						
						
						SharedPreferences.Editor editor = pref.edit();
	
						editor.putInt("notif_" + id, pref.getInt("notif_" + id, 0) + 1);
						editor.commit();
						Bitmap icon = null;
						if (!iconUrl.equals("")) {
							Log.v(TAG, "fetching icon");
							icon = getBitmapFromUrl(iconUrl);
							Log.v(TAG, "icon="+icon);
						}
	        			Log.v(TAG, "data is ready for notification");
	        			NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
	        		    NotificationCompat.Builder mBuilder =
	        		    	new NotificationCompat.Builder(this)
	        		    	.setSmallIcon(android.R.drawable.btn_star_big_on)
	        		    	.setContentTitle(title)
	        				.setContentText(message);
	
	        		    if (icon != null) {
	        		    	mBuilder.setLargeIcon(icon);
	        		    }
	        		    mBuilder.setOngoing(importance <= 0); //not dismissable when importance is not positive
	        		    mBuilder.setAutoCancel(true);
	
	        		    Log.v(TAG, "preparing pending intent");
	    				Intent goToMarket = new Intent(Intent.ACTION_VIEW,
	    						Uri.parse("market://details?id="
	    								+ packageName));
	    				PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, goToMarket, PendingIntent.FLAG_CANCEL_CURRENT);
	    				mBuilder.setContentIntent(pendingIntent);
	
	        		    notificationManager.notify(id, mBuilder.build());
	        		    Log.v(TAG, "Notification should be visible now...");
					}
				}
			}
		
		} catch (Exception e) {
			Log.w(TAG, "Could not read the update data", e);
		}
		return false;
	}

    private Bitmap getBitmapFromUrl(String imageUrl) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUrl);
            InputStream in = url.openConnection().getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        }
        catch(Exception ex){
        	ex.printStackTrace();
        }
        return bitmap;
    }

}
