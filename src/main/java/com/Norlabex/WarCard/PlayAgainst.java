/*
 * Starts a Game from four buttons, each picking an opponent (the phone or a Bluetooth peer) and a
 * variation (standard or instant). Each button sends both choices, with the log-file choice, as
 * intent extras. The checkbox listener keeps bCreateWarLogFile in step with the box, so the flag
 * read at click time is the box's current state.
 */
package com.Norlabex.WarCard;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class PlayAgainst extends AppCompatActivity implements android.view.View.OnClickListener, CheckBox.OnCheckedChangeListener
{
	CheckBox ckbCreateWarLogFile;
	/**
	 * Mirrors ckbCreateWarLogFile. It is read by onClick and written only by onCheckedChanged and
	 * onCreate.
	 */
	private boolean bCreateWarLogFile;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        setContentView(R.layout.play_against);
        
        View BtnPlayGameStandard = findViewById(R.id.btnPlayWithPhoneStandard);
        BtnPlayGameStandard.setOnClickListener(this);
        
        View BtnPlayGameBluetoothStandard = findViewById(R.id.btnPlayWithBlueToothStandard);
        BtnPlayGameBluetoothStandard.setOnClickListener(this);
        
        View BtnPlayGameInstant = findViewById(R.id.btnPlayWithPhoneInstant);
        BtnPlayGameInstant.setOnClickListener(this);
        
        View BtnPlaybluetoothInstant = findViewById(R.id.btnPlayWithBlueToothInstant);
        BtnPlaybluetoothInstant.setOnClickListener(this);
        
        ckbCreateWarLogFile = (CheckBox)findViewById(R.id.ckbCreateWarlogFile);
        ckbCreateWarLogFile.setOnCheckedChangeListener(this);
        // The box starts unchecked on every creation. The flag is also set to false directly, so
        // both agree even when setChecked triggers no change callback because the state did not
        // change.
        ckbCreateWarLogFile.setChecked(false);
        bCreateWarLogFile = false;
    }
	
	/** Called when a checkbox has been checked or unchecked. */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
    {
		// The id check limits the update to the log-file box, the only box registered here.
		if (buttonView.getId() == R.id.ckbCreateWarlogFile) 
		{
			bCreateWarLogFile = isChecked;
		}
	}

	@Override
    public void onClick(View v) 
	{
        // Each case builds its own Intent for Game with three extras. Only PLAY_AGAINST and
        // GAME_VARIATION differ, across the four pairs of phone or Bluetooth with standard or
        // instant.
        switch (v.getId()) 
        {
	        case R.id.btnPlayWithPhoneStandard:
	        	Intent intentPhoneStandard = new Intent(this, Game.class);
	           	intentPhoneStandard.putExtra(Game.PLAY_AGAINST, Game.PLAY_AGAINST_PHONE);
	        	intentPhoneStandard.putExtra(Game.GAME_VARIATION, Game.STANDARD_GAME);
	        	// The flag is copied when the button is clicked, so later changes to the box
	        	// affect only later games.
	        	intentPhoneStandard.putExtra(Game.CREATE_WAR_LOG_FILE, bCreateWarLogFile);
	            startActivity(intentPhoneStandard);
                break;
	        case R.id.btnPlayWithBlueToothStandard:
	        	Intent intentBlueToothStandard = new Intent(this, Game.class);
	           	intentBlueToothStandard.putExtra(Game.PLAY_AGAINST, Game.PLAY_AGAINST_BLUETOOTH);
	        	intentBlueToothStandard.putExtra(Game.GAME_VARIATION, Game.STANDARD_GAME);
	        	intentBlueToothStandard.putExtra(Game.CREATE_WAR_LOG_FILE, bCreateWarLogFile);
	            startActivity(intentBlueToothStandard);
                break;
	        case R.id.btnPlayWithPhoneInstant:
	        	Intent intentPhoneInSta = new Intent(this, Game.class);
	           	intentPhoneInSta.putExtra(Game.PLAY_AGAINST, Game.PLAY_AGAINST_PHONE);
                intentPhoneInSta.putExtra(Game.GAME_VARIATION, Game.INSTANT_GAME);
                intentPhoneInSta.putExtra(Game.CREATE_WAR_LOG_FILE, bCreateWarLogFile);
	            startActivity(intentPhoneInSta);
                break;
	        case R.id.btnPlayWithBlueToothInstant:
	        	Intent intentBluetoothInSta = new Intent(this, Game.class);
	           	intentBluetoothInSta.putExtra(Game.PLAY_AGAINST, Game.PLAY_AGAINST_BLUETOOTH);
                intentBluetoothInSta.putExtra(Game.GAME_VARIATION, Game.INSTANT_GAME);
                intentBluetoothInSta.putExtra(Game.CREATE_WAR_LOG_FILE, bCreateWarLogFile);
	            startActivity(intentBluetoothInSta);
                break;
            // Clicks from any other view start nothing.
            default:
                break;
        }
    }
}
