/*
 * Keeps running totals, averages, maxima and minima of War card games, one set per game mode, in
 * an Android SharedPreferences file chosen by that mode, and formats them as text. Each public
 * operation re-reads the stored values into the instance fields before using them, so the fields
 * serve as a working copy of the file rather than lasting state. UpdateGameStatistic folds one
 * finished game into the stored figures and writes them back through EditGameStatistic.
 * ResetGameStatistic writes the starting values, and ClearGameStatistic empties the file.
 * getStatistic and updateWarLogFile render the stored summary, while updateCurrentGameLogFile
 * writes one game's own figures to a WarLogFile.
 */
package com.Norlabex.WarCard;

import android.content.Context;
import android.content.SharedPreferences;

public class GameStatistic 
{
	/**
	 * Game-mode codes; each is an index into LIST_WAR_KEY, Title_1 and Title_2, which all list
	 * their entries in this same order.
	 */
	public static final int STANDARD_WAR_GAME 	       = 0;
	public static final int BLUETOOTH_WAR_GAME    	   = 1;
	public static final int INSTANT_WAR_GAME	       = 2;
	public static final int INSTANT_BLUETOOTH_WAR_GAME = 3;
	/**
	 * Count of modes, used by the constructor as the exclusive upper bound for a kind it accepts
	 * as given.
	 */
	public static final int MAX_GAME_STATISTICS_KIND   = 4;
	
	public final String STRING_WAR_KEY 						= "com.Norlabex.WarCard.StatisticalGameWar";
	public final String STRING_WAR_BLUETOOTH_KEY 			= "com.Norlabex.WarCard.BluetoothStatisticGameWar";
	public final String STRING_INSTANT_WAR_KEY 				= "com.Norlabex.WarCard.StatisticInstantGameWar";
	public final String STRING_WAR_INSTANT_BLUETOOTH_KEY 	= "com.Norlabex.WarCard.BluetoothStatisticInstantGameWar";
	/**
	 * Preferences file name per mode, indexed by KIND; one file per mode lets all four modes store
	 * their figures under the same key names below without colliding.
	 */
	public final String[] LIST_WAR_KEY = {STRING_WAR_KEY , STRING_WAR_BLUETOOTH_KEY , STRING_INSTANT_WAR_KEY , STRING_WAR_INSTANT_BLUETOOTH_KEY};
	/**
	 * Summary header used by getStatistic and getInitializedStatistic, indexed by KIND.
	 */
	public final String[] Title_1 ={"    War Game Statistic Summary" , "    Bluetooth War Game Statistic Summary" , "    Instant War Game Statistic Summary" , "    Instant Bluetooth War Game Statistic Summary"};
	/**
	 * Header for a single finished game in updateCurrentGameLogFile, indexed by KIND.
	 */
	public final String[] Title_2 ={" The Current War Game summary" , " The Current Bluetooth War Game summary" , " The Current Instant War Game summary" , " The Current Instant Bluetooth War Game summary"};
	
	/**
	 * Key names inside a mode's preferences file. Read, write and update must use the same typed
	 * getter and putter (long, int or float) for each key, because a SharedPreferences typed
	 * getter throws ClassCastException when the stored value has another type.
	 */
	public final String TOTAL_GAMES 				        = "TOTAL_GAME";
	public final String TOTAL_PLAYER_WONS	 		        = "TOTAL_PLAYER_WON";
	public final String TOTAL_GAMES_TIE			            = "TOTAL_GAMES_TIE";
	public final String AVG_DURATION_OF_GAME	            = "AVG_DURATION_OF_GAME";
	public final String MAX_DURATION_OF_GAME 	            = "MAX_DURATION_OF_GAME";
	public final String MIN_DURATION_OF_GAME 					= "MIN_DURATION_OF_GAME";
	public final String AVG_BATTLLES_PER_GAME					= "AVG_BATTLLES_PER_GAME";
	public final String MAX_BATTLLES_PER_GAME					= "MAX_BATTLLES_PER_GAME";
	public final String MIN_BATTLLES_PER_GAME					= "MIN_BATTLLES_PER_GAME";
	public final String AVG_WAR_PER_GAME			        	= "AVG_WAR_PER_GAME";
	public final String MAX_WAR_PER_GAME						= "MAX_WAR_PER_GAME";
	public final String MIN_WAR_PER_GAME						= "MIN_WAR_PER_GAME";
	public final String AVG_DOUBLE_WAR_PER_GAME					= "AVG_DOUBLE_WAR_PER_GAME";
	public final String MAX_DOUBLE_WAR_PER_GAME					= "MAX_DOUBLE_WAR_PER_GAME";
	public final String MIN_DOUBLE_WAR_PER_GAME					= "MIN_DOUBLE_WAR_PER_GAME";
	public final String AVG_TRIPLE_WAR_PER_GAME			        = "AVG_TRIPLE_WAR_PER_GAME";
	public final String MAX_TRIPLE_WAR_PER_GAME	 				= "MAX_TRIPLE_WAR_PER_GAME";
	public final String MIN_TRIPLE_WAR_PER_GAME	 				= "MIN_TRIPLE_WAR_PER_GAME";
	public final String AVG_HEIGHER_TRIPLE_WAR_PER_GAME     	= "AVG_HEIGHER_TRIPLE_WAR_PER_GAME";
	public final String MAX_HEIGHER_TRIPLE_WAR_PER_GAME 	    = "MAX_HEIGHER_TRIPLE_WAR_PER_GAME";
	public final String MIN_HEIGHER_TRIPLE_WAR_PER_GAME 		= "MIN_HEIGHER_TRIPLE_WAR_PER_GAME";
	
