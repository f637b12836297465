/*
 * Draws the war card board for the Game activity that creates it and sends touches back to that
 * game. The game posts card changes to warViewHandler, which builds a CardView and adds, updates
 * or removes an entry in vecBMCV (card state plus a scaled bitmap), then asks for a redraw. onDraw
 * paints the background, headers, clock and every stored card, stacking each deck downward with
 * offsets from getY2ndLoc. onSizeChanged must run before cards arrive, because it sets the card
 * size used to scale bitmaps and hands the deck rectangles to the game. getY2ndLoc rewrites offset
 * fields that the touch hit-test in handleTouchScreenEvent also reads, so the drawn stacks and the
 * touch areas share that state.
 */
package com.Norlabex.WarCard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.Vector;

public class BoardCardsView extends View implements GameEvent  {

	
	public enum GameState_e {
		PLAYER_SHOW_CARD,
		PLAYER_MOVE_CARD
	};
	
	public enum CardWinner_e {
		NO_CARD_WINNING,
		PHONE_CARD_WINNING,
		PLAYER_CARD_WINNING
	};

	/**
	 * Most layout constants are fractions of the view size: x-prefixed ones scale the width and
	 * y-prefixed ones the height, e.g. yPercentDeckLoc puts the deck tops at about 111.6 px on an
	 * 800-px-high view.
	 */
	private final float xTitleOffst = 0.03125F;
	private final float yTitle = 0.0465116F;
	private final float ySeperateLine = 0.075F;	
	private final float yTextAfterLine = 0.110465F;
	private final float xPercentPaddingSize = 0.03125F;
	private final float xPercentCardSize = 0.25F;
	private final float yPercentPaddingSize = 0.05F;
	private final float yPercentCardSize = 0.255814F;
	private final float yPercentDeckLoc = 0.139535F;
	private final float yPercentNextDeckLoc = 0.604651F;
	private final float yPercentDeckCardsTitleLoc = 0.46511647F;
	private final float yPercentNextDeckCardsTitleLoc = 0.9302325F;
    private final float rectDeltaHG_PercentSize = 0.0125F;
    private final float rectDeltaWD_PercentSize = 0.025F;
    /**
     * Step between stacked cards in double-war mode, as a fraction of view height; onSizeChanged
     * turns it into pixels.
     */
    float yPercent2ndOffstCard = 0.0465116F;
    float yPercent2ndOffstCardOverlay = 0.00232558F;
    private final static String TAG = "War Card Game";
	private final static boolean D = false;
    private final int MAX_IMAGE_CARDS_GALLERY = 52;
    /**
     * Per-deck card totals that getNumOfCardsInVec fills before each frame; onDraw reads slots 0
     * to 3 as phone, player, next phone and next player totals.
     */
    private int [] vecCardsCounter = new int[5];
    /**
     * Running per-deck counters, reset at the start of each onDraw; each holds the index within
     * its stack of the next card drawn.
     */
    private int playerDeckCardsCounter;
    private int playerNextDeckCardsCounter;
    private int phoneDeckCardsCounter;
    private int phoneNextDeckCardsCounter;
    /**
     * Per-deck counts refreshed by UpdateNumOfPhonePlayerCardsInVec for the touch hit-test.
     */
    private int numPlayerCardsInVec;
    private int numPhoneCardsInVec;
    private int numNextPlayerCardsInVec;
    private int numNextPhoneCardsInVec;
	private float width;
	private float height;
	private float CardWidth;
	private float CardHeight;
	private boolean bMinimumOverlayCard;
	private boolean bGreenBackgroundBoard;
	private boolean bSmallerCardSizeOnBigScreen;
	private float yDeckLoc;
	private float yNextDeckLoc;
	private float xPhoneCardsLoc;
	private float xPlayerCardsLoc;
    /**
     * Current full and overlay stacking steps; getY2ndLoc overwrites them with the war or
     * double-war pair on every call, and handleTouchScreenEvent reads whatever was set last.
     */
    private float y2ndOffstCardLoc;
    private float y2ndOffstCardOverlayLoc;
    private float y2ndOffstCardDoubleWarLoc;
    private float y2ndOffstCardOverlayDoubleWarLoc;
    private float y2ndOffstCardWarLoc;
    private float y2ndOffstCardOverlayWarLoc;
    private float yDeckTitleLoc;
	private float yNextDeckTitleLoc;
	private float xDeckTitleLoc;
	private float xNextDeckTitleLoc;
    private float yBtDeckTitleLoc;
    private float yBtCommStatusTitleLoc;
	private int mWidthPix;
	private int mHeightPix;
	/**
	 * Wall-clock start of the board clock; getWCG_Time measures elapsed time from it.
	 */
	private long wcgStartTime;
	private long wcgDurationGame;
	private int nGenOnDrawCounter;
    private Bitmap tableBG;
	private Bitmap tableBGScaled;
	private final Paint tableGamePaint;
    private Rect rectMoveCard;
	private Rect rectNextPhone;
	private Rect rectNextPlayer;
	private Rect rectPhone;
	private Rect rectPlayer;
	/**
	 * Cards now on the board with their scaled bitmaps, in the order they were added; draw order
	 * and stack position follow this order.
	 */
	private Vector <BitmapCardView> vecBMCV = new Vector<BitmapCardView> ();
	/**
	 * Runs for 10 s with a 100 ms tick and restarts itself when it finishes; onSizeChanged starts
	 * it.
	 */
	private WarCardsGameTimer cdWCGTimer = new WarCardsGameTimer (10000,100);
	private final Game game;
	private int selX = 0;
	private int selY = 0;

	
	int rectHG;
	int rectWD;
	int movingX;
	int movingY;
	
    /**
     * Handler() with no looper argument binds to the looper of the thread that builds this view,
     * so handleMessage runs on that thread.
     */
    public Handler warViewHandler = new Handler() {
    	public void handleMessage(Message msg) {
			if (msg.what == Game.GAME_2_VIEW_MSG_WHAT) {
				// Keys missing from the bundle read as 0 or false, so a message must carry every
				// key its action needs.
				CardView cv = new CardView();
				cv.sn = msg.getData().getInt("SN");
				cv.x = msg.getData().getInt("x");
				cv.y = msg.getData().getInt("y");
				cv.kind = msg.getData().getInt("Kind");
				cv.value = msg.getData().getInt("Value");
				cv.rectColor = msg.getData().getInt("RectColor");
				cv.deckType = msg.getData().getInt("DeckType");
				cv.locMode = msg.getData().getInt("LocMode");
				cv.bCoveredCardInWar = msg.getData().getBoolean("CoveredCardInWar");
				cv.vectorAction = msg.getData().getInt("VectorAction");
				
				// Action codes not listed here change nothing, but the view is still invalidated
				// below.
				switch (cv.vectorAction) {
					case CardView.ADD_VECTOR_ITEM:
						AddCardToVec (cv);
						break;
					case CardView.UPDATE_VECTOR_ITEM:
						UpdateCardInVec(cv);
						break;
					case CardView.REMOVE_VECTOR_ITEM:
						RemoveCardFromVec (cv);
						break;
					case CardView.REMOVE_DECK_TYPE_VECTOR_ITEM:
						RemoveCardsDecksTypeFromVec (cv.deckType);
						break;
					case CardView.CLEAR_VECTOR_ITEMS:
						ResetCardFromVec ();
						break;
					case CardView.CLEAR_BOTH_NEXT_DECKS_VECTOR_ITEMS:
						ResetBothNextCardsDecksFromVec ();
						break;
				}
				invalidate();
			}
    	}
    };

