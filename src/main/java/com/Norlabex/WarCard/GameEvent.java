/*
 * Integer event codes, 0 to 8, all distinct: none, touch down, up and move, a delay timer, the
 * first, continuing and final timer steps of a card move, and a periodic timer.
 */
package com.Norlabex.WarCard;

public interface GameEvent {

	public final static int NO_GAME_EVENT=0;
	
	public final static int GAME_MOTION_DOWN_EVENT=1;
	public final static int GAME_MOTION_UP_EVENT=2;
	public final static int GAME_MOTION_MOVE_EVENT=3;
	public final static int GAME_DELAY_TIMER_EVENT=4;
	public static final int GAME_MOVE_FIRST_TIMER_EVENT = 5;
	public static final int GAME_MOVE_CONT_TIMER_EVENT = 6;
	public static final int GAME_MOVE_END_TIMER_EVENT = 7;
	public static final int GAME_PERIODIC_TIMER_EVENT = 8;

}