	// Class private attributes
	private long  totalGames;
	/**
	 * Working copies of the stored figures; they hold meaningful values only after
	 * ReadGameStatistic or ResetGameStatistic has filled them.
	 */
	private long  totalPlayerWons;
	private int   totalGamesTie;
	/**
	 * Averages are floats updated incrementally, so they stay correct only while totalGames
	 * matches the number of games folded into them.
	 */
	private float AvgDurationOfGame;
	private long  MaxDurationOfGame;
	private long  MinDurationOfGame;
	private float AvgBattlesPerGame;
	private int   MaxBattlesPerGame;
	private int   MinBattlesPerGame;
	private float AvgWarPerGame;
	private int   MaxWarPerGame;
	private int   MinWarPerGame;
	private float AvgDoubleWarPerGame;
	private int   MaxDoubleWarPerGame;
	private int   MinDoubleWarPerGame;
	private float AvgTripleWarPerGame;
	private int   MaxTripleWarPerGame;
	private int   MinTripleWarPerGame;
	private float AvgHigherTripleWarPerGame;
	private int   MaxHigherTripleWarPerGame;
	private int   MinHigherTripleWarPerGame;
	
	/**
	 * Preferences file name for this instance, fixed at construction from KIND.
	 */
	public final String STRING_KEY;
	public final int KIND;
	
	public GameStatistic(int kind)
	{
		// Kinds of 4 or more fall back to the standard mode, so kind 7, for example, reads and
		// writes the same file and uses the same titles as kind 0.
		if(kind < GameStatistic.MAX_GAME_STATISTICS_KIND)
		{
			KIND = kind;
			STRING_KEY = LIST_WAR_KEY[kind];
		}
		else
		{
			KIND = GameStatistic.STANDARD_WAR_GAME;
			STRING_KEY = LIST_WAR_KEY[GameStatistic.STANDARD_WAR_GAME];
		}
	}
	
	/**
	 *  Reset All the variable
	 */
    public void ResetGameStatistic(Context context)
	{
		totalGames = 0;
		totalPlayerWons = 0;
		totalGamesTie = 0;
		AvgDurationOfGame = 0.0f;
		MaxDurationOfGame = 0;
		// Minimums start at the type's MAX_VALUE so the first recorded game is always smaller and
		// becomes the minimum.
		MinDurationOfGame = Long.MAX_VALUE;  // big value
		AvgBattlesPerGame = 0.0f;
		MaxBattlesPerGame = 0;
		MinBattlesPerGame = Integer.MAX_VALUE;
		AvgWarPerGame = 0.0f;
		MaxWarPerGame = 0;
		MinWarPerGame = Integer.MAX_VALUE;
		AvgDoubleWarPerGame = 0.0f;
		MaxDoubleWarPerGame = 0;
		MinDoubleWarPerGame = Integer.MAX_VALUE;
		AvgTripleWarPerGame = 0.0f;
		MaxTripleWarPerGame = 0;
		MinTripleWarPerGame = Integer.MAX_VALUE;
		AvgHigherTripleWarPerGame = 0.0f;
		MaxHigherTripleWarPerGame = 0;
		MinHigherTripleWarPerGame = Integer.MAX_VALUE;
		
		// Update The Shared Preference Statistic
		SharedPreferences mPrefs = context.getSharedPreferences(STRING_KEY,0);
		// Persisting immediately makes the reset last; without this call only the working copy
		// would change, and the next read would bring the old figures back.
		EditGameStatistic(context, mPrefs);
	}
    
