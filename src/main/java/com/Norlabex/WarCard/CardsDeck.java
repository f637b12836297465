/*
 * Builds and manages a War card pile as a Vector of Card objects, drawn from one or two 52-card
 * decks encoded as integer idents. A full deck shuffles idents 1..52 (or 1..104) and turns each
 * into a card through setCardIdentify. setInitPlayedDeck splits that deck into halves, and
 * takeNextCardInDeck and SwapDecks then move cards as rounds are played. Each conversion also adds
 * to per-suit, per-rank counts held in static arrays shared by every instance, which InspectDeck
 * checks later, so SetTestBuffInitValue must clear them before a check run.
 */
package com.Norlabex.WarCard;

import android.graphics.Color;
import android.graphics.Point;

import java.util.Random;
import java.util.Vector;

public class CardsDeck
{
	static final int DECK_ERROR_JOKERS_NOT_EQ_4=						-1;
	static final int DECK_ERROR_DIAMOND_SPARE_NOT_0=					-2;
	static final int DECK_ERROR_HEART_SPARE_NOT_0=						-3;
	static final int DECK_ERROR_SPADE_SPARE_NOT_0=						-4;
	static final int DECK_ERROR_CLUB_SPARE_NOT_0=						-5;
	
	static final int DECK_ERROR_DIAMOND_SPARE_NE_2=						-6;
	static final int DECK_ERROR_HEART_SPARE_NE_2=						-7;
	static final int DECK_ERROR_SPADE_SPARE_NE_2=						-8;
	static final int DECK_ERROR_CLUB_SPARE_NE_2=						-9;
	
	static final int DECK_ERROR_CONSTRUCT_01 = 							-10;
	
	static final int DECK_ERROR_SET_INIT_PLAYED_DECK_PROC= 				-20;
	
	static final int DECK_ERROR_setCardIdentify_01=						-30;
	static final int DECK_ERROR_setCardIdentify_02=						-31;
	static final int DECK_ERROR_setCardIdentify_03=						-32;
	static final int DECK_ERROR_setCardIdentify_04=						-33;
	static final int DECK_ERROR_getCardIdentify_01=						-40;
	static final int DECK_ERROR_getCardIdentify_02=						-41;

	static final int DECK_ERROR_InspectCardsDeckSanityCheck_01=			-25;
	static final int DECK_ERROR_InspectCardsDeckSanityCheck_02=			-26;
	
	static final int DECK_ERROR_initShuffeling_01=							-50;
	static final int DECK_ERROR_scrambleCardsDeck_01=						-55;
	/**
	 * The latest error from any deck or static check; code in this class only ever assigns error
	 * codes to it, so it reports the most recent failure rather than the current call's.
	 */
	static int DeckError=0;

	public static enum CardWinnerState_e {NO_COMPARE_STATE,PHONE_WIN_STATE,PLAYER_WIN_STATE};


	/**
	 * Idents run 1..13 for diamonds, 14..26 for hearts, 27..39 for spades and 40..52 for clubs,
	 * each suit ordered 2 to 10, then jack, queen, king and ace.
	 */
	static final int BASE_DIMAOND_OFFST_IND=		1;
	static final int DIMAOND_JACK_IND=		10;	
	static final int DIMAOND_QUEEN_IND=		11;
	static final int DIMAOND_KING_IND=		12;
	static final int DIMAOND_2_IND=         1;
	static final int DIMAOND_ACE_IND=       13;
	static final int DIMAOND_3_IND=         2;
	static final int DIMAOND_4_IND=         3;
	static final int DIMAOND_5_IND=         4;
	static final int DIMAOND_6_IND=         5;
	static final int DIMAOND_7_IND=         6;
	static final int DIMAOND_8_IND=         7;
	static final int DIMAOND_9_IND=         8;
	static final int DIMAOND_10_IND=        9;
	
	
	static final int BASE_HEART_OFFST_IND=			14;
	static final int HEART_JACK_IND=		23;
	static final int HEART_QUEEN_IND=		24;
	static final int HEART_KING_IND=		25;
	static final int HEART_2_IND=			14;
	static final int HEART_ACE_IND=			26;
	static final int HEART_3_IND=			15;
	static final int HEART_4_IND=			16;
	static final int HEART_5_IND=			17;
	static final int HEART_6_IND=			18;
	static final int HEART_7_IND=			19;
	static final int HEART_8_IND=			20;
	static final int HEART_9_IND=			21;
	static final int HEART_10_IND=			22;
	

