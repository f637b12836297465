/*
 * Lists a run of battles from parallel arrays passed in through the intent, one row per battle
 * with its number and the phone's and player's cards, in forward or backward order. Rows go into a
 * static list shared by every instance, so each rebuild clears it first and onDestroy empties it.
 * onCreate reads the extras and builds the forward view. The options menu then switches between
 * the two orders, showing only the item for the order that is not on screen.
 */
package com.Norlabex.WarCard;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ListDebugCards extends ListActivity
{
   /**
    * Static, so it outlives the activity object. It backs the SimpleAdapter built in each fill
    * method, whose keys "Index", "PhoneCard" and "PlayerCard" map to the three row views.
    */
   final static ArrayList<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();
   
   /**
    * Added to each battle's position to give its shown number, so with an offset of 20 the first
    * battle reads as 21.
    */
   int BaseBattlesOffset;
   byte PhoneValue[]; 
   byte PlayerValue[];
   byte PhoneKind[];
   byte PlayerKind[];
   byte Action[];
   int  MaxCards;
   private Menu mMenu;
   private final int GROUP_MENU_FORWARD = 1;
   private final int GROUP_MENU_BACKWARD = 2;
   private final int ITEM_FORWARD = 1;
   private final int ITEM_BACKWARD = 2;
   
   @Override
   public void onDestroy()
   {
	  super.onDestroy();
      // Empties the shared list so the next opening starts without the old rows.
      list.clear();
   }
   
   private void ForwardBattlesItems()
   {
	      final int maxphoneCards = PhoneValue.length;
	      String strIND, strPhone, strPlayer;
	      
	      MaxCards = (PhoneValue.length > PlayerValue.length) ? PhoneValue.length : PlayerValue.length;
	      
	      final SimpleAdapter adapter = new SimpleAdapter(this, list,
	      R.layout.row_list_debug, new String[] { "Index", "PhoneCard", "PlayerCard"},
	      new int[] { R.id.DbIndex,R.id.DbPhoneCard,R.id.DbPlayerCard});
		  // The first row is a header, added before the battles.
		  HashMap<String,String> item = new HashMap<String,String>();
        item.put( "Index", "No.");
        item.put( "PhoneCard", "Phone");
        item.put( "PlayerCard", "Player");
        list.add( item );
	      // The loop runs over the phone array's length, and the player arrays and Action are read
	      // at the same index, so they must be at least as long.
	      for(int i =  0; i < maxphoneCards; ++i)
          {
          	strIND =  UtilCardDB.getIndex(i + 1 + BaseBattlesOffset, Action[i]);
          	strPhone = UtilCardDB.getCard(true,  PhoneValue[i], PhoneKind[i], Action[i]);
          	strPlayer = UtilCardDB.getCard(false, PlayerValue[i], PlayerKind[i], Action[i]);
            item = new HashMap<String,String>();
            item.put( "Index", strIND);
            item.put( "PhoneCard", strPhone);
            item.put( "PlayerCard", strPlayer);
            list.add( item );
          }
         this.setListAdapter(adapter);
   }
   
   private void BackwardBattlesItems()
   {
	      final int maxphoneCards = PhoneValue.length;
	      String strIND, strPhone, strPlayer;
	      
	      MaxCards = (PhoneValue.length > PlayerValue.length) ? PhoneValue.length : PlayerValue.length;
	      
	      final SimpleAdapter adapter = new SimpleAdapter(this, list,
	      R.layout.row_list_debug, new String[] { "Index", "PhoneCard", "PlayerCard"},
	      new int[] { R.id.DbIndex,R.id.DbPhoneCard,R.id.DbPlayerCard});
		  HashMap<String,String> item = new HashMap<String,String>();
        item.put( "Index", "Number");
        item.put( "PhoneCard", "Phone");
        item.put( "PlayerCard", "Player");
        list.add( item );
	      // Walks from the last battle to the first. Numbers still come from i, so three battles
	      // with no offset show as 3, 2, 1 under the header.
	      for(int i =  maxphoneCards - 1; i >= 0; --i)
          {
          	strIND =  UtilCardDB.getIndex(i + 1 + BaseBattlesOffset, Action[i]);
          	strPhone = UtilCardDB.getCard(true,  PhoneValue[i], PhoneKind[i], Action[i]);
          	strPlayer = UtilCardDB.getCard(false, PlayerValue[i], PlayerKind[i], Action[i]);
            item = new HashMap<String,String>();
            item.put( "Index", strIND);
            item.put( "PhoneCard", strPhone);
            item.put( "PlayerCard", strPlayer);
            list.add( item );
          }
         this.setListAdapter(adapter);
   }
   
   	  @Override 
      public void onCreate(Bundle savedInstanceState)
   	  { 
         super.onCreate(savedInstanceState);
         
         setContentView(R.layout.list_view_card_debug);

         BaseBattlesOffset = getIntent().getIntExtra(GameState.GAME_LIST_BASE_BATTLES_OFFSET, 0);
         PhoneValue = getIntent().getByteArrayExtra(GameState.GAME_LIST_DEBUG_PHONE_CARDS_VAL);
         PhoneKind = getIntent().getByteArrayExtra(GameState.GAME_LIST_DEBUG_PHONE_CARDS_KIND);
         PlayerValue = getIntent().getByteArrayExtra(GameState.GAME_LIST_DEBUG_PLAYER_CARDS_VAL);
         PlayerKind = getIntent().getByteArrayExtra(GameState.GAME_LIST_DEBUG_PLAYER_CARDS_KIND);
         Action = getIntent().getByteArrayExtra(GameState.GAME_LIST_DEBUG_CARDS_ACTION);
         
         // The list starts in forward order, which matches the menu set up in onCreateOptionsMenu.
         ForwardBattlesItems();
   	  }
   	  
	   @Override
	   public boolean onCreateOptionsMenu(Menu menu) 
	   {
		    mMenu = menu;
		   
		    mMenu.add(GROUP_MENU_FORWARD, ITEM_FORWARD, 0, "Forward");
		    // Forward is hidden at first because the list opens in forward order, so only Backward
		    // is offered.
		    mMenu.setGroupVisible(GROUP_MENU_FORWARD, false);
		   
		    mMenu.add(GROUP_MENU_BACKWARD, ITEM_BACKWARD, 0, "Backward");
		    mMenu.setGroupVisible(GROUP_MENU_BACKWARD, true);
		    
	        return true;
	   }

	   @Override
	   public boolean onOptionsItemSelected(MenuItem item) 
	   {
		    switch (item.getItemId())
		    {
		       case ITEM_FORWARD:
		    	   mMenu.setGroupVisible(GROUP_MENU_FORWARD, false);
		    	   mMenu.setGroupVisible(GROUP_MENU_BACKWARD, true);
		           // Clearing comes before the refill because both fill methods append to the
		           // shared list.
		           list.clear();
		           ForwardBattlesItems();
		           break;
		       case ITEM_BACKWARD:
		    	   mMenu.setGroupVisible(GROUP_MENU_FORWARD, true);
		    	   mMenu.setGroupVisible(GROUP_MENU_BACKWARD, false);
		           list.clear();
		           BackwardBattlesItems();
		           break;
		       // Any other item falls back to the forward order and its menu state.
		       default:  
		    	   mMenu.setGroupVisible(GROUP_MENU_FORWARD, false);
		    	   mMenu.setGroupVisible(GROUP_MENU_BACKWARD, true);
		           list.clear();
		           ForwardBattlesItems();
		           break;
		    }
	        return true;
	   }
}