    /**
     * 
     * @param context
     * 
     * Clear Data in Statistic Shared Preference
     */
    public void ClearGameStatistic(Context context)
    {
    	// Removes every key from this mode's file. Afterwards ReadGameStatistic sees only its
    	// defaults, which equal the values ResetGameStatistic writes, so both leave the same
    	// figures visible.
    	SharedPreferences mPrefs = context.getSharedPreferences(STRING_KEY, 0);
    	SharedPreferences.Editor editor = mPrefs.edit();
		editor.clear();
		// commit writes synchronously on the calling thread.
		editor.commit();
    }
    
    /**
     * This Function allow to read from Storage the Game Statistic
     */
    public void ReadGameStatistic(Context context)
    {
    	// Missing keys fall back to defaults that match ResetGameStatistic's starting values, so a
    	// mode with nothing stored reads as zero games with MAX_VALUE minimums. Mode 0 is the
    	// private mode.
    	SharedPreferences mPrefs = context.getSharedPreferences(STRING_KEY, 0);
    	totalGames = mPrefs.getLong(TOTAL_GAMES , 0);
    	totalPlayerWons = mPrefs.getLong(TOTAL_PLAYER_WONS , 0);
    	totalGamesTie = mPrefs.getInt(TOTAL_GAMES_TIE , 0);
    	AvgDurationOfGame = mPrefs.getFloat(AVG_DURATION_OF_GAME , 0);
    	MaxDurationOfGame = mPrefs.getLong(MAX_DURATION_OF_GAME , 0);
    	MinDurationOfGame = mPrefs.getLong(MIN_DURATION_OF_GAME , Long.MAX_VALUE);  // big value
    	AvgBattlesPerGame = mPrefs.getFloat(AVG_BATTLLES_PER_GAME , 0);
    	MaxBattlesPerGame = mPrefs.getInt(MAX_BATTLLES_PER_GAME , 0);
    	MinBattlesPerGame = mPrefs.getInt(MIN_BATTLLES_PER_GAME , Integer.MAX_VALUE);
    	AvgWarPerGame = mPrefs.getFloat(AVG_WAR_PER_GAME , 0);
    	MaxWarPerGame = mPrefs.getInt(MAX_WAR_PER_GAME , 0);
    	MinWarPerGame = mPrefs.getInt(MIN_WAR_PER_GAME , Integer.MAX_VALUE);
    	AvgDoubleWarPerGame = mPrefs.getFloat(AVG_DOUBLE_WAR_PER_GAME , 0);
    	MaxDoubleWarPerGame = mPrefs.getInt(MAX_DOUBLE_WAR_PER_GAME , 0);
    	MinDoubleWarPerGame = mPrefs.getInt(MIN_DOUBLE_WAR_PER_GAME , Integer.MAX_VALUE);
    	AvgTripleWarPerGame = mPrefs.getFloat(AVG_TRIPLE_WAR_PER_GAME , 0);
    	MaxTripleWarPerGame = mPrefs.getInt(MAX_TRIPLE_WAR_PER_GAME , 0);
    	MinTripleWarPerGame = mPrefs.getInt(MIN_TRIPLE_WAR_PER_GAME , Integer.MAX_VALUE);
    	AvgHigherTripleWarPerGame = mPrefs.getFloat(AVG_HEIGHER_TRIPLE_WAR_PER_GAME , 0);
    	MaxHigherTripleWarPerGame = mPrefs.getInt(MAX_HEIGHER_TRIPLE_WAR_PER_GAME , 0);
    	MinHigherTripleWarPerGame = mPrefs.getInt(MIN_HEIGHER_TRIPLE_WAR_PER_GAME , Integer.MAX_VALUE);
    }
    
