/*
 * One record per round for a debug log. It stores the value and kind of both played cards as
 * bytes, using 127 when a card is missing, packs the war and scrambling flags into Action, and
 * numbers each item from a static counter.
 */
package com.Norlabex.WarCard;

public class DebugItem
{
	public static final byte INIT_VALUE=				0;
	
	public static final byte NULL_CARD_VALUE=				127;
	public static final byte NULL_CARD_KIND=				127;

	public static final byte BT_CARD_VALUE=				126;
	public static final byte BT_CARD_KIND=				126;

	/**
	 * Separate bits let flags combine: a war plus a player scramble gives Action 0x05.
	 */
	public static final byte WAR=								0x01;
	public static final byte PHONE_SCRAMMBLING=					0x02;
	public static final byte PLAYER_SCRAMMBLING=				0x04;
	
	/**
	 * Rounds logged so far; each new DebuggingTrace starts it again at 0.
	 */
	static int itemCount=0;

	public int Index=0;
	public byte PlayerValue;
	public byte PlayerKind;
	public byte PhoneValue;
	public byte PhoneKind;
	public byte Action;

	public DebugItem(Card CardPhone,Card CardPlayer,boolean bWar,boolean bPhoneScrambling,boolean bPlayerScrambling)
	{
		if(CardPhone != null)
		{
			PhoneValue=(byte)CardPhone.getCardValue();
			PhoneKind=(byte)CardPhone.getKindOfCard();
		}
		else
		{
			PhoneValue=NULL_CARD_VALUE;
			PhoneKind=NULL_CARD_KIND;
		}
		
		if(CardPlayer != null)
		{
			PlayerValue=(byte)CardPlayer.getCardValue();
			PlayerKind=(byte)CardPlayer.getKindOfCard();
		}
		else
		{
			PlayerValue=NULL_CARD_VALUE;
			PlayerKind=NULL_CARD_KIND;
		}
		
		Action=INIT_VALUE;
		
		if(bWar)
			Action |= WAR;
		
		if(bPhoneScrambling)
			Action |= PHONE_SCRAMMBLING;

		if(bPlayerScrambling)
			Action |= PLAYER_SCRAMMBLING;

		// The counter is increased before it is assigned, so the first item gets Index 1.
		Index = ++itemCount;
	}
}