	static final int BASE_SPADE_OFFST_IND=			27;
	static final int SPADE_JACK_IND=		36;
	static final int SPADE_QUEEN_IND=		37;
	static final int SPADE_KING_IND=		38;
	static final int SPADE_2_IND=			27;
	static final int SPADE_ACE_IND=			39;
	static final int SPADE_3_IND=			28;
	static final int SPADE_4_IND=			29;
	static final int SPADE_5_IND=			30;
	static final int SPADE_6_IND=			31;
	static final int SPADE_7_IND=			32;
	static final int SPADE_8_IND=			33;
	static final int SPADE_9_IND=			34;
	static final int SPADE_10_IND=			35;
	
	static final int BASE_CLUB_OFFST_IND=			40;
	static final int CLUB_JACK_IND=			49;
	static final int CLUB_QUEEN_IND=		50;
	static final int CLUB_KING_IND=			51;
	static final int CLUB_2_IND=			40;
	static final int CLUB_ACE_IND=			52;
	static final int CLUB_3_IND=			41;
	static final int CLUB_4_IND=			42;
	static final int CLUB_5_IND=			43;
	static final int CLUB_6_IND=			44;
	static final int CLUB_7_IND=			45;
	static final int CLUB_8_IND=			46;
	static final int CLUB_9_IND=			47;
	static final int CLUB_10_IND=			48;
	
	/**
	 * Ident 0 and value 0 mean a face-down card: getCardIdentify returns 0 for value 0, and
	 * setCardIdentify rejects ident 0.
	 */
	static final int COVERED_CARD_IND=		0;
	static final int COVERED_CARD_VAL=		0;
	
	static final int MAX_CARDS_IN_DECK=		52;
	static final int MAX_TYPE_CARDS_IN_DECK=13;
	
	static final byte NO_MORE_CARD=					-1;
	
	static String strException;

	/**
	 * Counts indexed directly by card value 2..14, with the ace at 14; slots 0 and 1 are spare,
	 * and InspectDeck expects them to stay 0.
	 */
	static int[] cardsDiamonds=new int[MAX_TYPE_CARDS_IN_DECK+2];
	static int[] cardsHeart=new int[MAX_TYPE_CARDS_IN_DECK+2];
	static int[] cardsSpade=new int[MAX_TYPE_CARDS_IN_DECK+2];
	static int[] cardsClub=new int[MAX_TYPE_CARDS_IN_DECK+2];
	static int indDiamonds=0;
	static int indHeart=0;
	static int indSpade=0;
	static int indClub=0;
	/**
	 * Most moves resync this with the list, but the constructors and setInitPlayedDeck set it
	 * directly.
	 */
	private int countCards;
	private byte maxDecks;
	/**
	 * Holds -1 until the first card is taken; each takeNextCardInDeck adds one.
	 */
	private int cardIndexInDeck;
	/**
	 * Holds initShuffle's result, which is true when every ident was accepted.
	 */
	private boolean bInitShuffelingError=false;
	private int roundNo;
	CardWinnerState_e winCardState;
	private Vector<Card> cards = new Vector<Card>();
	int x,y;
	int xLoc,yLoc;
    Color color;
	int width,height;
	int  TimeMS;

	public CardsDeck(byte MaxDecks)
	{
		maxDecks=MaxDecks;
		
		// A count of 1 or 2 shuffles and converts idents 1..countCards, for example 1..104 for two
		// decks; 0 or more than 2 only records DECK_ERROR_CONSTRUCT_01.
		if((MaxDecks != 0) && (MaxDecks <= 2))
		{
			countCards=MaxDecks*MAX_CARDS_IN_DECK;
			winCardState=CardWinnerState_e.NO_COMPARE_STATE;
			roundNo=0;
			cardIndexInDeck=-1;
			
			cards.clear();
	
			int[] cardVal=new int[countCards];
			for(int i=0;i<countCards;i++)
				cardVal[i]=i+1;
	
			bInitShuffelingError=initShuffle(cardVal);
		}
		else
			DeckError=DECK_ERROR_CONSTRUCT_01;
	}
	//This constructor doesn't shuffle the cards.
	public CardsDeck(byte MaxDecks,int BuffLength,int MaxCard)
	{
		maxDecks=MaxDecks;
		// The list stays empty while countCards already reports MaxCard.
		countCards=MaxCard;
		winCardState=CardWinnerState_e.NO_COMPARE_STATE;
		roundNo=0;
		cardIndexInDeck=-1;
		
		cards.clear();
	}

	
	public CardsDeck(int MaxDecks)
	{
		// Sets the counters for 1 or 2 decks without creating any cards; any other count leaves
		// every field at its default and sets no DeckError.
		if((MaxDecks != 0) && (MaxDecks <= 2))//TODO: const
		{
			maxDecks=(byte)MaxDecks;
			countCards=MaxDecks*MAX_CARDS_IN_DECK;
			winCardState=CardWinnerState_e.NO_COMPARE_STATE;
			roundNo=0;
			cardIndexInDeck=-1;
			
			cards.clear();
		}
	}
	
