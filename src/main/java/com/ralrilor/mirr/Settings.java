/*
 * Builds the preference tree in code, with a settings category (camera, rotation, brightness,
 * frame rate, photo folder), an extras category and a help category. onCreate first loads the
 * default shared preferences into pref, and the builder reads them so each summary shows the
 * current value. Keyed entries are stored by the preference framework, and their change listeners
 * keep the summaries in step. The folder entry has no key: it launches a folder picker, and
 * onActivityResult stores the returned path under "photos_folder" and refreshes folderPref. The
 * about entry goes through showDialog, which calls onCreateDialog.
 */
package com.ralrilor.mirr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.bralevia.folderselectionlibrary.FolderSelectionActivity;

public class Settings extends PreferenceActivity {
	/**
	 * Application context, used for package-manager lookups in the contact and about handlers.
	 */
	private Context mContext;
	/**
	 * This activity, held so the anonymous click listeners can start activities from it.
	 */
	private Activity self = null;
	/**
	 * Passed to showDialog and matched in onCreateDialog; being final with a constant initializer
	 * makes it usable as a switch case label.
	 */
	private final int ABOUT_DIALOG_ID = 0;
	
	SharedPreferences pref;
	
	/**
	 * The four rotation labels, kept as a field so the rotation change listener can map a chosen
	 * index back to its label.
	 */
	CharSequence[] rotations = new CharSequence[4];
	
	/**
	 * Kept as a field because onActivityResult must update this entry's summary after the folder
	 * picker returns.
	 */
	Preference folderPref;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		mContext = getApplicationContext();
		
		self = this;
		 
		// Must be set before createPreferenceHierarchy runs, since the builder reads stored values
		// from pref to fill in summaries.
		pref = PreferenceManager.getDefaultSharedPreferences(this);
    	
