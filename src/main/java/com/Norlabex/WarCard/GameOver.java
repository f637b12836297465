/*
 * Portrait-only activity that shows the end-of-game summary: the winner, the elapsed time string,
 * the battle count and war counts by depth. All of these are read from intent extras keyed by
 * GameState constants. The layout is chosen from the screen's pixel size. The Restart and Exit
 * buttons finish the activity with RESULT_OK and a code under EXTRA_GAME_OVER.
 */
package com.Norlabex.WarCard;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

public class GameOver extends Activity implements View.OnClickListener {

	static final String EXTRA_GAME_OVER = "EXTRA_GAME_OVER";

	/**
	 * Codes returned under EXTRA_GAME_OVER. onClick sends 10 for restart and 30 for exit.
	 */
	static final int RESTART_RET_CODE=10;
	static final int BACK_RET_CODE=20;
	static final int EXIT_RET_CODE=30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Missing int extras read as 0, so a missing result shows the phone as the winner. A
		// missing time string is concatenated as "null".
		int WonGame = getIntent().getIntExtra(GameState.GAME_RESULT, 0);

		String Time = getIntent().getStringExtra(GameState.GAME_TIME);
		int BattlesCnt = getIntent().getIntExtra(GameState.GAME_BATTLES,0);
		
		int TotalWars = getIntent().getIntExtra(GameState.GAME_TOTAL_WARS, 0);
		int Wars = getIntent().getIntExtra(GameState.GAME_WARS, 0);
		int DoubleWars = getIntent().getIntExtra(GameState.GAME_DOUBLE_WARS, 0);
		int TripleWars = getIntent().getIntExtra(GameState.GAME_TRIPLE_WARS, 0);
		int QuadrupleWars = getIntent().getIntExtra(GameState.GAME_QUADRUPLE, 0);
		
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int w = dm.widthPixels;
        int h = dm.heightPixels;
        
        // The first match wins. For example, 480x800 gets gameover, while 720x1280 fails the
        // 480-width test and gets gameover_bscr. The last two branches pick the same layout.
        if(w<=240 && h<=320){
        	setContentView(R.layout.gameover);
        }
        else if(w<=320 && h<=480){
        	setContentView(R.layout.gameover);
        }
        else if(w<=480 && h<=800){
        	setContentView(R.layout.gameover);
        }
        else if(w<=800 && h<=1280){
        	setContentView(R.layout.gameover_bscr);
        }
        else {
        	setContentView(R.layout.gameover_bscr);
        }
        
        TextView tv;
        TextView tvTime;
        TextView tvBattles;
        TextView tvTotalWars;
        TextView tvWars;
        TextView tvDoubleWars;
        TextView tvTripleWars;
        TextView tvQuadrupleWars;

        View BtnRestart = findViewById(R.id.btnRestart);
        BtnRestart.setOnClickListener(this);

        View BtnExitGame = findViewById(R.id.btnExitGame);
        BtnExitGame.setOnClickListener(this);

        tv = (TextView)findViewById(R.id.txtGameOver);
    	
        tvTime = (TextView)findViewById(R.id.txtGameOverTime);
        tvTime.setText("Time: "+Time);
        
        tvBattles = (TextView)findViewById(R.id.txtGameOverBattles);
        tvBattles.setText("Battles: "+BattlesCnt);

        tvTotalWars = (TextView)findViewById(R.id.txtGameOverTotalWars);
        tvTotalWars.setText("Total Wars: "+TotalWars);

        tvWars = (TextView)findViewById(R.id.txtGameOverWars);
        tvWars.setText("Wars: "+Wars);

        tvDoubleWars = (TextView)findViewById(R.id.txtGameOverDoubleWars);
        tvDoubleWars.setText("Double Wars: "+DoubleWars);

        tvTripleWars = (TextView)findViewById(R.id.txtGameOverTripleWars);
        tvTripleWars.setText("Triple Wars: "+TripleWars);

        tvQuadrupleWars = (TextView)findViewById(R.id.txtGameOverQuadrupleWars);
        tvQuadrupleWars.setText("Quadruple or Higher Wars: "+QuadrupleWars);
        
		// Result codes: -1 for a tie, 0 for the phone, 1 for the local player, 4 for a remote
		// Bluetooth player. Any other value shows the fault message.
		switch (WonGame) {
		case -1:
			tv.setText("Tie - No side WON!");
			break;
		case 0:
        	tv.setText("Phone WON!");
			break;
		case 1:
        	tv.setText("Congratulation YOU WON!");
			break;
		case 4:
			tv.setText("Remote Bluetooth Player WON!");
			break;
			
		default:
        	tv.setText("Unexpected side result - Internal software fault!!!!!!");
		}

	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent();
		int retCode = 0;

		switch(v.getId()){
		case R.id.btnRestart:
			retCode = RESTART_RET_CODE;
			break;
		case R.id.btnExitGame:
			retCode = EXIT_RET_CODE;
			break;
		default:
			retCode=0;
		}
		
		// Clicks on any other id leave retCode at 0, so no result is set and the screen stays
		// open.
		if (retCode > 0) {
			intent.putExtra(EXTRA_GAME_OVER, retCode);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

}