    /**
     * Writes the current statistic values to the given Shared Preference
     * @param mPrefs
     */
    private void EditGameStatistic(Context context, SharedPreferences mPrefs)
    {
       // All fields go into one editor and one commit, so the stored figures are replaced together
       // rather than key by key.
       SharedPreferences.Editor editor = mPrefs.edit();
       editor.putLong(TOTAL_GAMES, totalGames);
       editor.putLong(TOTAL_PLAYER_WONS, totalPlayerWons);
       editor.putInt(TOTAL_GAMES_TIE, totalGamesTie);
       editor.putFloat(AVG_DURATION_OF_GAME, AvgDurationOfGame);
       editor.putLong(MAX_DURATION_OF_GAME, MaxDurationOfGame);
       editor.putLong(MIN_DURATION_OF_GAME, MinDurationOfGame);
       editor.putFloat(AVG_BATTLLES_PER_GAME, AvgBattlesPerGame);
       editor.putInt(MAX_BATTLLES_PER_GAME, MaxBattlesPerGame);
       editor.putInt(MIN_BATTLLES_PER_GAME, MinBattlesPerGame);
       editor.putFloat(AVG_WAR_PER_GAME, AvgWarPerGame);
       editor.putInt(MAX_WAR_PER_GAME, MaxWarPerGame);
       editor.putInt(MIN_WAR_PER_GAME, MinWarPerGame);
       editor.putFloat(AVG_DOUBLE_WAR_PER_GAME, AvgDoubleWarPerGame);
       editor.putInt(MAX_DOUBLE_WAR_PER_GAME, MaxDoubleWarPerGame);
       editor.putInt(MIN_DOUBLE_WAR_PER_GAME, MinDoubleWarPerGame);
       editor.putFloat(AVG_TRIPLE_WAR_PER_GAME, AvgTripleWarPerGame);
       editor.putInt(MAX_TRIPLE_WAR_PER_GAME, MaxTripleWarPerGame);
       editor.putInt(MIN_TRIPLE_WAR_PER_GAME, MinTripleWarPerGame);
       editor.putFloat(AVG_HEIGHER_TRIPLE_WAR_PER_GAME, AvgHigherTripleWarPerGame);
       editor.putInt(MAX_HEIGHER_TRIPLE_WAR_PER_GAME, MaxHigherTripleWarPerGame);
       editor.putInt(MIN_HEIGHER_TRIPLE_WAR_PER_GAME, MinHigherTripleWarPerGame);
       
       editor.commit();
    }
    