	public CardsDeck(CardsDeck d)
	{
		if(d != null)
		{
			// getCardsDeck returns new Card copies, so this deck shares no Card objects with d.
			Card[] c=d.getCardsDeck();
			int maxCards=c.length;
			for(int i=0;i< maxCards;i++)
				cards.add(c[i]);
			roundNo=d.roundNo;
			countCards=maxCards;
			cardIndexInDeck=-1;
		}
	}
	
	public static int GetGeneralDeckError()
	{
		return DeckError;
	}

	static void SetTestBuffInitValue()
	{
		indDiamonds=0;
		indHeart=0;
		indSpade=0;
		indClub=0;

		for(int i=0;i < MAX_TYPE_CARDS_IN_DECK+2;i++)
		{
			cardsDiamonds[i]=0;
			cardsHeart[i]=0;
			cardsSpade[i]=0;
			cardsClub[i]=0;
		}
	}

	static int InspectDeck()
	{
		// Each rank of each suit must have been counted this many times, for example twice when
		// this returns 2.
		int maxCardNum=Game.getMaxDecks();
		int i;
		/* the two spare slots must stay empty */
		for(i=0;i < MAX_TYPE_CARDS_IN_DECK+2-MAX_TYPE_CARDS_IN_DECK;i++)
		{
			if(cardsDiamonds[i] != 0)
			{
				DeckError=DECK_ERROR_DIAMOND_SPARE_NOT_0;
				return DeckError;
			}
			else
				if(cardsHeart[i] != 0)
				{
					DeckError=DECK_ERROR_HEART_SPARE_NOT_0;
					return DeckError;
				}
				else
					if(cardsSpade[i] != 0)
					{
						DeckError=DECK_ERROR_SPADE_SPARE_NOT_0;
						return DeckError;
					}
					else
						if(cardsClub[i] != 0)
						{
							DeckError=DECK_ERROR_CLUB_SPARE_NOT_0;
							return DeckError;
						}
		}
		
		// At each rank 2..14 it tests diamonds, hearts, spades and then clubs, and returns the
		// first mismatch's code; 0 means every slot matched.
		for(i=2;i < MAX_TYPE_CARDS_IN_DECK+2;i++)
		{
			if(cardsDiamonds[i] != maxCardNum)
			{
				DeckError=DECK_ERROR_DIAMOND_SPARE_NE_2;
				return DeckError;
			}
			else
				if(cardsHeart[i] != maxCardNum)
				{
					DeckError=DECK_ERROR_HEART_SPARE_NE_2;
					return DeckError;
				}
				else
					if(cardsSpade[i] != maxCardNum)
					{
						DeckError=DECK_ERROR_SPADE_SPARE_NE_2;
						return DeckError;
					}
					else
						if(cardsClub[i] != maxCardNum) 
						{
							DeckError=DECK_ERROR_CLUB_SPARE_NE_2;
							return DeckError;
						}
		}

		return 0;
	}

	public boolean getInitShuffleStatus()
	{
		return bInitShuffelingError;
	}

	public boolean setInitPlayedDeck(int DeckType,CardsDeck InitDeck)
	{
		boolean retCode=false;
		int startInd=0;
		
		// The phone takes the first half of InitDeck and the player the second half, so with 104
		// cards these are positions 0..51 and 52..103. The same Card objects are appended, not
		// copies.
		if(DeckType == CardView.PHONE_DECK_TYPE)
		{
			retCode=true;
			startInd=0;
		}
		else
			if(DeckType == CardView.PLAYER_DECK_TYPE)
			{
				retCode=true;
				// With an odd count, the last card goes to neither side: 5 cards give 2 each,
				// starting at positions 0 and 2.
				startInd=InitDeck.countCards >> 1;
			}
			else 
			{
				retCode=false;
				DeckError=DECK_ERROR_SET_INIT_PLAYED_DECK_PROC;
			}
		
		if(retCode)
		{
			for(int i=0;i<InitDeck.countCards>>1;i++)
				this.cards.add(InitDeck.cards.get(startInd+i));
			countCards= InitDeck.countCards >> 1;
		}

		return retCode;
	}


