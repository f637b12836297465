package com.Norlabex.WarCard;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;

// Game activity: Bluetooth message layouts, menu and message codes, war handling
// and card deck bookkeeping.
public class Game extends AppCompatActivity implements GameState, GameEvent, GameConfig {
    private static final String TAG = "War Card Game";
    private static final boolean D = false;
    private static final boolean D1 = false;
    private static final boolean D_BT = false;
    private static final boolean D_TAKE_CARD = false;
    private static final boolean bDebuggingShugffling = false;
    /**
     * 127 is Byte.MAX_VALUE and differs from the unset value 0. A card field can therefore tell
     * "no card" from "not yet filled" within one signed byte.
     */
    static final byte BT_NULL_CARD_KIND = 127;
    static final byte BT_NULL_CARD_VALUE = 127;
    static final byte BT_UNSET_CARD_KIND = 0;
    static final byte BT_UNSET_CARD_VALUE = 0;
    /**
     * These flags use separate bits (1, 8, 16). They can be OR-ed into one status byte and each
     * one tested with a bitwise AND.
     */
    static final byte BT_PLAYER_HAS_NO_MORE_CARD = (byte) 8;
    static final byte BT_REMOTE_PLAYER_HAS_NEW_CARD = (byte) 1;
    static final byte BT_REMOTE_PHONE_HAS_NEW_CARD = (byte) 16;
    private SoundManager mSoundManager;
    private boolean bSoundOn = true;
    MediaPlayer mp;
    /**
     * The title indices run 0..3 and stay below MAX_WAR_BUF_RPT. Every war depth from the fourth
     * one up shares index 3.
     */
    public static final int WAR_TITLE_INDEX = 0;
    public static final int DOUBLE_TITLE_INDEX = 1;
    public static final int TRIPLE_TITLE_INDEX = 2;
    public static final int QUADRUPLE_AND_HIGHER_TITLE_INDEX = 3;
    public static final int MAX_WAR_BUF_RPT = 4;
    static final int INDEX_TAKE_CARD = 1;
    static final int INDEX_FAINAL_DRAG_CARD = 2;
    static final int INDEX_SCRAMBLING = 3;
    static final int INDEX_SCRAMBLING_SHORT = 4;
    static final int INDEX_CIVIL_WAR_DRUMMER = 5;
    static final int MAX_CARDS_IN_SUCCESSIVE_WAR = 40;
    static final int MAX_TIME_WAIT_IN_WAR = 20;
    static final int MAX_TIME_WAIT_IN_MULTIPLE_WAR = 20;
    /**
     * WAR_MASK equals WAR_ROT_BIT | WAR_CONTINUE (1 | 2 = 3). Masking a state byte with it keeps
     * just these two war bits. A zero result is NO_WAR.
     */
    private static final byte NO_WAR = 0;
    private static final byte WAR_ROT_BIT = 1;
    private static final byte WAR_CONTINUE = 2;
    private static final byte WAR_MASK = 3;
    private static byte maxDeckNum = 1;
    private int playerTotalCards;
    private int phoneTotalCards;
    private CardsDeck playerD;
    private CardsDeck playerND;
    private CardsDeck playerPrevD;
    private CardsDeck phonePrevD;
    private CardsDeck phoneD;
    private CardsDeck phoneND;
    private CardsDeck dbPlayerPrevD;
    private CardsDeck dbPhonePrevD;
    private CardsDeck shuffleDeck;
    private int playerCurTakeCardsCnt;
    private int phoneCurTakeCardsCnt;
    private Card playerCardCompare;
    private Card phoneCardCompare;
    private Card[] playerCardsInWar;
    private Card[] phoneCardsInWar;
    private Card[] playerDBCardsInWar;
    private Card[] phoneDBCardsInWar;
    private boolean[] bPlayerTakeNewCardInWar;
    private boolean[] bPhoneTakeNewCardInWar;
    private boolean[] bPlayerScramblingInWar;
    private boolean[] bPhoneScramblingInWar;
    private WarLogFile warLogFile;
    private boolean bRequestToCreateWarLogFile;
    /**
     * These arrays are looked up by index. A deck type outside 0..3 or a kind outside 0..5 throws
     * ArrayIndexOutOfBoundsException.
     */
    String[] TitleDeckType = {"PHONE-DECK", "PLAYER-DECK", "NEXT-PHONE-DECK", "NEXT-PLAYER-DECK"};
    String[] TitleKinds = {"HEARTS", "DIAMOND", "SPADE", "CLUBS", "JOKER-1", "JOKER-2"};

