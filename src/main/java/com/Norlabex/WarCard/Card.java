/*
 * A playing card made of a numeric value and a suit code, with copy helpers and a comparison that
 * ranks aces above kings.
 */
package com.Norlabex.WarCard;

public class Card implements CardConstants,ActionCardValue
{
	private int value;
	private int kind;
	
	/**
	 * These deck-type numbers, 0 to 3, match the first four deck-type constants in CardView.
	 */
	public class DeckKind
	{
		public static final int PHONE_DECK_TYPE=0;
		public static final int PLAYER_DECK_TYPE=1;
		public static final int NEXT_PHONE_DECK_TYPE=2;
		public static final int NEXT_PLAYER_DECK_TYPE=3;	
	}
	
	public Card(int Value,int Kind)
	{
		value=Value;
		kind=Kind;
	}

	public Card(Card c)
	{
		value=c.value;
		kind=c.kind;
	}
	
	public void setCard(Card c)
	{
		if(c != null)
		{
			value=c.value;
			kind=c.kind;
		}
	}

	public void setCardValue(int Value)
	{
		value=Value;
	}
	
	public void setCardIdent(int Value,int Kind)
	{
		value=Value;
		kind=Kind;
	}

	public int getCardValue()
	{
		return value;
	}

	public void setKindOfCard(int Kind)
	{
		kind=Kind;
	}

	public int getKindOfCard()
	{
		return kind;
	}

	/**
	 * Before comparing, any ace stored as ACE_LOW is rewritten to ACE_HIGH inside both cards, so
	 * the change stays after the call. For example, 1 against 13 becomes 14 against 13 and returns
	 * GREATER_CARDS_VALUE.
	 */
	public byte CompareCards(Card c)
	{
		if(value == ACE_LOW) {value=ACE_HIGH;}
		if(c.value == ACE_LOW){c.value=ACE_HIGH;}

		return (byte)(value <= c.value ? ((value < c.value) ? SMALLER_CARDS_VALUE : EQUAL_CARDS_VALUE) : GREATER_CARDS_VALUE);
	}
}