	/**
	 * Sets both fields of the card at ind to 255; getCardsValue later narrows that to the byte -1.
	 */
	public void UpdateCardInDeck(int ind,int Value,int Kind)
	{
		//TODO: Value,Kind not used!
		cards.get(ind).setCardIdent(0xFF,0xFF);
	}

	/**
	 * Adds every card to the static counts without clearing them first, so call
	 * SetTestBuffInitValue beforehand. It keeps going after a bad card and returns false if any
	 * card failed.
	 */
	public static boolean InspectCardsDeckSanityCheck(CardsDeck deck)
	{
		boolean Valid=true;
		int Value,Kind;
		
		for(int i=0;i<deck.cards.size();i++)
		{
			 Value=deck.cards.get(i).getCardValue();
			 Kind=deck.cards.get(i).getKindOfCard();
			 try
			 {
				 if(Kind == Card.CLUBS)
				 {
					 // A value outside 0..14 indexes past the 15-slot array; the exception is
					 // caught and recorded as the _02 error.
					 cardsClub[Value]++;
					 indClub++;
				 }
				 else
					 if(Kind == Card.SPADE)
					 {
						 cardsSpade[Value]++;
						 indSpade++;
					 }
					 else
						 if(Kind == Card.HEARTS)
						 {
							 cardsHeart[Value]++;
							 indHeart++;
						 }
						 else
							 if(Kind == Card.DIAMOND)
							 {
								 cardsDiamonds[Value]++;
								 indDiamonds++;
							 }
							 else
							 {
								 Valid=false;
								 DeckError=DECK_ERROR_InspectCardsDeckSanityCheck_01;
							 }
			 }
			 catch(Exception e)
			 {
				DeckError=DECK_ERROR_InspectCardsDeckSanityCheck_02;
				Valid=false;
			 }
		}
		return Valid;
	}

	/**
	 * Turns one ident into a Card appended to the end of the list, adding it to that suit's
	 * counts.
	 */
	boolean setCardIdentify(int ind,int Ident)
	{
		boolean Valid=true;
		int Value=0,Kind=0;

		try
		{
			if(Ident == 0)
			{
				DeckError=DECK_ERROR_setCardIdentify_01;
				return false;
			}
			
			// With two decks, idents 53..104 fold onto 1..52, so 65 becomes 13, the ace of
			// diamonds.
			if((Ident > MAX_CARDS_IN_DECK) && (maxDecks == 2))
				Ident -= MAX_CARDS_IN_DECK; //TODO: const!!

			if((Ident < 0) || (Ident > MAX_CARDS_IN_DECK))
			{
				DeckError=DECK_ERROR_setCardIdentify_02;
				return false;
			}

			// Club Cards
			if((Ident >= CLUB_2_IND) && (Ident <= CLUB_ACE_IND))
			{
				Kind=Card.CLUBS;
				Value=Ident-CLUB_2_IND+ 2;
				cardsClub[Value]++;
				indClub++;
			}
			else
			// Spade Cards
			if((Ident >= SPADE_2_IND) && (Ident <= SPADE_ACE_IND))
			{
				Kind=Card.SPADE;
				Value=Ident-SPADE_2_IND+ 2;
				cardsSpade[Value]++;
				indSpade++;
			}
			else
				// Heart Cards
				if((Ident >= HEART_2_IND) && (Ident <= HEART_ACE_IND))
				{
					Kind=Card.HEARTS;
					Value=Ident-HEART_2_IND+ 2;
					cardsHeart[Value]++;
					indHeart++;
				}
				else
					// Diamond Cards
					if((Ident >= DIMAOND_2_IND) && (Ident <= DIMAOND_ACE_IND))
					{
						Kind=Card.DIAMOND;
						Value=Ident-DIMAOND_2_IND+ 2;
						cardsDiamonds[Value]++;
						indDiamonds++;
					}

			if(Valid)
			{
					cards.add(new Card(Value,Kind));
			}
			else
			{
				DeckError=DECK_ERROR_setCardIdentify_03;
			}
		}
		catch(Exception e)
		{
			DeckError=DECK_ERROR_setCardIdentify_04;
			strException=e.toString();
			return false;
		}
		return Valid;
	}

