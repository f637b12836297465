/*
 * Activity that shows the help pages in a fixed cycle: introduction, variations, collecting cards,
 * Bluetooth, and back to the introduction. Each page method replaces the whole content view with
 * its layout and wires that layout's next button to onClick. onClick animates the old text out,
 * loads the next page, animates the new text in, and then scales the page's text by fDeltaSize.
 * The intent extra picks the starting page. The menu's text-size items change the factor and
 * redisplay from that starting page.
 */
package com.Norlabex.WarCard;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

public class GameDocument extends AppCompatActivity implements View.OnClickListener {

	View v;
	
    Context _context = this;


	private Animation in;

	private Animation out;

	int mHeight;

	int mWidth;
		
	private static final boolean D = false;

	private static final String TAG = "WAR Card Game";

	public static final String GAME_DOCUMENY_KIND = "GAME_DOCUMENY_KIND";

	public static final int ABOUT_GAME = 1;

	public static final int HOW_TO_COLLET_CARDS = 2;

	private int WhatContent;

	Button btnNextAction;

	/**
	 * Text-size multiplier applied to whichever page is shown. onCreate sets it to 0.7 on
	 * normal-size screens at density 1.5 or 2.0; the menu then adjusts it.
	 */
	private float fDeltaSize=1f;

    private Menu mMenu;

    public boolean onCreateOptionsMenu(Menu menu) {
        mMenu = menu;
        getMenuInflater().inflate(R.menu.help, menu);
        return true;
    }
    	
    /**
     * Each page method calls setContentView, so every view looked up earlier is replaced. The
     * returned content view must be a TextView, because the callers cast it.
     */
    private View HowToPlayIntroduction(){
    	setContentView(R.layout.about_introduction);		
		v = findViewById(R.id.about_introduction_content);
		
		btnNextAction = (Button) findViewById(R.id.btnIntroductionNextAction);
		btnNextAction.setOnClickListener(this);

    	return v;
    }
    
    private View HowToPlayVariations(){
    	setContentView(R.layout.about_variations);		
		v = findViewById(R.id.about_variations_content);
		
		btnNextAction = (Button) findViewById(R.id.btnVariationNextAction);
		btnNextAction.setOnClickListener(this);

    	return v;
    }

    private View HowToCollectCards(){
    	setContentView(R.layout.about_how_to_collect_cards);		
		v = findViewById(R.id.about_collect_cards_content);
		
		btnNextAction = (Button) findViewById(R.id.btnCollectCardsNextAction);
		btnNextAction.setOnClickListener(this);

    	return v;
    }

    private View HowToPlayWithBluetooth(){
    	// This local shadows the field. It stays null if any step throws, and the stack trace is
    	// printed.
    	View v=null;
    	
    	try{ 
    		
    		setContentView(R.layout.about_how_play_with_bluetooth);		
    		this.v = findViewById(R.id.about_bluetoooth_content);
    		
    		btnNextAction = (Button) findViewById(R.id.btnBluetoothNextAction);
    		btnNextAction.setOnClickListener(this);
    		
    		v = this.v;
    		
    	}
		catch (Exception ex)
		{
		  ex.printStackTrace();  
		}
    	return v;
    }

