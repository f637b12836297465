/*
 * Shows the preference screen built from the game_settings XML resource; the preference framework
 * stores each change as it is made.
 */
package com.Norlabex.WarCard;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The game settings: the preferences that Game.setGamePref reads when a game starts.
 */
public class GameSettings extends PreferenceActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.game_settings);
	}
}