    /**
     * This Function allow to Update the Game Statistic
     * @param context
     * @param WonGame
     * @param _DurationGame
     * @param _Battles
     * @param _Wars
     * @param _DoubleWars
     * @param _TripleWars
     * @param _HigherTripleWars
     */
    public void UpdateGameStatistic(Context context ,
                                    int WonGame,
    		                        long _DurationGame,
    		                        int _Battles,
    		                        int _Wars,
    		                        int _DoubleWars,
    		                        int _TripleWars,
    		                        int _HigherTripleWars)
    {
    	// The method reads the current figures itself, so callers do not need to call
    	// ReadGameStatistic first.
    	SharedPreferences mPrefs = context.getSharedPreferences(STRING_KEY, 0);
    	
    	//Read First Actual statistic
    	ReadGameStatistic(context);
    	
    	//Update variable
    	AvgDurationOfGame = ((AvgDurationOfGame * totalGames) + _DurationGame) / (totalGames + 1);
    	// Max and min are checked independently, so one game can set both; on the first game max
    	// starts at 0 and min at MAX_VALUE, so both take that game's value.
    	if(MaxDurationOfGame < _DurationGame) MaxDurationOfGame = _DurationGame;
    	if(MinDurationOfGame > _DurationGame) MinDurationOfGame = _DurationGame;
    	
    	AvgBattlesPerGame = ((AvgBattlesPerGame * totalGames) + _Battles) / (totalGames + 1);
    	if(MaxBattlesPerGame < _Battles) MaxBattlesPerGame = _Battles;
    	if(MinBattlesPerGame > _Battles) MinBattlesPerGame = _Battles;
    	
    	AvgWarPerGame = ((AvgWarPerGame * totalGames) + _Wars) / (totalGames + 1);
    	if(MaxWarPerGame < _Wars) MaxWarPerGame = _Wars;
    	if(MinWarPerGame > _Wars) MinWarPerGame = _Wars;
    	
    	AvgDoubleWarPerGame = ((AvgDoubleWarPerGame * totalGames) + _DoubleWars) / (totalGames + 1);
    	if(MaxDoubleWarPerGame < _DoubleWars) MaxDoubleWarPerGame = _DoubleWars;
    	if(MinDoubleWarPerGame > _DoubleWars) MinDoubleWarPerGame = _DoubleWars;
    	
    	AvgTripleWarPerGame = ((AvgTripleWarPerGame * totalGames) + _TripleWars) / (totalGames + 1);
    	if(MaxTripleWarPerGame < _TripleWars) MaxTripleWarPerGame = _TripleWars;
    	if(MinTripleWarPerGame > _TripleWars) MinTripleWarPerGame = _TripleWars;
    	
    	AvgHigherTripleWarPerGame = ((AvgHigherTripleWarPerGame * totalGames) + _HigherTripleWars) / (totalGames + 1);
    	if(MaxHigherTripleWarPerGame < _HigherTripleWars) MaxHigherTripleWarPerGame = _HigherTripleWars;
    	if(MinHigherTripleWarPerGame > _HigherTripleWars) MinHigherTripleWarPerGame = _HigherTripleWars;
    	
    	// Incr Total Game
    	totalGames++;
    	// WonGame 1 counts a player win and -1 a tie. Any other value, such as 0, adds to the
    	// total only, so other outcomes equal the total minus wins minus ties.
    	if(WonGame == 1)
    		totalPlayerWons++;
    	if(WonGame == -1)
    		totalGamesTie++;
    	
    	// Writes all updated figures back in one commit to this mode's file.
    	EditGameStatistic(context, mPrefs);
    }
    
    
    /********************************************************************************
	 * return a String with the Initialized Statistic Params for the string
	 ********************************************************************************/
	private String getInitializedStatistic(Context context)
	{
		// Produces the same labels as getStatistic but without values. It is used when no game has
		// been recorded, so the MAX_VALUE minimums and a zero-game percentage are never shown.
		String strStatistic ="\n";
		
		 strStatistic +=  Title_1[KIND] + "\n";
		 strStatistic +=  "Total Games: " + totalGames + "\n";
		 strStatistic +=  "Total Player Wons:" + "\n";
		 strStatistic +=  "Total Games Tie:" + "\n";
		 strStatistic +=  "Avg Time: \n";
		 strStatistic +=  "Max Time: \n";
		 strStatistic +=  "Min Time: \n";
		 strStatistic +=  "Avg Battles per Game:" + "\n";
		 strStatistic +=  "Max Battles per Game:" + "\n";
		 strStatistic +=  "Min Battles per Game:" + "\n";
		 strStatistic +=  "Avg Wars per Game:" + "\n";
		 strStatistic +=  "Max Wars per Game:" + "\n";
		 strStatistic +=  "Min Wars per Game:" + "\n";
		 strStatistic +=  "Avg Double Wars per Game:" + "\n";
		 strStatistic +=  "Max Double Wars per Game:" + "\n";
		 strStatistic +=  "Min Double Wars per Game:" + "\n";
		 strStatistic +=  "Avg Triple Wars per Game: \n";
		 strStatistic +=  "Max Triple Wars per Game: \n";
		 strStatistic +=  "Min Triple Wars per Game: \n";
		 strStatistic +=  "Avg Higher Triple Wars per Game: \n";
		 strStatistic +=  "Max Higher Triple Wars per Game: \n";
		 strStatistic +=  "Min Higher Triple Wars per Game: \n";
		
		return strStatistic;
	}
	
