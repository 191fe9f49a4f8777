/*
 * Shows the preference screen inflated from R.xml.setting; PreferenceActivity stores each toggle
 * itself, so no saving code is needed here.
 */
package com.dalberen.nektome;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Switches written to the default shared preferences: isEnterSend, isVibro, isMusic.
 */
public class ActivitySettings extends PreferenceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.setting);
	}
}
