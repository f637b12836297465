/*
 * Main menu screen: its five buttons share one click handler, which opens the play, statistics,
 * help, battle log or settings screen.
 */
package com.Norlabex.WarCard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The main menu that SplashScreen opens: each button starts one screen of the game.
 */
public class WarCard extends AppCompatActivity implements View.OnClickListener
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.warcard);
		
		findViewById(R.id.btnPlay).setOnClickListener(this);
		findViewById(R.id.btnStatistic).setOnClickListener(this);
		findViewById(R.id.btnHelp).setOnClickListener(this);
		findViewById(R.id.btnBattlesFiles).setOnClickListener(this);
		findViewById(R.id.btnSettings).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.btnPlay:
				startActivity(new Intent(this, PlayAgainst.class));
				break;
			case R.id.btnStatistic:
				startActivity(new Intent(this, StatisticActivity.class));
				break;
			case R.id.btnHelp:
				// Help reuses the document screen and chooses the about-game text through the
				// GAME_DOCUMENY_KIND extra.
				Intent intentGameDocument = new Intent(this, GameDocument.class);
				intentGameDocument.putExtra(GameDocument.GAME_DOCUMENY_KIND, GameDocument.ABOUT_GAME);
				startActivity(intentGameDocument);
				break;
			case R.id.btnBattlesFiles:
				startActivity(new Intent(this, LoadBattlesFiles.class));
				break;
			case R.id.btnSettings:
				startActivity(new Intent(this, GameSettings.class));
				break;
			// Any other view id is ignored.
			default:
				break;
		}
	}
}
