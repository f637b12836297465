package com.Norlabex.WarCard;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;
import java.util.Vector;

public class Game extends AppCompatActivity implements GameState, GameEvent, GameConfig
{
    private GameTimer cdTimer;
    private boolean bSoundOn = true;
 
    private SoundManager mSoundManager;

    private BoardCardsView  boardCardsView; 
    
    private int btTxMaxTimeReqCardInfo       = 0;
    private int btTxMaxTimeReqCardInfoInWar  = 0;
    
    private byte BtPlayerStatus = 0; 
    /**
     * This flag is static, so its ready state is shared by every Game instance.
     */
    private static boolean bBtGameTurnIsReady = false;
    
    private int btReqCardInfoMsgChecksumError         = 0;
    private int btReqCardInfoMsgError                  = 0;
    private int btResCardInfoMsgChecksumError         = 0;
    private int btResCardInfoMsgError                 = 0;
    private int btReqCardInfoInWarMsgChecksumError    = 0;
    private int btReqCardInfoInWarMsgError            = 0;
    private int btResCardInfoInWarMsgChecksumError    = 0;
    private int btResCardInfoInWarMsgError            = 0;
    private int btReqGameStatusMsgChecksumError       = 0;
    private int btReqGameStatusMsgError               = 0;
    private int btResGameStatusMsgChecksumError       = 0;
    private int btResGameStatusMsgError               = 0;
    
    private int InitShuffleTimer                      = 0;
    private int MaxDelayMediaSound                    = 5;
    
    private final int NORMAL_MOVING_CARD_ANMATION =   0;
    private final int FAST_MOVING_CARD_ANMATION   =   1;
    
    private final byte   I_AM_NOT_COLLECTETED_CARD    = 0;
    private final byte   I_AM_COLLECTETED_CARD        = 1;
    
    private int movingCardAnimation                   = NORMAL_MOVING_CARD_ANMATION;
    
    /**
     * Both the local and the remote collect state start as not collected.
     */
    private byte collectCardsCompletedState           = I_AM_NOT_COLLECTETED_CARD;
    private byte btRemoteCollectCardsCompletedState   = I_AM_NOT_COLLECTETED_CARD;
    
    private String mConnectedDeviceName= "  ";
    private String strBluetoothCommStt = "";
    
    private boolean bPlayerHasNoMoreCards = false;
    private boolean bPhoneHasNoMoreCards  = false;
    
    private boolean bPhoneTakeNewCard     = false;
    private boolean bPlayerTakeNewCard    = false;

    private boolean bPhoneNewCardCompleted     = false;
    
    private boolean bMovedCardsByTimer = false;
    
    private boolean bMoveCardSoundOn      = false;
    private boolean bScramblingSoundON    = false;
    private boolean bWarSoundON           = false;

    private boolean bUppeLineCard         = true;
    private boolean bGreenBackgroundBoard = true;
    private boolean bSmallerCardSizeOnBigScreen = true;
    private boolean bDoShuffle            = true;
    private boolean bExitGame; 
    private boolean bSaveBluetoothEnabled  ;
    private boolean bSanityChecking       = true;
    private static boolean bBTRemotePlayer       = false;
    private static boolean bGameVariationInstant = false;
    private boolean bTapToInitiateMovingRegularBattleCards = false;
    private boolean bTapToInitiateMovingWarBattleCards = true;
    
    private int useCardsDecks = 1;
    private int maxCardsInWar = 4;
    private boolean bCoveredCardInWar  = false; // false-> Expose cards in war
                                                //true-> Covered cards in war
    
    private static Object syncProcessBtReadMsg = new Object(); 
    
    private boolean bRequestToCreateWarLogFile;
    private int CardSN = 0;
    private WarLogFile warLogFile;

    private final int MAX_SUCCESSIVE_WAR = 20;
    private int BattlesCnt      = 0;        // The number of battles in a game
    private int WarInGameCnt    = 0;        // The number of wars of a game 
    /**
     * A byte holds this counter, so it stays within 127.
     */
    private byte WarIndex       = 0;        // 0:       No war
                                            // 1:       War
                                            // 2:       Two successive wars
                                            // N:       N successive wars
    private int[] SuccessiveWarCnt    = new int[4];

