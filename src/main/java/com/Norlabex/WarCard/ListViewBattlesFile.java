package com.Norlabex.WarCard;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the rows of a saved battles file in three columns and offers a menu item that deletes the
 * file.
 */
public class ListViewBattlesFile extends ListActivity 
{
	public static final String EXTRA_DELETE_FILE = "EXTRA_DELETE_FILE";
    final static ArrayList<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();
    private String Filename;
    private String FullFilename;
    private Menu mMenu;
    private final int GROUP_MENU_DELETE_FILE = 1;
    private final int ITEM_DELETE_FILE = 1;
   
   @Override
   public void onDestroy()
   {
	  super.onDestroy();
      // The list is static and shared, so it is cleared here, or the next file shown would keep
      // these rows.
      list.clear();
   }
   
   @Override
   public void onCreate(Bundle icicle) 
   {
      super.onCreate(icicle);
      setContentView(R.layout.list_view_card_debug);
      
      final SimpleAdapter adapter = new SimpleAdapter(this, list,
      R.layout.row_list_debug, new String[] { "Index", "PhoneCard", "PlayerCard"},
      new int[] { R.id.DbIndex,R.id.DbPhoneCard,R.id.DbPlayerCard});

	  // Counts data rows, not the header. Reading stops after 500 rows and the rest of the file is
	  // ignored.
	  int nIndex = 0;
	  FullFilename = getIntent().getStringExtra(LoadBattlesFiles.LOAD_BATTLES_FULL_FILE_NAME);
	  Filename = getIntent().getStringExtra(LoadBattlesFiles.LOAD_BATTLES_FILE_NAME);
	  
	  BufferedReader myReader = null;
	  try 
	  {
		  File myFile = new File(FullFilename);
		  FileInputStream fIn = new FileInputStream(myFile);
		  myReader = new BufferedReader(new InputStreamReader(   fIn));
		  String aDataRow;
		  HashMap<String,String> item = new HashMap<String,String>();
          item.put( "Index", "No.");
          item.put( "PhoneCard", "Phone");
          item.put( "PlayerCard", "Player");
          list.add( item );
		  // Each battle row holds fixed-width columns: index, phone card, player card
		  while (((aDataRow = myReader.readLine()) != null) && (nIndex < 500))
		  {
			 // Only battle rows, which begin with "B-", hold the columns; the packs, the summary
			 // and the statistics of the file are passed over.
			 if (!aDataRow.startsWith("B-")) continue;
			 // The columns are fixed: characters 0-8 hold the index, 15-25 the phone card and
			 // 30-40 the player card.
			 String strIND =  aDataRow.substring(0, 9);
			 String strPhone =  aDataRow.substring(15, 26);
			 String strPlayer = aDataRow.substring(30, 41);
			 item = new HashMap<String,String>();
	         item.put( "Index", strIND);
	         item.put( "PhoneCard", strPhone);
	         item.put( "PlayerCard", strPlayer);
	         list.add( item );
	         ++nIndex;
		  }
		  Toast.makeText(getBaseContext(),
			"Reading the " + Filename + " file has been completed",
			Toast.LENGTH_SHORT).show();
	  } 
	  catch (Exception eError) 
	  {
		 // Any failure, such as a missing file, ends the read with the exception's message as a
		 // toast. Rows added before it still show.
		 Toast.makeText(getBaseContext(),
			   eError.getMessage(),
			   Toast.LENGTH_SHORT).show();
	  }
	  finally
	  {
		 // The file is closed whether the read ended or failed.
		 try { if (myReader != null) myReader.close(); } catch (Exception eClose) {}
	  }
      this.setListAdapter(adapter);
   }
   
   @Override
   public boolean onCreateOptionsMenu(Menu menu) 
   {
	    mMenu = menu;
	   
	    mMenu.add(GROUP_MENU_DELETE_FILE, ITEM_DELETE_FILE, 0, "Delete");
        mMenu.setGroupVisible(GROUP_MENU_DELETE_FILE, true);
	   
        return true;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) 
   {
	    switch (item.getItemId())
	    {
	       case ITEM_DELETE_FILE:
				File file;
				file = new File(FullFilename);
				if(file.exists())
				{
					if(file.delete())
					{
						Toast.makeText(this, "The " + Filename + " file has been deletetd", Toast.LENGTH_SHORT).show();
					}
				}
				// The result is sent whether or not the file existed or the delete worked.
				Intent intent = new Intent();
				intent.putExtra(EXTRA_DELETE_FILE, 0);
				setResult(RESULT_OK, intent);
		        finish();
	           break;
	       default:
	           break;
	    }
        return true;
   }
}
