/*
 * Fetches a URL's text as UTF-8, turning any failure into an empty string, and checks whether a
 * package is installed by asking the package manager for it.
 */
package com.bralevia.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class ToolBox {

	/**
	 * @return the text that the url serves, its lines ended by "\n", or "" when it can't be read
	 */
	public static String getStringContent(String url) {
		StringBuilder content = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream(), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					content.append(line).append("\n");
				}
			} finally {
				// Closed even when a read throws; that error still reaches the catch below, so any
				// partial text is dropped and "" is returned.
				reader.close();
			}
		} catch (Exception e) {
			return "";
		}
		return content.toString();
	}

	public static boolean applicationExists(Context context, String packageName) {
		try {
			// Flag 0 asks for no extra details; only whether the lookup throws matters.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