    private int[] moveCardsmMnualyCnt = new int[2];
    private int[] maxMoveMnualyCards = new int[2];
    private int phoneWarCardsCounter  = 0; // it counts number of cards that the phone postre on the table during a war
    private int playerWarCardsCounter = 0; // it counts number of cards that the player postre on the table during a war
    
    int phoneVecAction  = 0;
    int playerVecAction = 0;
    
    private Vector <CardView> vPhoneCV = new Vector <CardView> ();
    private Vector <CardView> vPlayerCV = new Vector <CardView> ();

    private int[]   movCardsState     = new int[2];
    
    private int MasterHigherMacAddressDevice = 0;
    
    private boolean bObtainedBtPlayerCards = false;
    private boolean bInManualMovingCard    = false; // True -> manual moving of card is in progress
    private boolean bPhoneCardWIN          = false; // True -> Phone has won the current battle, false otherwise
    
    private boolean bIsMovingCard[] = new boolean[2];
    
    private boolean bPhoneScramblingPack  = false;
    private boolean bPlayerScramblingPack = false;
    
    String[] strWarCnt = {"War",
                          "Double Wars",
                          "Triple Wars",
                          "Quadruple or Higher Wars"};
    private String strBtSyncError = 
            "Illegal game state\n\r" +
            "The two device are not synchronized\n\r" +
            "Exit the game and Restart again";
    
    /**
     * -1 is not a BluetoothAdapter state constant, so it marks that no command has been issued
     * yet.
     */
    final int INIT_BT_STATE_CMD = -1;
    private boolean bInternalGameFault = false;
    
    private int  btStateCmd     = INIT_BT_STATE_CMD;
    private int  btStateRpt     = 0;
  
    private Object syncBluetoothCard      = new Object();
    private Object syncBluetoothCardsInWar = new Object();
 
    private int gameState = 0;
    
    private int gameSaveNextState = 255;
    
    private ProgressDialog progressDialog = null;
    
    // Member object for the Bluetooth services
    private BluetoothAdapter mBluetoothAdapter = null;
    private BluetoothChatService mChatService  = null;
    
    private boolean bFatalGameError = false;
        
    private int indexBattles = 1;
    
    private Menu mMenu;

    public boolean IsItToPlayWithPhone() {
        return !bBTRemotePlayer;
    }
    
    public String getBluetoothDeviceName()
    {
        return mConnectedDeviceName;
    }
    
    public String getBluetoothCommStatus()
    {
        return strBluetoothCommStt;
    }
    
    /**
     * The table index is offset by one because 0 means no war, so WarIndex 2 gives strWarCnt[1],
     * "Double Wars". Values at or above the table length (4) fall back to the count followed by
     * the text.
     */
    public String getWarIndex()
    {   
        if (WarIndex == 0) return ("");
        else if (WarIndex < strWarCnt.length) return (strWarCnt[WarIndex -1]);
        else return (Byte.toString(WarIndex) + "  Succssive Wars");
    }
    
    public synchronized void setDeviceReady (boolean bReady)
    {
       // The flag is static, so this lock on the instance does not cover other instances.
       bBtGameTurnIsReady = bReady;    
    }
    public synchronized boolean IsDeviceReady ()
    {
        return bBtGameTurnIsReady;
    }
    
    public synchronized int getGameState ()
    {
        return gameState;
    }
    
    public synchronized int getStateRpt ()
    {
        return btStateRpt;
    }

    private synchronized int getStateCmd()
    {
        return btStateCmd;
    } 
    
    private synchronized void setStateRpt (int StateRpt)
    {
        btStateRpt = StateRpt;
    }

