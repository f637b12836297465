/*
 * Shows the stored statistics for four War game types in one text view, lets the user grow or
 * shrink that text from the options menu, and offers menu entries that reset stored statistics.
 * onCreate picks a starting size factor from the screen, then calls DisplayStatisticalText, which
 * loads the layout again on every call, so the factor scales the layout's own text size instead of
 * building on the previous result. The reset entries work through GameStatistic with the
 * application context and then rewrite the text in the view already on screen. The reset that
 * clears both the standard and Bluetooth statistics asks first through an alert dialog.
 */
package com.Norlabex.WarCard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

public class StatisticActivity extends AppCompatActivity {

	// Constant String for debugging
	private static final String TAG = "WAR Card Game";
	private static final boolean D = false;

	private static final String RESET_STATISTICAL_GAME = "Reset Statistical Game";
	AlertDialog.Builder _AlertDialog;

	int mWidth;
	int mHeight;
	
	// font size modifier - Delta Size Factor
	private float fDeltaSize = 1.0F;

	private void DisplayStatisticalText() {
		// One GameStatistic per game type; their texts are joined in a fixed order: standard,
		// Bluetooth, instant, instant Bluetooth.
		GameStatistic gameStatistic = new GameStatistic(GameStatistic.STANDARD_WAR_GAME);
		GameStatistic bluetoothGameStatistic = new GameStatistic(GameStatistic.BLUETOOTH_WAR_GAME);
		GameStatistic instantGameStatistic = new GameStatistic(GameStatistic.INSTANT_WAR_GAME);
		GameStatistic instantBluetoothGameStatistic = new GameStatistic(GameStatistic.INSTANT_BLUETOOTH_WAR_GAME);
		String strStatistic = gameStatistic.getStatistic(getApplicationContext()) + 
				bluetoothGameStatistic.getStatistic(getApplicationContext())+
				instantGameStatistic.getStatistic(getApplicationContext())+
				instantBluetoothGameStatistic.getStatistic(getApplicationContext());
		// Loading the layout again gives a fresh TextView at its layout size, so fDeltaSize acts
		// as an absolute factor. Example: a 20 px layout size with factor 0.7 gives 14 px, and at
		// 0.8 it gives 16 px.
		setContentView(R.layout.statistic);
		TextView statisticContent = (TextView) findViewById(R.id.statistic);
		statisticContent.setText(strStatistic);
		// getTextSize reports pixels, which is why the new size is set with COMPLEX_UNIT_PX.
		float tS = statisticContent.getTextSize();
		tS = tS * fDeltaSize;
		statisticContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, tS); 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// scrType stays 0 for screen sizes not listed below; only the value 3 (normal size)
		// changes anything further down.
		int scrType = 0;
		// Density is the scale from dp to pixels, for example 1.5 or 2.0.
		float scale = getApplicationContext().getResources().getDisplayMetrics().density;
		
		// Accounts for phone configuration
        switch(getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) {
        	case Configuration.SCREENLAYOUT_SIZE_LARGE:
        		scrType = 1;
        	break;
        	case Configuration.SCREENLAYOUT_SIZE_NORMAL:
        		scrType = 3;
        	break;
        	case Configuration.SCREENLAYOUT_SIZE_SMALL:
           		scrType = 2;
        	break;
        }
		// The density is compared exactly, so only 1.5 and 2.0 shrink the text; a normal screen at
		// density 2.0 starts at 0.7, and every other case keeps 1.0.
		if((scrType == 3) && (scale == 1.5F || scale == 2.0F)) {
        	// shrink the text on normal-size high-density screens
        	fDeltaSize = 0.7F;
		}
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
		DisplayStatisticalText();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_statistic, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_inc_text:
			// Each step changes the total factor by 0.05. Example: from 0.7, two increases give
			// 0.8. A decrease stops at 0.05, so the text never vanishes.
			fDeltaSize = fDeltaSize + 0.05F;
			DisplayStatisticalText();
			break;
		case R.id.action_dec_text:
			fDeltaSize = Math.max(fDeltaSize - 0.05F, 0.05F);
			DisplayStatisticalText();
			break;

