/*
 * Activity that edits two boolean options, automatic card moving and card-move sound. Starting
 * values come from the intent extras and default to false. The checkbox listener copies every
 * change into the fields. Pressing back returns both values in a result intent with RESULT_OK and
 * finishes. Leaving any other way sends no result from this class.
 */
package com.Norlabex.WarCard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class GameOptionMenu extends Activity implements CompoundButton.OnCheckedChangeListener{
	
	static final String GAME_PREFS_NAME = "GAME_PREFS_NAME";

	boolean bMoveCardModeAuto=false;
	boolean bMoveCardSoundOn= false;
	
	CheckBox cb_MenuOptionMovedCardsAuto;
	CheckBox cb_MenuOptionMoveCardSoundON;
	
	public void onStop(){
		super.onStop();

	}
	
	/**
	 * super.onBackPressed is not called; finish closes the activity after the result is set.
	 */
	public void onBackPressed(){

		Bundle RetBundle = new Bundle();
		RetBundle.putBoolean(Game.MENU_OPTION_MOVE_CARD_AUTO, bMoveCardModeAuto);
		RetBundle.putBoolean(Game.MENU_OPTION_MOVE_CARD_SOUND_ON, bMoveCardSoundOn);
		Intent RetIntent = new Intent();
		RetIntent.putExtras(RetBundle);
		setResult(Activity.RESULT_OK, RetIntent);
		
		finish();		
	}
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.game_option_menu);
        
        Bundle extras = getIntent().getExtras();
        
        if (extras != null) {
        	bMoveCardModeAuto = extras.getBoolean(Game.MENU_OPTION_MOVE_CARD_AUTO, false);
        	bMoveCardSoundOn = extras.getBoolean(Game.MENU_OPTION_MOVE_CARD_SOUND_ON,false);
        }
        
        cb_MenuOptionMovedCardsAuto = (CheckBox)findViewById(R.id.cbx_MenuOptionMoveCards);

        // Listeners are attached before setChecked, so the initial setChecked calls also run
        // onCheckedChanged and write the same values back into the fields.
        cb_MenuOptionMovedCardsAuto.setOnCheckedChangeListener(this);

        cb_MenuOptionMoveCardSoundON = (CheckBox)findViewById(R.id.cbx_MenuOptionMoveCardSound);
        cb_MenuOptionMoveCardSoundON.setOnCheckedChangeListener(this);
        
        cb_MenuOptionMovedCardsAuto.setChecked(bMoveCardModeAuto);
        cb_MenuOptionMoveCardSoundON.setChecked(bMoveCardSoundOn);

    }
    
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Compares references to tell which of the two checkboxes fired. Events from any other
		// button are ignored.
		if(buttonView==cb_MenuOptionMovedCardsAuto){
			bMoveCardModeAuto=isChecked;
		}
		else if(buttonView==cb_MenuOptionMoveCardSoundON){
			bMoveCardSoundOn=isChecked;
		}
	}
}