    /**
     * The command is stored even with no adapter. A false return means there is no adapter, and
     * the caller then finishes the activity itself. Only STATE_OFF acts on the adapter; every
     * other command value is just recorded.
     */
    private synchronized boolean setStateCmd (int StateCmd)
    {
        btStateCmd = StateCmd;
        
        boolean bRET = true;
     
        if(mBluetoothAdapter == null) bRET = false;
        else
        {
            if(btStateCmd == BluetoothAdapter.STATE_OFF)
            {
               mBluetoothAdapter.disable(); 
            }
        }    
        return (bRET); 
    }

    private static boolean bBTRequestExit = false;
    
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() 
    {
        @Override
        public void onReceive(Context context, Intent intent) 
        {
            //Get the Bluetooth intent action 
            String action = intent.getAction();
            
            //Check the Blutooth Event Report
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) 
                {
                    //Get the Blutooth state
                    final int state       = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    // STATE_OFF is not copied into btStateRpt, so the last report stays at
                    // TURNING_OFF. It moves gameState to 21 only when bBTRequestExit is set;
                    // otherwise turning off changes nothing here.
                    switch(state)
                    {
                        case BluetoothAdapter.STATE_OFF:
                            if(bBTRequestExit == true)  gameState = 21;
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            setStateRpt(state);
                            break;
                        case BluetoothAdapter.STATE_ON:
                            setStateRpt(state);
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            setStateRpt(state);
                            break;
                        default:
                    }
                }  
            }
    };
    
 