		case R.id.action_discard_file:
			// The title also acts as the key that handleAlertDialog checks, so it must match
			// RESET_STATISTICAL_GAME or no dialog appears.
			String Title = RESET_STATISTICAL_GAME;
			String Body = "Do you really want to clear statistical Game ?";
			handleAlertDialog(Title, Body);
			break;

		case R.id.action_clear_game_statistic:
			GameStatistic gameStatistic = new GameStatistic(GameStatistic.STANDARD_WAR_GAME);
			// Only the standard statistics are reset here; the view then shows the standard and
			// Bluetooth texts and keeps its current text size, because the layout is not loaded
			// again.
			gameStatistic.ResetGameStatistic(getApplicationContext());
			GameStatistic bluetoothGameStatistic = new GameStatistic(GameStatistic.BLUETOOTH_WAR_GAME);
			String strStatistic = gameStatistic.getStatistic(getApplicationContext()) + 
			bluetoothGameStatistic.getStatistic(getApplicationContext());
			TextView statisticContent = (TextView) findViewById(R.id.statistic);
			statisticContent.setText(strStatistic);
			break;

		case R.id.action_clear_bt_game_statistic:
			gameStatistic = new GameStatistic(GameStatistic.STANDARD_WAR_GAME);
			bluetoothGameStatistic = new GameStatistic(GameStatistic.BLUETOOTH_WAR_GAME);
			// Only the Bluetooth statistics are reset; the standard text is read again so that
			// both parts are shown.
			bluetoothGameStatistic.ResetGameStatistic(getApplicationContext());
			strStatistic = gameStatistic.getStatistic(getApplicationContext()) + 
			bluetoothGameStatistic.getStatistic(getApplicationContext());
			statisticContent = (TextView) findViewById(R.id.statistic);
			statisticContent.setText(strStatistic);
			break;


		default:
			break;
		}
		// Every item, including unknown ids, is reported as handled.
		return true;
	}

	private void handleAlertDialog(String strTitle, String StrMessage) {
		String strNO = "NO";
		String strYES = "YES";
		// A new builder is made for each request, replacing the one in the field.
		_AlertDialog = new AlertDialog.Builder(this);

		// Setting Dialog Title
		_AlertDialog.setTitle(strTitle);

		// Setting Dialog Message
		_AlertDialog.setMessage(StrMessage);

		// For any other title the builder is filled in but no dialog is shown.
		if (strTitle.contentEquals(RESET_STATISTICAL_GAME)) {
			// if this button is clicked, reset the statistics
			// and show them again
			_AlertDialog.setPositiveButton(strYES, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Both the standard and the Bluetooth statistics are reset before the text is
					// rebuilt from the two of them.
					GameStatistic gameStatistic = new GameStatistic(GameStatistic.STANDARD_WAR_GAME);
					gameStatistic.ResetGameStatistic(getApplicationContext());
					GameStatistic bluetoothGameStatistic = new GameStatistic(GameStatistic.BLUETOOTH_WAR_GAME);
					bluetoothGameStatistic.ResetGameStatistic(getApplicationContext());
					String strStatistic = gameStatistic.getStatistic(getApplicationContext()) + 
					bluetoothGameStatistic.getStatistic(getApplicationContext());
					TextView statisticContent = (TextView) findViewById(R.id.statistic);
					statisticContent.setText(strStatistic);
				}
			});

			// if this button is clicked, just close
			_AlertDialog.setNegativeButton(strNO, new DialogInterface.OnClickListener() {
				// The NO button does nothing further; the dialog closes on any button press.
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			// Showing Alert Message
			_AlertDialog.show();
		}
	}
}