    // Game over results
    private int gameOver_DeckTypeWin;
    private String gameOver_TotalTime;
    private boolean gameOver_bUserResponseToSaveFile;
    private long gameOver_longDurationGame;
    private boolean bExitGame;
    private long startTimerExit;

    private StraightLineMovement manualCardsMove;
    private CardView movingCV;
    private Rect rectWinCard;
    private Rect rectNextPhone;
    private Rect rectPlayer;
    private Rect rectNextPlayer;
    private Rect rectPhone;
    private Rect rectMoveCard;
    private int movCardIndex;
    private int maxMoveCards;
    private int moveCardsCnt;
    /**
     * The card-move states run consecutively from 0 to 4.
     */
    static final int MOVCARD_INIT_STATE = 0;
    static final int MOVCARD_SELECT_STATE = 1;
    static final int MOVCARD_MOVING_STATE = 2;
    static final int MOVCARD_REGRET_STATE = 3;
    static final int MOVCARD_COMPLETED_STATE = 4;

    /**
     * *********************************
     * GAME VIEW
     * ********************************
     */
    private static boolean bGameViewIsReady = false;
    private static boolean bBtGameTurnIsReady = false;

    private BoardCardsView boardCardsView;

    private int actionCardValue;
    private GameTimer cdTimer;
    private Handler warViewHandler;
    Context _context;
    AlertDialog.Builder _AlertDialog;

    /**
     * ****************************************
     * Bluetooth connection
     * ****************************************
     *
     * * Message types of the Bluetooth handler
     */
    static final int MESSAGE_STATE_CHANGE = 4;
    static final int MESSAGE_READ = 5;
    static final int MESSAGE_WRITE = 6;
    static final int MESSAGE_DEVICE_NAME = 7;
    static final int MESSAGE_TOAST = 8;
    static final int MESSAGE_END_OF_THREAD_CONNECTED = 20;


    /* Key names of the Bluetooth handler messages */
    static final String DEVICE_NAME = "device_name";
    static final String TOAST = "toast";

    /*
     * Message IDs between the game, the board view and Bluetooth
     */
    static final int GAME_2_VIEW_MSG_WHAT = 10;
    static final int BLUETOOTH_2_GAME_MSG_WHAT = 12;
    static final int BOARD_VIEW_2_GAME_MSG_WHAT = 11;

    /* Message error statuses (sent by Bluetooth) */
    static final byte BT_NO_ERROR_MSG = 0;
    static final byte BT_MSG_INFO_LENGTH_ERROR = 1;

    /* Bluetooth message with game sttatus */
    static final byte BT_REQUEST_SHUFFLE_CARDS_OPCODE = 0x3F;
    static final byte BT_REQ_GAME_STATUS_OPCODE = 0x34;
    static final int BT_REQ_GAME_STATUS_LENGTH = 16;
    /**
     * Every layout puts the type at 0, the opcode at 1 and the length at 2, although these
     * constants are declared in type, length, opcode order. Do not reorder to match the
     * declarations.
     */
    static final int BT_REQ_STATUS_MSG_TYPE_OFFST = 0;
    static final int BT_REQ_STATUS_MSG_LENGTH_OFFST = 2;
    static final int BT_REQ_STATUS_MSG_OPCODE_OFFST = 1;
    static final int BT_REQ_STATUS_MSG_MY_STATUS_OFFST = 3;
    static final int BT_REQ_STATUS_MSG_GAME_MY_STATE_OFFST = 4;
    static final int BT_REQ_STATUS_MSG_GAME_YOUR_STATE_OFFST = 5;
    static final int BT_REQ_STATUS_MSG_GAME_MY_WAR_COUNTER_OFFST = 6;
    static final int BT_REQ_STATUS_MSG_GAME_YOUR_WAR_COUNTER_OFFST = 7;
    static final int BT_REQ_STATUS_MSG_PLAYER_CARDS_IN_DECK_OFFST = 8;
    static final int BT_REQ_STATUS_MSG_PLAYER_CARDS_IN_NEXT_DECK_OFFST = 9;
    static final int BT_REQ_STATUS_MSG_PLAYER_SHUFFLING_OFFST = 10;
    static final int BT_REQ_STATUS_MSG_COLLECT_CARD_COMPLETED_OFFST = 11;
    // The following offset position is Hi word=> than low word
    static final int BT_REQ_STATUS_MSG_HI_RAND_OFFST = 13;
    static final int BT_REQ_STATUS_MSG_LO_RAND_OFFST = 12;
    static final int BT_REQ_STATUS_MSG_HI_CS_OFFST = 15;
    static final int BT_REQ_STATUS_MSG_LO_CS_OFFST = 14;