    	setPreferenceScreen(createPreferenceHierarchy());
	}
	
	 private PreferenceScreen createPreferenceHierarchy() {
	        // Root
	        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
	        
	        PreferenceCategory settingsCat = new PreferenceCategory(this);
			settingsCat.setTitle(R.string.settings);
			root.addPreference(settingsCat);		
	        
			// The Camera count and info calls need API 9, so older devices get no camera choice at
			// all.
			if (Build.VERSION.SDK_INT > 8) {
				
			
				// Camera in use
				int numberOfCameras = Camera.getNumberOfCameras();
				// Stays 0 when no front camera exists; otherwise the loop leaves it at the last
				// front-facing index. For example, a back camera at 0 and a front camera at 1 give
				// 1.
				int defaultCameraId = 0;
				CharSequence[] cameras = new CharSequence[numberOfCameras];
				CharSequence[] cameras_indexes = new CharSequence[numberOfCameras];
				
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				for (int i = 0; i < numberOfCameras; i++) {
					Camera.getCameraInfo(i, cameraInfo);
					
					cameras[i] = "Camera " + (i + 1);
					cameras_indexes[i] = String.valueOf(i);
					
					if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						defaultCameraId = i;
					}
				}
				
				// A stored choice overrides the computed default; both are index strings, parsed
				// here to build the summary.
				defaultCameraId = Integer.valueOf(pref.getString("camera_in_use", String.valueOf(defaultCameraId)));
				ListPreference listPref = new ListPreference(this);
				listPref.setEntries(cameras);
				listPref.setEntryValues(cameras_indexes);
				listPref.setDialogTitle(R.string.camera_in_use);
				listPref.setKey("camera_in_use");
				listPref.setTitle(R.string.camera_in_use);
				// Summaries are 1-based while stored values are 0-based, so a stored "1" shows
				// "Camera 2".
				listPref.setSummary("Camera " + (defaultCameraId + 1));
				
				listPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					
					@Override
					public boolean onPreferenceChange(Preference preference, Object newValue) {
						// newValue is one of the entry value strings ("0", "1", ...), so parsing
						// yields the camera index; returning true lets the framework persist the
						// choice.
						int cameraId = Integer.parseInt((String)newValue);
						preference.setSummary("Camera " + (cameraId + 1));
						
						return true;
					}
				});
				settingsCat.addPreference(listPref);
			}
			
			Resources res = getResources();
			
			// Rotation
			CharSequence[] rotation_indexes = new CharSequence[4];
			rotations[0] = "0 " + res.getString(R.string.degrees);
			rotations[1] = "90 " + res.getString(R.string.degrees);
			rotations[2] = "180 " + res.getString(R.string.degrees);
			rotations[3] = "270 " + res.getString(R.string.degrees);
			
			for (int i = 0; i < rotations.length; i++) {
				rotation_indexes[i] = String.valueOf(i);
			}
			ListPreference rotationPref = new ListPreference(this);
			
			// Default rotation is index "1" (90 degrees) above API 8 and "0" otherwise.
			String s = Build.VERSION.SDK_INT > 8 ? "1" : "0";
			rotationPref.setEntries(rotations);
			rotationPref.setEntryValues(rotation_indexes);
			rotationPref.setDialogTitle(R.string.rotation);
			rotationPref.setKey("rotation");
			rotationPref.setTitle(R.string.rotation);
			// The default only applies when no value is stored; the summary below reads with the
			// same s, so both agree on first launch.
			rotationPref.setDefaultValue(s);
			
			// The stored string indexes rotations and must be 0 to 3; for example, "2" shows the
			// 180 degree label.
			rotationPref.setSummary(rotations[Integer.valueOf(pref.getString("rotation", s))]);
			
			rotationPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					int rotation = Integer.parseInt((String)newValue);
					// Same mapping as the initial summary, using the newly chosen index.
					preference.setSummary(rotations[rotation]);
					
					return true;
				}
			});
			settingsCat.addPreference(rotationPref);
			
			// Maximum brightness
			CheckBoxPreference checkboxPref = new CheckBoxPreference(this);
			checkboxPref.setTitle(R.string.maximum_brightness);
			checkboxPref.setKey("set_brightness");
			// Brightness defaults to on, until the user first changes it.
			checkboxPref.setDefaultValue(true);
			checkboxPref.setSummary(R.string.maximum_brightness_summary);
			settingsCat.addPreference(checkboxPref);
			
			// High frame rate
			if (Build.VERSION.SDK_INT >= 14) {
				CheckBoxPreference checkboxFpsPref = new CheckBoxPreference(this);
				checkboxFpsPref.setTitle(R.string.high_fps);
				checkboxFpsPref.setKey("high_fps");
				checkboxFpsPref.setDefaultValue(true);
				checkboxFpsPref.setSummary(R.string.high_fps_summary);
				settingsCat.addPreference(checkboxFpsPref);
			}
			
			// Photos folder
			folderPref = new Preference(this);
			folderPref.setTitle(R.string.photos_folder);
			// Without a key this entry is never persisted by the framework; its summary comes from
			// "photos_folder" or falls back to a Mirror folder under external storage.
			folderPref.setSummary(pref.getString("photos_folder", Environment.getExternalStorageDirectory().toString() + "/Mirror"));
			
			folderPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				
				@Override
				public boolean onPreferenceClick(Preference preference) {
					
					// The current folder is sent under the "folder" extra, and the picker returns
					// its choice under the same name; request code 0 is not checked in
					// onActivityResult.
					Intent intent = new Intent(self, FolderSelectionActivity.class);
					String path = pref.getString("photos_folder", Environment.getExternalStorageDirectory().toString() + "/Mirror");
		            intent.putExtra("folder",path);
		            startActivityForResult(intent,0);
					
					return false;
				}
			});
			settingsCat.addPreference(folderPref);
			
			// Extras
			PreferenceCategory extrasCat = new PreferenceCategory(this);
			extrasCat.setTitle(R.string.extras);
			root.addPreference(extrasCat);
			
			Preference freeAppsPref = new Preference(this);
			freeAppsPref.setTitle(R.string.more_free_apps);
			
			freeAppsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				
				@Override
				public boolean onPreferenceClick(Preference arg0) {
					try {
						// Any failure to start the viewer, such as no app to handle the link, is
						// swallowed, so the tap just does nothing.
						Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri
								.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
						self.startActivity(goToMarket);
					} catch (Exception e) { }
					
					return false;
				}
			});
			
			extrasCat.addPreference(freeAppsPref);
			
			
			// Help
			PreferenceCategory helpCat = new PreferenceCategory(this);
			helpCat.setTitle(R.string.help);
			root.addPreference(helpCat);
			
			// Mail
			
			Preference emailPref = new Preference(this);
			emailPref.setTitle(R.string.contact_dev);
			
			emailPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				
				@Override
				public boolean onPreferenceClick(Preference preference) {
					try {
				        PackageManager manager = mContext.getPackageManager();
				        // The version name from package info goes into the subject, along with the
				        // device model and Android release.
				        PackageInfo info = manager.getPackageInfo(
				        		mContext.getPackageName(), 0);
				           
				        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				        emailIntent.setType("plain/text");
				        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@developer.example" });
				        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + 
				        						info.versionName + " (" + Build.MODEL + "/Android " + Build.VERSION.RELEASE + ")");
				        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
				        self.startActivity(emailIntent);
				    } catch (PackageManager.NameNotFoundException e) {
				        e.printStackTrace();
				    } catch (ActivityNotFoundException e) {
				        e.printStackTrace();
				    }
					
					
					return false;
				}
			});
			helpCat.addPreference(emailPref);
			
			Preference privacyPref = new Preference(this);
			privacyPref.setTitle(R.string.privacy_policy);

			privacyPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				
				@Override
				public boolean onPreferenceClick(Preference arg0) {
					try {
						Intent goToMarket = new Intent(Intent.ACTION_VIEW)
								.setData(Uri
										.parse("http://www.privacy.example/privacypolicy/privacy.html?Mirror"));
						self.startActivity(goToMarket);
					} catch (Exception e) { }
					
					return false;
				}
			});
			helpCat.addPreference(privacyPref);
			
			Preference aboutPref = new Preference(this);
			aboutPref.setTitle(R.string.about);
			
			aboutPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				
				@Override
				public boolean onPreferenceClick(Preference arg0) {
					// With managed dialogs, onCreateDialog builds the dialog on the first call and
					// later calls reuse it.
					showDialog(ABOUT_DIALOG_ID);
					
					return false;
				}
			});
			helpCat.addPreference(aboutPref);
			
			return root;
	    }
	 
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 // A cancelled picker or a result without data leaves the stored folder and the summary
		 // unchanged.
		 if (resultCode == RESULT_OK && data != null) {
			 String folder = data.getStringExtra("folder");
			 SharedPreferences.Editor editor = pref.edit();
			 editor.putString("photos_folder", folder);
			 // Stored before the summary is updated, so the on-screen value matches what the
			 // camera screen will read.
			 editor.commit();
			 folderPref.setSummary(folder);
		 }
	 }
	 
	 @Override
	 protected Dialog onCreateDialog(int id) {
		 // Stays null for an unknown id or a failed package lookup, and null is then returned.
		 AlertDialog dialog = null;
		 
		 switch(id) {
		 case ABOUT_DIALOG_ID:
			 try {
			    AlertDialog.Builder builder = new AlertDialog.Builder(this);
			    PackageManager manager = mContext.getPackageManager();
			    PackageInfo info = manager.getPackageInfo(
			    		mContext.getPackageName(), 0);
			    
			    // The message joins the app name and version name; the neutral button has no
			    // listener, so it only dismisses the dialog.
			    builder
			        .setMessage(getString(R.string.app_name) + " version " + 
			        		info.versionName + " - by Example Developer.")
			        .setNeutralButton("Close", null);
			    dialog = builder.create();
			} catch (PackageManager.NameNotFoundException e) {
			    e.printStackTrace();
			}
			 
			 break;
		 }
		 
		 return dialog;
	 }
}