	/********************************************************************************
	 * return a String with the stored game statistic
	 ********************************************************************************/
	public String getStatistic(Context context)
	{	
		int percentPlayerWon;
		String strStatistic;
		
		//First Read the statistic
		ReadGameStatistic(context);
		
		// Zero games means the stored figures are still at their starting values, so only the
		// blank layout is returned.
		if(totalGames == 0)
		{
			strStatistic = getInitializedStatistic(context);
		}
		else
		{
			strStatistic ="\n";
			 strStatistic +=  Title_1[KIND] + "\n";
			 strStatistic +=  "Total Games: " + totalGames + "\n";
			 // Computed in float and truncated toward zero: 2 wins in 3 games gives 0.666… * 100 =
			 // 66.66, shown as 66%.
			 percentPlayerWon =  (int) ((((float) totalPlayerWons / (float) totalGames)) * 100);
			 strStatistic +=  "Total Player Wons: " + totalPlayerWons + " (" + percentPlayerWon + "% )\n";
			 strStatistic +=  "Total Games Tie: " + totalGamesTie + "\n";
			 // The float average is truncated to whole units before formatting, so an average of
			 // 90.8 is shown as 90, which formats as 0:1:30.
			 strStatistic +=  "Avg Time: " + getStrTime((int) AvgDurationOfGame) + "\n";
			 strStatistic +=  "Max Time: " + getStrTime(MaxDurationOfGame) + "\n";
			 strStatistic +=  "Min Time: " + getStrTime(MinDurationOfGame) + "\n";
			 strStatistic +=  "Avg Battles per Game: " + AvgBattlesPerGame + "\n";
			 strStatistic +=  "Max Battles per Game: " + MaxBattlesPerGame + "\n";
			 strStatistic +=  "Min Battles per Game: " + MinBattlesPerGame + "\n";
			 strStatistic +=  "Avg Wars per Game: " + AvgWarPerGame + "\n";
			 strStatistic +=  "Max Wars per Game: " + MaxWarPerGame + "\n";
			 strStatistic +=  "Min Wars per Game: " + MinWarPerGame + "\n";
			 strStatistic +=  "Avg Double Wars per Game: " + AvgDoubleWarPerGame + "\n";
			 strStatistic +=  "Max Double Wars per Game: " + MaxDoubleWarPerGame + "\n";
			 strStatistic +=  "Min Double Wars per Game: " + MinDoubleWarPerGame + "\n";
			 strStatistic +=  "Avg Triple Wars per Game: " + AvgTripleWarPerGame + "\n";
			 strStatistic +=  "Max Triple Wars per Game: " + MaxTripleWarPerGame + "\n";
			 strStatistic +=  "Min Triple Wars per Game: " + MinTripleWarPerGame + "\n";
			 strStatistic +=  "Avg Higher Triple Wars per Game: " + AvgHigherTripleWarPerGame + "\n";
			 strStatistic +=  "Max Higher Triple Wars per Game: " + MaxHigherTripleWarPerGame + "\n";
			 strStatistic +=  "Min Higher Triple Wars per Game: " + MinHigherTripleWarPerGame + "\n";
		}
		
		return strStatistic;
	}
	
	
	/**
	 * Writes one finished game's figures to the log as passed in, without reading or changing
	 * storage, so it works with or without UpdateGameStatistic. A null log file makes it do
	 * nothing.
	 */
	public void updateCurrentGameLogFile(WarLogFile warLogFile ,
            int WonGame,
		    long _DurationGame,
		    int _Battles,
		    int _Wars,
		    int _DoubleWars,
		    int _TripleWars,
		    int _HigherTripleWars)
	{
		if(warLogFile != null)
		{
			warLogFile.AddLineToFile("\n\n");
			warLogFile.AddLineToFile(Title_2[KIND] + "\n");
			warLogFile.AddLineToFile("-----------------------------\n");
			
			// Updates WonGame Details
			switch(WonGame)
			{
				// This switch names more result codes (0, 1, -1 and 4) than UpdateGameStatistic
				// distinguishes; any other value gets the fallback line.
				case 0:
					// Phone Won the Game
					warLogFile.AddLineToFile("Phone Won the game\n");
					break;
				case 1:
					// Player Won the game
					warLogFile.AddLineToFile("Player won the game\n");
					break;
				case -1:
					// Tie Game
					warLogFile.AddLineToFile("Tie - No side WON!\n");
					break;
				case 4:
					// There is a Remote Game
					warLogFile.AddLineToFile("Remote Bluetooth Player WON!\n");
					break;
				default:
					warLogFile.AddLineToFile("Unexpected side result - Internal software fault!!!!!!\n");
					break;
			}
			
			// Each figure goes out as a separate AddLineToFile call ending in a newline, one per
			// log line.
			warLogFile.AddLineToFile("Battles: " +_Battles + "\n");
			warLogFile.AddLineToFile("Wars: " + _Wars + "\n");
			warLogFile.AddLineToFile("Double Wars: " + _DoubleWars + "\n");
			warLogFile.AddLineToFile("Triple Wars: " + _TripleWars + "\n");
			warLogFile.AddLineToFile("Higher Triple Wars: " +_HigherTripleWars + "\n");
			// The duration uses the same hours:minutes:seconds formatting as the summaries.
			warLogFile.AddLineToFile("Duration Game: " + getStrTime(_DurationGame) + "\n");
		}
	}
	
	
	