    // Game status response
    static final byte BT_RES_GAME_STATUS_OPCODE = 0x3E;
    static final int BT_RES_STATUS_MSG_TYPE_OFFST = 0;
    static final int BT_RES_STATUS_MSG_LENGTH_OFFST = 2;
    static final int BT_RES_STATUS_MSG_OPCODE_OFFST = 1;
    static final int BT_RES_STATUS_MSG_MY_STATUS_OFFST = 3;
    static final int BT_RES_STATUS_MSG_GAME_MY_STATE_OFFST = 4;
    static final int BT_RES_STATUS_MSG_GAME_YOUR_STATE_OFFST = 5;
    static final int BT_RES_STATUS_MSG_GAME_MY_WAR_COUNTER_OFFST = 6;
    static final int BT_RES_STATUS_MSG_GAME_YOUR_COUNTER_OFFST = 7;
    static final int BT_RES_STATUS_MSG_PLAYER_CARDS_IN_DECK_OFFST = 8;
    static final int BT_RES_STATUS_MSG_PLAYER_CARDS_IN_NEXT_DECK_OFFST = 9;
    static final int BT_RES_STATUS_MSG_PLAYER_SHUFFLING_OFFST = 10;
    static final int BT_RES_STATUS_MSG_COLLECT_CARD_COMPLETED_OFFST = 11;
    static final int BT_RES_STATUS_MSG_LO_RAND_OFFST = 12;
    static final int BT_RES_STATUS_MSG_HI_RAND_OFFST = 13;
    static final int BT_RES_STATUS_MSG_LO_CS_OFFST = 14;
    static final int BT_RES_STATUS_MSG_HI_CS_OFFST = 15;
    static final int BT_RES_GAME_STATUS_LENGTH = 16;

    // Card info request
    static final byte BT_REQ_CARD_INFO_OPCODE = 0x33;
    static final byte BT_REQ_CARD_INFO_IN_WAR_OPCODE = 0x36;
    /**
     * The plain request is 14 bytes: state fields 3..7, random 8..9, run index 10..11, checksum
     * 12..13. The in-war request is 15 bytes because it inserts the successive-war index at 12,
     * which pushes the checksum to 13..14.
     */
    static final int BT_REQ_CARD_INFO_LENGTH = 14;
    static final int BT_REQ_CARD_INFO_IN_WAR_LENGTH = 15;
    static final int BT_REQ_CARD_INFO_MSG_TYPE_IN_WAR_OFFST = 0;
    static final int BT_REQ_CARD_INFO_MSG_LENGTH_IN_WAR_OFFST = 2;
    static final int BT_REQ_CARD_INFO_MSG_OPCODE_IN_WAR_OFFST = 1;
    static final int BT_REQ_CARD_INFO_MSG_HI_RUNINDEX_IN_WAR_OFFST = 11;
    static final int BT_REQ_CARD_INFO_MSG_LO_RUNINDEX_IN_WAR_OFFST = 10;
    static final int BT_REQ_CARD_INFO_MSG_WAR_SUCCESSIVE_INDEX_IN_WAR_OFFST = 12;
    static final int BT_REQ_CARD_INFO_MSG_GAME_STATE_IN_WAR_OFFST = 3;
    static final int BT_REQ_CARD_INFO_MSG_PLAYER_CARDS_IN_DECK_IN_WAR_OFFST = 4;
    static final int BT_REQ_CARD_INFO_MSG_PLAYER_CARDS_IN_NEXT_DECK_IN_WAR_OFFST = 5;
    static final int BT_REQ_CARD_INFO_MSG_PLAYER_SHUFFLING_IN_WAR_OFFST = 6;


