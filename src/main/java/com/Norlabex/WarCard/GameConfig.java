/*
 * Integer codes for moving cards: none (0), automatic (1), manual (2) and timer-driven (3).
 */
package com.Norlabex.WarCard;

public interface GameConfig {

	public final static int NO_MOVE_CARDS_CFG=0;
	public final static int AUTO_MOVE_CARDS_CFG=1;
	public final static int MANUAL_MOVE_CARDS_CFG=2;
	public final static int TIMER_MOVE_CARDS_CFG=3;

}
