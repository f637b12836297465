/*
 * Result codes that Card.CompareCards returns when ranking two cards against each other.
 */
package com.Norlabex.WarCard;

interface ActionCardValue {
	public static final int EQUAL_CARDS_VALUE=				0;
	public static final int GREATER_CARDS_VALUE=			1;
	public static final int SMALLER_CARDS_VALUE=			2;
}
