package com.Norlabex.WarCard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

/**
 * Portrait, full-screen splash. A background thread animates the logo over a fading background,
 * then the activity opens WarCard and finishes itself.
 */
public class SplashScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The display's pixel size goes to the view because its constructor computes all positions
		// and the bitmap scale before the surface has a size.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mSplashScreenView =  new SplashScreenView(this,dm.widthPixels,dm.heightPixels);
		// Display the surface view
		setContentView(mSplashScreenView);
	}
        
	@Override
	protected void onResume() {
	    // Ideally a game should implement onResume() and onPause()
	    // to take appropriate action when the activity looses focus
		super.onResume();
		// Each resume starts a new drawing thread and each pause joins it, so the two calls must
		// stay paired.
		mSplashScreenView.resume();
	}

	@Override
	protected void onPause() {
	    // Ideally a game should implement onResume() and onPause()
	    // to take appropriate action when the activity looses focus
		super.onPause();
		mSplashScreenView.pause();
	}
	  
	private SplashScreenView mSplashScreenView;
    private final String strLogo = "Norlabex";   
    
    private Paint paintLogo = new Paint(Paint.ANTI_ALIAS_FLAG); 
	
    
    public void startAppl() {
	    // start the Game Board Activity
	  	Intent intGame = new Intent(SplashScreen.this, WarCard.class);
	  	startActivity(intGame);
	  	// Finishing takes the splash off the back stack, so Back from the game does not return
	  	// here.
	  	finish();
    }

	/**
	 * Draws on a SurfaceView from its own thread. stateView runs the sequence: 0 animates, 1 draws
	 * the final frame once, 2 waits and then starts the game.
	 */
	class SplashScreenView extends SurfaceView implements Runnable {
	    // Standard debugging variables
		private static final  String TAG = "Memory Match"; // Used for logging
		private static final  boolean D = false; // Used to turn logging on and off
		
    //Drawing variables and objects
    private int mWidth;
    private int mHeight;
    
    private int x0;
    private int y0;
    
    private int xt;
    private int yt;

    private int alfa = 30;
    private int diffAlfa = 6;
    
    private Bitmap mBmBackgroundRose;
    
    private int diffX;
    private int diffY;
    private int stateView = 0;

    Thread drawingThread = null;
    volatile boolean running = false;

    long timer;
    /* Holds the SurfaceHolder from SurfaceView */
    SurfaceHolder surfaceHolder;



        // Constructor for SplashScreenView class
		public SplashScreenView(Context context, int w, int h) {
			super(context);
			
			setFocusable(true);
			setFocusableInTouchMode(true);
						
			mWidth = w;
			mHeight = h;
			
			// The logo starts 40 px from the right edge and 20% down. Example: on 480x800, x0 =
			// 440 and y0 = 160.
			x0 = mWidth-40;
			y0 =(int) (mHeight*0.2F);
			
			xt = x0;
			yt = y0;
			
			// mWidth/2 is integer division before the 5% factor. Example: 480/2 = 240, times 0.05
			// gives 12 px moved left per frame. A height of 800 gives 20 px moved down.
			diffX =(int)(mWidth/2*0.05);
			diffY =(int)(mHeight/2*0.05);

			paintLogo.setColor(Color.BLACK);
			paintLogo.setStyle(Paint.Style.FILL); 
			paintLogo.setTextSize((float)(mHeight*0.05)); 
			paintLogo.setTextAlign(Paint.Align.CENTER);
			paintLogo.setTextScaleX(2.5F);

			Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.bg_rose);  
			// The background is scaled to the exact screen size, so drawing it at (0,0) covers the
			// whole surface.
			mBmBackgroundRose = Bitmap.createScaledBitmap(bg, mWidth,mHeight, true);  
			timer = 0;

			surfaceHolder = getHolder();

		}
		
		
		public void resume() {
			// start the thread
			running = true;
			drawingThread = new Thread(this);
			// As a daemon, this thread does not keep the process alive.
			drawingThread.setDaemon(true);
			drawingThread.start();
			timer = 0;
		}

	    // Main run function for the thread
		@Override
		public void run() {
			 Paint background = new Paint();
			 
			/* Loops until running is set to false */
			while (running) {
				try {
					// About 30 ms per frame, so timer gains roughly 33 ticks a second, not
					// counting draw time.
					Thread.sleep(30);
				} catch(InterruptedException ex) {} 

				/* if the surface is not valid, then don't do any drawing */
				if (!surfaceHolder.getSurface().isValid()){
					continue;
				}
  
				timer++;
				
				switch(stateView) {
				case 0:
					/* Lock the canvas for drawing */
					Canvas canvas = surfaceHolder.lockCanvas();
					background.setColor(Color.YELLOW);
					canvas.drawRect(0, 0, this.getWidth(),
							this.getHeight(), background);
					// Alpha starts at 30 and rises 6 per frame. Over about 21 animated frames it
					// reaches about 150, under the 255 clamp, and state 1 then jumps to full
					// opacity.
					background.setAlpha(alfa);
					canvas.drawBitmap(mBmBackgroundRose,0,0,background);
					alfa = alfa + diffAlfa;
					if(alfa > 255) {
						alfa=255;
					}
					// The logo is drawn first and then moved. Over 21 frames it travels 21 *
					// diffX, e.g. 252 px left from 440 to 188.
					canvas.drawText(strLogo,xt,yt,paintLogo);
					xt = xt - diffX;
					yt = yt + diffY;
					// Unlock the canvas - draw it on the surface view
					surfaceHolder.unlockCanvasAndPost(canvas);
					if(timer > 20) {
						stateView = 1;
					}
					break;
				case 1:
					canvas = surfaceHolder.lockCanvas();
					background.setAlpha(255);
					canvas.drawBitmap(mBmBackgroundRose,0,0,background);
					// In the final frame the logo is centred horizontally at 70% of the height,
					// with "Mobile" at 80%.
					canvas.drawText(strLogo,(int)(mWidth*0.5),(int)(mHeight*0.7),paintLogo);
					canvas.drawText("Mobile",(int)(mWidth*0.5),(int)(mHeight*0.8),paintLogo);
					surfaceHolder.unlockCanvasAndPost(canvas);
					stateView=2;
					// timer is reset so state 2 waits its own 40 ticks (about 1.2 s) before
					// launching the game.
					timer=0;
					break;					
				case 2:
					if(timer > 40) {
						// The game starts from the drawing thread, and clearing running then ends
						// the loop.
						startAppl();
						running = false;
					}
					break;
					
				}
			}
		}

		/**
		 * Stops the loop and blocks until the thread exits, so nothing draws after pause.
		 * Interrupts are swallowed and the join is retried.
		 */
		public void pause() {
			running = false;
			while (true) {
				try {
					drawingThread.join();
					break;
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
