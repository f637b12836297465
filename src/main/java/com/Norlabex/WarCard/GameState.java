/*
 * Shared constants: integer codes for the game's states and string keys for intent extras. State
 * codes run 0 to 21 with no duplicates, plus NO_SAVE_STATE at 255. The play states are 1 to 18 and
 * the Bluetooth states 19 to 21. GameOver reads its summary with the GAME_RESULT, GAME_TIME,
 * GAME_BATTLES and war-count keys. The GAME_LIST_ keys name card-list, deck and debug data. The
 * interface is package-private, so only classes in this package can use it.
 */
package com.Norlabex.WarCard;

interface GameState {
	
	// 0 - Initial State
	public final static int GAME_INIT_STATE = 0;
	/**
	 * 0xFF is 255, above every real state code, so it cannot be mistaken for one.
	 */
	public final static int NO_SAVE_STATE = 0xFF;
	
	// 1-10 - Player/Phone States
	public final static int PRIOR_PHONE_PLAYER_TAKE_CARD=1;
	public final static int PHONE_PLAYER_TAKE_CARD=2;	
	public final static int COMPARE_PLAYER_PHONE_CARDS_STATE=3;
	public final static int PHONE_PLAYER_TAKE_CARD_IN_WAR=4;
	public final static int BLUETOOTH_PLAYER_TAKE_CARD_IN_WAR=5;
	public final static int MOVE_WIN_CARD = 6;
	public final static int MOVE_PHONE_CARDS_TIMER_STATE = 7;
	public final static int MOVE_PLAYER_CARDS_TIMER_STATE = 8;

	/**
	 * States 9 and 10 cover the start of game over and the wait for it to finish.
	 */
	public final static int START_GAME_OVER_STATEE = 9;
	public final static int WAIT_TO_GAME_OVER_END_STATE = 10;

	/**
	 * States 11 to 16 cover shuffle-sound handling, mostly as prepare and playing pairs for the
	 * phone and the player.
	 */
	public final static int GAME_INIT_SHUFFLE_STATE = 11;
	public final static int GAME_PLAY_SHUFFLE_SOUND_STATE = 12;
	
	public final static int PREPARE_PHONE_PLAY_SHUFFLE_SOUND_STATE = 13;
	public final static int PHONE_PLAYING_SHUFFLE_SOUND_STATE = 14;

	public final static int PREPARE_PLAYER_PLAY_SHUFFLE_SOUND_STATE = 15;
	public final static int PLAYER_PLAYING_SHUFFLE_SOUND_STATE = 16;

	/**
	 * States 17 and 18 are separate codes for a tap during a war and a tap during a regular
	 * battle.
	 */
	public final static int TAP_SCREEN_FOR_FAST_ANIM_IN_WAR = 17;
	public final static int TAP_SCREEN_FOR_FAST_ANIM_IN_REGULAR_BATTLE = 18;

	
	// BT States
	public final static int BT_COLLECT_CARDS_COMPLETED_STATE=19;
	
	/**
	 * The Bluetooth states continue the same numbering, so they cannot collide with the play
	 * states.
	 */
	public final static int BT_START_CLOSE_BLUETOOTH_STATE=20;
	public final static int BT_WAIT_TO_CLOSE_BLUETOOTH_STATE=21;
	
	/**
	 * A display string, not an extras key.
	 */
	public static final String BT_CONNECTING = "Connecting";


	public static final String GAME_OVER_PLAYER_CARDS_KIND = "GAME_OVER_PLAYER_CARDS_KIND";
	public static final String GAME_OVER_PHONE_CARDS_KIND = "GAME_OVER_PHONE_CARDS_KIND";
	
	public static final String GAME_OVER_PLAYER_CARDS_VAL = "GAME_OVER_PLAYER_CARDS_VAL";
	public static final String GAME_OVER_PHONE_CARDS_VAL = "GAME_OVER_PHONE_CARDS_VAL";

	/**
	 * The key's value differs from the constant's name. Sender and receiver must both use the
	 * constant, not a string literal.
	 */
	public static final String GAME_RESULT = "GAME_WAR_CARDS_RESULT";

	/**
	 * GameOver reads these as ints, defaulting to 0, except GAME_TIME, which is read as a String.
	 */
	public static final String GAME_BATTLES = "GAME_BATTLES";
	public static final String GAME_TOTAL_WARS = "GAME_TOTAL_WARS";

	public static final String GAME_TIME = "GAME_TIME";
	
	public static final String GAME_WARS = "GAME_WARS";
	
	public static final String GAME_DOUBLE_WARS = "GAME_DOUBLE_WARS";
	public static final String GAME_TRIPLE_WARS = "GAME_TRIPLE_WARS";
	/**
	 * GameOver labels this count "Quadruple or Higher Wars".
	 */
	public static final String GAME_QUADRUPLE = "GAME_QUADRUPLE";

	/**
	 * Unlike the other keys, its value is not the constant's own name.
	 */
	public static final String GAME_LIST_BASE_BATTLES_OFFSET = "BaseBattlesOffset"; 
	
	public static final String GAME_LIST_DEBUG_PLAYER_CARDS_KIND = "GAME_LIST_DEBUG_PLAYER_CARDS_KIND";
	public static final String GAME_LIST_DEBUG_PHONE_CARDS_KIND = "GAME_LIST_DEBUG_PHONE_CARDS_KIND";
	
	public static final String GAME_LIST_DEBUG_PLAYER_CARDS_VAL = "GAME_LIST_DEBUG_PLAYER_CARDS_VAL";
	public static final String GAME_LIST_DEBUG_PHONE_CARDS_VAL = "GAME_LIST_DEBUG_PHONE_CARDS_VAL";

	public static final String GAME_LIST_DEBUG_CARDS_ACTION = "GAME_LIST_DEBUG_CARDS_ACTION";
	public static final String GAME_LIST_DEBUG_CARDS_INDEX = "GAME_LIST_DEBUG_CARDS_INDEX";
	
	public static final String GAME_LIST_CARDS_DECK_TYPE = "GAME_LIST_CARDS_DECK_TYPE";
	public static final String GAME_LIST_CARDS_DECK_KIND = "GAME_LIST_CARDS_DECK_KIND";
	public static final String GAME_LIST_CARDS_DECK_VAL = "GAME_LIST_CARDS_DECK_VAL";

	public static final String GAME_LIST_DEBUG_NEW_PLAYER_CARDS_KIND = "GAME_LIST_DEBUG_NEW_PLAYER_CARDS_KIND";
	public static final String GAME_LIST_DEBUG_NEW_PHONE_CARDS_KIND = "GAME_LIST_DEBUG_NEW_PHONE_CARDS_KIND";

	public static final String GAME_LIST_DEBUG_NEW_PLAYER_CARDS_VAL = "GAME_LIST_DEBUG_NEW_PLAYER_CARDS_VAL";
	public static final String GAME_LIST_DEBUG_NEW_PHONE_CARDS_VAL = "GAME_LIST_DEBUG_NEW_PHONE_CARDS_VAL";

	public static final String GAME_LIST_DEBUG_NEW_CURRENT_POSITION_PHONE_CARD = "GAME_LIST_DEBUG_NEW_CURRENT_POSITION_PHONE_CARD";
	public static final String GAME_LIST_DEBUG_NEW_CURRENT_POSITION_PLAYER_CARD = "GAME_LIST_DEBUG_NEW_CURRENT_POSITION_PLAYER_CARD";


}