	/**
	 * Rebuilds the list in array order; a rejected ident is skipped and makes the result false
	 * while later idents still load.
	 */
	boolean setCardsValue(int[] cardVal)
	{
		boolean bRET=true;
		boolean b;
		cards.clear();

		for(int i=0;i<cardVal.length;i++)
		{
			b=setCardIdentify(i,cardVal[i]);
			if(! b)
				bRET=false;
		}
		
		return bRET;
	}

	/**
	 * Inverse of setCardIdentify for a single deck. Value 0 returns 0, and an ace stored as 1
	 * counts as 14, so the ace of hearts gives 14+14-2 = 26; an unknown kind gives -2. Both copies
	 * of a card from two decks map to the same ident.
	 */
	int getCardIdentify(int Value,int Kind)
	{
		int ident=0;

		if(Value != 0)
		{
			if(Value == Card.ACE_LOW)
				Value = Card.ACE_HIGH;
			switch(Kind)
			{
				case Card.DIAMOND:ident=(DIMAOND_2_IND+Value)-2;break;
				case Card.HEARTS:ident=(HEART_2_IND+Value)-2;break;
				case Card.SPADE:ident=(SPADE_2_IND+Value)-2;break;
				case Card.CLUBS:ident=(CLUB_2_IND+Value)-2;break;
				default:DeckError=DECK_ERROR_getCardIdentify_02;ident=-2; 
			}
		}

		return ident;
	}
	
	Card[] getCardsDeck()
	{
		int Len=cards.size();
		Card[] c=new Card[Len];
		for(int i=0;i< Len;i++)
			c[i]=new Card(cards.get(i));
		return c;
	}

	/**
	 * Values up to 14 and kinds 1..4 fit in a byte, while 255 comes out as -1.
	 */
	byte[] getCardsValue()
	{
		byte cardVal[]=new byte[cards.size()];
		for(int i=0;i<cards.size();i++)
			cardVal[i]=(byte)cards.get(i).getCardValue();
		return cardVal;
	}
	
	byte[] getCardsKind()
	{
		byte cardKind[]=new byte[cards.size()];
		for(int i=0;i<cards.size();i++)
			cardKind[i]=(byte)cards.get(i).getKindOfCard();

		return cardKind;
	}

	int[] getCardsIdentFromValueKind()
	{
		int v,k;
		int cardVal[]=new int[cards.size()];

		for(int i=0;i<cards.size();i++)
		{
			v=cards.get(i).getCardValue();
			k=cards.get(i).getKindOfCard();

			cardVal[i]=getCardIdentify(v,k);
		}

		return cardVal;
	}

	/**
	 * Runs about 1.3 swaps per card, for example 68 for 52 cards or 136 for 104, so each card is
	 * swapped with a random one at least once. It then builds the deck from the mixed idents.
	 */
	boolean initShuffle(int[] CardVal)
	{
		int index_1,index_2;
		int size=CardVal.length;
		Random generator = new Random();
		int tempCard;
		
		// i % size walks every position in turn, pairing each with a random index, and CardVal is
		// shuffled in place, so the caller's array changes too.
		for(short i=0;i<(CardVal.length*1.3);i++ ) // swap each card with a random one
		{
			index_1=i % size;
			index_2=generator.nextInt(size);
			
			tempCard=CardVal[index_1];
			CardVal[index_1]=CardVal[index_2];
			CardVal[index_2]=tempCard;
		}
		
		// setCardsValue clears the list first, so this replaces the deck rather than adding to it.
		return setCardsValue(CardVal);
	}
	
	/**
	 * Returns true when both arrays are the same length and each entry of CardsDeck1 occurs
	 * somewhere in new_CardsDeck; entries are not paired one-to-one, so [1,1,2] against [1,2,3]
	 * passes.
	 */
	boolean InspectScramblingCardsDeck(int[] CardsDeck1,int[] new_CardsDeck)
	{
		boolean bFound;
		int Error=0;
		boolean bRet=false;

		if(CardsDeck1.length == new_CardsDeck.length)
		{
			for(int i=0;i< new_CardsDeck.length;i++)
			{
				bFound =false;
				for(int j=0;j< new_CardsDeck.length;j++)
				{
					if(CardsDeck1[i] == new_CardsDeck[j])
					{
						bFound=true;
						break;
					}
				}
				if(! bFound)
					Error=1;
			}
			if(Error <= 0)
				bRet=true;
		}
		
		return bRet;
	}