    @Override
    public void onClick(View v) {

    	View v1;
    	    	
    	// Ids are looked up after the page call, so they resolve in the newly set layout. The
    	// Bluetooth button wraps back to the introduction.
    	switch(v.getId()){
    	case R.id.btnIntroductionNextAction:
    		
    		out = AnimationUtils.loadAnimation(this, R.anim.out_to_right);
    		in = AnimationUtils.loadAnimation(this, R.anim.in_from_left);

    		TextView atv=(TextView)findViewById(R.id.about_introduction_content);
    		atv.setAnimation(out);

    		v1 = HowToPlayVariations();

    		TextView atv1=(TextView)findViewById(R.id.about_variations_content);
    		atv1.setAnimation(in);
    		break;

    	case R.id.btnVariationNextAction:

    		out = AnimationUtils.loadAnimation(this, R.anim.out_to_right);
    		in = AnimationUtils.loadAnimation(this, R.anim.in_from_left);

    		atv=(TextView)findViewById(R.id.about_variations_content);
    		atv.setAnimation(out);

    		v1 = HowToCollectCards();
    		
    		atv1=(TextView)findViewById(R.id.about_collect_cards_content);
    		atv1.setAnimation(in);
    		break;

    	case R.id.btnCollectCardsNextAction:

    		out = AnimationUtils.loadAnimation(this, R.anim.out_to_right);
    		in = AnimationUtils.loadAnimation(this, R.anim.in_from_left);

    		atv=(TextView)findViewById(R.id.about_collect_cards_content);
    		atv.setAnimation(out);

    		v1 = HowToPlayWithBluetooth();
    		
    		atv1=(TextView)findViewById(R.id.about_bluetoooth_content);
    		atv1.setAnimation(in);
   		
    		break;

    	case R.id.btnBluetoothNextAction:    	
    		out = AnimationUtils.loadAnimation(this, R.anim.out_to_right);
    		in = AnimationUtils.loadAnimation(this, R.anim.in_from_left);

    		atv=(TextView)findViewById(R.id.about_bluetoooth_content);
    		atv.setAnimation(out);

    		v1 = HowToPlayIntroduction();
    		
    		atv1=(TextView)findViewById(R.id.about_introduction_content);
    		atv1.setAnimation(in);
   		
    		break;

    	// Any other clicked id shows the variations page.
    	default:    	
    		v1 = HowToPlayVariations();
    	}
    	
    	// Every content id must name a TextView, since the returned view is cast here. The size in
    	// pixels is scaled by fDeltaSize, e.g. 20 * 0.7 = 14.
    	TextView aboutContent = (TextView)v1;
    	float tS = aboutContent.getTextSize();

    	tS=tS * fDeltaSize;

    	aboutContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, tS);
    }

	private void DisplayGameDocumentText(){
    	View v;

    	// Unknown values fall through to the introduction page.
    	switch (WhatContent) {
    	case ABOUT_GAME:
    		
    		in = AnimationUtils.loadAnimation(this, R.anim.in_from_left);
    		
    		v = HowToPlayIntroduction();
    		
    		TextView atv1=(TextView)findViewById(R.id.about_introduction_content);
    		atv1.setAnimation(in);

    		break;
    
    	case HOW_TO_COLLET_CARDS:
    		
    		in = AnimationUtils.loadAnimation(this, R.anim.in_from_left);
    		
    		
    		// The introduction layout is set first and then replaced, so the collect-cards page is
    		// what ends up shown.
    		v = HowToPlayIntroduction();
    		
    		atv1=(TextView)findViewById(R.id.about_collect_cards_content);
   		
    		v = HowToCollectCards();
    		break;
    		
    	default:
    		v = HowToPlayIntroduction();
    		
    	}
    	
    	// Each page call inflates a fresh layout, so the size read here is the layout's own size.
    	// The factor is therefore applied once, not compounded across redisplays.
    	TextView aboutContent = (TextView)v;
    	float tS = aboutContent.getTextSize();

    	tS=tS * fDeltaSize;

    	aboutContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, tS);
    	
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
		
        // If the extra is absent, the introduction page is shown.
        WhatContent = getIntent().getIntExtra(GAME_DOCUMENY_KIND, ABOUT_GAME);

		int scrType=0;
		float scale = getApplicationContext().getResources().getDisplayMetrics().density;
		// Only the normal-size bucket (scrType 3) is tested below. The small and large values are
		// not read again in this class.
		switch (getResources().getConfiguration().screenLayout
				 & Configuration.SCREENLAYOUT_SIZE_MASK) {
				 case Configuration.SCREENLAYOUT_SIZE_SMALL:
				       scrType=2;
				       break;
				 case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				        scrType=3;
				        break;
				 case Configuration.SCREENLAYOUT_SIZE_LARGE:
					scrType=1;
					break;
				 default:
				}
		
		// Exact float comparison against density values. For example, a normal screen at density
		// 2.0 gets 0.7, while one at 3.0 keeps 1.0.
		if(scrType==3 && (scale== 1.5f || scale== 2.0f)) {
			fDeltaSize=0.7f;
		}
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        
        DisplayGameDocumentText();
        		
    }

	/**
	 * Returns true for every item, including ids it does not handle.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_inc_text:
        	// Each menu step moves the factor by 0.05, e.g. 1.0 after three increases is 1.15. No
        	// upper bound is applied; a decrease stops at 0.05, so the text never vanishes.
        	fDeltaSize=fDeltaSize+0.05f;
        	DisplayGameDocumentText();
        	break;
        	
        case R.id.action_dec_text:
        	fDeltaSize=Math.max(fDeltaSize-0.05f, 0.05f);
        	DisplayGameDocumentText();
        	break;

        default:
            break;
        }
                
        return true;
    }       
}
