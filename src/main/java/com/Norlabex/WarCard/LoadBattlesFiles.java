/*
 * Fills a list with the names of the plain files in the directory given by WarLogFile. Two arrays
 * are kept in step, shown names and full paths, and a row's position picks from both. The list is
 * rebuilt in onCreate, on every onResume and after a child returns RESULT_OK, so a deleted file
 * drops out. When nothing is found, one empty row stands in and its clicks are ignored.
 */
package com.Norlabex.WarCard;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;

/**
 * Lists the files in the war log directory. Choosing one opens it in ListViewBattlesFile.
 */
public class LoadBattlesFiles extends ListActivity 
{
	 public static final String LOAD_BATTLES_FULL_FILE_NAME = "LOAD_BATTLES_FULL_FILE_NAME";
	 public static final String LOAD_BATTLES_FILE_NAME = "LOAD_BATTLES_FILE_NAME";
     /**
      * Set in onCreate before the first rebuild, because getBattlesFiles reads it to find the
      * directory.
      */
     private Context context;
     private String Filenames[];
     private String FullFilenames[];
     
     @Override
	 protected void onResume() 
     {
		super.onResume();
		InitLoadBattlesFiles();
	 }
     
     private void InitLoadBattlesFiles()
     {
        setContentView(R.layout.list_simple);
        int maxFiles = getBattlesFiles();
        if(maxFiles == 0)
        {
        	Toast.makeText(this, "No Battles files", Toast.LENGTH_SHORT).show();
        	Filenames = new String[1];
        	Filenames[0] = new String("");
        }
        // The adapter shows Filenames, so a row's position indexes FullFilenames in the same way.
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, Filenames));
	 }
     
     @Override
     public void onCreate(Bundle icicle) 
     {
         super.onCreate(icicle);
         context = this;
         InitLoadBattlesFiles(); 	 
     }
     
     @Override
     public void onListItemClick(ListView parent, View v, int position, long id) 
     {
        // The placeholder row shown when there are no files has no file behind it
        if(FullFilenames == null || position >= FullFilenames.length || FullFilenames[position] == null)
        {
           return;
        }
        Intent listViewBattlesFile = new Intent(this, ListViewBattlesFile.class);
        listViewBattlesFile.putExtra(LOAD_BATTLES_FULL_FILE_NAME, FullFilenames[position]);
        listViewBattlesFile.putExtra(LOAD_BATTLES_FILE_NAME, Filenames[position]);
        // Started for a result so onActivityResult can rebuild the list when the viewer reports
        // RESULT_OK.
        startActivityForResult(listViewBattlesFile, 0);
     }
     
     private int getBattlesFiles()
     {
        int    maxFiles = 0;
     	WarLogFile warLogFile = new WarLogFile();
     	String strBasePath = warLogFile.getBaseWarLogFileDir(context);
     	File tmpSdcard = new File(strBasePath);
     	int ind;
    	
    	if(tmpSdcard.exists()) 
    	{
    	   File[] myListFile = tmpSdcard.listFiles();
    	   // listFiles yields null when the directory cannot be read, and zero files is then
    	   // reported.
    	   if(myListFile == null)
    	   {
    		  return 0;  
    	   }
           // The arrays are sized for every entry; subdirectories are skipped below and the
           // arrays are then cut to the files found.
           maxFiles = myListFile.length;
           
           FullFilenames = new String[maxFiles];
           Filenames = new String[maxFiles];
           
           ind = 0;
           for(File f : myListFile) 
           {
               if(!f.isDirectory())
               {
            	   // The path is joined by plain concatenation, so the base path must end in a
            	   // separator.
            	   FullFilenames[ind] = strBasePath + f.getName();
            	   Filenames[ind] = new String(f.getName());
            	   ++ind;
               }
           }
           maxFiles = ind;
           // Trimming to ind drops the slots left empty by skipped directories; for example, three
           // entries that include one folder give arrays of two.
           FullFilenames = Arrays.copyOf(FullFilenames, ind);
           Filenames = Arrays.copyOf(Filenames, ind);
    	}
    	return maxFiles;
     }

     @Override
 	 protected void onActivityResult(int requestCode, int resultCode, Intent data) 
     {
		if(Activity.RESULT_OK == resultCode)
		{
			InitLoadBattlesFiles();
		}
	 }
}
