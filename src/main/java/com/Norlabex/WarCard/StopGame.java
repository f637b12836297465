/*
 * Shows the stopgame layout in an activity fixed to portrait orientation; onCreate is its only
 * method.
 */
package com.Norlabex.WarCard;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

public class StopGame extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.stopgame);
	}

	
}