/**
 * The Handler that gets information back from the BluetoothChatService
 */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4: // connection state changed
                    switch (msg.arg1) {
                        // Only the connected state keeps the device name. Connecting, listening
                        // and init clear it, and unknown states change nothing.
                        case 3:
                            strBluetoothCommStt = ("Connected"); 
                            break;
                        case 2:
                            strBluetoothCommStt = "Connecting";
                            mConnectedDeviceName = "";
                            break;
                        case 1:     
                            strBluetoothCommStt = "BT Listen";
                            mConnectedDeviceName = "";
                            break;
                        case 0:
                            strBluetoothCommStt = "BT Init";
                            mConnectedDeviceName = "";
                            break;
                    }
                    break;
                    
                case 5: // message read
                    // The lock object is static, so reads are processed one at a time across every
                    // Game instance, not just this one.
                    synchronized (syncProcessBtReadMsg)
                    {
                     
                        byte[] readBuf = (byte[]) msg.obj;
                        ProcessBtMessageRead (readBuf);
                    }
                    break;
                    
                case 7: // device name
                    // save the connected device's name
                    String strFullName = msg.getData().getString("device_name");
                    // A missing device name is shown as "Unknown".
                    if (strFullName == null) strFullName = "Unknown";
                    
                    // The name is capped at ten characters before it is trimmed for display.
                    int i = (strFullName.length() < 10) ? strFullName.length() :10;
                    
                    mConnectedDeviceName = strFullName.substring(0, i-1);
                    
                    Toast.makeText(getApplicationContext(),
                            "Connected to " + strFullName, Toast.LENGTH_SHORT).show();
                    break;
                case 8: // toast
                    Toast.makeText(getApplicationContext(), msg.getData().getString("toast"),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };    
       
 private final Handler gameHandler = new Handler() {
     @Override
     public void handleMessage(Message msg) {
           
             // Code 11 is a card touch carrying its location, the game event and the deck type.
             // Both codes are tested separately, so an unknown code is ignored.
             if(msg.what == 11)
             {
                int x            = msg.getData().getInt("xLoc"); //Card pressed location - X 
                int y            = msg.getData().getInt("yLoc"); //Card pressed location - Y 
                int tse          = msg.getData().getInt("GameEvent");
                int deckType     = msg.getData().getInt("DeckType"); 
                game_FSM(x, y, tse, deckType); 
             }
             
             if(msg.what == 12)
             {
                int event = msg.getData().getInt("BtEvent");
                // Bluetooth events carry no touch location, so the state machine gets zero
                // coordinates and deck type 4 for them.
                game_FSM(0, 0, event, 4); 
             }
    }
    };

    private void gameBluetoothEnable()
    {
        // This dereferences mBluetoothAdapter, so it must be non-null before the call. When
        // Bluetooth is already on, only a toast is shown.
        if (!mBluetoothAdapter.isEnabled())
        {
            RequestBluetoothEnable();
        }
        else
        {
            Toast.makeText(this, "Bluetooth shall be DISABLE so far",
                    Toast.LENGTH_LONG).show();
        }
    }
    
    void RequestBluetoothEnable()
    {
        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The user's answer comes back to this activity under request code 11.
        startActivityForResult(enableIntent, 11);            
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
        
        // A missing PLAY_AGAINST defaults to 1, playing against the phone. Any other value selects
        // a remote Bluetooth player.
        int playAgainst = getIntent().getIntExtra("PLAY_AGAINST", 1);
        int gamevariation = getIntent().getIntExtra("GAME_VARIATION", 0);
        
        bRequestToCreateWarLogFile = getIntent().getBooleanExtra("CREATE_WAR_LOG_FILE", false);
        
        // This flag is static, so it also decides receiver registration in onStart and
        // unregistering in onDestroy for this activity.
        bBTRemotePlayer = ((playAgainst != 1 ) ? true: false);
        // Only GAME_VARIATION 1 selects the instant variation; a missing extra gives 0.
        bGameVariationInstant = (gamevariation == 1 )? true : false; 
        
        // Full screen window
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // InitGame runs before the board view is built, so the view is created from a fully
        // initialised game.
        InitGame();
        
        boardCardsView = new BoardCardsView(this);
        
        setContentView(boardCardsView);
        boardCardsView.requestFocus();
        
        mSoundManager = new SoundManager();
        mSoundManager.initSounds(getBaseContext());
        
        // The numbers 1 to 5 are the keys later passed to the sound manager to play each clip.
        mSoundManager.addSound(1, R.raw.clock_2_ogg);
        mSoundManager.addSound(2, R.raw.dragcard8_ogg);
        mSoundManager.addSound(3, R.raw.scrambling_ogg);
        mSoundManager.addSound(4, R.raw.scrambling_short_ogg);
        mSoundManager.addSound(5, R.raw.civil_war_drummer_ogg);
  }
       
   private void InitBluetoothRemotePhone()
    {
        if(bBTRemotePlayer == true)
        {
              // The dialog stays up while the enable request is pending. It is dismissed on the
              // other paths, and onDestroy dismisses whatever is left.
              progressDialog = ProgressDialog.show(Game.this, "", "Setting Bluetooth ...");
              mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
              mChatService = new BluetoothChatService(this, mHandler);
              
              // With no adapter there is no Bluetooth game to play, so the activity closes after
              // the toast.
              if (mBluetoothAdapter == null)
              {
                  Toast.makeText(this, "Bluetooth is not available", 
                          Toast.LENGTH_LONG).show();
                  if (progressDialog != null) progressDialog.dismiss(); 
                  finish();
              }
              else
              {
                    bExitGame = false;
                  
                    if (!mBluetoothAdapter.isEnabled()) 
                    {
                         // Game setup is not run on this path; it only runs here when Bluetooth is
                         // already enabled.
                         RequestBluetoothEnable(); 
                    }
                    else
                    {
                        if (progressDialog != null) 
                        {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        
                        setupBTGame();
                    }
              }
        }  
    }
    
   @Override
   public void onStart() {
       super.onStart();
       
       // The receiver is registered only for a Bluetooth game, and onDestroy unregisters it under
       // the same flag; both tests must stay in step.
       if (bBTRemotePlayer == true)
       {
         IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
         registerReceiver(mReceiver, filter);
       }
   }  

   private void HandlingExitGame()
   {
       boolean bRET;
       bExitGame = true; // Set exit game
       
       // When Bluetooth is to be turned off on exit and an adapter exists, finish() is not called
       // here; only the toast is shown. With no adapter, or when Bluetooth is kept on, the
       // activity finishes at once.
       if(bSaveBluetoothEnabled == false)
       {
            bRET = setStateCmd(BluetoothAdapter.STATE_OFF);
            
            if (bRET == false) finish();
            else
            {   
                Toast.makeText(this, "On Exit Game Disable Bluetooth",
                        Toast.LENGTH_LONG).show();
             }
       }
       else finish();
  
   }
   
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {

        // Only the first press of Back opens the abort dialog. Auto-repeats of a held key fall
        // through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
             String Title = "Abort Game";
             String Body  = "Do you really want to Abort the Game ?";
             handleAlertDialog(Title, Body);
            
        }
        else return super.onKeyDown(keyCode, event);
        
        // Returning true consumes the first Back press, so the activity is not closed before the
        // dialog is answered.
        return true;
    }
    
    @Override
    public synchronized void onPause()
    {
        super.onPause();       
    }
    
    @Override
    public void onStop()    
    {    
        super.onStop();
    }    
    
    @Override    
    protected void onDestroy()   
    {    
        super.onDestroy();
        cdTimer.cancel();
        killMediaPlayer();
        if (warLogFile != null)
        {
        	warLogFile.close();
        	warLogFile = null;
        }

        // This must match the registration condition in onStart, because unregistering a receiver
        // that was never registered throws.
        if (bBTRemotePlayer == true) unregisterReceiver(mReceiver);

        if (progressDialog != null) 
        {
            progressDialog.dismiss();
            progressDialog = null;
        }        

        boardCardsView.Cleanup();
        
        System.gc();

        Runtime.getRuntime().gc();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        // The menu is kept so that onOptionsItemSelected can switch group visibility later.
        mMenu = menu;
        getMenuInflater().inflate(R.menu.main_game, menu);
        
        // In each pair of groups exactly one is visible: the item that switches to the other mode.
        // Every toggle below must flip both groups of its pair.
        if(bMovedCardsByTimer == true)
        {
            menu.setGroupVisible(R.id.action_game_move_card_group, false);
            menu.setGroupVisible(R.id.action_user_move_card_group, true);
        }
        else
        {
            menu.setGroupVisible(R.id.action_game_move_card_group, true);
            menu.setGroupVisible(R.id.action_user_move_card_group, false);
        }
        
        // Any value above normal, that is FAST_MOVING_CARD_ANMATION, counts as fast here.
        if(movingCardAnimation > NORMAL_MOVING_CARD_ANMATION)
        {
            menu.setGroupVisible(R.id.action_fast_anim_moving_card_group, false);
            menu.setGroupVisible(R.id.action_normal_anim_moving_card_group, true);
        }
        else
        {
            menu.setGroupVisible(R.id.action_fast_anim_moving_card_group, true);
            menu.setGroupVisible(R.id.action_normal_anim_moving_card_group, false);
        }
        
        if(bTapToInitiateMovingRegularBattleCards == true)
        {
            menu.setGroupVisible(R.id.action_tap_to_move_regular_cards_group, false);
            menu.setGroupVisible(R.id.action_no_tap_to_move_regular_cards_group, true);
        }
        else
        {
            menu.setGroupVisible(R.id.action_tap_to_move_regular_cards_group, true);
            menu.setGroupVisible(R.id.action_no_tap_to_move_regular_cards_group, false);
        }

        if(bTapToInitiateMovingWarBattleCards == true)
        {
            menu.setGroupVisible(R.id.action_tap_to_move_cards_in_war_group, false);
            menu.setGroupVisible(R.id.action_no_tap_to_move_cards_in_war_group, true);
        }
        else
        {
            menu.setGroupVisible(R.id.action_tap_to_move_cards_in_war_group, true);
            menu.setGroupVisible(R.id.action_no_tap_to_move_cards_in_war_group, false);
        }
        
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
    	boolean bRET        = true;

        switch (item.getItemId()) 
        {
        case R.id.action_game_help:
          	Intent intentGameDocument = new Intent (this, GameDocument.class);
    		intentGameDocument.putExtra("GAME_DOCUMENY_KIND", 2);
    		startActivity(intentGameDocument); 
			break;   
			
		case R.id.action_email:	
			if(isWarLogFileValid() == true)
			{
			   sendEmailOfWarLogFile(); 
			}
			else
			{
				String Title = "Warning";
				String Body  = "No War Log File has been created\n\n In Play Against Screen - Mark the Check Box 'Create War Log File'";
		  
				handleAlertDialog(Title, Body);           
			}
			break;   
                        
        case R.id.action_sound:
            if(bSoundOn == true)
            {
            	bSoundOn = false;
                item.setIcon(R.mipmap.ic_action_volume_muted);
                item.setTitle("Sound Muted");
            }
            else
            {
            	bSoundOn =true;
                item.setIcon(R.mipmap.ic_action_volume_on);
              	item.setTitle("Sound On");
            }
            break;
        case R.id.action_game_move_cards:
            bMovedCardsByTimer = true;
            mMenu.setGroupVisible(R.id.action_game_move_card_group, false);
            mMenu.setGroupVisible(R.id.action_user_move_card_group, true);
            break;
            
        case R.id.action_user_move_cards:
            bMovedCardsByTimer = false;
            mMenu.setGroupVisible(R.id.action_game_move_card_group, true);
            mMenu.setGroupVisible(R.id.action_user_move_card_group, false);
            break;
            
        case R.id.action_game_info:                  
        	ShowGameInfo();
            break;
        case R.id.action_new_pack:
        	// A Bluetooth game uses its own new-pack dialog, separate from the local one.
        	if(bBTRemotePlayer == true)
        	{
        	  DisplayNewPackOfCardsBTConfig();
        	}
        	else DisplayNewPackOfCards();
            break;            
  
        case R.id.action_normal_anim_moving_card:                  
            mMenu.setGroupVisible(R.id.action_fast_anim_moving_card_group, true);
            mMenu.setGroupVisible(R.id.action_normal_anim_moving_card_group, false);
            movingCardAnimation = NORMAL_MOVING_CARD_ANMATION;
            break;          
           
        case R.id.action_fast_anim_moving_card:                  
            mMenu.setGroupVisible(R.id.action_fast_anim_moving_card_group, false);
            mMenu.setGroupVisible(R.id.action_normal_anim_moving_card_group, true);
            movingCardAnimation = FAST_MOVING_CARD_ANMATION;
            break;          

        case R.id.action_tap_to_move_regular_cards:
            bTapToInitiateMovingRegularBattleCards = true;
            mMenu.setGroupVisible(R.id.action_tap_to_move_regular_cards_group, false);
            mMenu.setGroupVisible(R.id.action_no_tap_to_move_regular_cards_group, true);
            break;          
            
        case R.id.action_no_tap_to_move_regular_cards:
            bTapToInitiateMovingRegularBattleCards = false;
            mMenu.setGroupVisible(R.id.action_tap_to_move_regular_cards_group, true);
            mMenu.setGroupVisible(R.id.action_no_tap_to_move_regular_cards_group, false);
            break;          

        case R.id.action_tap_to_move_cards_in_war:
            bTapToInitiateMovingWarBattleCards = true;
            mMenu.setGroupVisible(R.id.action_tap_to_move_cards_in_war_group, false);
            mMenu.setGroupVisible(R.id.action_no_tap_to_move_cards_in_war_group, true);
            break;          
            
        case R.id.action_no_tap_to_move_cards_in_war:
            bTapToInitiateMovingWarBattleCards = false;
            mMenu.setGroupVisible(R.id.action_tap_to_move_cards_in_war_group, true);
            mMenu.setGroupVisible(R.id.action_no_tap_to_move_cards_in_war_group, false);
            break; 

        default:
            break;
        }
        // Every item is reported as handled, including ids not listed.
        return bRET;
    }

	private void killMediaPlayer() {
		if(mSoundManager!=null) {
			try {
				// Errors while releasing sounds are caught so the rest of onDestroy still runs.
				mSoundManager.ReleaseSoundPool();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
