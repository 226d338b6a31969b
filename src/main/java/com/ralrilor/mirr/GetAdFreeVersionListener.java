/*
 * Handles a dialog button press by recording "clickedSuggestPro" in the shared preferences,
 * flagging the next pause as app-initiated, then opening the store page of the ad-free package.
 */
package com.ralrilor.mirr;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

class GetAdFreeVersionListener implements DialogInterface.OnClickListener {
	final Mirror mirror;
	
	GetAdFreeVersionListener(Mirror mirror) {
		this.mirror = mirror;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		SharedPreferences.Editor editor = mirror.pref.edit();
		editor.putInt("clickedSuggestPro", 1);
		// commit writes synchronously, so the flag is stored before the store activity starts.
		editor.commit();
		
		// mark the upcoming pause as caused by the app itself
		mirror.pausingInternally = true;
		
		Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.ralrilor.mirrpro"));
		mirror.startActivity(goToMarket);
	}
}
