/*
 * Shows one deck passed in through the intent as a list: a header row naming the deck, then one
 * numbered row per card. The rows are built from parallel byte arrays of card values and kinds and
 * turned into text through the lookup tables below.
 */
package com.Norlabex.WarCard;

import android.app.ListActivity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ArrayAdapter;

public class ListCardsInDeck extends ListActivity
{
	final String[] StrDeckType = { "Phone Deck", "Player Deck", "Next Phone Deck", "Next Player Deck" };
	final String[] StrKind     = { "HEARTS", "DIAMOND", "SPADE", "CLUBS" };
	final String[] strVal      = { "2", "3", "4", "5", "6", "7", "8", "9" , "10", "Jack", "Queen", "King", "Ace" };
    final static int HEARTS    = 1;
    final static int DIAMOND   = 2;
    final static int SPADE     = 3;
    final static int CLUBS     = 4;
    
    byte deckType;
    byte CardValue[];  
    byte CardKind[];
    String Cards[];
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        deckType = getIntent().getByteExtra(GameState.GAME_LIST_CARDS_DECK_TYPE, (byte)0);
        CardValue = getIntent().getByteArrayExtra(GameState.GAME_LIST_CARDS_DECK_VAL);
        CardKind = getIntent().getByteArrayExtra(GameState.GAME_LIST_CARDS_DECK_KIND);
        
        // One extra slot holds the header row, so card i lands at position i + 1.
        Cards = new String[CardValue.length + 1];
        Cards[0] = StrDeckType[deckType];
        for(int i = 0; i < CardValue.length; ++i)
        {
        	// Only kinds below 5 and values 2 through 14 get text. For example, a value of 14
        	// reads strVal[12], "Ace", and kind 1 reads StrKind[0], "HEARTS", which matches the
        	// constants above.
        	if((CardKind[i] < 5) && ((CardValue[i] > 1) && (CardValue[i] < 15)))
        	{
        		Cards[i + 1] = (1 + i) + ")    " + StrKind[CardKind[i] - 1] + "   " + strVal[CardValue[i] - 2];
        	}
        }
        setListAdapter(new ArrayAdapter<String>(this, R.layout.list_cards_in_deck, R.id.cardInDeckList, Cards));
    }
}
