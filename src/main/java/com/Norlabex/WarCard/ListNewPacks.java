/*
 * Shows the phone's and player's packs side by side from value and kind arrays passed in through
 * the intent. There is one row per position up to the longer pack, and the card at each side's
 * current position is marked. Rows go into a static list that backs the adapter and is emptied in
 * onDestroy.
 */
package com.Norlabex.WarCard;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ListNewPacks extends ListActivity
{
   final static ArrayList<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();
   
   byte PhoneValue[]; 
   byte PlayerValue[];
   byte PhoneKind[];
   byte PlayerKind[];
   
   int  MaxCards;
   /**
    * Zero-based positions from the intent; the card in the row at that index is wrapped in angle
    * brackets.
    */
   int  current_phone_position;
   int  current_player_position;
   
   @Override
   public void onDestroy()
   {
	  super.onDestroy();
      // Clears the shared list so a later opening does not show these rows again.
      list.clear();
   }
   
   @Override 
   public void onCreate(Bundle savedInstanceState)
   { 
      super.onCreate(savedInstanceState);
         
      setContentView(R.layout.list_view_card_debug);
      
      final SimpleAdapter adapter = new SimpleAdapter(this, list,
      R.layout.row_list_debug, new String[] { "Index", "PhoneCard", "PlayerCard"},
      new int[] { R.id.DbIndex,R.id.DbPhoneCard,R.id.DbPlayerCard});

	  current_phone_position = getIntent().getIntExtra(GameState.GAME_LIST_DEBUG_NEW_CURRENT_POSITION_PHONE_CARD, 0);
      current_player_position = getIntent().getIntExtra(GameState.GAME_LIST_DEBUG_NEW_CURRENT_POSITION_PLAYER_CARD, 0);
      
      PhoneValue = getIntent().getByteArrayExtra(GameState.GAME_LIST_DEBUG_NEW_PHONE_CARDS_VAL);
      PhoneKind = getIntent().getByteArrayExtra(GameState.GAME_LIST_DEBUG_NEW_PHONE_CARDS_KIND);
      PlayerValue = getIntent().getByteArrayExtra(GameState.GAME_LIST_DEBUG_NEW_PLAYER_CARDS_VAL);
      PlayerKind = getIntent().getByteArrayExtra(GameState.GAME_LIST_DEBUG_NEW_PLAYER_CARDS_KIND);
      
      // Rows run to the longer pack, and the shorter side is padded with
      // UtilCardDB.getEmptyCard(). For example, a 5-card phone pack and a 3-card player pack give
      // five rows, and the player column of rows 4 and 5 is empty.
      MaxCards = (PhoneValue.length > PlayerValue.length) ? PhoneValue.length : PlayerValue.length;
      
      HashMap<String,String> item = new HashMap<String,String>();
      item.put( "Index", "No.");
      item.put( "PhoneCard", "Phone");
      item.put( "PlayerCard", "Player");
      list.add( item );
      
      String strIND, strPhone, strPlayer;
      for(int i =  0; i < MaxCards; ++i)
      {
    	  // Row numbers start at 1 and carry no offset; action 0 is passed here and for each card.
    	  strIND =  UtilCardDB.getIndex(i + 1, (byte)0);
    	  
    	  if(i < PhoneValue.length)
    	  {
    		  // With a phone position of 2, the third row's phone card shows as "<card>".
    		  if(i == current_phone_position)
    		  {
    	         strPhone =  "<" + UtilCardDB.getCard(true, PhoneValue[i], PhoneKind[i], (byte)0) + ">";  
    		  }
    		  else
    		  {
    	         strPhone =  UtilCardDB.getCard(true, PhoneValue[i], PhoneKind[i], (byte)0);  
    		  }
    	  }
    	  else
    	  {
    	     strPhone = UtilCardDB.getEmptyCard();
    	  }
    	  
    	  if(i < PlayerValue.length)
     	  {
    		  if(i == current_player_position)
    		  {
        	      strPlayer = "<" + UtilCardDB.getCard(false, PlayerValue[i], PlayerKind[i], (byte)0) + ">";
    		  }
    		  else
    		  {
        	      strPlayer = UtilCardDB.getCard(false, PlayerValue[i], PlayerKind[i], (byte)0);
    		  }
     	  }
     	  else
     	  {
     	     strPlayer = UtilCardDB.getEmptyCard();
     	  }
          item = new HashMap<String,String>();
          item.put( "Index", strIND);
          item.put( "PhoneCard", strPhone);
          item.put( "PlayerCard", strPlayer);
          list.add( item );
      }
      this.setListAdapter(adapter);
   }
}