    static final int BT_REQ_CARD_INFO_MSG_TYPE_OFFST = 0;
    static final int BT_REQ_CARD_INFO_MSG_LENGTH_OFFST = 2;
    static final int BT_REQ_CARD_INFO_MSG_OPCODE_OFFST = 1;
    static final int BT_REQ_CARD_INFO_MSG_HI_RUNINDEX_OFFST = 11;
    static final int BT_REQ_CARD_INFO_MSG_LO_RUNINDEX_OFFST = 10;
    static final int BT_REQ_CARD_INFO_MSG_GAME_STATE_OFFST = 3;
    static final int BT_REQ_CARD_INFO_MSG_PLAYER_CARDS_IN_DECK_OFFST = 4;
    static final int BT_REQ_CARD_INFO_MSG_PLAYER_CARDS_IN_NEXT_DECK_OFFST = 5;
    static final int BT_REQ_CARD_INFO_MSG_PLAYER_SHUFFLING_OFFST = 6;

    // The following offset position is Hi word=> than low word
    static final int BT_REQ_CARD_INFO_MSG_HI_RAND_OFFST = 9;
    static final int BT_REQ_CARD_INFO_MSG_HI_RAND_IN_WAR_OFFST = 9;
    static final int BT_REQ_CARD_INFO_MSG_LO_RAND_OFFST = 8;
    static final int BT_REQ_CARD_INFO_MSG_LO_RAND_IN_WAR_OFFST = 8;

    // The following offset position is Hi word=> than low word
    static final int BT_REQ_CARD_INFO_MSG_HI_CS_OFFST = 13;
    static final int BT_REQ_CARD_INFO_MSG_HI_CS_IN_WAR_OFFST = 14;


    static final int BT_REQ_CARD_INFO_COLLECT_CARD_COMPLETED_OFFST = 7;
    static final int BT_REQ_CARD_INFO_MSG_COLLECT_CARD_COMPLETED_IN_WAR_OFFST = 7;

    static final int BT_REQ_CARD_INFO_MSG_LO_CS_OFFST = 12;
    static final int BT_REQ_CARD_INFO_MSG_LO_CS_IN_WAR_OFFST = 13;



    // Card info response
    static final byte BT_RES_CARD_INFO_OPCODE = 0x3D;
    static final int BT_RES_CARD_INFO_LENGTH = 10;

    static final byte BT_RES_CARD_INFO_IN_WAR_OPCODE = 0x40;

    // Packet length asking to clear the card after collectCard
    static final int BT_RES_REQ_CLEAR_CARD_INFO_LENGTH = 6;

    static final int BT_RES_ILLEGAL_MSG_LENGTH = 6;

    /**
     * The card info reply places the run index at 4..5, not at 10..11 as in the request. Its 15
     * bytes end with the card value at 11, the kind at 12 and the checksum at 13..14.
     */
    static final int BT_CARD_INFO_MSG_TYPE_OFFST = 0;
    static final int BT_CARD_INFO_MSG_LENGTH_OFFST = 2;
    static final int BT_CARD_INFO_MSG_OPCODE_OFFST = 1;
    static final int BT_CARD_INFO_MSG_STATUS_OFFST = 3;
    static final int BT_CARD_INFO_MSG_HI_RUNINDEX_OFFST = 5;
    static final int BT_CARD_INFO_MSG_LO_RUNINDEX_OFFST = 4;
    static final int BT_CARD_INFO_MSG_GAME_STATE_OFFST = 6;
    static final int BT_CARD_INFO_COLLECT_CARD_COMPLETED_OFFST = 10;
    static final int BT_CARD_INFO_MSG_PLAYER_CARDS_IN_DECK_OFFST = 7;
    static final int BT_CARD_INFO_MSG_PLAYER_CARDS_IN_NEXT_DECK_OFFST = 8;
    static final int BT_CARD_INFO_MSG_PLAYER_SHUFFLING_OFFST = 9;
    static final int BT_CARD_INFO_MSG_HI_CS_OFFST = 14;
    static final int BT_CARD_INFO_MSG_LO_CS_OFFST = 13;
    static final int BT_CARD_INFO_MSG_CARD_1_VALUE_OFFST = 11;
    static final int BT_CARD_INFO_MSG_CARD_1_KIND_OFFST = 12;
    static final int BT_CARD_INFO_LENGTH = 15;

