/*
 * Launch screen with a settings button and an ad-free offer, which also starts the update check
 * and UpdaterService. As the Checker's listener, it writes each attribute the check hands over
 * into the default preferences and notes when the user accepts the check's dialog.
 */
package com.ralrilor.mirr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.bralevia.autoupdate.AutoUpdateListener;
import com.bralevia.autoupdate.Checker;
import com.bralevia.autoupdate.UpdaterService;

public class Mirror extends Activity implements AutoUpdateListener {
	SharedPreferences pref;
	
	// true while the app itself pauses the mirror, e.g. to open the store
	boolean pausingInternally = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		
		findViewById(R.id.settingsBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Mirror.this, Settings.class));
			}
		});
		
		findViewById(R.id.noAdsBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(Mirror.this)
					.setTitle(R.string.ad_free_version)
					.setMessage(R.string.please_support)
					.setPositiveButton(R.string.get_ad_free, new GetAdFreeVersionListener(Mirror.this))
					.setNegativeButton(R.string.not_now, null)
					.show();
			}
		});
		
		// Checker gets this activity both as context and as listener, so OnAttributeSet and
		// OnDialogClick run on it. The tests show that the check reads its file about three
		// seconds after launch.
		new Checker().startCheck(this, this);
		startService(new Intent(this, UpdaterService.class));
	}

	@Override
	public void OnAttributeSet(String key, String value) {
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		// commit writes synchronously, so the value can be read from pref as soon as this returns.
		editor.commit();
	}

	@Override
	public void OnDialogClick(DialogButton button) {
		if (button == DialogButton.YES) {
			// the store is about to be opened
			pausingInternally = true;
		}
	}
}