	boolean scrambleCardsDeckInHumanWay()
	{
		int[] cardVal=getCardsIdentFromValueKind(); 

		int index_1,index_2;
		// size is the card count minus one, so decks of 0 to 2 cards are returned unchanged with
		// true.
		int size=cardVal.length-1;
		Random generator = new Random();
		int tempCard;
		boolean bRET=true;
		
		if(size < 2)
			/* too few cards to shuffle */
			bRET = true;
		else
		{
			// Both indexes are random, so unlike initShuffle a position may never move; 52 cards
			// get 68 swaps.
			for(short i=0;i<(cardVal.length*1.3);i++ ) // swap random pairs of cards
			{
				try
				{
					index_1=generator.nextInt(cardVal.length);
					index_2=generator.nextInt(cardVal.length);
							
					tempCard=cardVal[index_1];
					cardVal[index_1]=cardVal[index_2];
					cardVal[index_2]=tempCard;
				}
				catch(Exception e)
				{e.printStackTrace();}
			}
			cards.clear();
			// A card with value 0 becomes ident 0, which setCardIdentify rejects, so that card is
			// dropped and the result is false.
			bRET=setCardsValue(cardVal);
		}
		
		return bRET;
	}
	
	/**
	 * Inserts at position countCards, which must not be larger than the list size or Vector
	 * throws; when the two match, as after takeNextCardInDeck, the card goes to the bottom.
	 */
	public void addCardToDeck(Card InCard)
	{
		cards.add(countCards,InCard);
		countCards++;
	}
	
	public int getRoundNo()
	{
		return roundNo;
	}
	
	public int getNumberOfCards()
	{
		return countCards;
	}

	public int getCardIndexInDeck()
	{
		return cardIndexInDeck;
	}

	public void IncrementCardIndexInDeck()
	{
		cardIndexInDeck++;
	}	

	public boolean IsNoMoreCards()
	{
		return (cards.size() == 0);
	}

	/**
	 * Deals from the front; an empty deck returns null and changes nothing.
	 */
	public Card takeNextCardInDeck()
	{
		Card retCard=null;
		if(cards.size() != 0)
		{
			retCard=cards.firstElement();
			cards.remove(0);
			countCards=cards.size();
			cardIndexInDeck++;
			
		}
		
		return retCard;
	}

	/**
	 * Puts deck2's cards in front of this deck's own cards in their order, so [A] with [B,C]
	 * becomes [B,C,A]. deck2 ends up empty, and roundNo goes up by one.
	 */
	public void SwapDecks(CardsDeck deck2)
	{
		//move element from second deck to first deck and remove from second deck
		for(int i=0;i< deck2.cards.size();i++)
		{
			cards.add(i, deck2.cards.get(i)); 
		}
				
		// deck2's size is read before deck2 is cleared, and cards this deck already held are not
		// counted.
		countCards=deck2.cards.size();
		cardIndexInDeck=-1;
					
		deck2.cards.clear();
		deck2.countCards=0;
		deck2.cardIndexInDeck=-1;
			
		roundNo++; //new round has been started
	}

	public void setDeckLocation(int x,int y)
	{
		this.xLoc=x;
		this.yLoc=y;
	}
	
	/**
	 * A new Point is returned on each call, so editing it does not move the deck.
	 */
	public Point getDeckLocation()
	{
		Point p=new Point();
		
		p.y=this.yLoc;
		p.x=this.xLoc;
		return p; 
	}

	/**
	 * Fills positions 0..maxCards-1 with their own index and returns the same array, which needs
	 * at least maxCards entries.
	 */
	byte[] SetInitNotScrambleDeckCards(byte[] deck,byte maxCards)
	{
		for(byte i=0;i<maxCards;i++)
			deck[i]=i;
		return deck;
	}
	
	public void SetWinCard(CardWinnerState_e _WinCard)
	{
		winCardState=_WinCard;
	}
	
	public CardWinnerState_e GetCardState()
	{
		return winCardState;
	}
}