    /**
     * The in-war reply keeps offsets 0..10 of the plain reply. It adds the successive-war index at
     * 11, four value/kind pairs at 12..19 and the checksum at 20..21, for 22 bytes.
     */
    static final int BT_CARD_INFO_MSG_TYPE_IN_WAR_OFFST = 0;
    static final int BT_CARD_INFO_MSG_LENGTH_IN_WAR_OFFST = 2;
    static final int BT_CARD_INFO_MSG_OPCODE_IN_WAR_OFFST = 1;
    static final int BT_CARD_INFO_MSG_STATUS_IN_WAR_OFFST = 3;
    static final int BT_CARD_INFO_MSG_HI_RUNINDEX_IN_WAR_OFFST = 5;
    static final int BT_CARD_INFO_MSG_LO_RUNINDEX_IN_WAR_OFFST = 4;
    static final int BT_CARD_INFO_MSG_WAR_SUCCESSIVE_INDEX_IN_WAR_OFFST = 11;
    static final int BT_CARD_INFO_MSG_COLLECT_CARD_COMPLETED_IN_WAR_OFFST = 10;
    static final int BT_CARD_INFO_MSG_PLAYER_CARDS_IN_DECK_IN_WAR_OFFST = 7;
    static final int BT_CARD_INFO_MSG_PLAYER_CARDS_IN_NEXT_DECK_IN_WAR_OFFST = 8;
    static final int BT_CARD_INFO_MSG_PLAYER_SHUFFLING_IN_WAR_OFFST = 9;
    static final int BT_CARD_INFO_MSG_GAME_STATE_IN_WAR_OFFST = 6;
    static final int BT_CARD_INFO_MSG_HI_CS_IN_WAR_OFFST = 21;
    static final int BT_CARD_INFO_MSG_LO_CS_IN_WAR_OFFST = 20;
    // Card value and kind pairs, starting at offset 12
    static final int BT_CARD_INFO_MSG_CARD_1_VALUE_IN_WAR_OFFST = 12;
    static final int BT_CARD_INFO_MSG_CARD_1_KIND_IN_WAR_OFFST = 13;
    static final int BT_CARD_INFO_MSG_CARD_2_VALUE_IN_WAR_OFFST = 14;
    static final int BT_CARD_INFO_MSG_CARD_2_KIND_IN_WAR_OFFST = 15;
    static final int BT_CARD_INFO_MSG_CARD_3_VALUE_IN_WAR_OFFST = 16;
    static final int BT_CARD_INFO_MSG_CARD_3_KIND_IN_WAR_OFFST = 17;
    static final int BT_CARD_INFO_MSG_CARD_4_VALUE_IN_WAR_OFFST = 18;
    static final int BT_CARD_INFO_MSG_CARD_4_KIND_IN_WAR_OFFST = 19;

    static final int BT_CARD_INFO_IN_WAR_LENGTH = 22;

    // Bluetooth initial shuffle cards
    static final byte BT_INIT_SHUFFLE_CARDS_OPCODE = 0x35;
    static final int BT_INIT_SHUFFLE_CARDS_MSG_TYPE_OFFST = 0;
    static final int BT_INIT_SHUFFLE_CARDS_MSG_LENGTH_OFFST = 2;
    static final int BT_INIT_SHUFFLE_CARDS_MSG_OPCODE_OFFST = 1;
    static final int BT_INIT_SHUFFLE_CARDS_MSG_MAX_DECKS_OFFST = 3;
    static final int BT_INIT_SHUFFLE_CARDS_MSG_MAX_CARDS_OFFST = 4;

    static final byte BT_MSG_TYPE_CMD = 0x01;
    static final byte BT_MSG_TYPE_INFO = 0x02;
    static final byte BT_MSG_TYPE_CONFIRM = 0x03;
    static final byte BT_MSG_TYPE_STATUS = 0x04;
    static final byte BT_MSG_TYPE_SHUFFLE = 0x05;
    static final byte BT_MSG_TYPE_REQ_SHUFFLE = 0x06;