    public BoardCardsView(Context context) {
        super(context);
        
        tableGamePaint = new Paint ();
        // The context must be the Game activity itself; any other context throws
        // ClassCastException here. The three display preferences are read once, so a change takes
        // effect only in a new view.
        game = (Game) context;
        bMinimumOverlayCard = game.getPref_MinimumOverlayCard();
        bGreenBackgroundBoard = game.getPref_GreenBackgroundBoard();
        bSmallerCardSizeOnBigScreen = game.getPref_SmallerCardSizeOnBigScreen();
        // Registers warViewHandler with the game so the game can post card updates to this view.
        game.setGameWarViewHandler(warViewHandler);
        vecBMCV.clear();
        
        // Focus in touch mode lets onKeyDown receive key presses.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }
    
    
    /**
     * Recycles the background bitmaps and every card bitmap, then empties vecBMCV. Call it only
     * once the view will not draw again, because drawing a recycled bitmap throws.
     */
    public void Cleanup () {
    	try {
    		if (tableBGScaled != null)
    			tableBGScaled.recycle();
    		if (tableBG != null)
    			tableBG.recycle();
    		ResetCardFromVec ();
    	} catch  (Exception e) {}
    }
    
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	// Recomputes the whole layout from the new size in pixels; each call also restarts the
    	// tick timer and resets the board clock to zero.
    	mWidthPix = w;
    	mHeightPix = h;
    	yDeckLoc = h * yPercentDeckLoc;
    	yNextDeckLoc = h * yPercentNextDeckLoc;
    	xPhoneCardsLoc = w * xPercentPaddingSize;
    	// The player column starts at 70% of the width, so a 120-px card on a 480-px screen starts
    	// at 336 and ends 24 px from the right edge.
    	xPlayerCardsLoc = w - w  * (0.3F); 
    	CardWidth = w * xPercentCardSize;
    	// Card height is the width times a factor chosen by screen size, and larger screens may
    	// shrink the width when bSmallerCardSizeOnBigScreen is set. Example 480x800: CardWidth
    	// 120, third branch, height 156; with the smaller-card option width 84 and height 100.8.
    	CardHeight = CardWidth * 1.2F;
    	
    	//assume lowest screen size
    	if (w <= 240 && h <= 320)
    		CardHeight = CardWidth * 1.2F;
    	else if ((w <= 320) && (h <= 480))
    		CardHeight = CardWidth * 1.25F;
    	else if ((w <= 480) && (h <= 800)) {
    		if (bSmallerCardSizeOnBigScreen) {
    			CardWidth *= 0.7F;
    			CardHeight = CardWidth * 1.2F;
    		} else
    		CardHeight = CardWidth * 1.3F;
    	} else {
    		if (bSmallerCardSizeOnBigScreen) {
    			CardWidth *= 0.8F;
    			CardHeight = CardWidth * 1.3F;
    		} else
    			CardHeight = CardWidth * 1.4F;
    	}

    	// Deck titles sit half of yPercentCardSize of the height below each deck top, about 102 px
    	// for an 800-px view.
    	yDeckTitleLoc = yDeckLoc + h * (yPercentCardSize)/2;
    	yNextDeckTitleLoc = yNextDeckLoc + h * (yPercentCardSize)/2;

    	// This first pair is replaced a few lines down by values based on CardHeight; the war and
    	// double-war pairs are the ones getY2ndLoc later switches between.
    	y2ndOffstCardLoc = yPercent2ndOffstCard * h;
    	y2ndOffstCardOverlayLoc = yPercent2ndOffstCardOverlay * h;
    	y2ndOffstCardDoubleWarLoc = yPercent2ndOffstCard * h;
    	y2ndOffstCardOverlayDoubleWarLoc = yPercent2ndOffstCardOverlay * h;
    	y2ndOffstCardWarLoc = CardHeight * 0.25F;
    	y2ndOffstCardOverlayWarLoc = CardHeight * 0.03F;
    	y2ndOffstCardLoc = CardHeight * 0.25F;
    	y2ndOffstCardOverlayLoc = CardHeight * 0.03F;
    	// In Bluetooth play the connection status sits one third down the deck area and the Pack
    	// title two thirds down.
    	yBtCommStatusTitleLoc = yDeckLoc + CardHeight * (1.0F/3.0F);
    	yBtDeckTitleLoc = yDeckLoc + CardHeight * (2.0F/3.0F);
    	
    	
		// The picture background is decoded and stretched to the full view only when the green
		// board is off; onDraw draws tableBGScaled in exactly that mode.
		if (!bGreenBackgroundBoard) {
	    	tableBG = BitmapFactory.decodeResource(getResources(), R.drawable.wcgbgcomputer);
	    	tableBGScaled = Bitmap.createScaledBitmap(tableBG, mWidthPix, mHeightPix, true);
		}
    	
        // Tells the game the view now has a size; the deck rectangles follow right after through
        // the set...DeckRect helpers.
        game.setViewGameIsReady();

    	setPhoneDeckRect ((int)xPhoneCardsLoc, (int)yDeckLoc, (int)CardWidth, (int)CardHeight);
    	setPlayerDeckRect ((int)xPlayerCardsLoc, (int)yDeckLoc, (int)CardWidth, (int)CardHeight);
    	setNextPhoneDeckRect ((int)xPhoneCardsLoc, (int)yNextDeckLoc, (int)CardWidth, (int)CardHeight);
    	setNextPlayerDeckRect ((int)xPlayerCardsLoc, (int)yNextDeckLoc, (int)CardWidth, (int)CardHeight);
    	// Both deltas scale the width: 12 and 6 px on a 480-px view.
    	rectWD = (int)(w * rectDeltaWD_PercentSize);
    	rectHG = (int)(w * rectDeltaHG_PercentSize);

    	// The timer's ticks drive the once-a-second redraw that refreshes the clock text.
    	cdWCGTimer.start();
    	wcgStartTime = System.currentTimeMillis();
        wcgDurationGame = 0;
        
    	super.onSizeChanged(w, h, oldw, oldh);
        invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        	Point NumOfCardsPoint;
        	CardView cv;
    		
    		
        	// The frame count drives the connecting-dots animation near the end of onDraw.
        	nGenOnDrawCounter++;
        	if (!bGreenBackgroundBoard)
        		canvas.drawBitmap(tableBGScaled, 0, 0, tableGamePaint);
        	else {

    			Paint BackgroundTableCard = new Paint();
    			BackgroundTableCard.setColor(getResources().getColor(R.color.board_green_3));
    			canvas.drawRect(0, 0, mWidthPix, mHeightPix, BackgroundTableCard);
    			
    			Paint paintEllipse = new Paint();
    			paintEllipse.setColor(getResources().getColor(R.color.ellipse_green_2));
    			
    			paintEllipse.setStyle(Paint.Style.FILL);
    			float leftx = mWidthPix * 0.1F;
    			float topy = mHeightPix * 0.1F;
    			float rightx = mWidthPix * 0.9F;
    			float bottomy = mHeightPix * 0.9F;
    			
    			RectF ovalBounds = new RectF(leftx,topy,rightx,bottomy);
    			canvas.drawOval(ovalBounds,paintEllipse);
        	}

        	// Outlines mark both next-deck slots even when no card is there.
        	Paint nextRectPaint = new Paint ();
        	nextRectPaint.setStyle(Paint.Style.STROKE);
        	Rect nextRect = new Rect ();
        	nextRect.set((int)xPhoneCardsLoc, (int)yNextDeckLoc, (int)(xPhoneCardsLoc + CardWidth), (int)(yNextDeckLoc + CardHeight));
        	canvas.drawRect(nextRect, nextRectPaint);
        	nextRect.set((int)xPlayerCardsLoc, (int)yNextDeckLoc, (int)(xPlayerCardsLoc + CardWidth), (int)(yNextDeckLoc + CardHeight));
        	canvas.drawRect(nextRect, nextRectPaint);
        	
	        Paint foreground = new Paint(Paint.ANTI_ALIAS_FLAG);
	    	foreground.setStyle(Paint.Style.FILL);
	    	// Text size is 5% of the view height, e.g. 40 px on an 800-px view.
	    	foreground.setTextSize(mHeightPix * 0.05F);
	    	
	    	String timerStr = getWCG_Time();
	    	String phoneStr = "Phone";
			String playerStr = "Player";
			String DeckTitleStr = "Pack";
			String NextDeckTitleStr = "Next Pack";
			String deckRoundNoStr = "Shuffling ";
			int xTitleOffstloc = (int)(mWidthPix * xTitleOffst);
			int yTitleLoc = (int)(mHeightPix * yTitle);
			int yTextAfterLineLoc = (int)(mHeightPix * yTextAfterLine);
			boolean bPlayWithPhone = game.IsItToPlayWithPhone();
			float playerLoc = mWidthPix - xTitleOffstloc - foreground.measureText(playerStr, 0, playerStr.length());
			xDeckTitleLoc = (mWidthPix/2) - foreground.measureText(DeckTitleStr, 0, DeckTitleStr.length())/2;
			xNextDeckTitleLoc = (mWidthPix/2) - foreground.measureText(NextDeckTitleStr, 0, NextDeckTitleStr.length())/2;
			float timerMsglen = foreground.measureText(timerStr, 0, timerStr.length())/2;
			int timerLoc = (int)((mWidthPix/2) - timerMsglen);
			// In Bluetooth play the left header shows the remote device name. If it would reach
			// the centred clock, the clock moves right by the overlap plus 20 px when it still
			// clears the Player label; otherwise the name is cut instead.
			if (!bPlayWithPhone) {
				phoneStr = game.getBluetoothDeviceName();
				int tmpRemoteLen = (int)foreground.measureText(phoneStr,0,phoneStr.length());
				if (tmpRemoteLen + xTitleOffstloc > timerLoc) {
					int diff = xTitleOffstloc + tmpRemoteLen - timerLoc;
					if (timerLoc + 2 * timerMsglen + diff + 20 < playerLoc)
						timerLoc += diff + 20;
					else {
						// Keeps at most six characters: a 10-character name becomes its first 6, a
						// 3-character name its first 2.
						phoneStr = phoneStr.substring(0, (phoneStr.length() >= 7 ? 7 : phoneStr.length())-1);

					}
				}
			}
			canvas.drawText(phoneStr, xTitleOffstloc, yTitleLoc, foreground);
			canvas.drawText(playerStr, playerLoc, yTitleLoc, foreground);
	    	canvas.drawText(timerStr,timerLoc,yTitleLoc,foreground);
	    	// Draws Player again over the plain label, dark olive when the device is ready and red
	    	// otherwise, so the label shows the link state.
	    	if (!bPlayWithPhone) {
	    		if (game.IsDeviceReady()) {
	    			Paint tmpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    			float size = foreground.getTextSize();
	    			tmpPaint.setTextSize(size);
	    			tmpPaint.setColor(getResources().getColor(R.color.darkGreenOlive));
	    			canvas.drawText(playerStr, playerLoc, yTitleLoc, tmpPaint);
	    		} else {
	    			Paint tmpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    			float size = foreground.getTextSize();
	    			tmpPaint.setTextSize(size);
	    			tmpPaint.setColor(Color.RED);
	    			canvas.drawText(playerStr, playerLoc, yTitleLoc, tmpPaint);
	    		}
	    	}
	    	// In Bluetooth play the Pack title is drawn lower, at yBtDeckTitleLoc, near the end of
	    	// onDraw.
	    	if (bPlayWithPhone)
	    		canvas.drawText(DeckTitleStr, xDeckTitleLoc, yDeckTitleLoc, foreground);
	    	canvas.drawText(NextDeckTitleStr, xNextDeckTitleLoc, yNextDeckTitleLoc, foreground);
	    	float hightLine_1_Offst = mHeightPix * ySeperateLine;
	    	canvas.drawLine(0, hightLine_1_Offst, mWidthPix, hightLine_1_Offst, foreground);
	    	NumOfCardsPoint = new Point ();
	    	Point RoundNumPoint = new Point ();

	    	// Counters restart each frame: the running counters give each card its place in its
	    	// stack, and getNumOfCardsInVec supplies each deck's total, which getY2ndLoc needs to
	    	// choose how tightly to stack.
	    	phoneDeckCardsCounter = 0;
	    	phoneNextDeckCardsCounter = 0;
	    	playerDeckCardsCounter = 0;
	    	playerNextDeckCardsCounter = 0;
	    	getNumOfCardsInVec();
	    	
	    	String strSuccessiveWarIndex = game.getWarIndex();
	    	for(int indMsg=0; indMsg < vecBMCV.size(); indMsg++) {
	    		BitmapCardView bmcv = vecBMCV.get(indMsg);
	    		cv = bmcv.cv;
	    		Point bpd;

	    		// getCardIdent also turns a low ace into a high ace on the stored CardView. Only
	    		// idents 0 to 52 are drawn; any other card is skipped for this frame.
	    		int ident = getCardIdent (cv);
	    		if (ident < 0 || ident >=(MAX_IMAGE_CARDS_GALLERY+1))
	    			continue;
	    		bpd = new Point ();
	    		float y2nd;

	    		// Cards of one deck are stacked in vector order: the n-th card goes n steps below
	    		// the deck top, and later cards are painted over earlier ones.
	    		switch (cv.deckType) {
			    		case CardView.PHONE_DECK_TYPE:
			    			y2nd = getY2ndLoc (phoneDeckCardsCounter, vecCardsCounter[0]);
			    			bpd.x = (int)xPhoneCardsLoc;
			    			bpd.y = (int)yDeckLoc;
				    		bpd.y += (int)y2nd;
			    			phoneDeckCardsCounter++;
			    			break;
			    		case CardView.PLAYER_DECK_TYPE:
			    			y2nd = getY2ndLoc (playerDeckCardsCounter, vecCardsCounter[1]);
			    			bpd.x = (int)xPlayerCardsLoc;
			    			bpd.y = (int)yDeckLoc;
				    		bpd.y += (int)y2nd;
			    			playerDeckCardsCounter++;
			    			break;
			    		case CardView.NEXT_PHONE_DECK_TYPE:
			    			y2nd = getY2ndLoc (phoneNextDeckCardsCounter, vecCardsCounter[2]);
			    			bpd.x = (int)xPhoneCardsLoc;
			    			bpd.y = (int)yNextDeckLoc;
				    		bpd.y += (int)y2nd;
			    			phoneNextDeckCardsCounter++;
			    			break;
			    		case CardView.NEXT_PLAYER_DECK_TYPE:
			    			y2nd = getY2ndLoc (playerNextDeckCardsCounter, vecCardsCounter[3]);
			    			bpd.x = (int)xPlayerCardsLoc;
			    			bpd.y = (int)yNextDeckLoc;
				    		bpd.y += (int)y2nd;
			    			playerNextDeckCardsCounter++;
			    			break;
			    		// Any other deck type ends onDraw here, so the remaining cards and all
			    		// text below are not drawn this frame.
			    		default:
			    			return;
	    		}
	    		
	    		if ((cv.deckType < 0) || (cv.deckType > 3))
	    			return;
	    		// A dragged card is drawn at its own x,y instead of its stack slot, and that spot
	    		// is reported to the game as the moving card rectangle.
	    		if (cv.locMode == CardView.ABSOLUTE_LOC_MODE) {
					bpd.x = cv.x;
					bpd.y = cv.y;
					setMovingCardRect (bpd.x, bpd.y);
	    		}
	    		// White fill under the card bitmap hides the table behind it.
	    		Paint bgRectWhite = new Paint();
	    		Rect bgRec = new Rect ();
	    		bgRectWhite.setColor(Color.WHITE);
        		bgRec.set(bpd.x,bpd.y,bpd.x + (int)CardWidth,bpd.y + (int)CardHeight);
	    		canvas.drawRect(bgRec, bgRectWhite);

	    		// The outline is stroked first with the default paint, then in the colour for the
	    		// card's outcome; unknown codes get yellow.
	    		if (cv.rectColor != CardView.NO_ACTION_COLOR) {
	        		Paint CardRectPaint = new Paint();
	        		CardRectPaint.setStyle(Paint.Style.STROKE);
	        		Rect CardRect = new Rect ();
	        		CardRect.set(bpd.x,bpd.y,(int)(bpd.x + CardWidth),(int)(bpd.y + CardHeight));
	        		canvas.drawRect(CardRect, CardRectPaint);
	        		switch (cv.rectColor) {
	        			case CardView.WIN_CARD_COLOR:
	        				CardRectPaint.setColor(0xFF00CCFF);
	        				break;
	        			case CardView.LOSE_CARD_COLOR:
	        				CardRectPaint.setColor(Color.RED);
	        				break;
	        			case CardView.WAR_CARD_COLOR:
	        				CardRectPaint.setColor(Color.MAGENTA);
	        				break;
	        			case 5:
	        				CardRectPaint.setColor(Color.GRAY);
	        				break;
	        			default:
	        				CardRectPaint.setColor(Color.YELLOW);
	        				break;
	        		}
	        		canvas.drawRect(CardRect, CardRectPaint);
	    		}
	    		// The bitmap was scaled to CardWidth by CardHeight when stored, so it covers the
	    		// white rectangle.
	    		canvas.drawBitmap (bmcv.bm, bpd.x, bpd.y, tableGamePaint);
	    	}

	    	// Round numbers come from the game for each main deck; the player's line is
	    	// right-aligned against the same margin as the headers.
	    	String strRN = deckRoundNoStr + game.getRoundNoOfScramblingDeck(CardView.PHONE_DECK_TYPE);
	    	canvas.drawText(strRN,xTitleOffstloc,yTextAfterLineLoc,foreground);

	    	strRN = deckRoundNoStr + game.getRoundNoOfScramblingDeck (CardView.PLAYER_DECK_TYPE);
	    	RoundNumPoint.x = (int)(mWidthPix - xTitleOffstloc - foreground.measureText(strRN,0,strRN.length()));
	    	RoundNumPoint.y = yTextAfterLineLoc;
	    	canvas.drawText(strRN, RoundNumPoint.x, RoundNumPoint.y, foreground);
	    	
	    	
	    	
	    	// Card counts for each main deck sit just under the deck area, phone at the left edge
	    	// and player right-aligned; totals follow near the bottom.
	    	String NumOfCardsStr = "Cards  " + game.getNumberOfCardDeck(CardView.PHONE_DECK_TYPE);
	    	NumOfCardsPoint.x = 0;
	    	NumOfCardsPoint.y = (int)(yPercentDeckCardsTitleLoc * mHeightPix); 
	    	canvas.drawText(NumOfCardsStr, NumOfCardsPoint.x, NumOfCardsPoint.y, foreground);
	    	
	    	NumOfCardsStr = "Cards  " + game.getNumberOfCardDeck(CardView.PLAYER_DECK_TYPE);
	    	NumOfCardsPoint.x = (int)((mWidthPix - xTitleOffstloc - foreground.measureText(NumOfCardsStr,0,NumOfCardsStr.length())));
	    	NumOfCardsPoint.y = (int)(yPercentDeckCardsTitleLoc * mHeightPix); 
	    	canvas.drawText(NumOfCardsStr, NumOfCardsPoint.x, NumOfCardsPoint.y, foreground);
	    	
	    	int totalPhone = game.getTotalPhoneCards();
	    	NumOfCardsStr = "Total  " + totalPhone;
	    	NumOfCardsPoint.x = xTitleOffstloc;
	    	NumOfCardsPoint.y = (int)(yPercentNextDeckCardsTitleLoc * mHeightPix); 
	    	canvas.drawText(NumOfCardsStr, NumOfCardsPoint.x, NumOfCardsPoint.y, foreground);
	    	
	    	int totalPlayer = game.getTotalPlayerCards();
	    	NumOfCardsStr = "Total  " + totalPlayer;
	    	NumOfCardsPoint.x = (int)((mWidthPix - xTitleOffstloc - foreground.measureText(NumOfCardsStr,0,NumOfCardsStr.length())));
	    	NumOfCardsPoint.y = (int)(yPercentNextDeckCardsTitleLoc * mHeightPix); 
	    	canvas.drawText(NumOfCardsStr, NumOfCardsPoint.x, NumOfCardsPoint.y, foreground);
	    	
	    	// A non-empty war index string from the game is centred on the screen.
	    	if (!strSuccessiveWarIndex.equals("")) {
		    	float xWarInd = (mWidthPix/2) - foreground.measureText(strSuccessiveWarIndex, 0, strSuccessiveWarIndex.length())/2;
		    	float yWarInd = mHeightPix/2;
		    	canvas.drawText(strSuccessiveWarIndex,xWarInd,yWarInd,foreground);
	    	}

	    	if (!bPlayWithPhone) {
	    		String btCommSattusStr = game.getBluetoothCommStatus();
	    		// While connecting, the status gets one, two or three dots chosen by the frame
	    		// count, so the dots cycle as the view redraws.
	    		if (btCommSattusStr.compareTo(GameState.BT_CONNECTING) == 0) {
	    			switch (nGenOnDrawCounter % 3) {
		    			case 0 : 
		    				btCommSattusStr += " .  ";
		    				break;
		    			case 1 : 
		    				btCommSattusStr += " .. ";
		    				break;
		    			case 2 : 
		    				btCommSattusStr += " ...";
		    				break;
		    			default :
		    				btCommSattusStr += " ...";
		    				break;
	    			}
	    		}
		    	float btCommSttLoc = (mWidthPix/2) - foreground.measureText(btCommSattusStr, 0, btCommSattusStr.length())/2;
		    	canvas.drawText(btCommSattusStr,btCommSttLoc,yBtCommStatusTitleLoc,foreground);
		    	canvas.drawText(DeckTitleStr,xDeckTitleLoc,yBtDeckTitleLoc,foreground);
	    	}
	    	
	    }