	/********************************************************************************
	 * If you want to write the last statistic to A Log File
	 ********************************************************************************/
	public void updateWarLogFile(Context context, WarLogFile warLogFile)
	{
		// Does nothing when no log file is given, and in that case it also skips reading storage.
		if(warLogFile != null)
		{
			// Re-reads storage so the log shows what was last committed rather than whatever the
			// fields held.
			ReadGameStatistic(context);
			warLogFile.AddLineToFile("\n\n");
			warLogFile.AddLineToFile("War Game Statistic Summary\n");
			warLogFile.AddLineToFile("--------------------------\n");
			warLogFile.AddLineToFile("Total Games: " + totalGames + "\n");
			// With zero games the float division is 0/0, which gives NaN, and casting NaN to int
			// yields 0, so the line shows 0%.
			int percentPlayerWon = (int) ((((float) totalPlayerWons / (float) totalGames)) * 100);
			warLogFile.AddLineToFile("Total Player Wons: " + totalPlayerWons + " (" + percentPlayerWon + "% )\n");
			warLogFile.AddLineToFile("Total Games Tie: " + totalGamesTie + "\n");
			warLogFile.AddLineToFile("Avg Time: " + getStrTime((int)AvgDurationOfGame) + "\n");
			warLogFile.AddLineToFile("Max Time: " + getStrTime(MaxDurationOfGame) + "\n");
			warLogFile.AddLineToFile("Min Time: " + getStrTime(MinDurationOfGame) + "\n");
			warLogFile.AddLineToFile("Avg Battles per Game: " + AvgBattlesPerGame + "\n");
			warLogFile.AddLineToFile("Max Battles per Game: " + MaxBattlesPerGame + "\n");
			warLogFile.AddLineToFile("Min Battles per Game: " + MinBattlesPerGame + "\n");
			warLogFile.AddLineToFile("Avg Wars per Game: " + AvgWarPerGame + "\n");
			warLogFile.AddLineToFile("Max Wars per Game: " + MaxWarPerGame + "\n");
			warLogFile.AddLineToFile("Min Wars per Game: " + MinWarPerGame + "\n");
			warLogFile.AddLineToFile("Avg Double Wars per Game: " + AvgDoubleWarPerGame + "\n");
			warLogFile.AddLineToFile("Max Double Wars per Game: " + MaxDoubleWarPerGame + "\n");
			warLogFile.AddLineToFile("Min Double Wars per Game: " + MinDoubleWarPerGame + "\n");
			warLogFile.AddLineToFile("Avg Triple Wars per Game: " + AvgTripleWarPerGame + "\n");
			warLogFile.AddLineToFile("Max Triple Wars per Game: " + MaxTripleWarPerGame + "\n");
			warLogFile.AddLineToFile("Min Triple Wars per Game: " + MinTripleWarPerGame + "\n");
			warLogFile.AddLineToFile("Avg Higher Triple Wars per Game: " + AvgHigherTripleWarPerGame + "\n");
			warLogFile.AddLineToFile("Max Higher Triple Wars per Game: " + MaxHigherTripleWarPerGame + "\n");
			warLogFile.AddLineToFile("Min Higher Triple Wars per Game: " + MinHigherTripleWarPerGame + "\n");
		}	
	}
	
	/************************************************************************************
	 * This function allow to convert a long Parameter in Time String
	 * @param durationGame
	 * @return
	 ************************************************************************************/
	public String getStrTime(long durationGame)
	{
		// Treats the value as seconds and splits it into hours, minutes and seconds by successive
		// division and subtraction. For example, 3725 gives 1 hour, leaving 125, then 2 minutes,
		// leaving 5, so the result is "1:2:5". Parts are not zero-padded.
		String strDuration;
		byte hh, min, sec;
		hh = (byte) (durationGame / 3600);
		durationGame -= (hh * 3600);
		min = (byte) (durationGame / 60);
		durationGame -= (min * 60);
		sec = (byte) (durationGame);
		strDuration =  hh + ":" + min + ":" + sec;
		return strDuration;
	}
}