    // Bluetooth commont request shuffle cards
    static final int BT_REQUEST_INIT_SHUFFLE_MSG_LENGTH = 5;
    static final int BT_REQUEST_INIT_SHUFFLE_MSG_TYPE_OFFST = 0;
    static final int BT_REQUEST_INIT_SHUFFLE_MSG_LENGTH_OFFST = 2;
    static final int BT_REQUEST_INIT_SHUFFLE_MSG_OPCODE_OFFST = 1;
    static final int BT_REQUEST_INIT_SHUFFLE_MSG_HI_CS_OFFST = 4;
    static final int BT_REQUEST_INIT_SHUFFLE_MSG_LO_CS_OFFST = 3;


    // The following enums are for Bluetooth communication
    static final int BT_IDLE_STATE = 0;
    static final int BT_WRITE_STATE = 1;
    static final int BT_READ_STATE = 2;
    private static boolean bBTRemotePlayer = false;
    private static boolean bBTRequestExit = false;
    /**
     * The lock is static, so every Game instance synchronises on the same object when it processes
     * a Bluetooth read.
     */
    private static Object syncProcessBtReadMsg = new Object();

    // Bluetooth device roles
    private static final int BT_NO_DEVICE = 0;
    private static final int BT_MASTER_PLAYER_DEVICE = 1;
    private static final int BT_SLAVE_REMOTE_DEVICE = 2;
    private boolean bSaveBluetoothEnabled;

    // Remote player state
    private byte btRemoteCurTakeCardCnt;
    /**
     * These counters are bytes so they match the one-byte wire fields. A count above 127 reads
     * back negative unless it is masked with 0xFF.
     */
    private byte btRemoteNumberOfCardsInDeck;
    private byte btRemoteNumberOfCardsInNextDeck;
    private byte btRemoteNumberShuffling;
    private byte btRemotePlayerGameMyState;
    private byte btRemotePlayerGameYourState;
    private byte btRemotePlayerGameMyWarCounter;
    private byte btRemotePlayerGameYourWarCounter;

    private int BtRunIndex = 0;
    private int BtWarRunIndex = 0;
    private int SaveBtRunIndex = 0;
    /**
     * This starts at -1 while BtWarRunIndex starts at 0, so the first war run index never compares
     * equal to the saved one.
     */
    private int SaveWarBtRunIndex = -1;
    private byte btGameWar = 0;




    /**
     * *******************************************************
     * Intent extras and game variations
     * ********************************************************
     */
    static final int STANDARD_GAME = 0;
    static final int INSTANT_GAME = 1;
    static final String GAME_VARIATION = "GAME_VARIATION";
    static final String CREATE_WAR_LOG_FILE = "CREATE_WAR_LOG_FILE";
    static final String BT_GAME_COUNTER = "BT_GAME_COUNTER";

    private static boolean bGameVariationInstant = false;

    static final String PLAY_AGAINST = "PLAY_AGAINST";
    static final int PLAY_AGAINST_PHONE = 1;
    static final int PLAY_AGAINST_PHONE_INSTANT = 2;
    /**
     * The value 0 selects Bluetooth play, not play against the phone.
     */
    static final int PLAY_AGAINST_BLUETOOTH = 0;
    static final int PLAY_AGAINST_BLUETOOTH_INSTANT = 3;
    static final String MENU_OPTION_MOVE_CARD_AUTO = "MENU_OPTION_MOVE_CARD_AUTO";
    static final String MENU_OPTION_MOVE_CARD_SOUND_ON = "MENU_OPTION_MOVE_CARD_SOUND_ON";
    static final int MENU_TOGGLE_GAME_OPTION_MEN = 1;

    // Intent request codes
    private static final int REQUEST_CONNECT_DEVICE_SECURE = 9;
    private static final int REQUEST_CONNECT_DEVICE_INSECURE = 10;
    private static final int REQUEST_ENABLE_BT = 11;

    static final int REQUEST_GAME_OVER = 888;

    private Menu mMenu;

    /**
     * The receive timeout allowed during a war is larger than the one allowed outside a war.
     */
    static final int MAX_RX_TIMEOUT = 2;
    static final int MAX_RX_TIMEOUT_IN_WAR = 7;
    private int randINT;
    private byte BtHiByteRand;
    private byte BtLoByteRand;

    /**
     * Bluetooth transaction states
     */
    private int btCommStateInitShuffle = BT_IDLE_STATE;
    private int btCommStateGameStatus = BT_IDLE_STATE;

    private int btTxMaxTimeInitShuffle = 0;
    private int btTxMaxTimeGameStatus = 0;

}
