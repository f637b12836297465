/*
 * Shared rank and suit codes for cards: an ace can be stored as 1 or 14, and suits use the codes 1
 * to 4.
 */
package com.Norlabex.WarCard;

interface CardConstants
{
	public static final int ACE_LOW=			1;
	public static final int ACE_HIGH=			14; //Ace counts as the highest value.

	public static final int JACK=				11;
	public static final int QUEEN=				12;
	public static final int KING=				13;
	public static final int JOKER=				15;
	public static final int JOKER_1=			5; //'small' joker.
	public static final int JOKER_2=			6; //'big' joker.
	
	/**
	 * Suit codes double as the Card kind that CardsDeck maps onto ident ranges.
	 */
	public static final int HEARTS=				1;
	public static final int DIAMOND=			2; 
	public static final int SPADE=				3;
	public static final int CLUBS=				4;
}
