/*
 * A plain data record describing how one card is shown: its position, value and suit, highlight
 * color, owning deck, location mode and a pending list action. The codes for each of those fields
 * are kept as constants here. Every field is public, and setCardView copies all of them from
 * another view.
 */
package com.Norlabex.WarCard;

class CardView implements CardConstants,ActionCardValue
{
	/**
	 * Codes kept in rectColor to tint the card by outcome; NO_ACTION_COLOR, 0, is also the
	 * default.
	 */
	static final int LOSE_CARD_COLOR=3;
	static final int WIN_CARD_COLOR=2;
	static final int MOVE_CARD_COLOR=1;
	static final int WAR_CARD_COLOR=4;
	
	static final int NO_ACTION_COLOR=0;
	
	/**
	 * Codes kept in vectorAction; the codes marked by their comments act on groups of items rather
	 * than a single one.
	 */
	static final int ADD_VECTOR_ITEM=1;
	static final int UPDATE_VECTOR_ITEM=2;
	static final int REMOVE_VECTOR_ITEM=3;
	static final int REMOVE_DECK_TYPE_VECTOR_ITEM=4; // remove all vector items of the deck type
	static final int CARD_MOVED_END=7;
	static final int NULL_VECTOR_ITEM=0;
	static final int CLEAR_VECTOR_ITEMS=5; // clear all Vectors items
	static final int CLEAR_BOTH_NEXT_DECKS_VECTOR_ITEMS=6;
	
	static final int DECK_TYPE_LOC_MODE=0;
	static final int RELATIVE_LOC_MODE=1; 
	static final int ABSOLUTE_LOC_MODE=2;

	/**
	 * Values 0 to 3 match Card.DeckKind, and NO_DECK_TYPE, -1, lies outside 0..MAX_DECK_TYPE.
	 */
	static final int PHONE_DECK_TYPE=0;
	static final int PLAYER_DECK_TYPE=1;
	static final int NEXT_PHONE_DECK_TYPE=2;
	static final int NO_DECK_TYPE=-1;
	static final int NEXT_PLAYER_DECK_TYPE=3;
	static final int REMOTE_PHONE_DECK_TYPE=4;
	static final int MOVING_CARD_DECK_TYPE=5;
	static final int MAX_DECK_TYPE=MOVING_CARD_DECK_TYPE;

	
	public int sn;
	public int value;
	public int kind;
	public int x;
	public int y;
	public int rectColor;
	public int deckType;
	public int locMode;
	public int vectorAction;
	public boolean bCoveredCardInWar;


	public CardView()
	{
		sn=0;
		value=0;
		kind=0;
		x=0;
		y=0;
		rectColor=0;
		// A deckType of 0 equals PHONE_DECK_TYPE, not NO_DECK_TYPE.
		deckType=0;
		locMode=0;
		vectorAction=0;
		bCoveredCardInWar=false;
	}

	/**
	 * Fields not set here keep Java's defaults of 0 and false.
	 */
	public CardView(int Value,int Kind)
	{
		value=Value;
		kind=Kind;
	}

	public  CardView(int X,int Y,int Value,int Kind,int RectColor,int DeckType,boolean _bCoveredCardInWar)
	{
		x=X;
		y=Y;
		value=Value;
		kind=Kind;
		rectColor=RectColor;
		deckType=DeckType;
		bCoveredCardInWar=_bCoveredCardInWar;
	}
	
	public void setCardView(CardView v)
	{
		sn=v.sn;
		value=v.value;
		kind=v.kind;
		x=v.x;
		y=v.y;
		rectColor=v.rectColor;
		deckType=v.deckType;
		locMode=v.locMode;
		vectorAction=v.vectorAction;
		bCoveredCardInWar=v.bCoveredCardInWar;

	}
}