	    /**
	     * Digit, space, D-pad, centre and enter keys are consumed here and never reach
	     * View.onKeyDown; other keys go to the default handling.
	     */
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        boolean handled = false;
	        switch (keyCode) {
	            case KeyEvent.KEYCODE_0:
	            case KeyEvent.KEYCODE_SPACE:
	                setSelectedTile(0);
	                handled = true;
	                break;
	            case KeyEvent.KEYCODE_1:
	                setSelectedTile(1);
	                handled = true;
	                break;
	            case KeyEvent.KEYCODE_2:
	                setSelectedTile(2);
	                handled = true;
	                break;
	            case KeyEvent.KEYCODE_3:
	                setSelectedTile(3);
	                handled = true;
	                break;
	            case KeyEvent.KEYCODE_4:
	                setSelectedTile(4);
	                handled = true;
	                break;
	            case KeyEvent.KEYCODE_5:
	                setSelectedTile(5);
	                handled = true;
	                break;
	            case KeyEvent.KEYCODE_6:
	                setSelectedTile(6);
	                handled = true;
	                break;
	            case KeyEvent.KEYCODE_7:
	                setSelectedTile(7);
	                handled = true;
	                break;
	            case KeyEvent.KEYCODE_8:
	                setSelectedTile(8);
	                handled = true;
	                break;
	            case KeyEvent.KEYCODE_9:
	                setSelectedTile(9);
	                handled = true;
	                break;
	            case KeyEvent.KEYCODE_DPAD_UP:
	                select(selX, selY - 1);
	                handled = true;
	                break;
	            case KeyEvent.KEYCODE_DPAD_DOWN:
	                select(selX, selY + 1);
	                handled = true;
	                break;
	            case KeyEvent.KEYCODE_DPAD_LEFT:
	                select(selX - 1, selY);
	                handled = true;
	                break;
	            case KeyEvent.KEYCODE_DPAD_RIGHT:
	                select(selX + 1, selY);
	                handled = true;
	                break;
	            case KeyEvent.KEYCODE_DPAD_CENTER:
	            case KeyEvent.KEYCODE_ENTER:
	                handled = true;
	                break;
	        }
	        if (!handled) {
	        	handled = super.onKeyDown(keyCode, event);
	        }
	        return handled;
	    }

	    public void setSelectedTile(int tile) {
	    }
	    
	    
	/**
	 * Pairs a card's state with its bitmap scaled to the card size; RemoveCardFromVec,
	 * ResetBothNextCardsDecksFromVec and ResetCardFromVec recycle the bitmap when they drop the
	 * entry.
	 */
	private class BitmapCardView {
	    CardView cv;
	    Bitmap bm;
	    BitmapCardView (CardView CV, Bitmap BM) {
	    	cv = CV;
	    	bm = BM;
	    }
	};
	
	/**
	 * Counts time in ticks and restarts itself each time it finishes, so it keeps ticking until
	 * cancelled; once a second it invalidates the view.
	 */
	public class WarCardsGameTimer extends CountDownTimer {
		long m_time_hour;
		long m_time_min;
		long m_time_sec;
		long m_time_ms;
		long m_interval;
		long m_period;
		public WarCardsGameTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			m_interval = countDownInterval;
			// Ticks per second, 1000/100 = 10 for the timer built above. The interval must be
			// between 1 and 1000 ms, otherwise this line or the modulo in onTick divides by zero.
			m_period = 1000/m_interval;
		}
		
		public void onFinish() {
			start();
		}

		/**
		 * m_time_ms counts ticks, not milliseconds; every m_period-th tick adds a second, rolls
		 * seconds and minutes over at 60, and redraws the view.
		 */
		public void onTick(long millisUntilFinished) {
			m_time_ms++;
			if ((m_time_ms % m_period) == 0) {
				m_time_sec++;
				if (m_time_sec == 60) {
					m_time_sec = 0;
					m_time_min ++;
					if (m_time_min == 60) {
						m_time_min = 0;
						m_time_hour++;
					}
				}
       	 		invalidate();
			}
		}
		
		/**
		 * Formats the tick-based time without zero padding, e.g. Time: 1:2:5.
		 */
		public String GetTimerString() {
			String t = "Time: " + m_time_hour + ":" + m_time_min + ":" + m_time_sec;
			return t;
		}
	}
	    
	/**
	 * Elapsed wall-clock time since wcgStartTime, computed on each call, so the shown clock does
	 * not depend on how regularly the timer ticks. It also stores the elapsed seconds in
	 * wcgDurationGame.
	 */
	public String getWCG_Time() {
		byte hh;
		byte min;
		byte sec;
		long diffTime = (System.currentTimeMillis() - wcgStartTime)/1000;
		wcgDurationGame = diffTime;
		// Example: 3725 s gives 1 hour, 125 s left, 2 minutes and 5 s, shown as 1:2:5. Values are
		// cast to byte, so hours above 127 wrap negative.
		hh= (byte) (diffTime/3600);
		diffTime -= hh*3600;
		min = (byte)(diffTime/60);
    	sec = (byte)(diffTime - (min*60));
		return ((int)hh + ":" + (int)min + ":" + (int)sec);
	}
	
	/**
	 * Returns the elapsed seconds as of the last getWCG_Time call, which onDraw makes every frame.
	 */
	public long getDurationgame() {
		return wcgDurationGame;
	}
	
	/**
	 * Restarts the board clock from zero; onSizeChanged does the same.
	 */
	public void Preset_WCG_Time() {
		wcgStartTime = System.currentTimeMillis();		
	}
	
	/**
	 * Turns a touch into a game event: finds which deck stack holds the point, then posts the
	 * event to the game's handler with the top-left of a card centred on the finger.
	 */
	private void handleTouchScreenEvent (int x, int y, int e) {
		int dyPhone;
		int dyNextPhone;
		int dyPlayer ;
		int dyNextPlayer;
		int deckType = CardView.NO_DECK_TYPE;
		int ge;
		
		// Each stack's touch area grows downward by y2ndOffstCardLoc per card in that deck. That
		// step is whatever getY2ndLoc last set while drawing, so the area follows the stacking
		// mode of the last card drawn.
		UpdateNumOfPhonePlayerCardsInVec ();
		dyPhone = (int)(y2ndOffstCardLoc * numPhoneCardsInVec);
		dyNextPhone  = (int)(y2ndOffstCardLoc * numNextPhoneCardsInVec);
		dyPlayer = (int)(y2ndOffstCardLoc * numPlayerCardsInVec);
		dyNextPlayer = (int)(y2ndOffstCardLoc * numNextPlayerCardsInVec);
		// Decks are tested in the order phone, player, next phone, next player and the first hit
		// wins; a point outside all of them keeps NO_DECK_TYPE but is still sent.
		if (y >= yDeckLoc && y <= (yDeckLoc + dyPhone + CardHeight) &&
			x >= xPhoneCardsLoc && x <= (xPhoneCardsLoc + CardWidth))
			deckType = CardView.PHONE_DECK_TYPE;
		else if (y >= yDeckLoc && y <= (yDeckLoc + dyPlayer + CardHeight) &&
			x >= xPlayerCardsLoc && x <= (xPlayerCardsLoc + CardWidth))
			deckType = CardView.PLAYER_DECK_TYPE;
		else if (y >= yNextDeckLoc && y <= (yNextDeckLoc + dyNextPhone + CardHeight) &&
			x >= xPhoneCardsLoc && x <= (xPhoneCardsLoc + CardWidth))
			deckType = CardView.NEXT_PHONE_DECK_TYPE;
		else if (y >= yNextDeckLoc && y <= (yNextDeckLoc + dyNextPlayer + CardHeight) &&
			x >= xPlayerCardsLoc && x <= (xPlayerCardsLoc + CardWidth))
			deckType = CardView.NEXT_PLAYER_DECK_TYPE;
		
		// Actions other than down, up and move, such as cancel, are dropped without telling the
		// game.
		switch (e) {
		case MotionEvent.ACTION_DOWN:
			ge = GAME_MOTION_DOWN_EVENT;
			break;
		case MotionEvent.ACTION_UP:
			ge = GAME_MOTION_UP_EVENT;
			break;
		case MotionEvent.ACTION_MOVE:
			ge = GAME_MOTION_MOVE_EVENT;
			break;
		default:
			return;
		}
		// Example: with a 120 by 156 card, a touch at (200,300) reports (140,222).
		int xLeft = (int)(x - CardWidth/2);
		int yTop = (int)(y - CardHeight/2);
		movingX  = xLeft;
		movingY = yTop;
		setMovingCardRect (xLeft, yTop);
		Message messageToGame = new Message ();
		Bundle messageData = new Bundle ();
		messageToGame.what = Game.BOARD_VIEW_2_GAME_MSG_WHAT;
		messageData.putInt("xLoc", xLeft);
		messageData.putInt("yLoc", yTop);
		messageData.putInt("GameEvent", ge);
		messageData.putInt("DeckType", deckType);
		messageToGame.setData (messageData);
		game.getGameHandler().sendMessage(messageToGame);
	}
	
	private void select(int x, int y) {
    }

	    /**
	     * Returning true for every event keeps this view receiving the rest of each gesture.
	     */
	    @Override
	    public boolean onTouchEvent(MotionEvent event) {
	        int e = event.getAction();

	        int x = (int)event.getX();
	        int y = (int)event.getY();
	        handleTouchScreenEvent (x,y,e);
	        return true;
	    }
	    
	/**
	 * Diamond idents 1 to 13 map to two through ace; 0 gives the card back and any other value
	 * returns null.
	 */
	Bitmap getDiamondCardsFromGallery (int Ident) {
    	Bitmap bmc = null;
		switch (Ident) {
	    	case 0 :
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.backcard);
	    		break;
	    	case 1 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.diamond2);
	    		break;
	    	case 2 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.diamond3);
	    		break;
	    	case 3 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.diamond4);
	    		break;
	    	case 4 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.diamond5);
	    		break;
	    	case 5 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.diamond6);
	    		break;
	    	case 6 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.diamond7);
	    		break;
	    	case 7 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.diamond8);
	    		break;
	    	case 8 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.diamond9);
	    		break;
	    	case 9 :
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.diamond10);
	    		break;
	    	case 10 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.diamondjack);
	    		break;
	    	case 11 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.diamondqueen);
	    		break;
	    	case 12 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.diamondking);
	    		break;
	    	case 13 :
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.diamondace);
	    		break;
	    }
	    	return bmc;
	}
	    
	/**
	 * Club idents 40 to 52 map to two through ace; 0 gives the card back and any other value
	 * returns null.
	 */
	Bitmap getClubCardsFromGallery (int Ident) {
    	Bitmap bmc = null;
		switch (Ident) {
	    	case 0 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.backcard);
	    		break;
	    	case 40 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.club2);
	    		break;
	    	case 41 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.club3);
	    		break;
	    	case 42 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.club4);
	    		break;
	    	case 43 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.club5);
	    		break;
	    	case 44 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.club6);
	    		break;
	    	case 45 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.club7);
	    		break;
	    	case 46 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.club8);
	    		break;
	    	case 47 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.club9);
	    		break;
	    	case 48 :
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.club10);
	    		break;
	    	case 49 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.clubjack);
	    		break;
	    	case 50 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.clubqueen);
	    		break;
	    	case 51 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.clubking);
	    		break;
	    	case 52 :
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.clubace);
	    		break;
	    }
	    	return bmc;
	}
	    
	/**
	 * Spade idents 27 to 39 map to two through ace; any other value returns null.
	 */
	Bitmap getSpadeCardsFromGallery (int Ident) {
    	Bitmap bmc = null;
		switch (Ident) {
	    	case 27 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.spade2);
	    		break;
	    	case 28 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.spade3);
	    		break;
	    	case 29 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.spade4);
	    		break;
	    	case 30 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.spade5);
	    		break;
	    	case 31 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.spade6);
	    		break;
	    	case 32 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.spade7);
	    		break;
	    	case 33 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.spade8);
	    		break;
	    	case 34 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.spade9);
	    		break;
	    	case 35 :
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.spade10);
	    		break;
	    	case 36 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.spadejack);
	    		break;
	    	case 37 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.spadequeen);
	    		break;
	    	case 38 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.spadeking);
	    		break;
	    	case 39 :
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.spadeace);
	    		break;
	    }
	    	return bmc;
	}

	/**
	 * Heart idents 14 to 26 map to two through ace; any other value returns null.
	 */
	Bitmap getHeartCardsFromGallery (int Ident) {
    	Bitmap bmc = null;
		switch (Ident) {
	        case 14 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.heart2);
	    		break;
	    	case 15 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.heart3);
	    		break;
	    	case 16 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.heart4);
	    		break;
	    	case 17 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.heart5);
	    		break;
	    	case 18 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.heart6);
	    		break;
	    	case 19 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.heart7);
	    		break;
	    	case 20 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.heart8);
	    		break;
	    	case 21 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.heart9);
	    		break;
	    	case 22 :
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.heart10);
	    		break;
	    	case 23 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.heartjack);
	    		break;
	    	case 24 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.heartqueen);
	    		break;
	    	case 25 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.heartking);
	    		break;
	    	case 26 :
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.heartace);
	    		break;
	    }
	    	return bmc;
	}
	    
	/**
	 * Decodes the full-size bitmap for a card: a covered war card and ident 0 both give the back,
	 * otherwise the suit chooses the lookup. Jokers ignore the ident; an unknown kind or an ident
	 * outside the suit's range yields null.
	 */
	Bitmap getCardFromGallery (int Ident, CardView cv) {
    	int kind;
    	Bitmap bmc = null;
    	kind = cv.kind;
    	if (cv.bCoveredCardInWar)
    		Ident = 0;
    	if (Ident == 0) {
    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.backcard);
    }
    	else {
	    	switch (kind) {
	    	case Card.HEARTS : 
	    		bmc = getHeartCardsFromGallery (Ident);
	    		break;
	    	case Card.DIAMOND : 
	    		bmc = getDiamondCardsFromGallery (Ident);
	    		break;
	    	case Card.SPADE : 
	    		bmc = getSpadeCardsFromGallery (Ident);
	    		break;
	    	case Card.CLUBS : 
	    		bmc = getClubCardsFromGallery (Ident);
	    		break;
	    	case Card.JOKER_1 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.jokerblack);
	    		break;
	    	case Card.JOKER_2 : 
	    		bmc = BitmapFactory.decodeResource(getResources(), R.drawable.jokerred);
	    		break;
	    	}
    	}
    	return bmc;
	}

	// Maps kind and value to the gallery index; an ace (value 1) counts as 14
	int getCardIdent (CardView cv) {
		int ident=0;
		
		// A value of 0 keeps ident 0, the card back. The ace conversion writes back into cv, so
		// the stored card keeps the high value; an unrecognised kind yields 0 - 2 = -2, outside
		// the range onDraw draws.
		if (cv.value  != 0) {
			if (cv.value == Card.ACE_LOW)
				cv.value = Card.ACE_HIGH;
			switch (cv.kind) {
			case Card.HEARTS:
				ident = (cv.value) + CardsDeck.BASE_HEART_OFFST_IND;
				break;
			case Card.DIAMOND:
				ident = (cv.value) + CardsDeck.BASE_DIMAOND_OFFST_IND;
				break;
			case Card.SPADE:
				ident = (cv.value) + CardsDeck.BASE_SPADE_OFFST_IND;
				break;
			case Card.CLUBS:
				ident = (cv.value) + CardsDeck.BASE_CLUB_OFFST_IND;
				break;
			default:
				ident = 0;
				break;
			}
			ident -= 2;
		}
		return ident;
	}
	    
    /**
     * Removes every entry of one deck type, restarting the scan from the front after each removal
     * so shifted indexes are not skipped; the loop ends after a pass that finds no match.
     */
    void RemoveCardsDecksTypeFromVec (int DeckType) {
    	boolean bFinished = false;
    	int ind = 0;
    	
		while (!bFinished && ind < vecBMCV.size()) {
			BitmapCardView bmcv = vecBMCV.get(ind);
			CardView cv = bmcv.cv;
			if (cv.deckType == DeckType) {
				vecBMCV.remove(ind);
				bFinished = false;
				ind = 0;
			} else {
			ind++;
			if (ind == vecBMCV.size())
				bFinished = true;
			}
		}
    	
    }
    
    /**
     * Same restart-from-front scan as RemoveCardsDecksTypeFromVec, for both next decks at once,
     * recycling each removed bitmap.
     */
    void ResetBothNextCardsDecksFromVec () {
    	boolean bFinished = false;
    	int ind = 0;
    	
		while (!bFinished && ind < vecBMCV.size()) {
			BitmapCardView bmcv = vecBMCV.get(ind);
			CardView cv = bmcv.cv;
			if ((cv.deckType == CardView.NEXT_PHONE_DECK_TYPE) ||
				(cv.deckType == CardView.NEXT_PLAYER_DECK_TYPE)) {
				if (bmcv.bm != null)
					bmcv.bm.recycle();
				vecBMCV.remove(ind);
				bFinished = false;
				ind = 0;
			} else {
			ind++;
			if (ind == vecBMCV.size())
				bFinished = true;
			}
		}
    	
    }

    
    /**
     * Recycles every card bitmap and empties the vector; the board then draws no cards until new
     * add messages arrive.
     */
    public void ResetCardFromVec() {
    	if (vecBMCV != null) {
	    	for (int i=0; i<vecBMCV.size(); i++) {
	    		BitmapCardView bmcv = vecBMCV.get(i);
	    		if (bmcv.bm != null)
	    			bmcv.bm.recycle();
	    	}
	    	vecBMCV.clear();
    	}
    }
    
    /**
     * Removes the first entry with a matching serial number and recycles its bitmap; returns false
     * and changes nothing when none matches.
     */
    boolean RemoveCardFromVec (CardView cv) {
    	int i;
    	boolean foundCV = false;
    	int ind = 0;
    	
    	for(i=0; i<vecBMCV.size(); i++) {
    		if (cv.sn == (vecBMCV.get(i)).cv.sn) {
    			foundCV = true;
    			ind = i;
    			break;
    		}
    	}
    	
    	if (foundCV) {
        	BitmapCardView bmcv = vecBMCV.get(ind);
    		if (bmcv.bm != null)
    			bmcv.bm.recycle();
        	vecBMCV.remove(ind);
    	}
    	return foundCV;
    }

    /**
     * Adds the card only if no entry has its serial number, decoding its image and scaling it to
     * the current card size. Returns true when the serial was already present, false when the card
     * was added.
     */
    boolean AddCardToVec (CardView cv) {
    	int i, ident;
    	boolean foundCV = false;
    	Bitmap tmpBM;
    	Bitmap tmpBmCardScaled;

    	for(i=0; i<vecBMCV.size(); i++)
    		if (cv.sn == (vecBMCV.get(i)).cv.sn)
    			foundCV = true;
    	if (!foundCV) {
	    	ident = getCardIdent (cv);
	    	tmpBM = getCardFromGallery(ident, cv);
            // Needs onSizeChanged to have set the card size; with a zero size createScaledBitmap
            // throws.
            tmpBmCardScaled = Bitmap.createScaledBitmap(tmpBM, (int)CardWidth, (int)CardHeight, true);
            BitmapCardView bmcv = new BitmapCardView(cv,tmpBmCardScaled);
	    	vecBMCV.add(bmcv);
    	}
    	return foundCV;
    }
    
    /**
     * Counts the two main decks and the two next decks; the touch hit-test uses these counts.
     */
    void UpdateNumOfPhonePlayerCardsInVec () {
    	int i;
    	numPhoneCardsInVec = 0;
    	numPlayerCardsInVec = 0;
    	numNextPhoneCardsInVec = 0;
    	numNextPlayerCardsInVec = 0;
    	
    	for(i=0; i<vecBMCV.size(); i++) {
    		if (vecBMCV.get(i).cv.deckType == CardView.PHONE_DECK_TYPE)	 
    			numPhoneCardsInVec++;
    		if (vecBMCV.get(i).cv.deckType == CardView.PLAYER_DECK_TYPE)	 
    			numPlayerCardsInVec++;
    		if (vecBMCV.get(i).cv.deckType == CardView.NEXT_PHONE_DECK_TYPE)	 
    			numNextPhoneCardsInVec++;
    		if (vecBMCV.get(i).cv.deckType == CardView.NEXT_PLAYER_DECK_TYPE)	 
    			numNextPlayerCardsInVec++;
    	}
    }
    
    /**
     * Unlike UpdateNumOfPhonePlayerCardsInVec, indexes the counts by the deck type value itself,
     * matching the slot order onDraw reads; types 4 and above are not counted.
     */
    void getNumOfCardsInVec() {
    	int i, kind;
    	for (i=0; i < vecCardsCounter.length; i++)
    		vecCardsCounter[i] = 0;
		for(i=0; i<vecBMCV.size(); i++) {
    		kind = vecBMCV.get(i).cv.deckType;
    		if (kind < 4) {
    			vecCardsCounter[kind]++;
    		}
		}
    }

    /**
     * Replaces the last entry with a matching serial. If value and kind are unchanged only the
     * card state is swapped and the old bitmap kept, so a change in the covered flag alone leaves
     * the image as it was; otherwise a new bitmap is decoded and scaled. A low ace compared with a
     * stored ace that getCardIdent already made high counts as changed. Returns false and changes
     * nothing when no entry matches.
     */
    boolean UpdateCardInVec (CardView cv) {
    	int ident, ind=0;
    	int i;
    	boolean foundCV = false;
    	BitmapCardView tmpBmCv;
    	Bitmap tmpBM;
    	Bitmap tmpBmCardScaled;


    	for(i=0; i<vecBMCV.size(); i++)
    		if (cv.sn == vecBMCV.get(i).cv.sn) {
    			foundCV = true;
    			ind = i;
    		}
		
    	if (foundCV) {
        	if ((cv.value == (vecBMCV.get(ind)).cv.value) && (cv.kind == (vecBMCV.get(ind)).cv.kind)) {
        		tmpBmCv = vecBMCV.get(ind);
        		tmpBmCv.cv = cv;
        	}  else {      		
		    	ident = getCardIdent (cv);
		    	tmpBM = getCardFromGallery(ident, cv);
		    	tmpBmCardScaled = Bitmap.createScaledBitmap(tmpBM, (int)CardWidth, (int)CardHeight, true);
		    	tmpBmCv = new BitmapCardView(cv,tmpBmCardScaled);
        	}
	    	vecBMCV.set(ind,tmpBmCv);
    	}
    	return foundCV;
    }
    
    /**
     * Each call builds a new Rect, so a Rect the game kept from an earlier call is not altered.
     */
    private void setMovingCardRect (int x, int y) {
    	rectMoveCard = new Rect();
    	rectMoveCard.set(x,y,(int)(x + CardWidth),(int)(y + CardHeight));
    	game.setRectMovingCard(rectMoveCard);
    }

    /**
     * The four deck rect helpers give the game the base card area of each deck, without the
     * stacking offset that the touch test adds.
     */
    private void setPhoneDeckRect (int x, int y, int Width, int Height) {
    	rectPhone = new Rect();
    	rectPhone.set(x,y,x+Width,y+Height);
    	game.setPhoneDeckRect(rectPhone);
    }
    
    private void setPlayerDeckRect (int x, int y, int Width, int Height) {
    	rectPlayer = new Rect();
    	rectPlayer.set(x,y,x+Width,y+Height);
    	game.setPlayerDeckRect(rectPlayer);
    }
    
    private void setNextPhoneDeckRect (int x, int y, int Width, int Height) {
    	rectNextPhone = new Rect();
    	rectNextPhone.set(x,y,x+Width,y+Height);
    	game.setNextPhoneDeckRect(rectNextPhone);
    }

    private void setNextPlayerDeckRect (int x, int y, int Width, int Height) {
    	rectNextPlayer = new Rect();
    	rectNextPlayer.set(x,y,x+Width,y+Height);
    	game.setNextPlayerDeckRect(rectNextPlayer);
    }
    
    public Handler getWarViewHandler () {
    	return warViewHandler;
    }
    
    /**
     * Returns the top-left of a deck's base card, or null for any other deck type, which callers
     * must handle.
     */
    public Point GetDeckLoction (int deckType) {
    	Point p;
    	switch (deckType) {
    		case CardView.PHONE_DECK_TYPE : 
    			p = new Point ((int)xPhoneCardsLoc, (int)yDeckLoc);
    			break;
    		case CardView.PLAYER_DECK_TYPE :
    			p = new Point ((int)xPlayerCardsLoc, (int)yDeckLoc);
    			break;
    		case CardView.NEXT_PHONE_DECK_TYPE :
    			p = new Point ((int)xPhoneCardsLoc, (int)yNextDeckLoc);
    			break;
    		case CardView.NEXT_PLAYER_DECK_TYPE :
    			p = new Point ((int)xPlayerCardsLoc, (int)yNextDeckLoc);
    			break;
    		default : 
    			p = null;
    			break;
    	}
    	return p;
    }
    
    /**
     * Vertical offset of the card at CardCounter in a deck of MaxCardInDeck cards. Five or fewer
     * cards use the war steps based on CardHeight, more use the double-war steps based on view
     * height; the choice is written into the shared step fields that the touch test reads.
     */
    public float getY2ndLoc (int CardCounter, int MaxCardInDeck) {
    	float y2nd;
    	int LastCardIndex;
    	int FirstExposeCardIndex;

    	if (MaxCardInDeck <= 5) { //one war
    		y2ndOffstCardOverlayLoc = y2ndOffstCardOverlayWarLoc;
    		y2ndOffstCardLoc = y2ndOffstCardWarLoc;
    	} else {
    		y2ndOffstCardOverlayLoc = y2ndOffstCardOverlayDoubleWarLoc;
    		y2ndOffstCardLoc = y2ndOffstCardDoubleWarLoc;
    	}
    	// With minimum overlay on and more than five cards, cards before the last five advance
    	// only by the small overlay step and the last five by the full step; otherwise every card
    	// moves a full step.
    	if (bMinimumOverlayCard) {
    		if (MaxCardInDeck == 0)
    			y2nd = 0;
    		else {
    			LastCardIndex = MaxCardInDeck - 1;
    			// Example, h=800 and eight cards: full step 37.2, overlay 1.86, first exposed
    			// index 3. Card 2 sits at 3.7, card 3 at 37.2+5.6=42.8 and card 7 at
    			// 186+5.6=191.6.
    			if (LastCardIndex - 4 > 0) {
    				FirstExposeCardIndex = LastCardIndex - 4;
    				if (CardCounter < FirstExposeCardIndex) {
	    				y2nd = CardCounter * y2ndOffstCardOverlayLoc;
    				} else {
	    				y2nd = (CardCounter+1-FirstExposeCardIndex) * y2ndOffstCardLoc + 
     						FirstExposeCardIndex * y2ndOffstCardOverlayLoc;
    				}
    			} else
    				y2nd = CardCounter * y2ndOffstCardLoc;
    		}
    	} else
    		y2nd = CardCounter * y2ndOffstCardLoc;
    	
    	return y2nd;
    }
    
	
}
