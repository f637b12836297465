/*
 * Runs a War card game as an Android activity, against the phone itself or against a second device
 * over Bluetooth. Touch events from the board view and Bluetooth events arrive through
 * gameHandler, and timer ticks come from GameTimer. All of them drive game_FSM, which advances
 * gameState and edits the CardsDeck fields. Every card on the board is mirrored in vPhoneCV or
 * vPlayerCV and posted to the view as an add, update or remove message through the handler given
 * by setGameWarViewHandler. Bluetooth traffic uses fixed byte frames with a two-byte additive
 * checksum, built by the send methods and parsed by ProcessBtMessageRead.
 */
package com.Norlabex.WarCard;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.Vector;

/*
* Game Class use CardView to View a Card .
* Game Class use CardsDeck objects to Hold the Game decks (Deck) .
*
* when the Game starts the shuffled deck is distributed alternately between
* the phone deck - phoneD
* and the player deck - playerD
* phoneND and playerND are the next decks of the phone and the player.
*
* see BoardCardsView for the cards shown and moved on the board
*/
public class Game extends AppCompatActivity implements GameState, GameEvent, GameConfig {
    private static final String TAG = "War Card Game";
    private static final boolean D = false;
    private static final boolean D1 = false;
    private static final boolean D_BT = false;
    private static final boolean D_TAKE_CARD = false;
    private static final boolean bDebuggingShugffling = false;
    /**
     * In a Bluetooth frame, a card slot holding value 127 and kind 127 means no card. The sender
     * writes this pair when its deck is empty, and ProcessBtMessageRead turns it back into a null
     * card.
     */
    static final byte BT_NULL_CARD_KIND = 127;
    static final byte BT_NULL_CARD_VALUE = 127;
    static final byte BT_UNSET_CARD_KIND = 0;
    static final byte BT_UNSET_CARD_VALUE = 0;
    static final byte BT_PLAYER_HAS_NO_MORE_CARD = 8;
    static final byte BT_REMOTE_PLAYER_HAS_NEW_CARD = 1;
    static final byte BT_REMOTE_PHONE_HAS_NEW_CARD = 16;
    private SoundManager mSoundManager;
    private boolean bSoundOn = true;
    MediaPlayer mp;
    /**
     * Indices into SuccessiveWarCnt and strWarCnt. A war of depth d, as counted by WarIndex, is
     * tallied at index d-1, and a depth of four or more at QUADRUPLE_AND_HIGHER_TITLE_INDEX. For
     * example, three ties in a row land at TRIPLE_TITLE_INDEX.
     */
    public static final int WAR_TITLE_INDEX = 0;
    public static final int DOUBLE_TITLE_INDEX = 1;
    public static final int TRIPLE_TITLE_INDEX = 2;
    public static final int QUADRUPLE_AND_HIGHER_TITLE_INDEX = 3;
    /**
     * Length of SuccessiveWarCnt: one slot for each war title above.
     */
    public static final int MAX_WAR_BUF_RPT = 4;
    /**
     * Keys under which onCreate registers each sound clip with SoundManager. PlayGameWarSound maps
     * each key back to the preference that allows that clip.
     */
    static final int INDEX_TAKE_CARD = 1;
    static final int INDEX_FAINAL_DRAG_CARD = 2;
    static final int INDEX_SCRAMBLING = 3;
    static final int INDEX_SCRAMBLING_SHORT = 4;
    static final int INDEX_CIVIL_WAR_DRUMMER = 5;
    /**
     * Capacity of playerCardsInWar and phoneCardsInWar. Each successive war round uses a block of
     * maxCardsInWar slots, so with four cards per round the arrays hold ten rounds.
     * isWarIndexInRange rejects a round index past that.
     */
    static final int MAX_CARDS_IN_SUCCESSIVE_WAR = 40;
    static final int MAX_TIME_WAIT_IN_WAR = 20;
    static final int MAX_TIME_WAIT_IN_MULTIPLE_WAR = 20;
    /**
     * Bits of btGameWar. sendCardInfo and sendCardInfo_InWar mask it with WAR_MASK and shift it
     * left one place into the status byte. WAR_CONTINUE (2) therefore becomes 4 there, which
     * leaves bit 0 free for the phone-took-card flag.
     */
    private static final byte NO_WAR = 0;
    private static final byte WAR_ROT_BIT = 1;
    private static final byte WAR_CONTINUE = 2;
    private static final byte WAR_MASK = 3;
    /**
     * Number of 52-card packs in play, copied from useCardsDecks by InitGame and RestartGame. It
     * is static so that getMaxDecks can report it without an instance.
     */
    private static byte maxDeckNum = 1;
    /**
     * Each total is the side's active deck plus its next deck plus its cards now on the table.
     * PlayerTakeNextCard, PhoneTakeNextCard and Add_CardToWinNextDeck recompute it after each card
     * moves.
     */
    private int playerTotalCards; //the player total cards
    private int phoneTotalCards; //the phone total cards
    //========================================
// Card Decks for Player and Phone
//========================================
    private CardsDeck playerD;
    /**
     * Cards are drawn from each active deck, and each next deck (ND) collects won cards. When an
     * active deck runs out, the next deck becomes active and may be shuffled. The Prev decks are
     * copies of the cards a deck started with; FindCardInPrevDeck marks each drawn card there as
     * 255/255, and InspectPrevDeckValidity checks that every card was marked before the next swap.
     */
    private CardsDeck playerND;
    private CardsDeck playerPrevD;
    private CardsDeck phonePrevD;
    private CardsDeck phoneD;
    private CardsDeck phoneND;
    /**
     * Refreshed at each deal and each reshuffle; DisplayNewPackOfCards and the Bluetooth variant
     * list these copies.
     */
    private CardsDeck dbPlayerPrevD; // for debug : last player deck
    private CardsDeck dbPhonePrevD; // for debug : last phone deck
    /**
     * Full shuffled pack that SetInitShuffle deals out alternately to phoneD and playerD.
     */
    private CardsDeck shuffleDeck;
    /**
     * Count of this side's cards taken out of its decks and still on the table. It rises with each
     * draw and falls, never below zero, as Add_CardToWinNextDeck moves a card into a next deck. It
     * is zeroed before each battle.
     */
    private int playerCurTakeCardsCnt; //the current card player has took
    private int phoneCurTakeCardsCnt; //the current card phone has took
    // Player Deck Data for Bluetooth
    private Card[] playerCardsInWar;
    // Phone Deck Data
    private Card[] phoneCardsInWar;
    /**
     * Per-round copies of the cards each side laid in the current war, one slot per card. They are
     * written to the war log once all the round's cards are out, and are created anew for each
     * round in COMPARE_PLAYER_PHONE_CARDS_STATE.
     */
    private Card[] playerDBCardsInWar;
    private Card[] phoneDBCardsInWar;
    /**
     * One flag per war card: set when that side's active deck was empty just before the card was
     * drawn, so the next deck had to be swapped in. The log marks such cards.
     */
    private boolean[] bPlayerScramblingInWar;
    private boolean[] bPhoneScramblingInWar;
    private boolean bRequestToCreateWarLogFile; //request to create War-Log file
    String[] TitleDeckType = {"PHONE-DECK", "PLAYER-DECK", "NEXT-PHONE-DECK", "NEXT-PLAYER-DECK"};
    String[] TitleKinds = {"HEARTS", "DIAMOND", "SPADE", "CLUBS", "JOKER-1", "JOKER-2"};

    // Game over results
    private int gameOver_DeckTypeWin;
    /**
     * Results captured by PrepareGameOver and passed on by handleGameOver and DoGameStatistic.
     */
    private String gameOver_TotalTime;
    /**
     * Set by both buttons of the Save Battles dialog once the user answers.
     */
    private boolean gameOver_bUserResponseToSaveFile;
    private long gameOver_longDurationGame;
    private boolean bExitGame;
    /**
     * Time in milliseconds when BT_START_CLOSE_BLUETOOTH_STATE began.
     * BT_WAIT_TO_CLOSE_BLUETOOTH_STATE stops waiting 4000 ms after it.
     */
    private long startTimerExit;
    //position computations move cards
    private StraightLineMovement manualCardsMove;
    /**
     * The one card view in flight. Each start of a move gives it a new serial number, which the
     * board view uses to find it for updates. Add_CardToWinNextDeck uses the same number to remove
     * it.
     */
    private CardView movingCV; //CardView-movingCard from a deck to BoardView
    /**
     * Screen areas set by the board view. rectMoveCard is the area of the card being dragged, and
     * rectWinCard is the next deck of the battle's winner. A drag ends when the two overlap.
     */
    private Rect rectWinCard;
    private Rect rectNextPhone;
    private Rect rectPlayer;
    private Rect rectNextPlayer;
    private Rect rectPhone;
    private Rect rectMoveCard;
    /**
     * MOVE_WIN_CARD stores the touched deck type here. It then uses it to index the two-slot
     * arrays movCardsState, bIsMovingCard and moveCardsmMnualyCnt.
     */
    private int movCardIndex; // index of card which move - phone=0, player=1
    /**
     * For timed moves: how many cards to carry from the current side, and how many have landed so
     * far.
     */
    private int maxMoveCards;
    private int moveCardsCnt;
    /**
     * Per-side state of manual card moving. A touch moves a side from INIT to SELECT. A landed
     * card puts the side back to INIT until all its cards have landed, after which it is
     * COMPLETED. game_FSM treats any value strictly between INIT and COMPLETED as a move in
     * progress.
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
 
    /**
     * Read and written only through the synchronized setDeviceReady and IsDeviceReady.
     */
    private static boolean bBtGameTurnIsReady = false;

    private BoardCardsView boardCardsView;
    /**
     * Timer that feeds periodic and card-move events to game_FSM; created in InitGame.
     */
    private GameTimer cdTimer;
    /**
     * Handler of the board view, set through setGameWarViewHandler. Every card add, update or
     * remove is posted to it.
     */
    private Handler warViewHandler;
    Context _context;
    // Alert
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
    /**
     * Message.what codes. GAME_2_VIEW goes from this activity to the board view; the other two
     * reach gameHandler, one from the board view and one from Bluetooth code.
     */
    static final int BLUETOOTH_2_GAME_MSG_WHAT = 12;
    static final int BOARD_VIEW_2_GAME_MSG_WHAT = 11;

    /* Message error statuses (sent by Bluetooth) */
    static final byte BT_NO_ERROR_MSG = 0;
    static final byte BT_MSG_INFO_LENGTH_ERROR = 1;

    /* Bluetooth message with game sttatus */
    static final byte BT_REQUEST_SHUFFLE_CARDS_OPCODE = 0x3F;
    /**
     * Game-status request, 16 bytes. Bytes 0 to 2 hold type, opcode and length. Bytes 3 to 13 hold
     * the status, both game states, the war counters, deck counts, shuffle round, collect flag and
     * random bytes. Bytes 14 and 15 hold a checksum of bytes 0 to 13.
     */
    static final byte BT_REQ_GAME_STATUS_OPCODE = 0x34;
    static final int BT_REQ_GAME_STATUS_LENGTH = 16;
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
    /**
     * For both the random value and the checksum, the low byte sits at the lower offset. Every
     * frame here uses this same little-endian order.
     */
    static final int BT_REQ_STATUS_MSG_LO_RAND_OFFST = 12;
    static final int BT_REQ_STATUS_MSG_HI_CS_OFFST = 15;
    static final int BT_REQ_STATUS_MSG_LO_CS_OFFST = 14;

    // Game status response
    static final byte BT_RES_GAME_STATUS_OPCODE = 0x3E;
    /**
     * Reply to a game-status request in the same 16-byte layout. It is built by
     * sendResponseGameStatusMsg and parsed in ProcessBtMessageRead.
     */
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
    /**
     * Card-info requests ask the other device for its next battle card or for its cards in a war
     * round. The plain request is 14 bytes, with a checksum of bytes 0 to 11 at 12 and 13. The war
     * request is 15 bytes, with the war index at 12 and a checksum of bytes 0 to 12 at 13 and 14.
     * Both carry the sender's state, deck counts, shuffle round, collect flag, random bytes and a
     * 16-bit run index at 10 and 11.
     */
    static final byte BT_REQ_CARD_INFO_IN_WAR_OPCODE = 0x36;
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

    /**
     * Opcode of the reply that carries a war round's cards, laid out as the
     * BT_CARD_INFO_..._IN_WAR offsets below.
     */
    static final byte BT_RES_CARD_INFO_IN_WAR_OPCODE = 0x40;

    // Packet length asking to clear the card after collectCard
    static final int BT_RES_REQ_CLEAR_CARD_INFO_LENGTH = 6;

    static final int BT_RES_ILLEGAL_MSG_LENGTH = 6;

    /**
     * Single-card reply, 15 bytes: type, opcode, length and status, then the run index (low, high)
     * at 4 and 5. Bytes 6 to 10 hold the game state, deck counts, shuffle round and collect flag.
     * Card value and kind sit at 11 and 12, and a checksum of bytes 0 to 12 at 13 and 14.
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
     * War-round reply, 22 bytes. It has the same header as the single-card reply, with the war
     * index at 11, up to four value and kind pairs at 12 to 19, and a checksum of bytes 0 to 19 at
     * 20 and 21. Pairs past maxCardsInWar are sent as zeros.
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
    /**
     * Deal frame from the master. Byte 3 holds the pack count and byte 4 the card count n. From
     * byte 5 come n value and kind pairs, and the last two bytes are the checksum, so the length
     * is 2n+7. With one pack n is 26 and the frame is 59 bytes.
     */
    static final int BT_INIT_SHUFFLE_CARDS_MSG_TYPE_OFFST = 0;
    static final int BT_INIT_SHUFFLE_CARDS_MSG_LENGTH_OFFST = 2;
    static final int BT_INIT_SHUFFLE_CARDS_MSG_OPCODE_OFFST = 1;
    static final int BT_INIT_SHUFFLE_CARDS_MSG_MAX_DECKS_OFFST = 3;
    static final int BT_INIT_SHUFFLE_CARDS_MSG_MAX_CARDS_OFFST = 4;

    /**
     * Frame type in byte 0. ProcessBtMessageRead checks it for commands, the deal frame and status
     * replies.
     */
    static final byte BT_MSG_TYPE_CMD = 0x01;
    static final byte BT_MSG_TYPE_INFO = 0x02;
    static final byte BT_MSG_TYPE_CONFIRM = 0x03;
    static final byte BT_MSG_TYPE_STATUS = 0x04;
    static final byte BT_MSG_TYPE_SHUFFLE = 0x05;
    static final byte BT_MSG_TYPE_REQ_SHUFFLE = 0x06;

    // Bluetooth commont request shuffle cards
    static final int BT_REQUEST_INIT_SHUFFLE_MSG_LENGTH = 5;
    /**
     * Deal request, 5 bytes: type, opcode, length, and a checksum of the first three bytes.
     */
    static final int BT_REQUEST_INIT_SHUFFLE_MSG_TYPE_OFFST = 0;
    static final int BT_REQUEST_INIT_SHUFFLE_MSG_LENGTH_OFFST = 2;
    static final int BT_REQUEST_INIT_SHUFFLE_MSG_OPCODE_OFFST = 1;
    static final int BT_REQUEST_INIT_SHUFFLE_MSG_HI_CS_OFFST = 4;
    static final int BT_REQUEST_INIT_SHUFFLE_MSG_LO_CS_OFFST = 3;

    // The following enums are for Bluetooth communication
    static final int BT_IDLE_STATE = 0;
    /**
     * States of a request/response exchange. A sender sets READ after writing a request, and the
     * matching retry counter decides when to send again.
     */
    static final int BT_WRITE_STATE = 1;
    static final int BT_READ_STATE = 2;
    /**
     * True for a Bluetooth game. onCreate sets it from the PLAY_AGAINST extra, where any value
     * other than PLAY_AGAINST_PHONE counts as Bluetooth, including PLAY_AGAINST_PHONE_INSTANT.
     */
    private static boolean bBTRemotePlayer = false;
    /**
     * Once set, ProcessBtMessageRead ignores incoming frames and WriteToRemoteBluetooth sends
     * nothing. InitGame and InitGameVar clear it.
     */
    private static boolean bBTRequestExit = false; //request to exit the Bluetooth game
    /**
     * Lock held by mHandler while a received buffer is parsed.
     */
    private static Object syncProcessBtReadMsg = new Object();

    // Bluetooth device roles
    private static final int BT_NO_DEVICE = 0;
    /**
     * Roles set by connectDevice. The device whose address string compares higher is the master
     * and deals the cards; the other is the slave and asks for its cards.
     */
    private static final int BT_MASTER_PLAYER_DEVICE = 1;
    private static final int BT_SLAVE_REMOTE_DEVICE = 2;
    /**
     * HandlingExitGame turns Bluetooth off on exit only while this is false.
     */
    private boolean bSaveBluetoothEnabled;
    /**
     * Mirror of the remote device's deck counts, shuffle round, state and war counters, refreshed
     * from each accepted frame. In a Bluetooth game, the phone-side counts shown come from these
     * fields.
     */
    private byte btRemoteNumberOfCardsInDeck; //the number of cards in the remote card-Deck
    private byte btRemoteNumberOfCardsInNextDeck; //the number of cards in the remote next-card-Deck
    private byte btRemoteNumberShuffling;
    private byte btRemotePlayerGameMyState;
    private byte btRemotePlayerGameYourState;
    private byte btRemotePlayerGameMyWarCounter;
    private byte btRemotePlayerGameYourWarCounter;

    /**
     * Raised each time the player draws a battle card, and sent as a 16-bit run index so that the
     * receiver can tell a new card from a resent one.
     */
    private int BtRunIndex = 0; //---the games event counter -----
    /**
     * Raised each time the player's war cards for a round are drawn.
     */
    private int BtWarRunIndex = 0; //---the games War event counter -----
    /**
     * Run index of the last single-card reply accepted. A reply with the same index is ignored, so
     * a retried reply never gives the phone side two cards.
     */
    private int SaveBtRunIndex = 0; //saved BtRunIndex data
    /**
     * Same guard for war-round replies. Starting at -1 lets a first reply with run index 0
     * through.
     */
    private int SaveWarBtRunIndex = -1; //saved BtWarRunIndex data
    /**
     * NO_WAR or WAR_CONTINUE. It is set when a battle ends in equal cards and cleared when a
     * battle is decided.
     */
    private byte btGameWar = NO_WAR;

    /**
     * *******************************************************
     * Intent extras and game variations
     * ********************************************************
     */
    static final int STANDARD_GAME = 0;
    /**
     * Values of the GAME_VARIATION extra. INSTANT_GAME makes setGamePref use a single card per war
     * round.
     */
    static final int INSTANT_GAME = 1;
    static final String GAME_VARIATION = "GAME_VARIATION";
    static final String CREATE_WAR_LOG_FILE = "CREATE_WAR_LOG_FILE";
    static final String BT_GAME_COUNTER = "BT_GAME_COUNTER";

    private static boolean bGameVariationInstant = false;

    /**
     * The PLAY_AGAINST extra and its values, read by onCreate.
     */
    static final String PLAY_AGAINST = "PLAY_AGAINST";
    static final int PLAY_AGAINST_PHONE = 1;
    static final int PLAY_AGAINST_PHONE_INSTANT = 2;
    static final int PLAY_AGAINST_BLUETOOTH = 0;
    static final int PLAY_AGAINST_BLUETOOTH_INSTANT = 3;
    static final String MENU_OPTION_MOVE_CARD_AUTO = "MENU_OPTION_MOVE_CARD_AUTO";
    static final String MENU_OPTION_MOVE_CARD_SOUND_ON = "MENU_OPTION_MOVE_CARD_SOUND_ON";
    static final int MENU_TOGGLE_GAME_OPTION_MEN = 1;

    // Intent request codes
    private static final int REQUEST_CONNECT_DEVICE_SECURE = 9;
    /**
     * Request codes for startActivityForResult, dispatched in onActivityResult.
     */
    private static final int REQUEST_CONNECT_DEVICE_INSECURE = 10;
    private static final int REQUEST_ENABLE_BT = 11;

    static final int REQUEST_GAME_OVER = 888;

    private Menu mMenu;

    static final int MAX_RX_TIMEOUT = 2;
    static final int MAX_RX_TIMEOUT_IN_WAR = 7;
    /**
     * Random value below 65000, drawn at each start and split into two bytes that go out in status
     * and card-info requests. For example, 0x1234 would be sent as 0x34 then 0x12.
     */
    private int randINT;
    private byte BtHiByteRand; //the random values
    private byte BtLoByteRand;

    /**
     * Bluetooth transaction states
     */
    private int btCommStateInitShuffle = BT_IDLE_STATE; //the current state of BT Init Shuffle communication
    /**
     * Each sender of a deal request or status request sets its state to READ after writing.
     */
    private int btCommStateGameStatus = BT_IDLE_STATE; //the current state of BT Game Status communication

    /**
     * Retry counters, counted in game_FSM calls since the last request of each kind. A waiting
     * state resends once its counter passes its limit, and each request sender resets its counter
     * to zero.
     */
    private int btTxMaxTimeInitShuffle = 0;
    private int btTxMaxTimeGameStatus = 0;

    private int btTxMaxTimeReqCardInfo       = 0;
    private int btTxMaxTimeReqCardInfoInWar  = 0;
    
    /**
     * Status byte of outgoing card replies. Bit 0 says the phone side has its card, and bits 1 and
     * 2 carry btGameWar.
     */
    private byte BtPlayerStatus = 0; //the Bluetooth remote player status
    
    /**
     * Frame error counters per message kind, split into checksum mismatches and bad length or
     * type. ShowGameInfo lists them.
     */
    private int btReqCardInfoMsgChecksumError         = 0; //these communication error-variables
    private int btReqCardInfoMsgError                  = 0; //these communication error-variables
    private int btResCardInfoMsgChecksumError         = 0;
    private int btResCardInfoMsgError                 = 0;
    private int btReqCardInfoInWarMsgChecksumError    = 0; //these communication error-variables
    private int btReqCardInfoInWarMsgError            = 0; //these communication error-variables
    private int btResCardInfoInWarMsgChecksumError    = 0;
    private int btResCardInfoInWarMsgError            = 0;
    private int btReqGameStatusMsgChecksumError       = 0; //these communication error-variables
    private int btReqGameStatusMsgError               = 0; //these communication error-variables
    private int btResGameStatusMsgChecksumError       = 0; //these communication error-variables
    private int btResGameStatusMsgError               = 0; //these communication error-variables
    
    /**
     * Counts game_FSM calls in the shuffle-sound waiting states.
     */
    private int InitShuffleTimer                      = 0;
    /**
     * Number of calls to wait while a reshuffle sound plays: 5 when more than ten cards were
     * shuffled, 1 otherwise.
     */
    private int MaxDelayMediaSound                    = 5;
    
    /**
     * Animation speed codes. setGamePref parses the stored string into one of them, and
     * GameTimer.setDeckTimeExpired chooses the tick count by it.
     */
    private final int NORMAL_MOVING_CARD_ANMATION =   0;
    private final int FAST_MOVING_CARD_ANMATION   =   1;
    
    /**
     * Flags for the collect-cards handshake. Each device sends its own flag in every frame it
     * builds. BT_COLLECT_CARDS_COMPLETED_STATE sets the local flag and waits for the remote one
     * before the next battle.
     */
    private final byte   I_AM_NOT_COLLECTETED_CARD    = 0;
    private final byte   I_AM_COLLECTETED_CARD        = 1;
    
    /**
     * Starts as normal animation; setGamePref overwrites it from preferences, and the menu can
     * change it during the game.
     */
    private int movingCardAnimation                   = NORMAL_MOVING_CARD_ANMATION;
    
    /**
     * The local flag is cleared in PHONE_PLAYER_TAKE_CARD once the phone card is placed; the
     * remote flag is copied from the remote's frames.
     */
    private byte collectCardsCompletedState           = I_AM_NOT_COLLECTETED_CARD;
    private byte btRemoteCollectCardsCompletedState   = I_AM_NOT_COLLECTETED_CARD;
    
    /**
     * Connected device name, cut to ten characters for the board. It is blank until a connection
     * is made.
     */
    private String mConnectedDeviceName= "  ";
    private String strBluetoothCommStt = "";
    
    /**
     * Set when a side fails to draw a card. COMPARE_PLAYER_PHONE_CARDS_STATE ends the game on
     * these flags.
     */
    private boolean bPlayerHasNoMoreCards = false; //player has No More Cards
    private boolean bPhoneHasNoMoreCards  = false; //phone  has No More Cards
    
    /**
     * Set when each side's battle card is out. In a Bluetooth game the phone flag is set by
     * ProcessBtMessageRead when the remote's card arrives.
     */
    private boolean bPhoneTakeNewCard     = false; //ask the phone to take a new card
    private boolean bPlayerTakeNewCard    = false; //ask the Player to take a new card

    /**
     * Set once the phone side's card is on the board. In a Bluetooth game this happens in
     * PHONE_PLAYER_TAKE_CARD after the remote card has arrived.
     */
    private boolean bPhoneNewCardCompleted     = false; //indicate if the phone took the new card
    //======================================================
//	---Game Preferences---
//======================================================
    private boolean bMovedCardsByTimer = false;
    
    private boolean bMoveCardSoundOn      = false;
    private boolean bScramblingSoundON    = false;
    private boolean bWarSoundON           = false;

    private boolean bUppeLineCard         = true;
    private boolean bGreenBackgroundBoard = true;
    private boolean bSmallerCardSizeOnBigScreen = true;
    private boolean bDoShuffle            = true; // true: do scrambling of the pack
    /**
     * When true, each local battle begins with a check of all four decks, and a failure ends the
     * game.
     */
    private boolean bSanityChecking       = true;
    /**
     * With fast animation, these make the game wait for a tap: before carrying cards away after a
     * plain battle (first flag, timed moves only), or before comparing a war round (second flag).
     */
    private boolean bTapToInitiateMovingRegularBattleCards = false;
    private boolean bTapToInitiateMovingWarBattleCards = true;
    
    /**
     * 1 or 2 packs. InitGame and RestartGame fall back to 1 when the value is above 2.
     */
    private int useCardsDecks = 1; //the numbers of usable CardDecks
    /**
     * Cards each side lays per war round: 1 in the instant variation, otherwise 3 or 4 by
     * preference. The last of them is the card compared.
     */
    private int maxCardsInWar = 4;
    private boolean bCoveredCardInWar  = false; // false-> Expose cards in war
                                                //true-> Covered cards in war
    private int CardSN = 0; //the SN on MovingCard

    /**
     * Length of the per-round take flags, so war rounds 0 to 19 can be tracked.
     */
    private final int MAX_SUCCESSIVE_WAR = 20;
    //======================================================
//	------Game Statistics Counters------
//======================================================
    private int BattlesCnt      = 0;        // The number of battles in a game
    /**
     * Counts each war once, at its first tie; ties that deepen an existing war only raise
     * WarIndex.
     */
    private int WarInGameCnt    = 0;        // The number of wars of a game 
    private byte WarIndex       = 0;        // 0:       No war
                                            // 1:       War
                                            // 2:       Two successive wars
                                            // N:       N successive wars
    private int[] SuccessiveWarCnt    = new int[MAX_WAR_BUF_RPT]; // counter for kind of war - e.g. double wars = SuccessiveWarCnt[DOUBLE_TITLE_INDEX];   

    /**
     * Manual move counters per side, index 0 for the phone and 1 for the player. The first array
     * counts the cards landed so far; the second holds the cards that side had on the table when
     * the battle was decided.
     */
    private int[] moveCardsmMnualyCnt = new int[2];
    private int[] maxMoveMnualyCards = new int[2];
    /**
     * Cards laid so far by each side in the current local war round; both are reset at each tie.
     */
    private int phoneWarCardsCounter  = 0; // it counts number of cards that the phone postre on the table during a war
    private int playerWarCardsCounter = 0; // it counts number of cards that the player postre on the table during a war
    
    /**
     * Decides whether a new battle card is appended as a new view (ADD) or replaces the side's top
     * view (UPDATE). TakeInitCards and the end of a manual carry set UPDATE, so the next card
     * takes over the placeholder.
     */
    int phoneVecAction  = CardView.NULL_VECTOR_ITEM;
    int playerVecAction = CardView.NULL_VECTOR_ITEM;
    
    /**
     * Local copies of the views on each side's stack, newest last. They must stay in step with the
     * board view, so every change made here is also posted to it.
     */
    private Vector <CardView> vPhoneCV = new Vector <CardView> (); // vector of phone cards view in war card game (for GUI view) 
    private Vector <CardView> vPlayerCV = new Vector <CardView> (); // vector of player cards view in war card game

    private int[]   movCardsState     = new int[2];
    //This device is Master (Dealer) = 1; Remote device is Master = 2;
    private int MasterHigherMacAddressDevice = BT_NO_DEVICE;
    
    /**
     * Set on the slave once the master's deal frame has been stored in playerD.
     * GAME_INIT_SHUFFLE_STATE waits for it.
     */
    private boolean bObtainedBtPlayerCards = false;
    private boolean bInManualMovingCard    = false; // True -> manual moving of card is in progress
    private boolean bPhoneCardWIN          = false; // True -> Phone has won the current battle, false otherwise
    
    /**
     * Per side: set once a drag has started moving the card.
     */
    private boolean bIsMovingCard[] = new boolean[2];
    
    /**
     * Set when a side's active deck was empty between battles, so its next deck was reshuffled.
     * The next battle line in the log marks the card, and then the flag is cleared.
     */
    private boolean bPhoneScramblingPack  = false;
    private boolean bPlayerScramblingPack = false;
    
    /**
     * Labels by war depth, used by getWarIndex and the info dialog. The length of 4 also marks
     * where depths are pooled as quadruple or higher.
     */
    String[] strWarCnt = {"War",
                          "Double Wars",
                          "Triple Wars",
                          "Quadruple or Higher Wars"};
    private String strBtSyncError = 
            "Illegal game state\n\r" +
            "The two device are not synchronized\n\r" +
            "Exit the game and Restart again";
    
    /**
     * Last Bluetooth command and last reported adapter state, read and written through
     * synchronized accessors.
     */
    final int INIT_BT_STATE_CMD = -1;
    private boolean bInternalGameFault = false; //if set InternalGameFault has happened
    
    private int  btStateCmd     = INIT_BT_STATE_CMD;
    private int  btStateRpt     = 0;
  
    /**
     * Locks around the handoff of battle cards and war cards between frame parsing and game_FSM.
     */
    private Object syncBluetoothCard      = new Object();
    private Object syncBluetoothCardsInWar = new Object();
 
    /**
     * Current state of game_FSM; the constants come from GameState.
     */
    private int gameState = GAME_INIT_STATE; // current state of the game
    
    /**
     * State to resume after the Bluetooth collect handshake. NO_SAVE_STATE means go on to the next
     * battle.
     */
    private int gameSaveNextState = NO_SAVE_STATE;
    
    private ProgressDialog progressDialog = null;
    
    // Member object for the Bluetooth services
    private BluetoothAdapter mBluetoothAdapter = null;
    private BluetoothChatService mChatService  = null;
    
    /**
     * Set by handleAlertDialog for any title it does not list. Once it is set, game_FSM does
     * nothing more, and only the dialog's OK button ends the game.
     */
    private boolean bFatalGameError = false;
        
    /**
     * Number of the next battle line in the war log, starting at 1.
     */
    private int indexBattles = 1; // battle number

    /**
     * True when the opponent is the phone itself.
     */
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
     * Returns the label for the current war depth: empty outside a war, strWarCnt[WarIndex-1] for
     * depths 1 to 3, and a numbered text above that. WarIndex 2 gives "Double Wars", and 5 gives
     * "5  Succssive Wars".
     */
    public String getWarIndex()
    {   
        if (WarIndex == 0) return ("");
        else if (WarIndex < strWarCnt.length) return (strWarCnt[WarIndex -1]);
        else return (Byte.toString(WarIndex) + "  Succssive Wars");
    }
    
    /**
     * These accessors share the activity's monitor with game_FSM and ProcessBtMessageRead, so a
     * call waits while either of those is running.
     */
    public synchronized void setDeviceReady (boolean bReady)
    {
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
     * Records the command and returns false when no adapter was found. For STATE_OFF it asks the
     * adapter to turn off; the outcome arrives later as a broadcast to mReceiver.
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
    
    /**
     * Registered in onStart and removed in onDestroy, both only for Bluetooth games. It records
     * adapter state changes. When the adapter reaches STATE_OFF after an exit request, it moves
     * game_FSM to the wait-to-close state, which then finishes the activity.
     */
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
                    switch(state)
                    {
                        case BluetoothAdapter.STATE_OFF:
                            if(bBTRequestExit == true)  gameState = BT_WAIT_TO_CLOSE_BLUETOOTH_STATE;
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
            // Messages from BluetoothChatService. Connection changes become the status text, read
            // buffers go to ProcessBtMessageRead, and the device name and toasts are shown.
            switch (msg.what) {
                case MESSAGE_STATE_CHANGE: // connection state changed
                    switch (msg.arg1) {
                        case BluetoothChatService.STATE_CONNECTED:
                            strBluetoothCommStt = ("Connected"); 
                            break;
                        case BluetoothChatService.STATE_CONNECTING:
                            strBluetoothCommStt = BT_CONNECTING;
                            mConnectedDeviceName = "";
                            break;
                        case BluetoothChatService.STATE_LISTEN:     
                            strBluetoothCommStt = "BT Listen";
                            mConnectedDeviceName = "";
                            break;
                        case BluetoothChatService.STATE_NONE:
                            strBluetoothCommStt = "BT Init";
                            mConnectedDeviceName = "";
                            break;
                    }
                    break;
                    
                case MESSAGE_READ: // message read
                    // Held so that a received buffer is parsed completely before another one is
                    // handled.
                    synchronized (syncProcessBtReadMsg)
                    {
                     
                        byte[] readBuf = (byte[]) msg.obj;
                        ProcessBtMessageRead (readBuf);
                    }
                    break;
                    
                case MESSAGE_DEVICE_NAME: // device name
                    // save the connected device's name
                    String strFullName = msg.getData().getString(DEVICE_NAME);
                    if (strFullName == null) strFullName = "Unknown";
                    
                    // The name is capped at ten characters for display.
                    int i = (strFullName.length() < 10) ? strFullName.length() :10;
                    
                    // Only the board label is shortened; the toast below shows the full name.
                    mConnectedDeviceName = strFullName.substring(0, i);
                    
                    Toast.makeText(getApplicationContext(),
                            "Connected to " + strFullName, Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_TOAST: // toast
                    Toast.makeText(getApplicationContext(), msg.getData().getString(TOAST),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

 /**
  * Receives the board view's touch messages (coordinates, event and touched deck) and Bluetooth
  * events, and passes each one to game_FSM. Bluetooth events carry no position and are tagged with
  * the remote deck type.
  */
 private final Handler gameHandler = new Handler() {
     @Override
     public void handleMessage(Message msg) {
           
             if(msg.what == BOARD_VIEW_2_GAME_MSG_WHAT)
             {
                int x            = msg.getData().getInt("xLoc"); //Card pressed location - X 
                int y            = msg.getData().getInt("yLoc"); //Card pressed location - Y 
                int tse          = msg.getData().getInt("GameEvent");
                int deckType     = msg.getData().getInt("DeckType"); 
                game_FSM(x, y, tse, deckType); 
             }
             
             if(msg.what == BLUETOOTH_2_GAME_MSG_WHAT)
             {
                int event = msg.getData().getInt("BtEvent");
                game_FSM(0, 0, event, CardView.REMOTE_PHONE_DECK_TYPE); 
             }
    }
    };

    private void gameBluetoothEnable()
    {
        // Asks the user to enable an adapter that is off. An adapter already on only triggers a
        // toast.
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
        // The user's answer comes back to onActivityResult under REQUEST_ENABLE_BT.
        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableIntent, REQUEST_ENABLE_BT);            
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
        
        // The extras are read before InitGame, because setGamePref, called from InitGame, depends
        // on bGameVariationInstant.
        int playAgainst = getIntent().getIntExtra(PLAY_AGAINST, PLAY_AGAINST_PHONE);
        int gamevariation = getIntent().getIntExtra(GAME_VARIATION, STANDARD_GAME);
        
        bRequestToCreateWarLogFile = getIntent().getBooleanExtra(CREATE_WAR_LOG_FILE, false);
        
        bBTRemotePlayer = (playAgainst != PLAY_AGAINST_PHONE);
        bGameVariationInstant = (gamevariation == INSTANT_GAME);
        
        // Full screen window
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // Deals the cards and starts the timer before the board view exists. game_FSM stays in
        // GAME_INIT_STATE until the view reports that it is ready.
        InitGame();
        
        boardCardsView = new BoardCardsView(this);
        
        setContentView(boardCardsView);
        boardCardsView.requestFocus();
        
        mSoundManager = new SoundManager();
        mSoundManager.initSounds(getBaseContext());
        
        // The INDEX_ numbers are the keys later passed to the sound manager to play each clip.
        mSoundManager.addSound(INDEX_TAKE_CARD, R.raw.clock_2_ogg);
        mSoundManager.addSound(INDEX_FAINAL_DRAG_CARD, R.raw.dragcard8_ogg);
        mSoundManager.addSound(INDEX_SCRAMBLING, R.raw.scrambling_ogg);
        mSoundManager.addSound(INDEX_SCRAMBLING_SHORT, R.raw.scrambling_short_ogg);
        mSoundManager.addSound(INDEX_CIVIL_WAR_DRUMMER, R.raw.civil_war_drummer_ogg);
  }
       
   private void InitBluetoothRemotePhone()
    {
        // Called from GAME_INIT_STATE. If Bluetooth is off, it asks the user to enable it and
        // leaves the progress dialog up until onActivityResult. If Bluetooth is on, it goes
        // straight to device selection. With no adapter at all, the activity finishes.
        if(bBTRemotePlayer == true)
        {
              progressDialog = ProgressDialog.show(Game.this, "", "Setting Bluetooth ...");
              mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
              mChatService = new BluetoothChatService(this, mHandler);
              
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
       
       if (bBTRemotePlayer == true)
       {
         IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
         registerReceiver(mReceiver, filter);
       }
   }  

   private void HandlingExitGame()
   {
       // Unless bSaveBluetoothEnabled is set, asks for Bluetooth to be turned off. If no adapter
       // exists, or Bluetooth is to be kept, the activity finishes at once; otherwise the method
       // only shows a toast after asking the adapter to turn off.
       boolean bRET;
       bExitGame = true; // Set exit game
       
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

        // Only the first Back press asks whether to abort, and it is consumed. Repeats of a held
        // key and all other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
             String Title = "Abort Game";
             String Body  = "Do you really want to Abort the Game ?";
             handleAlertDialog(Title, Body);
            
        }
        else return super.onKeyDown(keyCode, event);
        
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
        // Cancels the timer so it stops feeding game_FSM. It then releases the sound pool, the log
        // file, the receiver (registered only in Bluetooth games), the dialog and the board view's
        // resources.
        cdTimer.cancel();
        killMediaPlayer();
        if (warLogFile != null)
        {
        	warLogFile.close();
        	warLogFile = null;
        }

        if (bBTRemotePlayer == true) unregisterReceiver(mReceiver);

        if (progressDialog != null) 
        {
            progressDialog.dismiss();
            progressDialog = null;
        }        

        boardCardsView.Cleanup();
        
        // Requests garbage collection twice after cleanup; the runtime is free to ignore both
        // requests.
        System.gc();

        Runtime.getRuntime().gc();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        // For each option pair exactly one group is visible: the item that switches to the mode
        // not in use. onOptionsItemSelected flips the groups the same way when the user picks an
        // item.
        mMenu = menu;
        getMenuInflater().inflate(R.menu.main_game, menu);
        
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

        // Each mode change takes effect at once for the rest of the game. None of them is written
        // back to preferences.
        switch (item.getItemId()) 
        {
        case R.id.action_game_help:
          	Intent intentGameDocument = new Intent (this, GameDocument.class);
    		intentGameDocument.putExtra(GameDocument.GAME_DOCUMENY_KIND, GameDocument.HOW_TO_COLLET_CARDS);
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
        // In Bluetooth games the list shows the player's pack with a placeholder item for the
        // phone side.
        case R.id.action_new_pack:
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
        return bRET;
    }

	private void killMediaPlayer() {
		if(mSoundManager!=null) {
			try {
				mSoundManager.ReleaseSoundPool();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Ask the user to make this device discoverable if it is not already
     */
    private void ensureDiscoverable() {
        // Requests 300 seconds of discoverability, but only when the device is not already
        // discoverable.
        if (mBluetoothAdapter.getScanMode() !=
                BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
            Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
            discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
            startActivity(discoverableIntent);
        }
    }

    /**
     * Launch the DeviceListActivity to see devices and do scan
     */
    private void setupBTGame() {
        // Launch the DeviceListActivity to see devices and do scan (request code 9)
        Intent serverIntent = new Intent(this, DeviceListActivity.class);
        // The selected device comes back through onActivityResult with
        // REQUEST_CONNECT_DEVICE_SECURE and is connected there.
        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE_SECURE);
        ensureDiscoverable();
    }

    /**
     * Establish connection with other divice
     *
     * @param data   An {@link Intent} with {@link DeviceListActivity#EXTRA_DEVICE_ADDRESS} extra.
     * @param secure Socket Security type - Secure (true) , Insecure (false)
     */
    private void connectDevice(Intent data, boolean secure) {
        // Get the device MAC address
        String address = data.getExtras()
                .getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
        // Get the BluetoothDevice object
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        //Device is either Dealer or Slave
        //The device with the higher MAC address is the Master
        String MyAddress = mBluetoothAdapter.getAddress().toUpperCase();
        // Both addresses are compared in upper case, character by character, and the first
        // difference decides the role; both devices run the same comparison, so they reach
        // opposite roles. For example, against a remote address 00:0F..., a local address 00:1A...
        // first differs at the fourth character, '1' above '0', so this device is master.
        String RemoteMyAddress = address.toUpperCase();
        byte[] bytMyAddress = MyAddress.getBytes();
        byte[] bytRemoteAddress = RemoteMyAddress.getBytes();
        if ((bytMyAddress != null) && (bytRemoteAddress != null)) {
            for (int i = 0; i < bytMyAddress.length; i++) {
                if (bytMyAddress[i] > bytRemoteAddress[i]) {
                    MasterHigherMacAddressDevice = BT_MASTER_PLAYER_DEVICE;
                    break;
                } else if (bytMyAddress[i] < bytRemoteAddress[i]) {
                    MasterHigherMacAddressDevice = BT_SLAVE_REMOTE_DEVICE;
                    break;
                }
            }
        }
        // Attempt to connect to the Bluetooth device.
        mChatService.connect(device, secure);
    }

    /**
     * Prepare the Alert Dialog
     *
     * @param strTitle
     * @param StrMessage
     */
    private void handleAlertDialog(String strTitle, String StrMessage) {
        // prepare the alert box
        String strOK = "OK", strNO = "NO", strYES = "YES";
        // The title chooses the buttons. Save Battles, Game Information, Abort Game and Warning
        // each get their own handling. Any other title, including the internal error titles, is
        // fatal and ends the game on OK.
        _AlertDialog = new AlertDialog.Builder(this);
        // set the message to display
        _AlertDialog.setTitle(strTitle);
        _AlertDialog.setMessage(StrMessage);
        // Either answer marks that the user responded; YES first sends the log by e-mail.
        if (strTitle.contentEquals("Save Battles")) {
            _AlertDialog.setPositiveButton(strYES, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                    //User said YES and we may email the file
                    sendEmailOfWarLogFile();
                    gameOver_bUserResponseToSaveFile = true;

                }
            });

            _AlertDialog.setNegativeButton(strNO, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                    gameOver_bUserResponseToSaveFile = true;
                }
            });
            _AlertDialog.show();
        } else if (strTitle.contentEquals("Game Information")) {
            _AlertDialog.setPositiveButton(strOK, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                }
            });
            _AlertDialog.show();
        } else if (strTitle.contentEquals("Abort Game")) {
            // Aborting a Bluetooth game goes through the close states, which stop the connection
            // and turn the adapter off. A local game finishes at once.
            _AlertDialog.setPositiveButton(strYES, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                    if (bBTRemotePlayer) {
                        gameState = BT_START_CLOSE_BLUETOOTH_STATE;
                    } else {
                        //then finish()
                        finish();
                    }
                }
            });
            _AlertDialog.setNegativeButton(strNO, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                }
            });
            _AlertDialog.show();

        } else if (strTitle.contentEquals("Warning")) {
            _AlertDialog.setPositiveButton(strOK, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                }
            });
            _AlertDialog.show();
        } else {
            //Any other title is treated as a fatal error that ends the game
            bFatalGameError = true;
            _AlertDialog.setPositiveButton(strOK, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                    if (bBTRemotePlayer) {
                        gameState = BT_START_CLOSE_BLUETOOTH_STATE;
                    } else {
                        //then finish()
                        finish();
                    }
                }
            });
            _AlertDialog.show();
        }
    }

    //Green Color theme Background for game view
    public boolean getPref_GreenBackgroundBoard() {
        return bGreenBackgroundBoard;
    }

    //Show Only Upper Line Card
    public boolean getPref_MinimumOverlayCard() {
        return bUppeLineCard;
    }

    //Use Smaller Cards size on Big Screens
    public boolean getPref_SmallerCardSizeOnBigScreen() {
        return bSmallerCardSizeOnBigScreen;
    }

    /**
     * Read game preferences at the start of the game
     */
    private void setGamePref() {
        // Reads every option once; the defaults given apply when a key was never stored.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // move cards automatically by timer
        bMovedCardsByTimer = sharedPrefs.getBoolean("MovingCards_Key", true);
        // get regular card moving sound setting key
        bMoveCardSoundOn = sharedPrefs.getBoolean("MoveCardSound_Key", true);
        // get shuffling cards sound setting key
        bScramblingSoundON = sharedPrefs.getBoolean("Shuffling_Sound_Key", true);
        // get war sound setting key
        bWarSoundON = sharedPrefs.getBoolean("War_Sound_Key", true);
        // one card deck or two decks
        boolean bIsTwoCardsDecks = sharedPrefs.getBoolean("TwoCardsDecks_key", false);
        useCardsDecks = bIsTwoCardsDecks ? 2 : 1;
        // 3 or 4 cards
        boolean bMaxCardsInWar_4 = sharedPrefs.getBoolean("DrawMoreCardsInWar_key", true);
        bCoveredCardInWar = sharedPrefs.getBoolean("CoveredCardsInWar_key", false);
        // The instant variation overrides the preference with one card per war round. A single
        // card has nothing to cover, so covering is turned off. Otherwise the preference picks 4
        // or 3 cards.
        if (bGameVariationInstant) {
            maxCardsInWar = 1;
        } else if (bMaxCardsInWar_4) {
            maxCardsInWar = 4;
        } else {
            maxCardsInWar = 3;
        }
        if (maxCardsInWar == 1) {
            bCoveredCardInWar = false;
        }
        bUppeLineCard = sharedPrefs.getBoolean("CardAppearWithOnlyItsUpperLine_key", true);
        bGreenBackgroundBoard = sharedPrefs.getBoolean("BackgroundGameTheme_key", true);
        bSmallerCardSizeOnBigScreen = sharedPrefs.getBoolean("SmallerCardsSize_key", false);
        bDoShuffle = sharedPrefs.getBoolean("DoShuffling_key", true);
        bSanityChecking = sharedPrefs.getBoolean("DoSanityChecking_key", false);
        String strMovingCardAnimation = sharedPrefs.getString("AnimationCardsSpeed_Key", "1");
        // The stored string must be a number: "1" selects fast animation and "0" normal.
        movingCardAnimation = Integer.parseInt(strMovingCardAnimation);
        bTapToInitiateMovingRegularBattleCards = sharedPrefs.getBoolean("TapToMoveRegularBattleCards_key", false);
        bTapToInitiateMovingWarBattleCards = sharedPrefs.getBoolean("TapToMoveWarBattleCards_key", true);
    }

    /**
     * Main Activity is ready for initialize the Game
     */
    public void setViewGameIsReady() {
        // Also lays the first placeholder card on each deck.
        bGameViewIsReady = true;
        TakeInitCards();
    }

    /**
     * Debugging Cards Deck Scrambling
     *
     * @param MaxDeckNum
     * @param Scenario predefined dealing scenario
     */
    private void setInitDebuggingShuffle(byte MaxDeckNum, int Scenario) {

        //Array of Values and Kinds for 8 cards on the Phone and the Player
        final int phoneVlaueScenario_1[] = {3, 4, 7, 9, 5, 9, 3, 11};
        final int phoneKindScenario_1[] = {1, 1, 1, 2, 3, 1, 4, 1};
        //Player card will be distinct (different card from the Phone)
        //to avoid distribution of the same card into the Player and the Phone
        final int playerVlaueScenario_1[] = {3, 5, 6, 9, 7, 8, 3, 7};
        final int playerKindScenario_1[] = {2, 2, 2, 4, 3, 4, 3, 2};

        // Values written with a leading zero are octal literals, equal to their decimal values for
        // 2 to 7. 8 and 9 are written without the zero, since 08 and 09 are not valid Java
        // literals.
        final int phoneVlaueScenario_5[] = {02, 03, 04, 05, 06, 07, 8, 9, 10, 11, 12, 13, 14,
                02, 03, 04, 05, 06, 07, 8, 9, 10, 11, 12, 13, 14,
                02, 03, 04, 05, 06, 07, 8, 9, 10, 11, 12, 13, 14,
                02, 03, 04, 05, 06, 07, 8, 9, 10, 11, 12, 13, 13};
        final int phoneKindScenario_5[] = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
                3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
                1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
                3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
        final int playerVlaueScenario_5[] = new int[52];
        playerVlaueScenario_5[0] = 02;
        playerVlaueScenario_5[1] = 03;
        playerVlaueScenario_5[2] = 04;
        playerVlaueScenario_5[3] = 05;
        playerVlaueScenario_5[4] = 06;
        playerVlaueScenario_5[5] = 07;
        playerVlaueScenario_5[6] = 8;
        playerVlaueScenario_5[7] = 9;
        playerVlaueScenario_5[8] = 10;
        playerVlaueScenario_5[9] = 11;
        playerVlaueScenario_5[10] = 12;
        playerVlaueScenario_5[11] = 13;
        playerVlaueScenario_5[12] = 14;
        playerVlaueScenario_5[13] = 02;
        playerVlaueScenario_5[14] = 03;
        playerVlaueScenario_5[15] = 04;
        playerVlaueScenario_5[16] = 05;
        playerVlaueScenario_5[17] = 06;
        playerVlaueScenario_5[18] = 07;
        playerVlaueScenario_5[19] = 8;
        playerVlaueScenario_5[20] = 9;
        playerVlaueScenario_5[21] = 10;
        playerVlaueScenario_5[22] = 11;
        playerVlaueScenario_5[23] = 12;
        playerVlaueScenario_5[24] = 13;
        playerVlaueScenario_5[25] = 14;
        playerVlaueScenario_5[26] = 02;
        playerVlaueScenario_5[27] = 03;
        playerVlaueScenario_5[28] = 04;
        playerVlaueScenario_5[29] = 05;
        playerVlaueScenario_5[30] = 06;
        playerVlaueScenario_5[31] = 07;
        playerVlaueScenario_5[32] = 8;
        playerVlaueScenario_5[33] = 9;
        playerVlaueScenario_5[34] = 10;
        playerVlaueScenario_5[35] = 11;
        playerVlaueScenario_5[36] = 12;
        playerVlaueScenario_5[37] = 13;
        playerVlaueScenario_5[38] = 14;
        playerVlaueScenario_5[39] = 02;
        playerVlaueScenario_5[40] = 03;
        playerVlaueScenario_5[41] = 04;
        playerVlaueScenario_5[42] = 05;
        playerVlaueScenario_5[43] = 06;
        playerVlaueScenario_5[44] = 07;
        playerVlaueScenario_5[45] = 8;
        playerVlaueScenario_5[46] = 9;
        playerVlaueScenario_5[47] = 10;
        playerVlaueScenario_5[48] = 11;
        playerVlaueScenario_5[49] = 12;
        playerVlaueScenario_5[50] = 13;
        playerVlaueScenario_5[51] = 14;

        //Player card will be distinct (different card from the Phone)
        //to avoid distribution of the same card into the Player and the Phone
        final int playerKindScenario_5[] = {2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
                4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
                2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
                4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4};

        final int phoneVlaueScenario_6[] = {02, 03, 04, 05, 06, 07, 8, 9, 10, 11, 12, 13, 14,
                02, 03, 10};
        final int phoneKindScenario_6[] = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
                3, 3, 3};

        //Player card will be distinct (different card from the Phone)
        //to avoid distribution of the same card into the Player and the Phone
        final int playerVlaueScenario_6[] = new int[16];
        playerVlaueScenario_6[0] = 02;
        playerVlaueScenario_6[1] = 03;
        playerVlaueScenario_6[2] = 04;
        playerVlaueScenario_6[3] = 05;
        playerVlaueScenario_6[4] = 06;
        playerVlaueScenario_6[5] = 07;
        playerVlaueScenario_6[6] = 8;
        playerVlaueScenario_6[7] = 9;
        playerVlaueScenario_6[8] = 10;
        playerVlaueScenario_6[9] = 11;
        playerVlaueScenario_6[10] = 12;
        playerVlaueScenario_6[11] = 13;
        playerVlaueScenario_6[12] = 14;
        playerVlaueScenario_6[13] = 02;
        playerVlaueScenario_6[14] = 03;
        playerVlaueScenario_6[15] = 9;
        //Player card will be distinct (different card from the Phone)
        //to avoid distribution of the same card into the Player and the Phone
        final int playerKindScenario_6[] = {2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
                4, 4, 4};

        // Fixed test deals. Scenarios 1 to 3 build short decks card by card; 4 uses the eight-card
        // arrays, 5 the 52-card arrays and 6 the 16-card arrays, giving phone and player the cards
        // at the same array positions. Any other scenario leaves the decks empty. All four decks
        // are first recreated empty.
        phoneD = new CardsDeck(maxDeckNum, 104, 0);
        playerD = new CardsDeck(maxDeckNum, 104, 0);
        phoneND = new CardsDeck(maxDeckNum, 104, 0);
        playerND = new CardsDeck(maxDeckNum, 104, 0);
        switch (Scenario) {
            case 1:
                //PLAYER Card Deck------------------------------
                //PHONE Card Deck------------------------------
                Card c = new Card(2, 1);
                playerD.addCardToDeck(c);
                Card c1 = new Card(3, 1);
                playerD.addCardToDeck(c1);
                Card c2 = new Card(4, 1);
                playerD.addCardToDeck(c2);
                Card c3 = new Card(2, 2);
                phoneD.addCardToDeck(c3);
                Card c4 = new Card(6, 2);
                phoneD.addCardToDeck(c4);
                Card c5 = new Card(7, 2);
                phoneD.addCardToDeck(c5);
                Card c6 = new Card(8, 2);
                phoneD.addCardToDeck(c6);
                break;
            case 2:
                //PLAYER Card Deck------------------------------
                Card c7 = new Card(2, 1);
                playerD.addCardToDeck(c7);
                Card c8 = new Card(5, 1);
                playerD.addCardToDeck(c8);
                Card c9 = new Card(6, 1);
                playerD.addCardToDeck(c9);
                Card c10 = new Card(7, 1);
                playerD.addCardToDeck(c10);
                Card c11 = new Card(8, 1);
                playerD.addCardToDeck(c11);
                Card c12 = new Card(11, 1);
                playerD.addCardToDeck(c12);
                //---PHONE Card Deck------------------------------
                Card c13 = new Card(3, 2);
                phoneD.addCardToDeck(c13);
                Card c14 = new Card(5, 2);
                phoneD.addCardToDeck(c14);
                Card c15 = new Card(6, 2);
                phoneD.addCardToDeck(c15);
                Card c16 = new Card(7, 2);
                phoneD.addCardToDeck(c16);
                Card c17 = new Card(9, 2);
                phoneD.addCardToDeck(c17);
                Card c18 = new Card(12, 2);
                phoneD.addCardToDeck(c18);
                break;
            case 3:
                //PLAYER Card Deck------------------------------
                //PHONE Card Deck------------------------------
                Card c19 = new Card(2, 1);
                playerD.addCardToDeck(c19);
                Card c20 = new Card(3, 1);
                playerD.addCardToDeck(c20);
                Card c21 = new Card(4, 1);
                playerD.addCardToDeck(c21);
                Card c22 = new Card(8, 2);
                phoneD.addCardToDeck(c22);
                Card c23 = new Card(9, 2);
                phoneD.addCardToDeck(c23);
                Card c24 = new Card(10, 2);
                phoneD.addCardToDeck(c24);
                break;
            case 5:
                for (int i = 0; i < phoneVlaueScenario_5.length; i++) {
                    Card phoneCard = new Card(phoneVlaueScenario_5[i], phoneKindScenario_5[i]);
                    phoneD.addCardToDeck(phoneCard);
                    Card playerCard = new Card(playerVlaueScenario_5[i], playerKindScenario_5[i]);
                    playerD.addCardToDeck(playerCard);
                }
                break;
            case 6:
                for (int i = 0; i < phoneVlaueScenario_6.length; i++) {
                    Card phoneCard = new Card(phoneVlaueScenario_6[i], phoneKindScenario_6[i]);
                    phoneD.addCardToDeck(phoneCard);
                    Card playerCard = new Card(playerVlaueScenario_6[i], playerKindScenario_6[i]);
                    playerD.addCardToDeck(playerCard);
                }
                break;
            case 4:
                for (int i = 0; i < phoneVlaueScenario_1.length; i++) {
                    Card phoneCard = new Card(phoneVlaueScenario_1[i], phoneKindScenario_1[i]);
                    phoneD.addCardToDeck(phoneCard);
                    Card playerCard = new Card(playerVlaueScenario_1[i], playerKindScenario_1[i]);
                    playerD.addCardToDeck(playerCard);
                }
                break;
            default:
                break;
        }// endof - switch (Scenario)

        //Each game initialization starts with the Prev Decks initialized to the dealt cards
        playerPrevD = new CardsDeck(playerD);
        phonePrevD = new CardsDeck(phoneD);
        dbPlayerPrevD = new CardsDeck(playerD);
        dbPhonePrevD = new CardsDeck(phoneD);

        LogCardsDeck(CardView.PHONE_DECK_TYPE, phoneD);
        LogCardsDeck(CardView.PLAYER_DECK_TYPE, playerD);

        //Save initial Game Cards Deck for Player to open them
        saveNewPackToFile(true, phoneD);
        saveNewPackToFile(false, playerD);
    }////endof setInitDebuggingShuffle(byte MaxDeckNum,int Scenario)

    /**
     * Checks that every card of a Prev deck was marked as played. It returns false at the first
     * card whose value and kind both differ from 255, and true otherwise, including for an empty
     * deck. In a local game the take methods call it before swapping in the next deck.
     */
    private boolean InspectPrevDeckValidity(CardsDeck PrevD) {
        boolean b = true;
        for (int i = 0; i < PrevD.getNumberOfCards(); i++) {
            Card[] c1 = PrevD.getCardsDeck();
            if ((c1[i].getCardValue() != 255) && (c1[i].getKindOfCard() != 255)) {
                b = false;
                break;
            }
        }
        return b;
    }

    /**
     * Show the relevant Game Info including Error Statistics
     */
    private void ShowGameInfo() {
        // Builds the statistics text. In a Bluetooth game it adds the role, the remote name and
        // the error counters; the general frame error is the sum of the six length-or-type
        // counters.
        String strBTCommStatus = "", Note = "", Master = "", strBTRemoteName = "";
        if (bBTRemotePlayer) {
            int genFrameError = btReqCardInfoMsgError + btResCardInfoMsgError + btReqCardInfoInWarMsgError + btResCardInfoInWarMsgError
                    + btReqGameStatusMsgError + btResGameStatusMsgError;
            Note = "Note:\n\rThe Master/Slave Device is determined uniquely via MAC address." +
                    "The Master is the Dealer and it delivers the cards to Slave device" +
                    "\n\r" + "\n\r";
            if (MasterHigherMacAddressDevice == BT_MASTER_PLAYER_DEVICE) {
                Master = " This device is MASTER - Dealer" + "\n\r" + "\n\r";
            } else {
                Master = "The Remote Device is Master" + "\n\r" + "\n\r";
            }
            strBTRemoteName = "Remote Bluetooth Device Name - " + getBluetoothDeviceName() + "\n\r" + "\n\r";
            strBTCommStatus =
                    "Bluetoooth Comm Error: " + "    " +
                            "\n\r===========================" +
                            "\n\r" + "RES Card CS Error          " + btResCardInfoMsgChecksumError +
                            "\n\r" + "RES Card CS Error (WAR)    " + btResCardInfoInWarMsgChecksumError +
                            "\n\r" + "REQ Card CS Error          " + btReqCardInfoMsgChecksumError +
                            "\n\r" + "REQ Card CS Error (WAR)    " + btReqCardInfoInWarMsgChecksumError +
                            "\n\r" + "REQ Status                 " + btReqGameStatusMsgChecksumError +
                            "\n\r" + "RES Status                 " + btResGameStatusMsgChecksumError +
                            "\n\r" + "General Frame Error        " + genFrameError + "\n\r";
        }
        String Title = "Game Information";
        String Body = "Battles:        " + BattlesCnt +
                "\n\rTotal Wars:     " + WarInGameCnt +
                "\n\rWars:           " + SuccessiveWarCnt[WAR_TITLE_INDEX] +
                "\n\rDouble Wars:    " + SuccessiveWarCnt[DOUBLE_TITLE_INDEX] +
                "\n\rTriple Wars:    " + SuccessiveWarCnt[TRIPLE_TITLE_INDEX] +
                "\n\rQuadruple or Higher Wars: " + SuccessiveWarCnt[QUADRUPLE_AND_HIGHER_TITLE_INDEX] + "\n\r" + "\n\r" + Master + strBTRemoteName + Note + strBTCommStatus;

        handleAlertDialog(Title, Body);
    }

    /**
     * Marks the first card with the same value and kind as played (255/255), so in a two-pack game
     * identical cards are matched one at a time. A card that is not found means the decks disagree
     * with what was dealt: a fatal dialog is raised, false is returned, and callers stop handling
     * the event.
     */
    private boolean FindCardInPrevDeck(CardsDeck PrevD, Card cc)
    {
        int DeckNoOfCard = PrevD.getNumberOfCards();
        for (int i = 0; i < DeckNoOfCard; i++)
        {
            Card[] c = PrevD.getCardsDeck();
            if (c[i].getCardValue()==cc.getCardValue() && c[i].getKindOfCard()==cc.getKindOfCard() ) // remove the founded card value and kind
            {
                PrevD.UpdateCardInDeck(i, 255, 255);
                return true;
            }
        }

        String Title="Abort Game - Internal Game Error";
        String Body= "Please Tap OK to exit the current Game"+"\n\r"+
                "Internal Error occurs in method <<FindCardInPrevDeck>> "+"\n\r" +
                "Card:  Value = "+ cc.getCardValue()+"  Kind = "+ cc.getKindOfCard()+"\n\r" +
                "I will appreciate if you notify me about improper behavior of the Game by my e-mail = support@cardgame.example"+"\n\r" +
                "Restart the game " ;

        handleAlertDialog(Title,Body);
        return false;
    }

    private void LogCardsDeck(int deckType, CardsDeck deck) {
    }

    /*-----------------------------------------------------------
    * distribute the shuffled deck alternately between the phone and the player deck
    * returns 0 when both decks hold half of the cards, otherwise 1 or 2
    */
   private int SetInitShuffle(byte MaxDeckNum)
   {
          // Shuffles the configured packs and deals them alternately, the first card going to the
          // phone. With one pack of 52, cards 1, 3, 5 go to phoneD and 2, 4, 6 to playerD, 26
          // each. It returns 1 if the player's half is the wrong size and 2 if the phone's half
          // is; when both are wrong, 2 wins. Either error raises a dialog.
          int RET=0;//0- mean that all deck init cards between Phone and Player distributed
          int ind=0;
          phoneD=   new CardsDeck(maxDeckNum,104,0);
          playerD=  new CardsDeck(maxDeckNum,104,0);
          phoneND=  new CardsDeck(maxDeckNum,104,0);
          playerND= new CardsDeck(maxDeckNum,104,0);
          // A failed shuffle only raises the dialog; the deal still runs.
          shuffleDeck= new CardsDeck(MaxDeckNum);

          if(!shuffleDeck.getInitShuffleStatus()){
              String Title="Abort Game - Internal Game Error";
              String Body= "Please Tap OK to exit the current Game"+"\n\r"+
                    "Internal Error occurs in method <<SetInitShuffle>> "+"\n\r" +
                    "I will appreciate if you notify me about improper behavior of the Game by my e-mail = support@cardgame.example"+"\n\r" +
                    "Restart the game " ;

             handleAlertDialog(Title,Body);
          }

          Card ShuffleCard;
          // ind counts cards from 1, so its low bit alternates phone, player, phone, and so on.
          while ((ShuffleCard=shuffleDeck.takeNextCardInDeck())!=null)
          {
              ind++;
              if((ind&0x01)==0x01) phoneD.addCardToDeck(ShuffleCard);
              else playerD.addCardToDeck(ShuffleCard);
          }

          // Each side must hold half of CardsDeck.MAX_CARDS_IN_DECK cards per pack.
          if(playerD.getNumberOfCards()!=(CardsDeck.MAX_CARDS_IN_DECK*MaxDeckNum)/2) RET=1;
          if(phoneD.getNumberOfCards() !=(CardsDeck.MAX_CARDS_IN_DECK*MaxDeckNum)/2) RET=2;

          // The Prev copies start from the dealt decks, so FindCardInPrevDeck can check each draw
          // against them.
          playerPrevD=new CardsDeck(playerD);
          phonePrevD=new CardsDeck(phoneD);// assign prevdeck to phonePrevD
          // copies of the initial decks
          dbPlayerPrevD=new CardsDeck(playerD);
          dbPhonePrevD=new CardsDeck(phoneD);
          LogCardsDeck(CardView.PHONE_DECK_TYPE, phoneD);
          LogCardsDeck(CardView.PLAYER_DECK_TYPE, playerD);

          //save the initial decks when the phone side is not a remote player
          if (!bBTRemotePlayer) {
              savePhoneAndPlayerPacksToFile();
          }

         // Totals are recomputed from the new decks; no card is on the table yet.
         playerCurTakeCardsCnt=0;
         phoneCurTakeCardsCnt=0;
         btRemoteCurTakeCardCnt=0;
         phoneTotalCards = getNumberOfCardDeck(CardView.PHONE_DECK_TYPE)+ getNumberOfCardDeck(CardView.NEXT_PHONE_DECK_TYPE);
         playerTotalCards=getNumberOfCardDeck(CardView.PLAYER_DECK_TYPE)+ getNumberOfCardDeck(CardView.NEXT_PLAYER_DECK_TYPE);

         if(RET!=0)
         {
              String Title="Abort Game - Internal Game Error";
              String Body="Please Tap OK to exit the current Game"+"\n\r"+
                          "Internal Error occurs in method <<SetInitShuffle> "+"in Distribution cards RET Code is   "+RET+"\n\r"+
                          "I will appreciate if you notify me about improper behavior of the Game by my e-mail = support@cardgame.example"+"\n\r" +
                          "Restart the game " ;
              handleAlertDialog(Title,Body);
         }
          return RET;
   }

    /***********************************************************************************************
     *Reset BlueTooth communication error variables
     */
    private void ResetBluetoothCommErrorVar()
    {
        //--reset the phone  communication error-variables
        btReqCardInfoMsgChecksumError    =0;
        btReqCardInfoMsgError            =0;
        btResCardInfoMsgChecksumError    =0;
        btResCardInfoMsgError            =0;
        btReqCardInfoInWarMsgChecksumError=0;
        btReqCardInfoInWarMsgError       =0;
        btReqCardInfoInWarMsgChecksumError=0;
        btReqCardInfoInWarMsgError       =0;
        btReqCardInfoInWarMsgChecksumError=0;
        btReqCardInfoInWarMsgError       =0;
        btReqGameStatusMsgChecksumError  =0;
        btReqGameStatusMsgError          =0;
        btResGameStatusMsgChecksumError  =0;
        btResGameStatusMsgError          =0;
    }

    /***********************************************************************************************
     *Reset War-State-Var - see name
     */
    private void ResetWarStateVar()
    {
        // The arrays must already exist; InitWarStateVar creates them. Calling this first throws
        // NullPointerException.
        for (int i=0; i<MAX_SUCCESSIVE_WAR; i++)
        {
            // ResetWarStateVar is called before each Bluetooth battle, so every war round can take
            // its cards again.
            bPlayerTakeNewCardInWar[i]=false;
            bPhoneTakeNewCardInWar[i]=false;
        }
    }

    /***********************************************************************************************
     *  InitWarState-Var -see name
     */
    private void InitWarStateVar()
    {
        // Creates the per-round take flags. This must run before ResetWarStateVar or any Bluetooth
        // war handling reads them; InitGame and InitGameVar both call it.
        bPlayerTakeNewCardInWar=new boolean[MAX_SUCCESSIVE_WAR];
        bPhoneTakeNewCardInWar=new boolean[MAX_SUCCESSIVE_WAR];

        for (int i=0; i<MAX_SUCCESSIVE_WAR; i++)
        {
            bPlayerTakeNewCardInWar[i]= false;
            bPhoneTakeNewCardInWar[i]= false;
        }

    }

    /***********************************************************************************************
     *  pop-up dialog asking the user whether to save the battles on a file
     */
    private void ShowSaveBattlesDialog()
    {
        String Title="Save Battles";
        String Body="Do You Want to Save all the Battles on a File";

        handleAlertDialog(Title, Body);
    }

    public static byte getMaxDecks()
    {
        return maxDeckNum;
    }

    /* return the number of time the deck has been shuffled
    *
    */
    public int getRoundNoOfScramblingDeck(int deckType)
    {
        // In a Bluetooth game, the shuffle round of the phone deck is the remote player's own,
        // taken from the remote's last frame.
        int maxRoundNum=0;
        switch (deckType)
        {
            case CardView.PHONE_DECK_TYPE:
                if(bBTRemotePlayer) maxRoundNum=btRemoteNumberShuffling;
                else maxRoundNum=phoneD.getRoundNo();
                break;
            case CardView.PLAYER_DECK_TYPE: maxRoundNum=playerD.getRoundNo();
                break;
            case CardView.NEXT_PHONE_DECK_TYPE: maxRoundNum=phoneND.getRoundNo();
                break;
            case CardView.NEXT_PLAYER_DECK_TYPE: maxRoundNum=playerND.getRoundNo();
                break;
        }

        return  maxRoundNum;
    }

    /***********************************************************************************************
     *reset the game variables
     */
    private void InitGameVar()
    {
        // Resets everything a new game needs, while keeping the preferences and the log file. The
        // board is told to clear its items before the local vectors are cleared, so both end
        // empty.
        bGameViewIsReady = true;
        bBTRequestExit =false; //reset exit game-message
        CardView cvClear=new CardView();
        CreateGameMsgToBaordCardsView(GAME_2_VIEW_MSG_WHAT,CardView.CLEAR_VECTOR_ITEMS,cvClear);
        vPhoneCV.clear();
        vPlayerCV.clear();
        BtRunIndex=0;
        BtWarRunIndex=0;
        SaveBtRunIndex=0; //saved BtRunIndex data
        SaveWarBtRunIndex=-1;//saved BtWarRunIndex data

        btGameWar=NO_WAR;
        btCommStateInitShuffle=BT_IDLE_STATE; //the current state of BT Init Shuffle communication
        btCommStateGameStatus=BT_IDLE_STATE; //the current state of BT Game Status communication

        btTxMaxTimeInitShuffle=0;
        btTxMaxTimeGameStatus=0;
        btTxMaxTimeReqCardInfo=0;
        btTxMaxTimeReqCardInfoInWar=0;

        BtPlayerStatus=0; //the Bluetooth remote player status

        ResetBluetoothCommErrorVar();//reset the phone variables
        InitWarStateVar();

        bPlayerHasNoMoreCards=false;
        bPhoneHasNoMoreCards=false;
        bPhoneTakeNewCard=false;
        bPlayerTakeNewCard=false;
        bPhoneNewCardCompleted= false;
        BattlesCnt=0;
        WarInGameCnt=0;
        WarIndex=0;
        for(int i=0;i<strWarCnt.length;i++)
            SuccessiveWarCnt[i]=0;
        CardSN=0;
        phoneWarCardsCounter=0;
        playerWarCardsCounter=0;
        phoneVecAction=CardView.NULL_VECTOR_ITEM;
        playerVecAction=CardView.NULL_VECTOR_ITEM;
        bObtainedBtPlayerCards=false;
        bInManualMovingCard=false;

        bPhoneCardWIN=false;
        bInternalGameFault = false;//reset
        InitShuffleTimer = 0;//reset

        bFatalGameError=false;//reset
        // RestartGame overrides this right after with GAME_INIT_SHUFFLE_STATE, which skips
        // Bluetooth setup because the connection already exists.
        gameState = GAME_INIT_STATE;
    }

    /***********************************************************************************************
     *    setup a new game: reset the game variables, shuffle and distribute the decks again
     *    and restart the game timer
     */
    private void RestartGame()
    {

        // Clears the board's own card list first; InitGameVar then posts a clear and empties the
        // local vectors.
        boardCardsView.ResetCardFromVec();
        InitGameVar();
        // The timer is stopped while the decks are rebuilt and started again just before the
        // placeholders are laid down.
        cdTimer.cancel();
        CardSN=0;       //the SN on MovingCard

        //set configured phone and player DECKs
        CardsDeck.SetTestBuffInitValue();
        if(useCardsDecks >2) useCardsDecks=1;
        maxDeckNum= (byte) useCardsDecks;

        SetInitShuffle(maxDeckNum);           //again full shuffling game
        CardsDeck.InspectDeck();
        movCardsState[0]=MOVCARD_INIT_STATE;
        movCardsState[1]=MOVCARD_INIT_STATE;
        movCardIndex=0;//index of the smooth moved element
        movingCV=new CardView();//a card view object will be assigned in each new moving card action

        setVolumeControlStream(android.media.AudioManager.STREAM_MUSIC);
        //--the random values----
        randINT= (new Random()).nextInt(65000);
        BtLoByteRand = (byte) ((randINT&0xff));
        BtHiByteRand = (byte) ((( randINT &0xff00)>>8));

        bPhoneTakeNewCard=false; //ask the phone to take a new card
        bPlayerTakeNewCard=false;//ask the Player to take a new card
        bPhoneNewCardCompleted= false;//indicate if the phone took the new card

        gameState = GAME_INIT_SHUFFLE_STATE;
        cdTimer.start();
        // The placeholders are laid again because the clear above removed the old ones.
        TakeInitCards();

        if(boardCardsView!=null) boardCardsView.Preset_WCG_Time();

    }

    private boolean isWarLogFileValid() {
        // A log counts as valid only when the user asked for one and it opened correctly.
        if (warLogFile!=null && bRequestToCreateWarLogFile && warLogFile.status()==WarLogFile.WAR_LOG_FILE_STATUS_OK) return true;
        else return false;
    }

    /***********************************************************************************************
    *    -set the preferences and create the war log file if requested
    *    -shuffle and distribute the decks to the phone and the player
    *    -start the game timer
    */
    private void InitGame()
    {

        // Preferences are read first, because the deck count, war size and covering they set are
        // used by the deal below.
        setGamePref();//set the default and Preferences
        bBTRequestExit=false;
        indexBattles=1;

        //--create and set WarLog-File--------------
            if(bRequestToCreateWarLogFile) {
            warLogFile=new WarLogFile();
            warLogFile.CreateWarLogFile(getApplicationContext());
            }

        CardSN=0;
        BattlesCnt=0;
        WarInGameCnt=0;
        WarIndex=0;
        for(int i=0;i<strWarCnt.length;i++)
                SuccessiveWarCnt[i]=0;

        //set configured phone and player DECKs
        CardsDeck.SetTestBuffInitValue();
        if(useCardsDecks>2) useCardsDecks=1;
        maxDeckNum= (byte) useCardsDecks;

        SetInitShuffle(maxDeckNum);     //distribute CardsDeck-init-Cards to phone and player
        CardsDeck.InspectDeck();
        movCardsState[0]=MOVCARD_INIT_STATE;
        movCardsState[1]=MOVCARD_INIT_STATE;
        movCardIndex=0;//index of the smooth moved element
        movingCV=new CardView();//a card view object will be assigned in each new moving card action

        // Ticks every 100 ms for 10 s; onFinish starts it again, so it runs until it is cancelled.
        cdTimer=new GameTimer(10000L, 100L);
        cdTimer.start();

        setVolumeControlStream(android.media.AudioManager.STREAM_MUSIC);
        //--the random values----
        randINT= (new Random()).nextInt(65000);
        BtLoByteRand = (byte) ((randINT&0xff));
        BtHiByteRand = (byte) ((( randINT &0xff00)>>8));

        bPhoneTakeNewCard=false; //ask the phone to take a new card
        bPlayerTakeNewCard=false;//ask the Player to take a new card
        bPhoneNewCardCompleted= false;//indicate if the phone took the new card
        InitWarStateVar();              //init war-state default values

        gameState = GAME_INIT_STATE;
    }

    /********************************************************************************************************
    play sounds media from chosen sound-Pool
    */
    private synchronized void PlayGameWarSound(int SoundID)
    {
        // The menu's sound switch overrides every category, and each clip plays only if its own
        // preference also allows it. Errors from the sound pool are printed and ignored.
        if(bSoundOn)
        {
            try
            {
                switch (SoundID)
                {
                    case INDEX_TAKE_CARD: if(bMoveCardSoundOn) mSoundManager.playSound(INDEX_TAKE_CARD);
                        break;
                    case INDEX_FAINAL_DRAG_CARD: if(bMoveCardSoundOn) mSoundManager.playSound(INDEX_FAINAL_DRAG_CARD);
                        break;
                    case INDEX_SCRAMBLING: if(bScramblingSoundON) mSoundManager.playSound(INDEX_SCRAMBLING);
                        break;
                    case INDEX_SCRAMBLING_SHORT: if(bScramblingSoundON) mSoundManager.playSound(INDEX_SCRAMBLING_SHORT);
                        break;
                    case INDEX_CIVIL_WAR_DRUMMER: if(bWarSoundON) mSoundManager.playSound(INDEX_CIVIL_WAR_DRUMMER);
                        break;
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /********************************************************************************************************
     *create new thread and play thread
     */
    public synchronized void PlayGameWarSoundThread(final int SoundID)
    {
        // Same as PlayGameWarSound, but the sound call runs on a new thread so the caller does not
        // wait for it.
        if(bSoundOn)
        {
            new Thread(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        switch (SoundID)
                        {
                            case INDEX_TAKE_CARD: if(bMoveCardSoundOn) mSoundManager.playSound(INDEX_TAKE_CARD);
                                break;
                            case INDEX_FAINAL_DRAG_CARD: if(bMoveCardSoundOn) mSoundManager.playSound(INDEX_FAINAL_DRAG_CARD);
                                break;
                            case INDEX_SCRAMBLING: if(bScramblingSoundON) mSoundManager.playSound(INDEX_SCRAMBLING);
                                break;
                            case INDEX_SCRAMBLING_SHORT: if(bScramblingSoundON) mSoundManager.playSound(INDEX_SCRAMBLING_SHORT);
                                break;
                            case INDEX_CIVIL_WAR_DRUMMER: if(bWarSoundON) mSoundManager.playSound(INDEX_CIVIL_WAR_DRUMMER);
                                break;
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    private void playMedia_Scrambling(int maxCards){
        if (bScramblingSoundON){
            // Plays the long clip for more than ten cards and the short one otherwise: 26 cards
            // get the long clip, 6 cards the short one.
            if (maxCards>10)
                PlayGameWarSound(INDEX_SCRAMBLING);
            else
                PlayGameWarSound(INDEX_SCRAMBLING_SHORT);
        }
    }

    public void playMedia_TakeCard(){
    }

    public int getTotalPhoneCards()
    {
     // In a Bluetooth game the phone side's total is rebuilt from the remote's counts: its deck,
     // its next deck, and the cards it has put on the table this battle.
     if(bBTRemotePlayer) {
         phoneTotalCards=btRemoteNumberOfCardsInDeck+btRemoteNumberOfCardsInNextDeck+btRemoteCurTakeCardCnt;
         return phoneTotalCards;}
     else return phoneTotalCards;
    }

    public int getTotalPlayerCards()
    {
        return playerTotalCards;
    }

    public int getNumberOfCardDeck(int deckType)
    {
        // In a Bluetooth game the phone-side counts come from the remote mirror, because the real
        // decks are on the other device.
        int maxCards=0;
        switch (deckType)
        {
            case CardView.PHONE_DECK_TYPE:
                if(bBTRemotePlayer) maxCards=btRemoteNumberOfCardsInDeck;
                else maxCards=phoneD.getNumberOfCards();
                break;
            case CardView.PLAYER_DECK_TYPE: maxCards=playerD.getNumberOfCards();
                break;
            case CardView.NEXT_PHONE_DECK_TYPE: 
                if(bBTRemotePlayer) maxCards=btRemoteNumberOfCardsInNextDeck;
                else maxCards=phoneND.getNumberOfCards();
                break;
            case CardView.NEXT_PLAYER_DECK_TYPE: maxCards=playerND.getNumberOfCards();
                break;
        }

        return  maxCards;
    }

    public void setPhoneDeckRect(Rect rect)
    {
        rectPhone=rect;

    }
    public void setPlayerDeckRect(Rect rect)
    {
        rectPlayer=rect;
    }

    public void setNextPhoneDeckRect(Rect rect)
    {
        rectNextPhone=rect;
    }

    public void setNextPlayerDeckRect(Rect rect)
    {
        rectNextPlayer=rect;
    }

    private boolean IsMovingCardCompleted()
    {

        // True when the dragged card's area overlaps the winner's next deck. When Rect.intersect
        // returns true, it also shrinks rectMoveCard to the overlap.
        if(rectMoveCard!=null && rectWinCard!=null
                && rectMoveCard.intersect(rectWinCard))
            return true;
        else
            return false;
    }

    //---set the rect where the card is moving-----
    public void setRectMovingCard(Rect r)
    {

        rectMoveCard=r;

    }

    //---set the rect where the card has to go---------
    private void setRectNextWinCard(Rect r)
    {
        rectWinCard=r;
    }

    /**
     * start the phone's moving card
     *              note that the (x,y) is the position of the moving card
     */
    private void Phone_StartMovingCard(int x, int y)
    {

        // Lifts the top card of the phone stack into movingCV at (x, y). Value and kind are read
        // before the stack view changes, because the last view is turned into an empty placeholder
        // rather than removed, which keeps the deck spot on the board. Any other top view is
        // removed from both the board and the vector.
        int cnt = vPhoneCV.size();
        CardView curPhoneCV=vPhoneCV.get(cnt-1); //the last card-view of the phone

        int curCardValue=curPhoneCV.value;//for creating a new-movingCV with same value and kind
        int curCardKind=curPhoneCV.kind;

        PlayGameWarSound(INDEX_TAKE_CARD);//take card sound on

        if(cnt == 1)//if this is the last card-view in vPhoneCV Vector
        {
            curPhoneCV.value=0;
            curPhoneCV.kind=0;
            curPhoneCV.rectColor=CardView.NO_ACTION_COLOR;
            curPhoneCV.deckType =CardView.PHONE_DECK_TYPE;
            curPhoneCV.locMode=CardView.DECK_TYPE_LOC_MODE;
            CreateGameMsgToBaordCardsView(GAME_2_VIEW_MSG_WHAT, CardView.UPDATE_VECTOR_ITEM,curPhoneCV);
        }
        else     //if this is not the last card-position then
        {
            CreateGameMsgToBaordCardsView(GAME_2_VIEW_MSG_WHAT, CardView.REMOVE_VECTOR_ITEM, curPhoneCV);
            vPhoneCV.remove(curPhoneCV);
        }

        //start moving the new Card
        movingCV.locMode = CardView.ABSOLUTE_LOC_MODE; //movingCV
        movingCV.deckType = CardView.PHONE_DECK_TYPE;
        movingCV.x=x;
        movingCV.y=y;

        // Each move gets a fresh serial number; Add_CardToWinNextDeck later removes the moving
        // view by this number.
        movingCV.sn = getNextSN();
        movingCV.value=curCardValue;//for creating a new-movingCV with same value and kind
        movingCV.kind=curCardKind;
        movingCV.bCoveredCardInWar=curPhoneCV.bCoveredCardInWar;

        CreateGameMsgToBaordCardsView(GAME_2_VIEW_MSG_WHAT, CardView.ADD_VECTOR_ITEM,movingCV);

    }

    private void Phone_ContinuesMovingCard(int x, int y)
    {
        // Moves movingCV to (x, y) by sending an update to the board.
        movingCV.x=x;
        movingCV.y=y;
        movingCV.deckType=CardView.PHONE_DECK_TYPE;
        movingCV.locMode=CardView.ABSOLUTE_LOC_MODE; //movingCV
        CreateGameMsgToBaordCardsView(GAME_2_VIEW_MSG_WHAT, CardView.UPDATE_VECTOR_ITEM,movingCV);
    }

    /**
     * start the Players moving card
     *              note that the (x,y) is the position of the moving card
     */
    private void Player_StartMovingCard(int x, int y)
    {

        // Same as Phone_StartMovingCard, for the player's stack.
        int cnt = vPlayerCV.size();
        CardView curPlayerCV=vPlayerCV.get(cnt-1);    //the last card-view of the player

        int curCardValue=curPlayerCV.value;
        int curCardKind=curPlayerCV.kind;

        PlayGameWarSound(INDEX_TAKE_CARD);//take card sound on movingCV

        if(cnt == 1)//if this is the last card-view in vPlayerCV
        {
            curPlayerCV.value=0;
            curPlayerCV.kind=0;
            curPlayerCV.rectColor=CardView.NO_ACTION_COLOR;
            curPlayerCV.deckType =CardView.PLAYER_DECK_TYPE;
            curPlayerCV.locMode=CardView.DECK_TYPE_LOC_MODE;
            CreateGameMsgToBaordCardsView(GAME_2_VIEW_MSG_WHAT, CardView.UPDATE_VECTOR_ITEM,curPlayerCV);
        }
        else     //if this is not the last card-position then
        {
            CreateGameMsgToBaordCardsView(GAME_2_VIEW_MSG_WHAT, CardView.REMOVE_VECTOR_ITEM, curPlayerCV);
            vPlayerCV.remove(curPlayerCV);
        }

        //start moving the new Card
        movingCV.locMode = CardView.ABSOLUTE_LOC_MODE; //movingCV
        movingCV.deckType = CardView.PLAYER_DECK_TYPE;
        movingCV.x=x;
        movingCV.y=y;

        movingCV.sn=getNextSN();
        movingCV.value=curCardValue;//for creating a new-movingCV with same value and kind
        movingCV.kind=curCardKind;
        movingCV.bCoveredCardInWar=curPlayerCV.bCoveredCardInWar;

        CreateGameMsgToBaordCardsView(GAME_2_VIEW_MSG_WHAT, CardView.ADD_VECTOR_ITEM, movingCV);
    }

    private void Player_ContinuesMovingCard(int x, int y)
    {
        movingCV.x=x;
        movingCV.y=y;
        movingCV.deckType=CardView.PLAYER_DECK_TYPE;
        movingCV.locMode=CardView.ABSOLUTE_LOC_MODE; //movingCV
        CreateGameMsgToBaordCardsView(GAME_2_VIEW_MSG_WHAT, CardView.UPDATE_VECTOR_ITEM,movingCV);
    }

	private int getNextSN ()
	{
		// Pre-increment: after CardSN is reset to 0, the first number handed out is 1.
		return ++CardSN;
	}
	
	int  SanityCheckAfterShufflingling ()
	{
		// Returns 0 when all four decks pass CardsDeck's checks and the shared deck inspection,
		// and CardsDeck.DeckError otherwise. All four decks are inspected first; the results are
		// then tested phone decks first.
		int result = 0;
		
		boolean bValidPlayerD = CardsDeck.InspectCardsDeckSanityCheck (playerD);
		boolean bValidPlayerND = CardsDeck.InspectCardsDeckSanityCheck (playerND);
		boolean bValidPhoneD = CardsDeck.InspectCardsDeckSanityCheck (phoneD);
		boolean bValidPhoneND = CardsDeck.InspectCardsDeckSanityCheck (phoneND);
		if (bValidPhoneD == false)
		{
			result = CardsDeck.DeckError;
		}
		else if (bValidPhoneND == false)
		{
			result = CardsDeck.DeckError;
		}
		else if (bValidPlayerD == false)
		{
			result = CardsDeck.DeckError;
		}
		else if (bValidPlayerND == false)
		{
			result = CardsDeck.DeckError;
		}
		else
		{
			int res = CardsDeck.InspectDeck ();
			if (res != 0)
			{
				result = CardsDeck.DeckError;
			}
		}
		
		return result;
	}
	
	//============================
	// create the first covered card of the phone and player decks
	// and paint them on the board
	//===========================
	public boolean TakeInitCards ()
	{
		boolean bRet = true;
		// The placeholders have value 0 and kind 0, the same look Phone_StartMovingCard gives an
		// emptied stack. Setting both vector actions to UPDATE makes the first battle card replace
		// them instead of stacking on top.
		CardView tmpPhoneCV = new CardView (0, 0);
		tmpPhoneCV.value = 0;
		tmpPhoneCV.kind = 0;
		tmpPhoneCV.deckType = CardView.PHONE_DECK_TYPE;
		tmpPhoneCV.locMode = CardView.DECK_TYPE_LOC_MODE;
		tmpPhoneCV.rectColor = CardView.NO_ACTION_COLOR;
		tmpPhoneCV.sn = getNextSN ();
		vPhoneCV.add (tmpPhoneCV);
		// Draw card on Game GUI bitmap - deck first card 
		CreateGameMsgToBaordCardsView (GAME_2_VIEW_MSG_WHAT,  CardView.ADD_VECTOR_ITEM, tmpPhoneCV);
		
		CardView tmpPlayerCV = new CardView (0, 0);
		tmpPlayerCV.value = 0;
		tmpPlayerCV.kind = 0;
		tmpPlayerCV.deckType = CardView.PLAYER_DECK_TYPE;
		tmpPlayerCV.locMode = CardView.DECK_TYPE_LOC_MODE;
		tmpPlayerCV.rectColor = CardView.NO_ACTION_COLOR;
		tmpPlayerCV.sn = getNextSN ();
		vPlayerCV.add (tmpPlayerCV);
		// Draw card on Game GUI bitmap - deck first card 
		CreateGameMsgToBaordCardsView (GAME_2_VIEW_MSG_WHAT,  CardView.ADD_VECTOR_ITEM, tmpPlayerCV);
		phoneVecAction = CardView.UPDATE_VECTOR_ITEM;
		playerVecAction = CardView.UPDATE_VECTOR_ITEM;
			
		return bRet;
	}
	
	private void ProcessMovingCards (int x, int y, boolean bMovingCard)
	{
		// Sends a drag to the side that MOVE_WIN_CARD selected in movCardIndex.
		if (movCardIndex == 0) {
			Phone_ContinuesMovingCard (x, y);
		}
		else { // player moving card 
			Player_ContinuesMovingCard (x, y);
		}
	}

	private Card PlayerTakeNextCard ()
	{
		// Draws from the active deck. When it is empty and the next deck is not, the next deck
		// becomes active after the local Prev deck check; it is shuffled if enabled, logged, and
		// drawn from. Null comes back only when both decks are empty.
		Card c = playerD.takeNextCardInDeck ();
		if (c == null)
		{
			// go to next player active deck 
			if (playerND.getNumberOfCards () == 0)
			{
				return c;
			}
			LogCardsDeck (CardView.NEXT_PLAYER_DECK_TYPE, playerND);
			if (bBTRemotePlayer == false) {
				boolean bValid = InspectPrevDeckValidity (playerPrevD);
				if (bValid == false) {
					String Title = "Abort Game - Internal Game Error";
					String Body = "Please Tap OK to exit the current Game\n\r" +
							"Internal Error occurs in method <<InspectPrevDeckValidity(playerPrevD)>> \n\r" +
							"I will appreciate if you notify me about improper behavior of the Game by my e-mail = player.support@mail.example\n\r" +
							"Restart the game ";
					handleAlertDialog (Title, Body);
				}
			}
			// The new Prev copy is taken from the next deck before the swap, so it holds exactly
			// the cards about to be played. Card order does not matter, because FindCardInPrevDeck
			// searches by value and kind.
			playerPrevD = new CardsDeck (playerND);
			playerD.SwapDecks (playerND);
			if (bDoShuffle == true)
			{
                // scramble the deck
                if (playerD.scrambleCardsDeckInHumanWay () == false) {
                    // Internal error scramble deck failed 
                    String Title = "Abort Game - Internal Game Error";
                    String Body = "Please Tap OK to exit the current Game\n\r" +
                            "Internal Error occurs in method <<scrambleCardsDeck(PlayerD> \n\r" +
                            "I will appreciate if you notify me about improper behavior of the Game by my e-mail = player.support@mail.example\n\r" +
                            "Restart the game ";
                    handleAlertDialog (Title, Body);
                }
			}
			LogCardsDeck (CardView.PLAYER_DECK_TYPE, playerD);
			saveNewPackToFile (false, playerD);			// for debug
			dbPlayerPrevD = new CardsDeck (playerD);    
		
			c = playerD.takeNextCardInDeck ();
			if (c == null)
			{
				return c;
			}
		}

		if (mp != null) {
			mp.release(); 
		}
		// The drawn card counts as on the table until Add_CardToWinNextDeck places it. For
		// example, 10 cards in the deck, 3 in the next deck and 2 on the table give a total of 15.
		playerCurTakeCardsCnt++;
		playerTotalCards = getNumberOfCardDeck (CardView.PLAYER_DECK_TYPE) + getNumberOfCardDeck (CardView.NEXT_PLAYER_DECK_TYPE) + playerCurTakeCardsCnt;
		return c;
	}
	
	private Card PhoneTakeNextCard () 
	{
		// Phone counterpart of PlayerTakeNextCard, with the same swap, shuffle and counting.
		Card c = phoneD.takeNextCardInDeck ();
		if (c == null)
		{
			// go to next phone active deck
			if (phoneND.getNumberOfCards() == 0)
			{
				return c;
			}
			LogCardsDeck (CardView.NEXT_PHONE_DECK_TYPE, phoneND);
			if (bBTRemotePlayer == false) {
				boolean bValid = InspectPrevDeckValidity (phonePrevD);
				if (bValid == false) {
					String Title = "Abort Game - Internal Game Error";
					String Body = "Please Tap OK to exit the current Game\n\r" +
							"Internal Error occurs in method <<InspectPrevDeckValidity(phonePrevD>> \n\r" +
							"I will appreciate if you notify me about improper behavior of the Game by my e-mail = player.support@mail.example\n\r" +
							"Restart the game ";
					handleAlertDialog (Title, Body);
				}
			}
			phonePrevD = new CardsDeck (phoneND);
			phoneD.SwapDecks (phoneND);
			if (bDoShuffle == true)
			{
                if (phoneD.scrambleCardsDeckInHumanWay () == false) {
                    // Internal error scramble deck failed
                    String Title = "Abort Game - Internal Game Error";
                    String Body = "Please Tap OK to exit the current Game\n\r" +
                            "Internal Error occurs in method <<scrambleCardsDeck(PhoneD> \n\r" +
                            "I will appreciate if you notify me about improper behavior of the Game by my e-mail = player.support@mail.example\n\r" +
                            "Restart the game ";
                    handleAlertDialog (Title, Body);
                }
			}
			LogCardsDeck (CardView.PHONE_DECK_TYPE, phoneD);
			saveNewPackToFile (true, phoneD);			// for debug
			dbPhonePrevD = new CardsDeck (phoneD);      // for debug

			c = phoneD.takeNextCardInDeck ();
			if (c == null)
			{
				return c;
			}
		}
		if (mp != null) {
			mp.release(); 
		}
		phoneCurTakeCardsCnt++;
		phoneTotalCards = getNumberOfCardDeck (CardView.PHONE_DECK_TYPE) + getNumberOfCardDeck (CardView.NEXT_PHONE_DECK_TYPE) + phoneCurTakeCardsCnt;
		return c;
	} // PhoneTakeNextCard
	
	private void CreateGameMsgToBaordCardsView (int What, int VectAction, CardView cv)
	{
		// Copies every CardView field into a Bundle and posts it to the board view's handler,
		// which must already have been set through setGameWarViewHandler. The fields are copied as
		// values, so later edits to cv do not change a sent message. As a side effect,
		// cv.vectorAction is overwritten with the action.
		Message messageToViewWar = new Message();
		Bundle messageData = new Bundle();
		messageToViewWar.what = What;
		cv.vectorAction = VectAction;
		messageData.putInt ("SN", cv.sn);
		messageData.putInt ("x", cv.x);
		messageData.putInt ("y", cv.y);
		messageData.putInt ("Kind", cv.kind);
		messageData.putInt ("Value", cv.value);
		messageData.putInt ("RectColor", cv.rectColor);
		messageData.putInt ("DeckType", cv.deckType);
		messageData.putInt ("LocMode", cv.locMode);
		messageData.putBoolean ("CoveredCardInWar", cv.bCoveredCardInWar);
		messageData.putInt ("VectorAction", cv.vectorAction);
		messageToViewWar.setData(messageData);
		getGameWarViewHandler().sendMessage(messageToViewWar);
	}
	
	private void Reset_BothNextDecks ()
	{
		// Posts a clear of both next-deck stacks on the board; the decks themselves keep their
		// cards.
		CardView ncv = new CardView ();
		// reset both next decks
		CreateGameMsgToBaordCardsView (GAME_2_VIEW_MSG_WHAT, CardView.CLEAR_BOTH_NEXT_DECKS_VECTOR_ITEMS, ncv);
	}
	
	/**
	 * Ends the move of one card. It removes the moving view by its serial number, then adds the
	 * card to the winner's next deck and draws it there. In the instant variation the loser's card
	 * is dropped instead of added. The card's side then has one fewer card on the table, and both
	 * totals are recomputed. For example, if the phone wins and the player's 7 lands, in a
	 * four-card game the 7 joins phoneND and the player's table count falls by one.
	 */
	private void Add_CardToWinNextDeck (boolean bPhoneWin, CardView cv)
	{
		CardView ncv = new CardView ();
		if (bPhoneWin == true) {
			ncv.sn = movingCV.sn;
			ncv.deckType = CardView.MOVING_CARD_DECK_TYPE;
			CreateGameMsgToBaordCardsView (GAME_2_VIEW_MSG_WHAT, CardView.REMOVE_VECTOR_ITEM, ncv);
			boolean bRemove = false;
			if ((maxCardsInWar == 1) && (cv.deckType == CardView.PLAYER_DECK_TYPE)) {
				bRemove = true;
			}
			ncv.value = cv.value;
			ncv.kind = cv.kind;
			ncv.deckType = CardView.NEXT_PHONE_DECK_TYPE;
			ncv.locMode = CardView.DECK_TYPE_LOC_MODE;
			ncv.rectColor = 5;
			ncv.bCoveredCardInWar = cv.bCoveredCardInWar;   // keep original value  
			if (bRemove == false)
			{
				Card newCard = new Card (cv.value, cv.kind);
				phoneND.addCardToDeck (newCard);
				ncv.sn = getNextSN ();
				CreateGameMsgToBaordCardsView (GAME_2_VIEW_MSG_WHAT,  CardView.ADD_VECTOR_ITEM, ncv);
			}
		}
		else {
			ncv.sn = movingCV.sn;
			ncv.deckType = CardView.MOVING_CARD_DECK_TYPE;
			CreateGameMsgToBaordCardsView (GAME_2_VIEW_MSG_WHAT, CardView.REMOVE_VECTOR_ITEM, ncv);
			boolean bRemove = false;
			if ((maxCardsInWar == 1) && (cv.deckType == CardView.PHONE_DECK_TYPE)) {
				bRemove = true;
			}
			ncv.value = cv.value;
			ncv.kind = cv.kind;
			ncv.deckType = CardView.NEXT_PLAYER_DECK_TYPE;
			ncv.locMode = CardView.DECK_TYPE_LOC_MODE;
			ncv.rectColor = 5;
			ncv.bCoveredCardInWar = cv.bCoveredCardInWar;   // keep original value  
			if (bRemove == false)
			{
				Card newCard = new Card (cv.value, cv.kind);
				playerND.addCardToDeck (newCard);
				ncv.sn = getNextSN ();
				CreateGameMsgToBaordCardsView (GAME_2_VIEW_MSG_WHAT,  CardView.ADD_VECTOR_ITEM, ncv);
			}
		}
		// Only a card from a side's own stack lowers that side's table count, and the count never
		// goes below zero.
		if (cv.deckType == CardView.PHONE_DECK_TYPE)
		{
			if (phoneCurTakeCardsCnt > 0) {
				phoneCurTakeCardsCnt--;
			}
			else {
				phoneCurTakeCardsCnt = 0;
			}
		}
		else if (cv.deckType == CardView.PLAYER_DECK_TYPE)
		{
			if (playerCurTakeCardsCnt > 0) {
				playerCurTakeCardsCnt--;
			}
			else {
				playerCurTakeCardsCnt = 0;
			}
		}
		phoneTotalCards = getNumberOfCardDeck (CardView.PHONE_DECK_TYPE) + getNumberOfCardDeck (CardView.NEXT_PHONE_DECK_TYPE) + phoneCurTakeCardsCnt;
		playerTotalCards = getNumberOfCardDeck (CardView.PLAYER_DECK_TYPE) + getNumberOfCardDeck (CardView.NEXT_PLAYER_DECK_TYPE) + playerCurTakeCardsCnt;
	}
	
	// save current cards pack (Phone or Player)  into a war log file
	private synchronized void saveNewPackToFile (boolean bPhone, CardsDeck pack)
	{
		// Writes a header with the card count and shuffle round, then one numbered line per card.
		// Nothing is written without a valid log.
		if (isWarLogFileValid ()) {

			Card []c = pack.getCardsDeck();
			String title;

			if (bPhone) {
				title = "Phone Pack";
			}
			else {
				title = "Player Pack";
			}

			String str1 = " Cards : " + Integer.toString (c.length) + " Scrambling: " + Integer.toString (pack.getRoundNo ());
			warLogFile.AddLineToFile(title+str1+"\n");

			for (int index=0;index<c.length;index++) {
				String strIndex = Integer.toString (index+1); 

				String strCard = UtilCardStrDB.getCard (false, c[index]);
				warLogFile.AddLineToFile( strIndex+ "    " + strCard + "\n");
			}
		}
	}
	
	// save the current battle information to a war log file
	private synchronized void saveBattleLineToFile (Card phoneC, Card playerC, boolean bWar, boolean bPhoneScrambling, boolean bPlayerScrambling)
	{
		// Writes one battle line: "B-", the index padded to 9 characters, then the phone and
		// player cards, each padded to 11 characters. It then advances the battle number. An index
		// of 2 characters gets 7 spaces.
		if (isWarLogFileValid ()) {
			String strIND = UtilCardStrDB.getStrIndex (indexBattles,bWar);
			int padLen = 9 - strIND.length (); 
			strIND += "              ".substring(0, padLen); 

			String strPhone = UtilCardStrDB.getCard (bPhoneScrambling, phoneC);
			padLen = 11 - strPhone.length ();
			strPhone += "              ".substring(0, padLen); 

			String strPlayer = UtilCardStrDB.getCard (bPlayerScrambling, playerC);
			padLen = 11 - strPlayer.length ();
			strPlayer += "              ".substring(0, padLen); 

			warLogFile.AddLineToFile("B-"+strIND+"    " + strPhone + "    " + strPlayer + "\n");  

			indexBattles++;
		}
	}
	
	// save two current packed (phone, player) to a war log file
	private synchronized void savePhoneAndPlayerPacksToFile ()
	{
		// Writes both dealt packs side by side, one numbered line per phone card; called after a
		// local deal.
		if (isWarLogFileValid ()) {

			Card []PhoneCards = phoneD.getCardsDeck();
			Card []PlayerCards = playerD.getCardsDeck();

			String title = "    Phone Pack       Player Pack";
			warLogFile.AddLineToFile(title+"\n");

			for (int index=0;index<PhoneCards.length;index++) {
				String strIndex = Integer.toString (index+1); 

				String strPhoneCards = UtilCardStrDB.getCard (false, PhoneCards[index]);         
				String strPlayerCards = UtilCardStrDB.getCard (false, PlayerCards[index]);         

				warLogFile.AddLineToFile (strIndex+ "        " + strPhoneCards + "                     " + strPlayerCards + "\n");
			}
		}
	}
	
	// send the text of the war log file by e-mail
	private void sendEmailOfWarLogFile ()
	{
		// Closes the log, reads the whole file into the mail body and opens an e-mail chooser;
		// afterwards it opens a further log file. A read failure is shown as a toast, and the
		// empty or partial body is still offered.
		String FullFilename = warLogFile.getWarLogFilename (getApplicationContext ());
		String recipients[] = {""};		 			    // edit it

		String subject = "War Card Game Log Battles";   // edit it
		String body = "";
		if (warLogFile != null) {
			warLogFile.close ();
		}
		try {

			File myFile = new File (FullFilename);
			FileInputStream fIn = new FileInputStream(myFile);
			BufferedReader myReader = new BufferedReader(    new InputStreamReader (fIn));
			String aDataRow;
			while ((aDataRow = myReader.readLine()) != null) {
				body += aDataRow + "\n";
			}

			fIn.close ();
		}
		catch (Exception e)
		{
			Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		Intent email = new Intent (Intent.ACTION_SEND, Uri.parse ("mailto:"));
		email.setType ("message/rfc822");
		email.putExtra (Intent.EXTRA_EMAIL, recipients);
		email.putExtra (Intent.EXTRA_SUBJECT, subject);
		email.putExtra (Intent.EXTRA_TEXT, body);
		try {
			// the user can choose the email client
			startActivity (Intent.createChooser (email, "Choose an email client from..."));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText (this, "No email client installed.", Toast.LENGTH_LONG).show ();
		}
		// Create more War Log File
		warLogFile.CreateMoreWarLogFile (getApplicationContext());
	}
	
	// load recent game files into the current phone
	// management of files by the new activity
	private void LoadBattlesToFiles ()
	{
		Intent loadBattlesIntent = new Intent(this, LoadBattlesFiles.class);
		startActivityForResult(loadBattlesIntent, 0);
	}
	
	//
	// last pack of the player; the phone pack is left empty
	// for debug
	private void DisplayNewPackOfCardsBTConfig ()
	{
		// convert new pack of player to byte array
		// let the phone pack empty
		byte []PlayerValue = dbPlayerPrevD.getCardsValue();		
		byte []PlayerKind = dbPlayerPrevD.getCardsKind();		
		byte []PhoneValue = new byte[1];	
		byte []PhoneKind = new byte[1];
		PhoneValue[0] = DebugItem.BT_CARD_VALUE;
		PhoneKind[0] = DebugItem.BT_CARD_KIND;
		Intent listNewPacks = new Intent(this, ListNewPacks.class);
		listNewPacks.putExtra (GAME_LIST_DEBUG_NEW_PHONE_CARDS_VAL, PhoneValue);
		listNewPacks.putExtra (GAME_LIST_DEBUG_NEW_PHONE_CARDS_KIND, PhoneKind);
		listNewPacks.putExtra (GAME_LIST_DEBUG_NEW_PLAYER_CARDS_VAL, PlayerValue);
		listNewPacks.putExtra (GAME_LIST_DEBUG_NEW_PLAYER_CARDS_KIND, PlayerKind);
		startActivityForResult(listNewPacks, 0);
	}
	// 
	// compare current pack of phone and player to their oroginal decks
	// 
	private void DisplayNewPackOfCards ()
	{
		// convert new packs of phone and player to byte array
		byte []PhoneValue = dbPhonePrevD.getCardsValue();		
		byte []PhoneKind = dbPhonePrevD.getCardsKind();		

		byte []PlayerValue = dbPlayerPrevD.getCardsValue();		
		byte []PlayerKind = dbPlayerPrevD.getCardsKind();		
		Intent listNewPacks = new Intent(this, ListNewPacks.class);
		listNewPacks.putExtra (GAME_LIST_DEBUG_NEW_CURRENT_POSITION_PHONE_CARD, phoneD.getCardIndexInDeck ());
		listNewPacks.putExtra (GAME_LIST_DEBUG_NEW_CURRENT_POSITION_PLAYER_CARD, playerD.getCardIndexInDeck ());

		listNewPacks.putExtra (GAME_LIST_DEBUG_NEW_PHONE_CARDS_VAL, PhoneValue);
		listNewPacks.putExtra (GAME_LIST_DEBUG_NEW_PHONE_CARDS_KIND, PhoneKind);
		listNewPacks.putExtra (GAME_LIST_DEBUG_NEW_PLAYER_CARDS_VAL, PlayerValue);
		listNewPacks.putExtra (GAME_LIST_DEBUG_NEW_PLAYER_CARDS_KIND, PlayerKind);
		startActivityForResult(listNewPacks, 0);
	}
	
	/**
	 * Stores the result and the board's time and duration, then sets START_GAME_OVER_STATEE so the
	 * next game_FSM call launches the game-over screen. game_FSM passes 0 (local) or 4 (Bluetooth)
	 * when the player runs out, 1 when the phone side runs out, and -1 when both do.
	 */
	private void PrepareGameOver (int DeckTypeWin)
	{
		// prepare data for GameOver Activity
		gameOver_TotalTime = boardCardsView.getWCG_Time ();  
		gameOver_longDurationGame = boardCardsView.getDurationgame ();
		gameOver_DeckTypeWin = DeckTypeWin;
		gameOver_bUserResponseToSaveFile = false;
		gameState = START_GAME_OVER_STATEE;
	}
	
	private void handleGameOver ()
	{
		// Runs once per game. It records statistics for the game kind (Bluetooth or local, instant
		// when one card per war), starts GameOver with the results, and moves to
		// WAIT_TO_GAME_OVER_END_STATE. game_FSM takes no action in that state, so the game waits
		// until onActivityResult decides.
		if (gameState == START_GAME_OVER_STATEE) {
			if (bBTRemotePlayer) {
				if (this.maxCardsInWar == 1) {
					DoGameStatistic (GameStatistic.INSTANT_BLUETOOTH_WAR_GAME);
				}
				else {
					DoGameStatistic (GameStatistic.BLUETOOTH_WAR_GAME);
				}
			}
			else {
				if (this.maxCardsInWar == 1) {
					DoGameStatistic (GameStatistic.INSTANT_WAR_GAME);
				}
				else {
					DoGameStatistic (GameStatistic.STANDARD_WAR_GAME);
				}
			}
			//
			// start the GameOver activity with the winner (Phone or Player = gameOver_DeckTypeWin) and the game results
			// 
			Intent gameOverIdent = new Intent (this, GameOver.class);
			gameOverIdent.putExtra (GAME_RESULT, gameOver_DeckTypeWin);
			gameOverIdent.putExtra (GAME_TIME, gameOver_TotalTime);
			gameOverIdent.putExtra (GAME_BATTLES, BattlesCnt);
			gameOverIdent.putExtra (GAME_TOTAL_WARS, WarInGameCnt);
			gameOverIdent.putExtra (GAME_WARS, SuccessiveWarCnt[WAR_TITLE_INDEX]);
			gameOverIdent.putExtra (GAME_DOUBLE_WARS, SuccessiveWarCnt[DOUBLE_TITLE_INDEX]);
			gameOverIdent.putExtra (GAME_TRIPLE_WARS, SuccessiveWarCnt[TRIPLE_TITLE_INDEX]);
			gameOverIdent.putExtra (GAME_QUADRUPLE, SuccessiveWarCnt[QUADRUPLE_AND_HIGHER_TITLE_INDEX]);
			startActivityForResult(gameOverIdent,REQUEST_GAME_OVER); 
			gameState = WAIT_TO_GAME_OVER_END_STATE;
		}
	}
	// 
	// Game Statistic - store results of the current game in file
	//
	private void DoGameStatistic (int kind)
	{
		// Saves the result under its kind. When a war log is open, the log also gets a summary of
		// this game and of the stored totals.
		if (kind < GameStatistic.MAX_GAME_STATISTICS_KIND) {
			// update the current game in a summery file
			GameStatistic gameStatistic = new GameStatistic (kind);
			if (warLogFile != null) {
				gameStatistic.updateCurrentGameLogFile  (warLogFile,
						gameOver_DeckTypeWin,
						gameOver_longDurationGame,
						this.BattlesCnt,
						SuccessiveWarCnt[WAR_TITLE_INDEX],
						SuccessiveWarCnt[DOUBLE_TITLE_INDEX],
						SuccessiveWarCnt[TRIPLE_TITLE_INDEX],
						SuccessiveWarCnt[QUADRUPLE_AND_HIGHER_TITLE_INDEX]);
			}
			gameStatistic.UpdateGameStatistic (getApplicationContext(),
					gameOver_DeckTypeWin,
					gameOver_longDurationGame,
					this.BattlesCnt,
					SuccessiveWarCnt[WAR_TITLE_INDEX],
					SuccessiveWarCnt[DOUBLE_TITLE_INDEX],
					SuccessiveWarCnt[TRIPLE_TITLE_INDEX],
					SuccessiveWarCnt[QUADRUPLE_AND_HIGHER_TITLE_INDEX]);
			if (warLogFile != null) {
				gameStatistic.updateWarLogFile ( getApplicationContext(),warLogFile); 
			}
		}
	}
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data)  
	{
		//
		// active by 
		// startActivityForResult()
		// the game over result is handled only when it returns RESULT_OK
		//
		if (resultCode == RESULT_OK || requestCode != REQUEST_GAME_OVER) {
        // Game-over results are handled only with RESULT_OK. Any other request code always enters
        // the switch and checks its own result there. A game-over screen closed without OK leaves
        // the game waiting.
        switch (requestCode) {

		case REQUEST_GAME_OVER:
			Bundle bundle = data.getExtras();
			if(bundle != null){
				int retCode = bundle.getInt (GameOver.EXTRA_GAME_OVER, 0);
				// Restart deals a new game on this screen. Every other code leaves the game, going
				// through the Bluetooth close states in a Bluetooth game.
				switch (retCode) {
				case GameOver.RESTART_RET_CODE:
					// restart game
					RestartGame ();
					break;
				case GameOver.BACK_RET_CODE:
					if (bBTRemotePlayer) {
						// display select opponent option screen  
						gameState = BT_START_CLOSE_BLUETOOTH_STATE;
					}
					else {
						// stop testing game
						finish ();
					}
					break;
				case GameOver.EXIT_RET_CODE:
					if (bBTRemotePlayer) {
						// display select opponent option screen  
						gameState = BT_START_CLOSE_BLUETOOTH_STATE;
					}
					else {
						// stop testing game
						finish ();
					}
					break;

				default:
					if (bBTRemotePlayer) {
						// display select opponent option screen  
						gameState = BT_START_CLOSE_BLUETOOTH_STATE;
					}
					else {
						// stop testing game
						finish ();
					}
					break;
				}
			}
			break;
		case REQUEST_CONNECT_DEVICE_SECURE: // Ask the user to select Bluetooth device 
			// When DeviceListActivity returns with a device to connect
			if (resultCode == RESULT_OK) {
				connectDevice (data, true);
			}
			break;
		case REQUEST_CONNECT_DEVICE_INSECURE:	
			if (resultCode == RESULT_OK) {
				connectDevice (data, false);
			}
			break;
		case REQUEST_ENABLE_BT:
			// When the request to enable Bluetooth returns
			if (resultCode == RESULT_OK) {
				// Bluetooth is now enabled, so set up a game session
                if (progressDialog != null) {
                    progressDialog.dismiss ();
                    progressDialog = null;
                }
				setupBTGame();
			} else {
                if (progressDialog != null) {
                    progressDialog.dismiss ();
                    progressDialog = null;
                }
				// Refusing to enable Bluetooth ends the game.
				if (bBTRemotePlayer) {
					// cancel Bluetooth game and display select opponent option screen  
					gameState = BT_START_CLOSE_BLUETOOTH_STATE;
				}
				else {
					// stop testing game
					finish ();
				}
			}
			break;
		default:
			break;
		} 
		}
	}

  /**
   * Accepts a war round index only if it fits both the take-flag array and the card array, at
   * maxCardsInWar slots per round. With four cards and a 40-slot array, index 9 needs slots 36 to
   * 39 and passes, while index 10 would need 44 slots and fails. Negative indices fail too.
   */
  private boolean isWarIndexInRange(int warIndex, boolean[] takeFlags, Card[] cardsInWar)
  {
    if (takeFlags == null || warIndex < 0 || warIndex >= takeFlags.length)
      return false;
    // Before the war array exists, the size it will be created with is assumed.
    int capacity = (cardsInWar != null) ? cardsInWar.length : MAX_CARDS_IN_SUCCESSIVE_WAR;
    return (warIndex + 1) * Math.max(this.maxCardsInWar, 1) <= capacity;
  }

  /**
   * Sends only while the chat service is connected and no exit has been requested. Otherwise the
   * frame is dropped without notice, and a request is sent again later by its retry counter.
   */
  private void WriteToRemoteBluetooth(byte[] buff)
  {
    // state 3: connected to the remote device
    if(mChatService!=null &&
       mChatService.getState()== BluetoothChatService.STATE_CONNECTED &&
       !bBTRequestExit) {
      mChatService.write(buff);
    }
  }

  void getPhoneNextCardsInWar(int WarIndex)
  {
    // Shows the remote side's cards for war round WarIndex, read from the block starting at
    // WarIndex*maxCardsInWar; with four cards, round 1 uses slots 4 to 7. A null slot means the
    // remote ran out. With covering on, every card but the round's last is shown face down.
    int SuccessiveWarIndexOffst = WarIndex * this.maxCardsInWar;
    CardView tmpPhoneCV = null;

    for(int i=0; i<this.maxCardsInWar; i++) {
      if (this.phoneCardsInWar[SuccessiveWarIndexOffst + i] == null) {
        this.bPhoneHasNoMoreCards = true;
        this.bPhoneTakeNewCard = true;
      } else {
        tmpPhoneCV = new CardView();
        tmpPhoneCV.sn = this.getNextSN();
        tmpPhoneCV.value = this.phoneCardsInWar[SuccessiveWarIndexOffst + i].getCardValue();
        tmpPhoneCV.kind = this.phoneCardsInWar[SuccessiveWarIndexOffst + i].getKindOfCard();
        tmpPhoneCV.deckType = CardView.PHONE_DECK_TYPE;
        tmpPhoneCV.locMode = CardView.DECK_TYPE_LOC_MODE;
        if (i < this.maxCardsInWar - 1) {
          if (bCoveredCardInWar)
            tmpPhoneCV.bCoveredCardInWar = true;
        }
        vPhoneCV.add(tmpPhoneCV);
        CreateGameMsgToBaordCardsView(GAME_2_VIEW_MSG_WHAT,
                CardView.ADD_VECTOR_ITEM, tmpPhoneCV);
      }
    }
  }

  void PlayerTakeNextCardsInWar(int WarIndex)
  {
    // Draws the player's cards for war round WarIndex into that round's block of playerCardsInWar,
    // copies them for the log, and adds a view for each card drawn. bPlayerHasNoMoreCards ends up
    // reflecting the round's last slot.
    int SuccessiveWarIndexOffst = WarIndex * this.maxCardsInWar;
    CardView tmpPlayerCV = null;

    if(this.playerCardsInWar==null)
      this.playerCardsInWar = new Card[MAX_CARDS_IN_SUCCESSIVE_WAR];

    for(int i=0; i<this.maxCardsInWar; i++) {
      this.playerCardsInWar[SuccessiveWarIndexOffst + i] = this.PlayerTakeNextCard();
      this.playerDBCardsInWar[i] = this.playerCardsInWar[SuccessiveWarIndexOffst + i];
      if (this.playerCardsInWar[SuccessiveWarIndexOffst + i]== null) {
        this.bPlayerHasNoMoreCards = true;
        this.playerCardsInWar[SuccessiveWarIndexOffst + i] = null;
      }
    }

    for(int i=0; i<this.maxCardsInWar; i++) {
      if (this.playerCardsInWar[SuccessiveWarIndexOffst + i] != null) {
        this.bPlayerHasNoMoreCards = false;
        tmpPlayerCV = new CardView();
        tmpPlayerCV.sn = this.getNextSN();
        tmpPlayerCV.value = this.playerCardsInWar[SuccessiveWarIndexOffst + i].getCardValue();
        tmpPlayerCV.kind = this.playerCardsInWar[SuccessiveWarIndexOffst + i].getKindOfCard();
        tmpPlayerCV.deckType = CardView.PLAYER_DECK_TYPE;
        tmpPlayerCV.locMode = CardView.DECK_TYPE_LOC_MODE;
        if (i < this.maxCardsInWar - 1) {
          if (bCoveredCardInWar)
            tmpPlayerCV.bCoveredCardInWar = true;
        }
        this.vPlayerCV.add(tmpPlayerCV);
        CreateGameMsgToBaordCardsView(GAME_2_VIEW_MSG_WHAT,
                CardView.ADD_VECTOR_ITEM, tmpPlayerCV);
      } else {
        this.bPlayerHasNoMoreCards = true;
        this.bPlayerTakeNewCard = true;
      }
    }
    // Marking the round as drawn stops a repeated remote request from drawing again; the war run
    // index moves on.
    this.bPlayerTakeNewCardInWar[WarIndex] = true;
    this.BtWarRunIndex++;
  }

  private synchronized void ProcessBtMessageRead(byte[] rdMsg)
  {
    // Parses one received frame, chosen by the opcode in byte 1. Each kind first checks the buffer
    // length, the length byte and usually the type byte, then compares a checksum: the sum of the
    // preceding bytes as signed Java bytes, split into low and high bytes. A sum of -5, for
    // example, gives 0xFB and 0xFF. A failed check only raises an error counter; the requesting
    // side's retry counter asks again later.
    int i, cs, k;
    byte loCS, hiCS, value, kind;
    int tmpRemoteRunIndex;

    // Error when There is no Message Length & No msg Data!
    if(rdMsg==null || rdMsg.length<2) {
      return;
    }

    // After an exit request, incoming frames are dropped.
    if(bBTRequestExit)
      return;

    switch(rdMsg[1]) {
      // The remote asks for the player's battle card. Its state and counts are stored, and
      // sendCardInfo answers only once the player has drawn; until then the remote keeps asking.
      case BT_REQ_CARD_INFO_OPCODE:
        if(rdMsg.length<BT_REQ_CARD_INFO_LENGTH) {
          break;
        }
        if(rdMsg[2]!=BT_REQ_CARD_INFO_LENGTH || rdMsg[0]!=BT_MSG_TYPE_CMD) {
          btReqCardInfoMsgError++;
          break;
        }
        cs=0;
        for(i=0; i<12; i++) {
          cs = cs + rdMsg[i];
        }
        loCS = (byte) (cs & 0xFF);
        hiCS = (byte) ((cs & 0xFF00) >> 8);
        if(loCS!= rdMsg[12] || hiCS!= rdMsg[13]) {
          btReqCardInfoMsgChecksumError++;
          break;
        }
        btRemotePlayerGameMyState = rdMsg[3];
        btRemoteNumberOfCardsInDeck = rdMsg[4];
        btRemoteNumberOfCardsInNextDeck = rdMsg[5];
        btRemoteNumberShuffling = rdMsg[6];
        btRemoteCollectCardsCompletedState = rdMsg[7];
        sendCardInfo();
        break;
      // Status request: only the remote's collect flag is taken from it before the status reply is
      // sent.
      case BT_REQ_GAME_STATUS_OPCODE:
        if(rdMsg.length<BT_REQ_GAME_STATUS_LENGTH) {
          break;
        }
        if(rdMsg[2]!=BT_REQ_GAME_STATUS_LENGTH || rdMsg[0]!=BT_MSG_TYPE_CMD) {
          this.btReqGameStatusMsgError++;
          break;
        }
        cs=0;
        for(i=0; i<14; i++) {
          cs = cs + rdMsg[i];
        }
        loCS = (byte) (cs & 0xFF);
        hiCS = (byte) ((cs & 0xFF00) >> 8);
        if(loCS!= rdMsg[14] || hiCS!= rdMsg[15]) {
          this.btReqGameStatusMsgChecksumError++;
          break;
        }
        this.btRemoteCollectCardsCompletedState = rdMsg[11];
        sendResponseGameStatusMsg();
        break;
      // Deal frame, handled by the slave. One pack must carry 26 cards and two packs 52. Card i
      // sits at bytes 5+2(i-1) and 6+2(i-1), so the third card is at bytes 9 and 10. A repeated
      // deal before any battle is ignored; one that arrives after battles raises the sync error
      // dialog.
      case BT_INIT_SHUFFLE_CARDS_OPCODE:
        boolean bValidMsg=true;
        byte NumOfDecks;
        int mumOfCards;
        String Title, Body;
        // the number of cards is read from index 4
        if(rdMsg.length<5) {
          break;
        }
        NumOfDecks = rdMsg[3];
        mumOfCards = rdMsg[4];
        if(NumOfDecks==1) {
          if(mumOfCards!=26)
            bValidMsg = false;
        } else if(NumOfDecks==2) {
          if(mumOfCards!=52)
            bValidMsg = false;
        }
        if(!bValidMsg) {
          Title = "Abort Game - Internal Game Error";
          Body = "Please Tap OK to exit the current Game and Restart again\n\r" +
                  "Deal out all the cards failed - Each device has a different number of cards\n\r" +
                  "Please Tap OK to exit the current Game and Restart again";
          this.handleAlertDialog(Title, Body);
          break;
        }
        if(bObtainedBtPlayerCards) {
          // Cards already obtained and no battle played yet: ignore the message
          if(this.BattlesCnt<=0) {
            break;
          } else {
            Title = "Abort Game - Internal Game Error";
            Body = this.strBtSyncError;
            this.handleAlertDialog(Title, Body);
          }
        }
        // The length byte must match the card count: 26 cards need 59.
        if(rdMsg[2]!=mumOfCards*2+7) {
          break;
        }
        if(rdMsg[0]!=BT_MSG_TYPE_SHUFFLE) {
          break;
        }
        if(rdMsg.length < mumOfCards*2+5) {
          break;
        }
        // The master's phone half becomes this device's player deck.
        playerD = new CardsDeck(NumOfDecks, 104, 0);
        for(i=1;i<=mumOfCards; i++) {
          k = (i-1)*2+5;
          Card c = new Card(rdMsg[k], rdMsg[k + 1]);
          playerD.addCardToDeck(c);
        }
        if(isWarLogFileValid()) {
          this.warLogFile.AddLineToFile("Slave Device\n");
          this.saveNewPackToFile(false, this.playerD);
        }
        if(bObtainedBtPlayerCards) {
          if(this.BattlesCnt<=0) {
            break;
          } else {
            Title = "Abort Game - Internal Game Error";
            Body = this.strBtSyncError;
            this.handleAlertDialog(Title, Body);
          }
        }
        bObtainedBtPlayerCards = true;
        break;
      // War-round request. After the range check, the player's cards for that round are drawn
      // unless they already were, and then sent back with the remote's run index.
      case BT_REQ_CARD_INFO_IN_WAR_OPCODE:
        if(rdMsg.length<BT_REQ_CARD_INFO_IN_WAR_LENGTH) {
          break;
        }
        if(rdMsg[2]!=BT_REQ_CARD_INFO_IN_WAR_LENGTH || rdMsg[0]!=BT_MSG_TYPE_CMD) {
          this.btReqCardInfoInWarMsgError++;
          break;
        }
        cs=0;
        for(i=0; i<13; i++) {
          cs = cs + rdMsg[i];
        }
        loCS = (byte) (cs & 0xFF);
        hiCS = (byte) ((cs & 0xFF00) >> 8);
        if(loCS!= rdMsg[13] || hiCS!= rdMsg[14]) {
          this.btReqCardInfoInWarMsgChecksumError++;
          break;
        }
        this.btRemotePlayerGameMyState = rdMsg[3];
        this.btRemoteNumberOfCardsInDeck = rdMsg[4];
        this.btRemoteNumberOfCardsInNextDeck = rdMsg[5];
        this.btRemoteNumberShuffling = rdMsg[6];
        this.btRemoteCollectCardsCompletedState = rdMsg[7];
        // The remote's 16-bit war run index, with the high byte from offset 11 and the low byte
        // from offset 10; it is echoed in the reply.
        int tmpReqRemotePlayerRunIndex = (rdMsg[11]<<8) | rdMsg[10];
        byte curSuccessiveWarIndex = rdMsg[12];
        // A round index the arrays cannot hold is rejected before any slot is touched.
        if(!isWarIndexInRange(curSuccessiveWarIndex, this.bPlayerTakeNewCardInWar, this.playerCardsInWar)) {
          this.btReqCardInfoInWarMsgError++;
          break;
        }
        if(!this.bPlayerTakeNewCardInWar[curSuccessiveWarIndex]) {
          this.PlayerTakeNextCardsInWar(curSuccessiveWarIndex);
        }
        sendCardInfo_InWar(tmpReqRemotePlayerRunIndex, curSuccessiveWarIndex);
        break;
      // Single-card reply carrying the remote's battle card. Under syncBluetoothCard, a reply
      // repeating the last accepted run index is dropped, and a card is taken only while the phone
      // side has none. A 127/127 pair means the remote deck is empty; phoneCardCompare stays null,
      // and PHONE_PLAYER_TAKE_CARD then ends the game.
      case BT_RES_CARD_INFO_OPCODE:
        if(rdMsg.length<BT_CARD_INFO_LENGTH) {
          break;
        }
        if(rdMsg[2]!=BT_CARD_INFO_LENGTH) {
          this.btResCardInfoMsgError++;
          break;
        }
        cs=0;
        for(i=0; i<13; i++) {
          cs = cs + rdMsg[i];
        }
        loCS = (byte) (cs & 0xFF);
        hiCS = (byte) ((cs & 0xFF00) >> 8);
        if(loCS!= rdMsg[13] || hiCS!= rdMsg[14]) {
          this.btResCardInfoMsgChecksumError++;
          break;
        }
        btRemotePlayerGameMyState = rdMsg[6];
        btRemoteNumberOfCardsInDeck = rdMsg[7];
        btRemoteNumberOfCardsInNextDeck = rdMsg[8];
        btRemoteNumberShuffling = rdMsg[9];
        tmpRemoteRunIndex = (rdMsg[5]<<8) | rdMsg[4];
        synchronized (syncBluetoothCard) {
          if(SaveBtRunIndex==tmpRemoteRunIndex)
            break;
          if(!bPhoneTakeNewCard) {
            if(rdMsg[11]==BT_NULL_CARD_VALUE && rdMsg[12]==BT_NULL_CARD_KIND) { // Its Empty Phone Deck
              phoneCardCompare = null;
              bPhoneTakeNewCard = true;
              SaveBtRunIndex = tmpRemoteRunIndex;
            } else {
              value = rdMsg[11];
              kind = rdMsg[12];
              btRemoteCurTakeCardCnt++;
              phoneCardCompare = new Card(value, kind);
              bPhoneTakeNewCard = true;
              SaveBtRunIndex = tmpRemoteRunIndex;
            }
          }
          this.btRemoteCollectCardsCompletedState = rdMsg[10];
        }
        break;
      // Status reply: copies the remote's states, war counters, deck counts, shuffle round and
      // collect flag.
      case BT_RES_GAME_STATUS_OPCODE:
        if(rdMsg.length<BT_RES_GAME_STATUS_LENGTH) {
          break;
        }
        if(rdMsg[2]!=BT_RES_GAME_STATUS_LENGTH) {
          this.btResGameStatusMsgError++;
          break;
        }
        if(rdMsg[0]!=BT_MSG_TYPE_STATUS) {
          this.btResGameStatusMsgError++;
          break;
        }
        cs=0;
        for(i=0; i<14; i++) {
          cs = cs + rdMsg[i];
        }
        loCS = (byte) (cs & 0xFF);
        hiCS = (byte) ((cs & 0xFF00) >> 8);
        if(loCS!= rdMsg[14] || hiCS!= rdMsg[15]) {
          this.btResGameStatusMsgChecksumError++;
          break;
        }
        this.btRemotePlayerGameMyState = rdMsg[4];
        this.btRemotePlayerGameYourState = rdMsg[5];
        this.btRemotePlayerGameMyWarCounter = rdMsg[6];
        this.btRemotePlayerGameYourWarCounter = rdMsg[7];
        this.btRemoteNumberOfCardsInDeck = rdMsg[8];
        this.btRemoteNumberOfCardsInNextDeck = rdMsg[9];
        this.btRemoteNumberShuffling = rdMsg[10];
        this.btRemoteCollectCardsCompletedState = rdMsg[11];
        break;
      // The slave asks for its deal, and the master answers with its own phone half.
      case BT_REQUEST_SHUFFLE_CARDS_OPCODE:
        byte NumOfCards;
        // Half of all packs' cards: 26 for one pack, the count the receiver accepts.
        NumOfCards = (byte)(maxDeckNum*CardsDeck.MAX_CARDS_IN_DECK/2);

        Card[] btc = this.phoneD.getCardsDeck();
        sendInitShuffleCardsInfo(maxDeckNum, NumOfCards, btc);
        break;
      // War-round reply with the remote's cards for one round. After the checksum and range
      // checks, a reply with the last accepted run index, or for a round already filled, is
      // dropped. Otherwise the round's slots are filled, with 127/127 meaning no card. The cards
      // are then copied for the log and shown, and the round is marked as taken.
      case BT_RES_CARD_INFO_IN_WAR_OPCODE:
        if(rdMsg.length<BT_CARD_INFO_IN_WAR_LENGTH) {
          break;
        }
        if(rdMsg[2]!=BT_CARD_INFO_IN_WAR_LENGTH) {
          this.btResCardInfoInWarMsgError++;
          break;
        }
        cs=0;
        for(i=0; i<20; i++) {
          cs = cs + rdMsg[i];
        }
        loCS = (byte) (cs & 0xFF);
        hiCS = (byte) ((cs & 0xFF00) >> 8);
        if(loCS!= rdMsg[20] || hiCS!= rdMsg[21]) {
          this.btResCardInfoInWarMsgChecksumError++;
          break;
        }
        this.btRemotePlayerGameMyState = rdMsg[6];
        this.btRemoteNumberOfCardsInDeck = rdMsg[7];
        this.btRemoteNumberOfCardsInNextDeck = rdMsg[8];
        this.btRemoteNumberShuffling = rdMsg[9];
        this.btRemoteCollectCardsCompletedState = rdMsg[10];
        byte btWarIndex = rdMsg[11];
        if(!isWarIndexInRange(btWarIndex, this.bPhoneTakeNewCardInWar, this.phoneCardsInWar)) {
          this.btResCardInfoInWarMsgError++;
          break;
        }
        tmpRemoteRunIndex = (rdMsg[5]<<8) | rdMsg[4];

        synchronized(syncBluetoothCardsInWar) {
          if (this.SaveWarBtRunIndex == tmpRemoteRunIndex)
            break;
          if(this.bPhoneTakeNewCardInWar[btWarIndex]) {
            break;
          } else {
              int SuccessiveWarIndexOffst = btWarIndex * this.maxCardsInWar;
              if(phoneCardsInWar==null)
                phoneCardsInWar = new Card[MAX_CARDS_IN_SUCCESSIVE_WAR];
              if (rdMsg[12] == BT_NULL_CARD_VALUE && rdMsg[13] == BT_NULL_CARD_KIND) { // Its Empty Phone Deck
                phoneCardsInWar[SuccessiveWarIndexOffst + 0] = null;
              } else {
                value = rdMsg[12];
                kind = rdMsg[13];
                btRemoteCurTakeCardCnt++;
                phoneCardsInWar[SuccessiveWarIndexOffst + 0] = new Card(value, kind);
              }
              // The instant variation carries only the first pair; three- and four-card wars read
              // two or three more.
              if (this.maxCardsInWar == 3 || this.maxCardsInWar == 4) {
                if (rdMsg[14] == BT_NULL_CARD_VALUE && rdMsg[15] == BT_NULL_CARD_KIND) { // Its Empty Phone Deck
                  phoneCardsInWar[SuccessiveWarIndexOffst + 1] = null;
                } else {
                  value = rdMsg[14];
                  kind = rdMsg[15];
                  btRemoteCurTakeCardCnt++;
                  phoneCardsInWar[SuccessiveWarIndexOffst + 1] = new Card(value, kind);
                }
                if (rdMsg[16] == BT_NULL_CARD_VALUE && rdMsg[17] == BT_NULL_CARD_KIND) { // Its Empty Phone Deck
                  phoneCardsInWar[SuccessiveWarIndexOffst + 2] = null;
                } else {
                  value = rdMsg[16];
                  kind = rdMsg[17];
                  btRemoteCurTakeCardCnt++;
                  phoneCardsInWar[SuccessiveWarIndexOffst + 2] = new Card(value, kind);
                }
                if (this.maxCardsInWar == 4) {
                  if (rdMsg[18] == BT_NULL_CARD_VALUE && rdMsg[19] == BT_NULL_CARD_KIND) { // Its Empty Phone Deck
                    phoneCardsInWar[SuccessiveWarIndexOffst + 3] = null;
                  } else {
                    value = rdMsg[18];
                    kind = rdMsg[19];
                    btRemoteCurTakeCardCnt++;
                    phoneCardsInWar[SuccessiveWarIndexOffst + 3] = new Card(value, kind);
                  }
                }
              }
            // Log copies of this round's remote cards, by position within the round.
            for(i=0; i<this.maxCardsInWar; i++) {
              phoneDBCardsInWar[i] = phoneCardsInWar[SuccessiveWarIndexOffst + i];
            }
            SaveWarBtRunIndex = tmpRemoteRunIndex;
            this.getPhoneNextCardsInWar(btWarIndex);
            this.bPhoneTakeNewCardInWar[btWarIndex] = true;
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Asks the master for the deal. The checksum here is 0x06 + 0x3F + 0x05 = 0x4A, so the frame
   * ends 0x4A, 0x00. GAME_INIT_SHUFFLE_STATE resends it every third pass until the cards arrive.
   */
  private void sendRequestInitShufflingCmd()
  {
    byte ReqShuffleInfo[] = new byte[BT_REQUEST_INIT_SHUFFLE_MSG_LENGTH];
    byte loCS;
    byte hiCS;
    int cs=0;
    ReqShuffleInfo[0]= BT_MSG_TYPE_REQ_SHUFFLE;
    ReqShuffleInfo[1]= BT_REQUEST_SHUFFLE_CARDS_OPCODE;
    ReqShuffleInfo[2]= BT_REQUEST_INIT_SHUFFLE_MSG_LENGTH;
    for(int i=0; i<ReqShuffleInfo.length-2; i++) {
      cs = cs + ReqShuffleInfo[i];
    }
    loCS = (byte) (cs & 0xFF);
    hiCS = (byte) ((cs & 0xFF00) >> 8);
    ReqShuffleInfo[3]=loCS;
    ReqShuffleInfo[4]=hiCS;

    WriteToRemoteBluetooth(ReqShuffleInfo);

    btCommStateInitShuffle = BT_READ_STATE;
    btTxMaxTimeInitShuffle = 0;
  }

  /**
   * Builds the deal frame from the given cards; the length byte is 2n+7 for n cards. With 52 cards
   * the frame is 111 bytes, which still fits in the signed length byte.
   */
  private void sendInitShuffleCardsInfo(byte NumOfDecks, byte NumOfCards, Card[] c)
  {
    int i;
    byte loCS;
    byte hiCS;
    int cs=0;
    int LenMsg = c.length*2+7;
    byte InitShuffleInfo[] = new byte[LenMsg];
    InitShuffleInfo[0] = BT_MSG_TYPE_SHUFFLE;
    InitShuffleInfo[1] = BT_INIT_SHUFFLE_CARDS_OPCODE;
    InitShuffleInfo[2] = (byte) LenMsg;
    InitShuffleInfo[3] = NumOfDecks;
    InitShuffleInfo[4] = NumOfCards;
    for (i = 1; i <= c.length; i++) {
        InitShuffleInfo[(i - 1) * 2 + 5] = (byte) c[i - 1].getCardValue();
        InitShuffleInfo[(i - 1) * 2 + 5 + 1] = (byte) c[i - 1].getKindOfCard();
    }
    for (i = 0; i < InitShuffleInfo.length-2; i++) {
        cs = cs + InitShuffleInfo[i];
    }
    loCS = (byte)(cs & 0xFF);
    hiCS = (byte)((cs&0xFF00)>>8);
    InitShuffleInfo[c.length*2+5] = loCS;
    InitShuffleInfo[c.length*2+5+1] = hiCS;
    WriteToRemoteBluetooth(InitShuffleInfo);
  }

	private synchronized void sendCardInfo() {
		byte cardInfo[] = new byte[BT_CARD_INFO_LENGTH];
		byte Value;
		byte Kind;
		// Replies with the player's battle card only after the player has drawn it; before that
		// nothing is sent. A null card goes out as 127/127.
		boolean bReady = false;

		Value = BT_NULL_CARD_VALUE;
		Kind = BT_NULL_CARD_KIND;

		synchronized (syncBluetoothCard) {
			if (bPlayerTakeNewCard) {
				bReady = true;
				if (playerCardCompare == null) {
					Value = BT_NULL_CARD_VALUE;
					Kind = BT_NULL_CARD_KIND;
				} else {
					Value = (byte) playerCardCompare.getCardValue();
					Kind = (byte) playerCardCompare.getKindOfCard();
				}
			}
		}

		if (bReady) {
			byte loRunIndex;
			byte hiRunIndex;
			cardInfo[0] = BT_MSG_TYPE_INFO;
			cardInfo[1] = BT_RES_CARD_INFO_OPCODE;
			cardInfo[2] = BT_CARD_INFO_LENGTH;
			// Status byte: the war bits go in bits 1 and 2, and bit 0 is set when the phone side
			// has its card. During a war with the phone card in, (2 << 1) | 1 gives 5.
			BtPlayerStatus = (byte) ((btGameWar & WAR_MASK) << 1);
			if (bPhoneTakeNewCard)
				BtPlayerStatus = (byte) (BtPlayerStatus | 0x01);
			cardInfo[3] = BtPlayerStatus;
			loRunIndex = (byte) (BtRunIndex & 0x00ff);
			hiRunIndex = (byte) ((BtRunIndex & 0xff00) >> 8);
			cardInfo[4] = loRunIndex;
			cardInfo[5] = hiRunIndex;
			cardInfo[6] = (byte) gameState;
			cardInfo[7] = (byte) getNumberOfCardDeck(CardView.PLAYER_DECK_TYPE);
			cardInfo[8] = (byte) getNumberOfCardDeck(CardView.NEXT_PLAYER_DECK_TYPE);
			cardInfo[9] = (byte) getRoundNoOfScramblingDeck(CardView.PLAYER_DECK_TYPE);
			cardInfo[10] = collectCardsCompletedState;
			cardInfo[11] = Value;
			cardInfo[12] = Kind;
			int cs = 0;
			for (int i = 0; i < 13; i++) {
				cs += cardInfo[i];
			}
			byte loCS = (byte) (cs & 0x00ff);
			byte hiCS = (byte) ((0xff00 & cs) >> 8);
			cardInfo[13] = loCS;
			cardInfo[14] = hiCS;
			WriteToRemoteBluetooth(cardInfo);
		}

	}  //sendCardInfo

	/**
	 * Status request. The status byte is 0x11 when the phone side has its card, else 0. Sending
	 * marks the exchange as waiting and resets its retry counter.
	 */
	private synchronized void sendReqGameStatusMsg() {
		byte ReqGameStatusMsg[] = new byte[BT_REQ_GAME_STATUS_LENGTH];
		byte status = 0;
		ReqGameStatusMsg[0] = BT_MSG_TYPE_CMD;
		ReqGameStatusMsg[1] = BT_REQ_GAME_STATUS_OPCODE;
		ReqGameStatusMsg[2] = BT_REQ_GAME_STATUS_LENGTH;
		if (bPhoneTakeNewCard)
			status = (byte) (status | (byte) 0x01 | 0x10);
		ReqGameStatusMsg[3] = status;
		ReqGameStatusMsg[4] = (byte) gameState;
		// Echoes the remote's own state and war counter as last received.
		ReqGameStatusMsg[5] = btRemotePlayerGameMyState;
		ReqGameStatusMsg[6] = WarIndex;
		ReqGameStatusMsg[7] = btRemotePlayerGameYourWarCounter;
		ReqGameStatusMsg[8] = (byte) getNumberOfCardDeck(CardView.PLAYER_DECK_TYPE);
		ReqGameStatusMsg[9] = (byte) getNumberOfCardDeck(CardView.NEXT_PLAYER_DECK_TYPE);
		ReqGameStatusMsg[10] = (byte) getRoundNoOfScramblingDeck(CardView.PLAYER_DECK_TYPE);
		ReqGameStatusMsg[11] = collectCardsCompletedState;
		ReqGameStatusMsg[12] = BtLoByteRand;
		ReqGameStatusMsg[13] = BtHiByteRand;
		int cs = 0;
		for (int i = 0; i < 14; i++) {
			cs += ReqGameStatusMsg[i];
		}
		byte loCS = (byte) (cs & 0x00ff);
		byte hiCS = (byte) ((0xff00 & cs) >> 8);
		ReqGameStatusMsg[14] = loCS;
		ReqGameStatusMsg[15] = hiCS;

		WriteToRemoteBluetooth(ReqGameStatusMsg);
		btCommStateGameStatus = BT_READ_STATE;
		btTxMaxTimeGameStatus = 0;
	}  //sendReqGameStatusMsg

	/**
	 * Status reply in the same layout, except that byte 5 carries the remote's "your state" value.
	 * It does not touch the request retry counter.
	 */
	private synchronized void sendResponseGameStatusMsg() {
		byte ResGameStatusMsg[] = new byte[BT_RES_GAME_STATUS_LENGTH];
		byte status = 0;
		ResGameStatusMsg[0] = BT_MSG_TYPE_STATUS;
		ResGameStatusMsg[1] = BT_RES_GAME_STATUS_OPCODE;
		ResGameStatusMsg[2] = BT_RES_GAME_STATUS_LENGTH;
		if (bPhoneTakeNewCard)
			status = (byte) (status | (byte) 0x01 | 0x10);
		ResGameStatusMsg[3] = status;
		ResGameStatusMsg[4] = (byte) gameState;
		ResGameStatusMsg[5] = btRemotePlayerGameYourState;
		ResGameStatusMsg[6] = WarIndex;
		ResGameStatusMsg[7] = btRemotePlayerGameYourWarCounter;
		ResGameStatusMsg[8] = (byte) getNumberOfCardDeck(CardView.PLAYER_DECK_TYPE);
		ResGameStatusMsg[9] = (byte) getNumberOfCardDeck(CardView.NEXT_PLAYER_DECK_TYPE);
		ResGameStatusMsg[10] = (byte) getRoundNoOfScramblingDeck(CardView.PLAYER_DECK_TYPE);
		ResGameStatusMsg[11] = collectCardsCompletedState;
		ResGameStatusMsg[12] = BtLoByteRand;
		ResGameStatusMsg[13] = BtHiByteRand;
		int cs = 0;
		for (int i = 0; i < 14; i++) {
			cs += ResGameStatusMsg[i];
		}
		byte loCS = (byte) (cs & 0x00ff);
		byte hiCS = (byte) ((0xff00 & cs) >> 8);
		ResGameStatusMsg[14] = loCS;
		ResGameStatusMsg[15] = hiCS;

		WriteToRemoteBluetooth(ResGameStatusMsg);
		btCommStateGameStatus = BT_READ_STATE;
	}  //sendResponseGameStatusMsg

	/**
	 * Asks the remote for its battle card. PHONE_PLAYER_TAKE_CARD calls it every third pass until
	 * the card arrives.
	 */
	private synchronized void sendRequestCardInfo() {
		byte ReqCardInfo[] = new byte[BT_REQ_CARD_INFO_LENGTH];
		ReqCardInfo[0] = BT_MSG_TYPE_CMD;
		ReqCardInfo[1] = BT_REQ_CARD_INFO_OPCODE;
		ReqCardInfo[2] = BT_REQ_CARD_INFO_LENGTH;
		ReqCardInfo[3] = (byte) gameState;
		ReqCardInfo[4] = (byte) getNumberOfCardDeck(CardView.PLAYER_DECK_TYPE);
		ReqCardInfo[5] = (byte) getNumberOfCardDeck(CardView.NEXT_PLAYER_DECK_TYPE);
		ReqCardInfo[6] = (byte) getRoundNoOfScramblingDeck(CardView.PLAYER_DECK_TYPE);
		ReqCardInfo[7] = collectCardsCompletedState;
		ReqCardInfo[8] = BtLoByteRand;
		ReqCardInfo[9] = BtHiByteRand;
		byte loRunIndex = (byte) (BtRunIndex & 0x00ff);
		byte hiRunIndex = (byte) ((BtRunIndex & 0xff00) >> 8);
		ReqCardInfo[10] = loRunIndex;
		ReqCardInfo[11] = hiRunIndex;
		int cs = 0;
		for (int i = 0; i < 12; i++) {
			cs += ReqCardInfo[i];
		}
		byte loCS = (byte) (cs & 0x00ff);
		byte hiCS = (byte) ((0xff00 & cs) >> 8);
		ReqCardInfo[12] = loCS;
		ReqCardInfo[13] = hiCS;

		WriteToRemoteBluetooth(ReqCardInfo);
		btTxMaxTimeReqCardInfo = 0;
	}  //sendRequestCardInfo

	/**
	 * Asks the remote for its cards of one war round. Because sending resets the counter,
	 * BLUETOOTH_PLAYER_TAKE_CARD_IN_WAR sends it on every eighth pass while the cards are missing.
	 */
	private synchronized void sendRequestCardInfo_InWar(int WarRunIndex, byte WarSuccessiveIndex) {
		byte ReqCardInfoInWar[] = new byte[BT_REQ_CARD_INFO_IN_WAR_LENGTH];
		ReqCardInfoInWar[0] = BT_MSG_TYPE_CMD;
		ReqCardInfoInWar[1] = BT_REQ_CARD_INFO_IN_WAR_OPCODE;
		ReqCardInfoInWar[2] = BT_REQ_CARD_INFO_IN_WAR_LENGTH;
		ReqCardInfoInWar[3] = (byte) gameState;
		ReqCardInfoInWar[4] = (byte) getNumberOfCardDeck(CardView.PLAYER_DECK_TYPE);
		ReqCardInfoInWar[5] = (byte) getNumberOfCardDeck(CardView.NEXT_PLAYER_DECK_TYPE);
		ReqCardInfoInWar[6] = (byte) getRoundNoOfScramblingDeck(CardView.PLAYER_DECK_TYPE);
		ReqCardInfoInWar[7] = collectCardsCompletedState;
		ReqCardInfoInWar[8] = BtLoByteRand;
		ReqCardInfoInWar[9] = BtHiByteRand;
		byte loRunIndex = (byte) (WarRunIndex & 0x00ff);
		byte hiRunIndex = (byte) ((0xff00 & WarRunIndex) >> 8);
		ReqCardInfoInWar[10] = loRunIndex;
		ReqCardInfoInWar[11] = hiRunIndex;
		ReqCardInfoInWar[12] = WarSuccessiveIndex;
		int cs = 0;
		for (int i = 0; i < 13; i++) {
			cs += ReqCardInfoInWar[i];
		}
		byte loCS = (byte) (cs & 0x00ff);
		byte hiCS = (byte) ((0xff00 & cs) >> 8);
		ReqCardInfoInWar[13] = loCS;
		ReqCardInfoInWar[14] = hiCS;

		WriteToRemoteBluetooth(ReqCardInfoInWar);
		btTxMaxTimeReqCardInfoInWar = 0;
	}  //sendRequestCardInfo_InWar

	private synchronized void sendCardInfo_InWar(int WarRunIndex, byte successiveWarIndex) {
		byte cardInfoInWar[] = new byte[BT_CARD_INFO_IN_WAR_LENGTH];
		// Sends the player's cards for one war round from that round's block of playerCardsInWar.
		// Missing cards go out as 127/127, and unused pairs past maxCardsInWar as zeros.
		byte[] Value;
		byte[] Kind;
		byte loRunIndex;
		byte hiRunIndex;

		cardInfoInWar[0] = BT_MSG_TYPE_INFO;
		cardInfoInWar[1] = BT_RES_CARD_INFO_IN_WAR_OPCODE;
		cardInfoInWar[2] = BT_CARD_INFO_IN_WAR_LENGTH;
		BtPlayerStatus = (byte) ((btGameWar & WAR_MASK) << 1);

		Value = new byte[maxCardsInWar];
		Kind = new byte[maxCardsInWar];
		int successiveWarOffset = successiveWarIndex * maxCardsInWar;

		for (int i = 0; i < maxCardsInWar; i++) {
			if ((playerCardsInWar == null) || (playerCardsInWar[successiveWarOffset + i] == null)) {
				Value[i] = BT_NULL_CARD_VALUE;
				Kind[i] = BT_NULL_CARD_KIND;
			} else {
				Value[i] = (byte) playerCardsInWar[successiveWarOffset + i].getCardValue();
				Kind[i] = (byte) playerCardsInWar[successiveWarOffset + i].getKindOfCard();
			}
		}
		cardInfoInWar[3] = BtPlayerStatus;

		loRunIndex = (byte) (WarRunIndex & 0x00ff);
		hiRunIndex = (byte) ((0xff00 & WarRunIndex) >> 8);
		cardInfoInWar[4] = loRunIndex;
		cardInfoInWar[5] = hiRunIndex;
		cardInfoInWar[6] = (byte) gameState;
		cardInfoInWar[7] = (byte) getNumberOfCardDeck(CardView.PLAYER_DECK_TYPE);
		cardInfoInWar[8] = (byte) getNumberOfCardDeck(CardView.NEXT_PLAYER_DECK_TYPE);
		cardInfoInWar[9] = (byte) getRoundNoOfScramblingDeck(CardView.PLAYER_DECK_TYPE);
		cardInfoInWar[10] = collectCardsCompletedState;
		cardInfoInWar[11] = successiveWarIndex;
		cardInfoInWar[12] = Value[0];
		cardInfoInWar[13] = Kind[0];
		if ((maxCardsInWar == 3) || (maxCardsInWar == 4)) {
			cardInfoInWar[14] = Value[1];
			cardInfoInWar[15] = Kind[1];
			cardInfoInWar[16] = Value[2];
			cardInfoInWar[17] = Kind[2];
			if (maxCardsInWar == 4) {
				cardInfoInWar[18] = Value[3];
				cardInfoInWar[19] = Kind[3];
			} else {
				cardInfoInWar[18] = 0;
				cardInfoInWar[19] = 0;
			}
		} else {
			cardInfoInWar[14] = 0;
			cardInfoInWar[15] = 0;
			cardInfoInWar[16] = 0;
			cardInfoInWar[17] = 0;
			cardInfoInWar[18] = 0;
			cardInfoInWar[19] = 0;
		}

		int cs = 0;
		for (int i = 0; i < 20; i++) {
			cs += cardInfoInWar[i];
		}
		byte loCS = (byte) (cs & 0x00ff);
		byte hiCS = (byte) ((0xff00 & cs) >> 8);
		cardInfoInWar[20] = loCS;
		cardInfoInWar[21] = hiCS;

		WriteToRemoteBluetooth(cardInfoInWar);
	} //sendCardInfo_InWar

	private void HandlePhoneNewCard() {

		// Places the phone side's card on the board: as a new view when appending, otherwise as a
		// copy of the top view with the new value, which then replaces it in the vector. In a
		// local game the card is also marked in phonePrevD. With no card nothing is shown, and the
		// caller ends the game.
		if (phoneCardCompare != null) {
			bPhoneHasNoMoreCards = false;
			CardView tmpPhoneCV;
			if (phoneVecAction == CardView.ADD_VECTOR_ITEM) {
				tmpPhoneCV = new CardView();
				tmpPhoneCV.sn = getNextSN();
			} else {
				// Replace the last card view with a copy of it
				int ind = vPhoneCV.size();
				tmpPhoneCV = new CardView();
				tmpPhoneCV.setCardView(vPhoneCV.get(ind - 1));
			}
			tmpPhoneCV.value = phoneCardCompare.getCardValue();
			tmpPhoneCV.kind = phoneCardCompare.getKindOfCard();
			tmpPhoneCV.deckType = CardView.PHONE_DECK_TYPE;
			tmpPhoneCV.locMode = CardView.DECK_TYPE_LOC_MODE;
			if (!bBTRemotePlayer) {
				FindCardInPrevDeck(phonePrevD, phoneCardCompare);
			}
			if (phoneVecAction == CardView.ADD_VECTOR_ITEM) {
				vPhoneCV.add(tmpPhoneCV);
			} else {
				int ind = vPhoneCV.size();
				vPhoneCV.set(ind - 1, tmpPhoneCV);
			}
			CreateGameMsgToBaordCardsView(GAME_2_VIEW_MSG_WHAT, phoneVecAction, tmpPhoneCV);
		}
	} //HandlePhoneNewCard

	private void UpdateWarIndexInGameOver() {
		// Counts a war still open when the game ends. WarIndex 2 adds to the double-war counter at
		// index 1, and WarIndex 5 adds to the quadruple-or-higher counter.
		if (WarIndex > 0) {
			if (WarIndex < strWarCnt.length)
				SuccessiveWarCnt[WarIndex-1] += 1;
			else
				SuccessiveWarCnt[QUADRUPLE_AND_HIGHER_TITLE_INDEX] += 1;
		}
	} //UpdateWarIndexInGameOver

    /**
     * Result of comparing the two battle cards: one of the ActionCardValue codes.
     */
    private int actionCardValue = 0;
    /**
     * The cards compared in the current battle; in a war, the last card each side laid.
     */
    private Card playerCardCompare = null;
    private Card phoneCardCompare = null;
    // Remote player state

    private byte btRemoteCurTakeCardCnt = 0;
    /**
     * Per war round, whether that side's cards for the round are in; the war states index it with
     * WarIndex-1.
     */
    private boolean bPhoneTakeNewCardInWar[] = null; //the state where phone or player can take their new card
    private boolean bPlayerTakeNewCardInWar[] = null; //the state where phone or player can take their new card
  // Admin Logs and Games Save

    private WarLogFile warLogFile = null ;

    /**
     * Heart of the game, called for touches, Bluetooth events and timer ticks, and synchronized
     * with the frame parser. Each call does one step for the current gameState. A local battle
     * goes from PRIOR_PHONE_PLAYER_TAKE_CARD through taking cards, comparing, war rounds and
     * carrying cards to the winner, with reshuffle-sound states between battles. A Bluetooth game
     * adds init, collect and close states. After a fatal error every call is ignored.
     */
    private synchronized void game_FSM(int x , int y,  int tse, int deckType) {
     
        int ind = 0xff;
        // A deck error reported by CardsDeck only sets bInternalGameFault here.
        int deckError = CardsDeck.GetGeneralDeckError();

        if (!bFatalGameError)
         {

        if( deckError != 0 )
           bInternalGameFault = true;
        switch(gameState) {
            case GAME_INIT_STATE: // wait for the game view
                // Waits until bGameViewIsReady is set. Then Bluetooth setup starts (in a Bluetooth
                // game) and the deal follows.
                if( bGameViewIsReady)
                  {
                    InitBluetoothRemotePhone();
                    gameState = GAME_INIT_SHUFFLE_STATE;
                 }
                break;
            case PRIOR_PHONE_PLAYER_TAKE_CARD: // set up the next battle
              // Battle setup: the war depth and the table counts start from zero.
              WarIndex=0;
              gameSaveNextState = NO_SAVE_STATE;
              playerCurTakeCardsCnt = 0;
              phoneCurTakeCardsCnt = 0;
              btRemoteCurTakeCardCnt = 0;
              if(  !bBTRemotePlayer )
              {
				  bPlayerTakeNewCard = false;
                  bPhoneTakeNewCard = false;
                  bPhoneNewCardCompleted = false;
                  BtPlayerStatus = 0;
                  playerCardCompare = null;
                  phoneCardCompare = null;
                  gameState = PHONE_PLAYER_TAKE_CARD;

                  CardsDeck.SetTestBuffInitValue();

                  // With sanity checks on, all decks are checked before each local battle, and a
                  // failure raises a fatal dialog.
                  if( bSanityChecking )
                  {
                    int bInternalFault = SanityCheckAfterShufflingling();
                    if (bInternalFault != 0) {
                        bInternalGameFault = true;
                        String Title = "Abort Game - Internal Game Error";
                        String Body = "Please Tap OK to exit the current Game - Restart the game ";
                        handleAlertDialog(Title, Body);
                    }
                  }
                  // a local game goes on at once with taking the battle cards
              }

              else if( btRemotePlayerGameMyState == PHONE_PLAYER_TAKE_CARD  || btRemotePlayerGameMyState == PRIOR_PHONE_PLAYER_TAKE_CARD )
              {
                    // A Bluetooth battle starts only when the remote is also about to take, or is
                    // taking, its card. War state from the last battle is cleared under the war
                    // lock.
                    synchronized(syncBluetoothCardsInWar)
                      {
              	           bPlayerTakeNewCard = false;
                           bPhoneTakeNewCard = false;
                           bPhoneNewCardCompleted = false;
                           ResetWarStateVar();
                           playerCardsInWar = null;
                           phoneCardsInWar=null;
                           gameState = PHONE_PLAYER_TAKE_CARD;
                           setDeviceReady(true);
                      }
                    break;
                }
              else
                   {
                    // Otherwise the remote's state is polled: a request goes out when none is
                    // pending, else a resend happens every third pass.
                    if( btCommStateGameStatus == BT_IDLE_STATE)
                       sendReqGameStatusMsg();
                     else if( ++btTxMaxTimeGameStatus > 2 )
                             sendReqGameStatusMsg();
                    break;
                   }
			// Each battle card is taken once. The player's card comes on a touch-down on the
			// player deck. The phone's card is drawn at once in a local game, or comes from the
			// remote's reply in a Bluetooth game. When both are in, the compare state follows.
			case PHONE_PLAYER_TAKE_CARD: // take the two battle cards
                  btGameWar = NO_WAR;
                  if( !bPlayerTakeNewCard && tse == GAME_MOTION_DOWN_EVENT && deckType == CardView.PLAYER_DECK_TYPE )
                   {
                 		  playerCardCompare = PlayerTakeNextCard();

                          // The run index moves on before any reply is built, so the remote can
                          // tell this card from the previous one.
                          BtRunIndex++;
                          bPlayerTakeNewCard = true;
                             if( playerCardCompare == null )
                               {
                                   bPlayerHasNoMoreCards = true;
                                   if( bBTRemotePlayer )
                                       PrepareGameOver(4);
                                   else PrepareGameOver(0);
                                   return;
                               }

                        bPlayerHasNoMoreCards = false;
                        CardView tmpPlayerCV;
                        if( playerVecAction == CardView.ADD_VECTOR_ITEM )
                        {
                        	tmpPlayerCV = new CardView();
                        	tmpPlayerCV.sn = getNextSN();
                        }
                        else  {
                              ind = vPlayerCV.size();
                              tmpPlayerCV = new CardView();
                              tmpPlayerCV.setCardView(vPlayerCV.get(ind - 1));
                              }
                        tmpPlayerCV.value = playerCardCompare.getCardValue();
                        tmpPlayerCV.kind = playerCardCompare.getKindOfCard();
                        tmpPlayerCV.deckType = CardView.PLAYER_DECK_TYPE;
                        tmpPlayerCV.locMode = CardView.DECK_TYPE_LOC_MODE;

                        if( !bBTRemotePlayer ) {
                              boolean bRET = FindCardInPrevDeck(playerPrevD, playerCardCompare);
                            // A card missing from the Prev deck has raised a fatal dialog, so
                            // handling of the event stops here.
                            if( !bRET ) return;
                           }
                        if( playerVecAction == CardView.ADD_VECTOR_ITEM ) vPlayerCV.add(tmpPlayerCV);
                        else vPlayerCV.set( (ind-1),tmpPlayerCV);

                        CreateGameMsgToBaordCardsView( GAME_2_VIEW_MSG_WHAT , playerVecAction, tmpPlayerCV );

                   }

                  if( bBTRemotePlayer )
                    {
                       // Asks the remote for its card every third pass until it arrives.
                       if( !bPhoneTakeNewCard && ++btTxMaxTimeReqCardInfo > 2 )
                         {
                             sendRequestCardInfo();
                         }
                    }
                    else {
                            if( !bPhoneTakeNewCard )
                            {
                                  phoneCardCompare = PhoneTakeNextCard();
                                  bPhoneNewCardCompleted = true;
                                  bPhoneTakeNewCard = true;
                                  HandlePhoneNewCard();
                                  if( phoneCardCompare == null )
                                  {
                                      PrepareGameOver( 1 );
                                      bPhoneHasNoMoreCards = true;
                                      return;
                                  }

                            }
                         }
                      // In a Bluetooth game the remote card is placed here, once. In a local game
                      // it was placed above, and bPhoneNewCardCompleted is already true.
                      if( bPhoneTakeNewCard )
                      {
                            if( !bPhoneNewCardCompleted )
                            {
                                 HandlePhoneNewCard();
                                 if (phoneCardCompare == null)
                                 {
                                      PrepareGameOver(1);
                                      bPhoneHasNoMoreCards = true;
                                      return;
                                 }

                            }
                            bPhoneNewCardCompleted = true;
                            // Clears the local collect flag for the handshake that follows this
                            // battle.
                            collectCardsCompletedState = I_AM_NOT_COLLECTETED_CARD;
                     }

                    if( bPhoneNewCardCompleted && bPlayerTakeNewCard )
                    {
                        btGameWar = NO_WAR;
                        gameState = COMPARE_PLAYER_PHONE_CARDS_STATE;
                        btCommStateGameStatus = BT_IDLE_STATE;
                    }
                break;
            case COMPARE_PLAYER_PHONE_CARDS_STATE: // compare the two battle cards
                    // Counted on every pass through this state, so each war round also counts as a
                    // battle.
                    BattlesCnt++;
                    // A side that ran out loses; both sides out is recorded as -1. Any war still
                    // open is counted first.
                    if (bPlayerHasNoMoreCards && bPhoneHasNoMoreCards)
                    {
                        UpdateWarIndexInGameOver();
                        PrepareGameOver(-1);
                    }

                    else if (bPlayerHasNoMoreCards)
                    {
                        UpdateWarIndexInGameOver();
                        if( bBTRemotePlayer )
                            PrepareGameOver(4);
                        else PrepareGameOver(0);
                         }

                    else if (bPhoneHasNoMoreCards)
                    {
                        UpdateWarIndexInGameOver();
                        PrepareGameOver(1);
                        }
                    else {
                         gameState = MOVE_WIN_CARD;
                         bIsMovingCard[0] = false;
                         bIsMovingCard[1] = false;
                         movCardsState[0] = MOVCARD_INIT_STATE;
                         movCardsState[1] = MOVCARD_INIT_STATE;
                         movCardIndex = 0;
                         moveCardsCnt = 0;
                         bInManualMovingCard = false;
                         ind = vPlayerCV.size();
                         // This is the stored player view itself, so its colour change below also
                         // changes the vector entry.
                         CardView tmpPlayerCV =  vPlayerCV.get(ind - 1);

                      // In a Bluetooth war the compared cards are the last of the current round's
                      // block: with four cards per war and WarIndex 2, slot (2-1)*4+4-1 = 7.
                      if( btGameWar != NO_WAR && bBTRemotePlayer  )
                           {
                                 int SuccessiveWarIndexOffst = (WarIndex - 1) * maxCardsInWar;
                                 playerCardCompare = new Card(playerCardsInWar[ (maxCardsInWar + SuccessiveWarIndexOffst -1)] );
                                 phoneCardCompare = new Card(phoneCardsInWar[ (maxCardsInWar + SuccessiveWarIndexOffst -1)] );
                                 actionCardValue = playerCardCompare.CompareCards( phoneCardCompare );
                           }
                           else
                          actionCardValue = playerCardCompare.CompareCards(phoneCardCompare);

                          switch (actionCardValue)
                          {

                                  // Equal cards start or deepen a war. The first tie sets
                                  // btGameWar and WarIndex 1 and counts one war in the game; each
                                  // further tie adds one to WarIndex. The per-round log and
                                  // scramble arrays are created anew for the round.
                                  case ActionCardValue.EQUAL_CARDS_VALUE: // equal cards: war
                                          if( bBTRemotePlayer )
                                              {
                                                gameState = BLUETOOTH_PLAYER_TAKE_CARD_IN_WAR;
                                                synchronized( syncBluetoothCardsInWar )
                                                {
                                                    BtPlayerStatus = 0;
                           		    			    btTxMaxTimeGameStatus = 3;
                                                 }

                                              }
                                          else{
                                                 gameState = PHONE_PLAYER_TAKE_CARD_IN_WAR;
                                                 bPlayerTakeNewCard = false;
                                                 bPhoneTakeNewCard = false;

                                              }
                                              
                                              PlayGameWarSound(INDEX_CIVIL_WAR_DRUMMER);
                                              phoneWarCardsCounter = 0;
                                              playerWarCardsCounter = 0;
                                              if (btGameWar == NO_WAR)
                                               {
                                                btGameWar = WAR_CONTINUE;
                                                WarIndex = 1;
                                                WarInGameCnt++;
                                            	}
                                              else
                                              	WarIndex++;

                                              // With timed moves this also sets the event period,
                                              // which paces the one-card-per-pass laying of the
                                              // war round.
                                              if( bMovedCardsByTimer )
                                                  cdTimer.setDeckTimeExpired(CardView.PHONE_DECK_TYPE, 3L, false, movingCardAnimation);
                                               // The tied battle cards are logged only for the
                                               // first tie; deeper rounds are logged from the
                                               // war-card copies.
                                               if( WarIndex == 1 )
                                                 saveBattleLineToFile(phoneCardCompare, playerCardCompare, true,
                                                                      bPhoneScramblingPack,bPlayerScramblingPack);

                                              bPhoneScramblingPack = false;
                                              bPlayerScramblingPack = false;
                                              phoneDBCardsInWar = new Card[maxCardsInWar];
                                              playerDBCardsInWar = new Card[maxCardsInWar];
                                              bPhoneScramblingInWar = new boolean[maxCardsInWar];
                                              bPlayerScramblingInWar = new boolean[maxCardsInWar];
                                              break;
                                  // Player wins, so the player's next deck is the target, and a
                                  // finished war adds to its depth counter. Timed moves carry the
                                  // phone's cards first, along a line to the target; with fast
                                  // animation, tap-to-move and no war, the game first waits for a
                                  // tap. Without timed moves the user drags the cards, and each
                                  // side's card count is recorded.
                                  case ActionCardValue.GREATER_CARDS_VALUE: // player card wins

                                              bPhoneCardWIN = false;
                                              setRectNextWinCard(rectNextPlayer);

                                              btGameWar = NO_WAR;
                                              if( WarIndex > 0)
                                               {
                                                if( WarIndex < strWarCnt.length )  SuccessiveWarCnt[WarIndex-1]++;
                                                else SuccessiveWarCnt[QUADRUPLE_AND_HIGHER_TITLE_INDEX]++;
                                            	}
                                              if( bMovedCardsByTimer )
                                              {
                                            	if( movingCardAnimation == FAST_MOVING_CARD_ANMATION && bTapToInitiateMovingRegularBattleCards && WarIndex == 0 )
                                                  {
                                                     manualCardsMove = new StraightLineMovement(boardCardsView, CardView.PHONE_DECK_TYPE, CardView.NEXT_PLAYER_DECK_TYPE, 10);
                                                     cdTimer.setDeckTimeExpired(CardView.PHONE_DECK_TYPE, 3L, false, movingCardAnimation);
                                                     gameState = TAP_SCREEN_FOR_FAST_ANIM_IN_REGULAR_BATTLE;
                                                   }
                                              else
                                              {
                                                 manualCardsMove = new StraightLineMovement(boardCardsView, CardView.PHONE_DECK_TYPE, CardView.NEXT_PLAYER_DECK_TYPE, 10);
                                                 cdTimer.setDeckTimeExpired(CardView.PHONE_DECK_TYPE, 3L, false, movingCardAnimation);
                                                 gameState = MOVE_PHONE_CARDS_TIMER_STATE;
                                                 manualCardsMove.Start();
                                                }
                                                maxMoveCards = vPhoneCV.size();
                                                moveCardsCnt = 0;
                                              }
                                              else {
                                                    bInManualMovingCard = false;
                                                    moveCardsmMnualyCnt[0] = 0;
                                                    moveCardsmMnualyCnt[1] = 0;
                                                    maxMoveMnualyCards[0] = vPhoneCV.size();
                                                    maxMoveMnualyCards[1] = vPlayerCV.size();
                                                    }

                                          Reset_BothNextDecks();

                                          if( WarIndex == 0 )
                                              saveBattleLineToFile(phoneCardCompare,playerCardCompare,false,
                                                                   bPhoneScramblingPack,bPlayerScramblingPack);

                                          bPhoneScramblingPack = false;
                                          bPlayerScramblingPack = false;
                                          break;
                                  // Phone wins: the same steps, with the phone's next deck as the
                                  // target.
                                  case ActionCardValue.SMALLER_CARDS_VALUE: // phone card wins
                                          bPhoneCardWIN = true;
                                          setRectNextWinCard(rectNextPhone);

                                          Reset_BothNextDecks();
                                          btGameWar = NO_WAR;
                                          if( WarIndex > 0)
                                          {
                                              if( WarIndex < strWarCnt.length )  SuccessiveWarCnt[WarIndex-1]++;
                                              else SuccessiveWarCnt[QUADRUPLE_AND_HIGHER_TITLE_INDEX]++;
                                          }

                                          if( bMovedCardsByTimer )
                                          {
                                              if( movingCardAnimation == FAST_MOVING_CARD_ANMATION && bTapToInitiateMovingRegularBattleCards && WarIndex == 0 )
                                              {
                                              	manualCardsMove = new StraightLineMovement(boardCardsView, CardView.PHONE_DECK_TYPE, CardView.NEXT_PHONE_DECK_TYPE, 10);
                                                cdTimer.setDeckTimeExpired(CardView.PHONE_DECK_TYPE, 3L, false, movingCardAnimation);
                                                gameState = TAP_SCREEN_FOR_FAST_ANIM_IN_REGULAR_BATTLE;
                                              }
                                              else
                                              {
                                                manualCardsMove = new StraightLineMovement(boardCardsView, CardView.PHONE_DECK_TYPE, CardView.NEXT_PHONE_DECK_TYPE, 10);
                                                cdTimer.setDeckTimeExpired(CardView.PHONE_DECK_TYPE, 3L, false, movingCardAnimation);
                                                gameState = MOVE_PHONE_CARDS_TIMER_STATE;
                                                manualCardsMove.Start();
                                              }
                                              maxMoveCards = vPhoneCV.size();
                                              moveCardsCnt = 0;

                                          }
                                          else {
                                              bInManualMovingCard = false;
                                              moveCardsmMnualyCnt[0] = 0;
                                              moveCardsmMnualyCnt[1] = 0;
                                              maxMoveMnualyCards[0] = vPhoneCV.size();
                                              maxMoveMnualyCards[1] = vPlayerCV.size();
                                              }
                                          if( WarIndex == 0 )
                                              saveBattleLineToFile(phoneCardCompare,playerCardCompare,false,
                                                                   bPhoneScramblingPack,bPlayerScramblingPack);

                                          bPhoneScramblingPack = false;
                                          bPlayerScramblingPack = false;

                                          break;
                          }
                          
                          // Colours the top cards: both get the war colour for a tie, otherwise
                          // the winner and loser colours.
                          ind = vPhoneCV.size();
                    	  CardView tmpPhoneCV = new CardView();
                    	  tmpPhoneCV.setCardView(vPhoneCV.get(ind - 1));

                          if( gameState == PHONE_PLAYER_TAKE_CARD_IN_WAR ||
                              gameState == BLUETOOTH_PLAYER_TAKE_CARD_IN_WAR )
                          {
                              tmpPlayerCV.rectColor = CardView.WAR_CARD_COLOR;
                              tmpPhoneCV.rectColor = CardView.WAR_CARD_COLOR;
                          }
                          else {
                                if (bPhoneCardWIN)
                                {
                                     tmpPlayerCV.rectColor = CardView.LOSE_CARD_COLOR;
                                     tmpPhoneCV.rectColor = CardView.WIN_CARD_COLOR;
                                }
                                  else {
                                     tmpPlayerCV.rectColor = CardView.WIN_CARD_COLOR;
                                     tmpPhoneCV.rectColor = CardView.LOSE_CARD_COLOR;
                                       }
                                } 
                                
                          CreateGameMsgToBaordCardsView( GAME_2_VIEW_MSG_WHAT, playerVecAction,tmpPlayerCV );

                          CreateGameMsgToBaordCardsView( GAME_2_VIEW_MSG_WHAT, CardView.UPDATE_VECTOR_ITEM ,tmpPhoneCV  );
                         }

                    break;
           // Local war round. Each pass lays at most one card per side, so a four-card round takes
           // four passes. When a side's active deck is empty, a reshuffle sound plays before that
           // side's card is drawn. Each card is recorded for the log and shown covered, unless it
           // is the round's last card or covering is off. The last card becomes the compared card.
           case PHONE_PLAYER_TAKE_CARD_IN_WAR: // local war: deal the war cards of both sides

                      Card c;
					    if( !bPlayerTakeNewCard )
                        {
                              if( playerD.IsNoMoreCards() )
                               {
                                 playMedia_Scrambling(playerND.getNumberOfCards());
                                 bPlayerScramblingInWar[playerWarCardsCounter] = true;
                            	}
      	                      c = PlayerTakeNextCard();
                              playerDBCardsInWar[playerWarCardsCounter] = c ;
                              playerWarCardsCounter++;
                              if( playerWarCardsCounter == maxCardsInWar )
                                    {
                                     bPlayerTakeNewCard = true;
          	                         if( c != null )
                                                 playerCardCompare = new Card(c);
                                    }
                             if( c != null )
                             {
                                 bPlayerHasNoMoreCards = false;
                                 CardView tmpPlayerCV = new CardView();
                           		 tmpPlayerCV.sn = getNextSN();
                                 tmpPlayerCV.value = c.getCardValue();
                                 tmpPlayerCV.kind = c.getKindOfCard();
                                 tmpPlayerCV.deckType = CardView.PLAYER_DECK_TYPE;
                                 tmpPlayerCV.locMode = CardView.DECK_TYPE_LOC_MODE;
                                 if( playerWarCardsCounter < maxCardsInWar && bCoveredCardInWar )
                                       tmpPlayerCV.bCoveredCardInWar = true;
                                 vPlayerCV.add(tmpPlayerCV);
                                 boolean bRET = FindCardInPrevDeck( playerPrevD, c );
                                 if( !bRET ) return;

                               CreateGameMsgToBaordCardsView( GAME_2_VIEW_MSG_WHAT, CardView.ADD_VECTOR_ITEM ,tmpPlayerCV  );
                             }
                             else {
                                   bPlayerHasNoMoreCards = true;
	                               bPlayerTakeNewCard = true;
                                  }
                     }
			 	  
                    if( !bPhoneTakeNewCard )
                       {
                             if( phoneD.IsNoMoreCards() )
                            	 {
                            		playMedia_Scrambling(phoneND.getNumberOfCards());
                            		bPhoneScramblingInWar[phoneWarCardsCounter] = true;
                            	 }
                             c = PhoneTakeNextCard();
                             phoneDBCardsInWar[phoneWarCardsCounter] = c ;
                             phoneWarCardsCounter++;
                             if( phoneWarCardsCounter == maxCardsInWar )
                                    {
                                     bPhoneTakeNewCard = true;
                                    if( c != null )
                                             phoneCardCompare = new Card(c);
                                    }

                             if( c != null )
                             {
                                 CardView tmpPhoneCV = new CardView();
                      		     tmpPhoneCV.sn = getNextSN();
                                 tmpPhoneCV.value = c.getCardValue();
                                 tmpPhoneCV.kind = c.getKindOfCard();
                                 tmpPhoneCV.deckType = CardView.PHONE_DECK_TYPE;
                        		 tmpPhoneCV.locMode = CardView.DECK_TYPE_LOC_MODE;
                        		 if( phoneWarCardsCounter < maxCardsInWar && bCoveredCardInWar )
                        			  tmpPhoneCV.bCoveredCardInWar = true;

                      			 if( !bBTRemotePlayer )
                                          {
                                             boolean bRET = FindCardInPrevDeck( phonePrevD, c );
											  if( !bRET ) return;
                                          }

                                 vPhoneCV.add(tmpPhoneCV);
                                 CreateGameMsgToBaordCardsView( GAME_2_VIEW_MSG_WHAT, CardView.ADD_VECTOR_ITEM ,tmpPhoneCV  );

                             }
                             else {
                                  bPhoneHasNoMoreCards = true;
	                            bPhoneTakeNewCard = true;
                             
                             }
                     }

                    // Both sides are done: every card of the round goes to the log with its
                    // reshuffle mark, and the marks carry over to the next battle line.
                    if( bPhoneTakeNewCard && bPlayerTakeNewCard )
                    {
		                boolean bFlagPlayerScrambling = false;
		                boolean bFlagPhoneScrambling = false;
		                    
	                    for(int i = 0 ;i < maxCardsInWar;i++ ) 
	                    {
	                    	if( bPhoneScramblingInWar[i] )
		                    	bFlagPhoneScrambling = true;
	                    	if( bPlayerScramblingInWar[i] )
	                    		bFlagPlayerScrambling = true;
	                    	saveBattleLineToFile(phoneDBCardsInWar[i],playerDBCardsInWar[i],
                                                 true, bPhoneScramblingInWar[i], bPlayerScramblingInWar[i]);

	                    }
	                    bPhoneScramblingPack = bFlagPhoneScrambling;
	                    bPlayerScramblingPack = bFlagPlayerScrambling;

          	            if( movingCardAnimation == FAST_MOVING_CARD_ANMATION && bTapToInitiateMovingWarBattleCards )
                            gameState = TAP_SCREEN_FOR_FAST_ANIM_IN_WAR;
                        else gameState = COMPARE_PLAYER_PHONE_CARDS_STATE;
                    }
                    // A remote already in game over counts as the phone side running out.
                    if( btRemotePlayerGameMyState == START_GAME_OVER_STATEE ||
                        btRemotePlayerGameMyState == WAIT_TO_GAME_OVER_END_STATE    )
                    {
                   		 bPhoneHasNoMoreCards = true;

               	         gameState = COMPARE_PLAYER_PHONE_CARDS_STATE;
                   	}
                             	
           			break;

            // Bluetooth war round. The player's own cards are drawn when the remote asks for them;
            // here the remote's cards for round WarIndex-1 are requested until they arrive. Once
            // both sides are in, or the remote is in game over, the round is logged and goes on to
            // compare, after a tap when fast tap-to-move is set.
            case BLUETOOTH_PLAYER_TAKE_CARD_IN_WAR: // remote war: wait for the war cards of both sides
                      if( bPhoneTakeNewCardInWar != null )
                       { 
                         if( !bPhoneTakeNewCardInWar[WarIndex-1] )
                           {
                              // Until the remote cards of the current war, zero-based WarIndex-1,
                              // arrive, the request for them repeats on every tick after the
                              // first seven.
                              btTxMaxTimeReqCardInfoInWar++;
                              if( btTxMaxTimeReqCardInfoInWar > 7 )
                                  {
                                    sendRequestCardInfo_InWar( BtWarRunIndex , ( byte)(WarIndex-1) );
                                		}
                           }
                       }

                        boolean bFlagSave = false;

                       if( bPhoneTakeNewCardInWar != null && bPlayerTakeNewCardInWar != null &&
                           bPhoneTakeNewCardInWar[WarIndex-1] && bPlayerTakeNewCardInWar[WarIndex-1] )
                       {
          	              if( movingCardAnimation == FAST_MOVING_CARD_ANMATION && bTapToInitiateMovingWarBattleCards )
                             gameState = TAP_SCREEN_FOR_FAST_ANIM_IN_WAR;
                          else gameState = COMPARE_PLAYER_PHONE_CARDS_STATE;
                       
                         bFlagSave = true;
                       }

                        if( btRemotePlayerGameMyState == START_GAME_OVER_STATEE ||
                            btRemotePlayerGameMyState == WAIT_TO_GAME_OVER_END_STATE    )
                        {
                   		 bPhoneHasNoMoreCards = true;

          	            if( movingCardAnimation == FAST_MOVING_CARD_ANMATION && bTapToInitiateMovingWarBattleCards )
                             gameState = TAP_SCREEN_FOR_FAST_ANIM_IN_WAR;
                          else gameState = COMPARE_PLAYER_PHONE_CARDS_STATE;
                          bFlagSave = true;
                        }
                       if( bFlagSave )
                       {
                      for(int i = 0 ;i < maxCardsInWar;i++ ) 
                       {
                       saveBattleLineToFile(phoneDBCardsInWar[i],playerDBCardsInWar[i],
                                            true,false,false);

                       }
                       }

                    break;
            // Manual carry. When no drag is running, a touch-down on the phone or player deck
            // lifts that side's top card; later touch events drag it, and when it overlaps the
            // winner's next deck it lands there. A side is complete once all its cards have
            // landed. The check for both sides complete runs before the drag handling, so the
            // state changes on the game_FSM call after the last card lands.
            case MOVE_WIN_CARD: // the user moves the battle cards by hand
                setDeviceReady(false);
                             if( tse == GAME_MOTION_DOWN_EVENT )
                               {
                                if( (deckType == CardView.PHONE_DECK_TYPE || deckType == CardView.PLAYER_DECK_TYPE) && 
                                   movCardsState[deckType]  == MOVCARD_INIT_STATE && !bInManualMovingCard )
                                       {
                                           movCardIndex = deckType;
                                           movCardsState[deckType] = MOVCARD_SELECT_STATE;
                                           bInManualMovingCard = true;
                                           if( deckType == CardView.PHONE_DECK_TYPE )
                                             {
                                               setRectMovingCard(rectPhone);
                                               Phone_StartMovingCard(x,y);
                                             }
                                             else if( deckType == CardView.PLAYER_DECK_TYPE )
                                                  {
                                                     setRectMovingCard(rectPlayer);
                                                     Player_StartMovingCard(x,y);
                                                   }
                                        }
                                 }
                            if( movCardsState[0] == MOVCARD_COMPLETED_STATE &&
                                movCardsState[1] == MOVCARD_COMPLETED_STATE )
                            {
                                phoneVecAction = CardView.UPDATE_VECTOR_ITEM;
                                playerVecAction = CardView.UPDATE_VECTOR_ITEM;
                                // An empty active deck on either side leads through the
                                // reshuffle-sound states. A Bluetooth game first passes through
                                // the collect handshake, which then resumes the saved state.
                                if( phoneD.IsNoMoreCards() || playerD.IsNoMoreCards() )
                                {
                                    if( bBTRemotePlayer )
                                        {
                                         gameSaveNextState = PREPARE_PHONE_PLAY_SHUFFLE_SOUND_STATE;
                                         gameState = BT_COLLECT_CARDS_COMPLETED_STATE;
                                        }
                                        else
                                         gameState = PREPARE_PHONE_PLAY_SHUFFLE_SOUND_STATE;
                                 }
                                else
                                   {
                                        // Makes the first status poll of the next waiting state go
                                        // out at once.
                                        btTxMaxTimeGameStatus = 3;
                                        if( bBTRemotePlayer ) gameState = BT_COLLECT_CARDS_COMPLETED_STATE;
                                           else gameState = PRIOR_PHONE_PLAYER_TAKE_CARD;
                                    }
                            }
                
                            if( ( tse == GAME_MOTION_MOVE_EVENT || tse == GAME_MOTION_UP_EVENT || tse == GAME_MOTION_DOWN_EVENT)  && 
                              (movCardsState[movCardIndex] > MOVCARD_INIT_STATE && movCardsState[movCardIndex] < MOVCARD_COMPLETED_STATE)  )
                             {
                               // On landing, the card joins the winner's next deck. The side
                               // returns to INIT for its next card, or becomes COMPLETED after
                               // maxMoveMnualyCards landings.
                               if( IsMovingCardCompleted() )
                                 {
                                     PlayGameWarSound(INDEX_FAINAL_DRAG_CARD);
                                    	 
                                     Add_CardToWinNextDeck(bPhoneCardWIN, movingCV );
                                     bInManualMovingCard = false;
                                     moveCardsmMnualyCnt[movCardIndex]++;
                                     if( moveCardsmMnualyCnt[movCardIndex] >= maxMoveMnualyCards[movCardIndex] )
                                          movCardsState[movCardIndex] = MOVCARD_COMPLETED_STATE;
                                        else movCardsState[movCardIndex] = MOVCARD_INIT_STATE;
                                 }
                            else {
                                    ProcessMovingCards(x, y, bIsMovingCard[movCardIndex]);
                                       bIsMovingCard[movCardIndex] = true;
                                  }

                            }
                            break;
           // Timed carry of the phone side's cards along the line in manualCardsMove. GameTimer
           // supplies first, continue and end events with the next point, and the timer is
           // cancelled and restarted around each step. After each landing the line restarts for
           // the next card; after maxMoveCards landings the player side's cards follow.
           case MOVE_PHONE_CARDS_TIMER_STATE: // timed moving of the phone side cards
                setDeviceReady(false);
                 if( tse == GAME_MOVE_CONT_TIMER_EVENT ) 
                 {
                 	 cdTimer.cancel();
                 	 Phone_ContinuesMovingCard( x, y);
                 	 cdTimer.start();
                	 break;
                 }
                 else if( tse == GAME_MOVE_FIRST_TIMER_EVENT )
                 {
        	 	 	cdTimer.cancel();
                   Phone_StartMovingCard(x, y);
        	 	   cdTimer.start();
                   break;
                 }
                else if( tse == GAME_MOVE_END_TIMER_EVENT )
                 {

                   cdTimer.cancel();
                  Add_CardToWinNextDeck(bPhoneCardWIN, movingCV);
                  PlayGameWarSound(INDEX_FAINAL_DRAG_CARD);
                  // Example: with one phone card, the first landing raises moveCardsCnt to 1,
                  // which equals maxMoveCards, so the line just restarted is replaced at once by
                  // the player's line.
                  if( moveCardsCnt < maxMoveCards )
                      {
                         moveCardsCnt++;
                         if( bPhoneCardWIN )
                            {
                              manualCardsMove.UpdateStraightLineMovement(boardCardsView, CardView.PHONE_DECK_TYPE, CardView.NEXT_PHONE_DECK_TYPE, 10);
                              manualCardsMove.Start();
                             }
                          else
                            {
                              manualCardsMove.UpdateStraightLineMovement(boardCardsView, CardView.PHONE_DECK_TYPE, CardView.NEXT_PLAYER_DECK_TYPE, 10);
                              manualCardsMove.Start();
                              }
						  // The period is set again for the next card's line.
						  cdTimer.setDeckTimeExpired(CardView.PHONE_DECK_TYPE, 3L, false, movingCardAnimation);
                          cdTimer.cancel();
                          cdTimer.start();
                        }

                      if( moveCardsCnt == maxMoveCards )
                      {
                          gameState = MOVE_PLAYER_CARDS_TIMER_STATE;
                          if( bPhoneCardWIN )
                             {
                               manualCardsMove.UpdateStraightLineMovement(boardCardsView, CardView.PLAYER_DECK_TYPE, CardView.NEXT_PHONE_DECK_TYPE, 10);
                               manualCardsMove.Start();
                              }
                          else
                              {
                               manualCardsMove.UpdateStraightLineMovement(boardCardsView, CardView.PLAYER_DECK_TYPE, CardView.NEXT_PLAYER_DECK_TYPE, 10);
                               manualCardsMove.Start();
                              }

                           maxMoveCards = vPlayerCV.size();
                           moveCardsCnt = 0;
                          }
                      }
                 break;
           // Timed carry of the player side's cards. After the last landing the game goes on as
           // after a manual carry.
           case MOVE_PLAYER_CARDS_TIMER_STATE: // timed moving of the player side cards
                        setDeviceReady(false);
                    if( tse == GAME_MOVE_CONT_TIMER_EVENT ) 
                     {
                     cdTimer.cancel();
                     Player_ContinuesMovingCard( x, y);
	        	 	 cdTimer.start();
                     break;
                     }
                 else if( tse == GAME_MOVE_FIRST_TIMER_EVENT )
	        	 {
	        	 	cdTimer.cancel();
	               Player_StartMovingCard(x, y);
	        	 	cdTimer.start();
	               break;

	        	 }
                 else if( tse == GAME_MOVE_END_TIMER_EVENT )
                 {
                  cdTimer.cancel();
                  Add_CardToWinNextDeck(bPhoneCardWIN, movingCV);
                  PlayGameWarSound(INDEX_FAINAL_DRAG_CARD);
                  if( moveCardsCnt < maxMoveCards )
                      {
                         moveCardsCnt++;
                         if( bPhoneCardWIN )
                            {
                             manualCardsMove.UpdateStraightLineMovement(boardCardsView, CardView.PLAYER_DECK_TYPE, CardView.NEXT_PHONE_DECK_TYPE, 10);
                             manualCardsMove.Start();
                            }
                         else
                            {
                             manualCardsMove.UpdateStraightLineMovement(boardCardsView, CardView.PLAYER_DECK_TYPE, CardView.NEXT_PLAYER_DECK_TYPE, 10);
                             manualCardsMove.Start();
                            }
                             cdTimer.cancel();
                             cdTimer.start();
                      }
                  if( moveCardsCnt == maxMoveCards )
                      {
                          if( phoneD.IsNoMoreCards() || playerD.IsNoMoreCards() )
                              {
                                if( bBTRemotePlayer )
                                    {
                                      gameSaveNextState = PREPARE_PHONE_PLAY_SHUFFLE_SOUND_STATE;
                                      gameState = BT_COLLECT_CARDS_COMPLETED_STATE;
                                     }
                                else
                                    gameState = PREPARE_PHONE_PLAY_SHUFFLE_SOUND_STATE;
                              }
                            else {
                                btTxMaxTimeGameStatus = 3;
                                if( bBTRemotePlayer ) gameState = BT_COLLECT_CARDS_COMPLETED_STATE;
                                else gameState = PRIOR_PHONE_PLAYER_TAKE_CARD;
                                 }
                          }
                      }
                 break;
        case START_GAME_OVER_STATEE:
                 handleGameOver();
                 break;
        // Initial shuffle sound. In a Bluetooth game nothing happens until the connection is made.
        // The master then goes on at once with its dealt player deck, and the slave asks for its
        // deal every third pass until the deal frame arrives.
        case GAME_INIT_SHUFFLE_STATE: // initial shuffling
                 if( !bBTRemotePlayer )
                    {
                     playMedia_Scrambling(playerD.getNumberOfCards());
                     gameState = GAME_PLAY_SHUFFLE_SOUND_STATE;
                    }
                 else
                     if( mChatService != null && mChatService.getState() == BluetoothChatService.STATE_CONNECTED )
                     {
                         if( MasterHigherMacAddressDevice == BT_MASTER_PLAYER_DEVICE )
                            {
                              playMedia_Scrambling(playerD.getNumberOfCards());
                              gameState = GAME_PLAY_SHUFFLE_SOUND_STATE;
							 if(isWarLogFileValid() )
                             {
							 warLogFile.AddLineToFile("Master Device\n");
							 saveNewPackToFile(false,playerD);
                             }

     		                }
                     		else if( MasterHigherMacAddressDevice == BT_SLAVE_REMOTE_DEVICE )
                          		 {
                            		if( bObtainedBtPlayerCards )
                            		{
                                        playMedia_Scrambling(playerD.getNumberOfCards());
		                                // The slave marks itself ready once its cards are in.
		                                setDeviceReady(true);
                                        gameState = GAME_PLAY_SHUFFLE_SOUND_STATE;
		                            }
                            		else
                        	    	{
                                       if( btCommStateInitShuffle == BT_IDLE_STATE)
                                          sendRequestInitShufflingCmd();
                                         else if( ++btTxMaxTimeInitShuffle > 2 )
                                              sendRequestInitShufflingCmd();
                                    }
                            	}
                }
                    break;
           case GAME_PLAY_SHUFFLE_SOUND_STATE: // delay after the initial shuffling
                 	// Lets the shuffle sound play for five game_FSM calls, about 1.5 s at the
                 	// default of three 100 ms ticks per timer event.
                 	if( ( ++InitShuffleTimer ) < 5 ) 
                 	 break;
                   else {
                       btTxMaxTimeGameStatus = 3;
                  	   gameState = PRIOR_PHONE_PLAYER_TAKE_CARD;
                  	}
                 	break;
          // Between battles, when the phone's active deck is empty, plays the reshuffle sound and
          // marks the next log line. The reshuffle itself happens in PhoneTakeNextCard at the next
          // draw. The wait state is skipped when shuffle sounds are off.
          case PREPARE_PHONE_PLAY_SHUFFLE_SOUND_STATE: // reshuffle the phone deck when it is empty
                   if( !bScramblingSoundON )
                   {
                       btTxMaxTimeGameStatus = 3;
                      gameState = PRIOR_PHONE_PLAYER_TAKE_CARD;
                   }
                   if( phoneD.IsNoMoreCards() )
                   {
                       InitShuffleTimer = 0;
                       int nd = phoneND.getNumberOfCards();
                     playMedia_Scrambling(nd);
                     bPhoneScramblingPack = true;
                     MaxDelayMediaSound = ( nd > 10 )? 5 :1 ;
                       gameState =  ( !bScramblingSoundON ) ? PREPARE_PLAYER_PLAY_SHUFFLE_SOUND_STATE : PHONE_PLAYING_SHUFFLE_SOUND_STATE;
                   }
                   else gameState =  PREPARE_PLAYER_PLAY_SHUFFLE_SOUND_STATE;
                   
                   break;
          case PHONE_PLAYING_SHUFFLE_SOUND_STATE:
                 // Waits MaxDelayMediaSound calls: 5 after shuffling more than ten cards, 1
                 // otherwise.
                 if( ++InitShuffleTimer >= MaxDelayMediaSound  )
                 {
                     gameState =  PREPARE_PLAYER_PLAY_SHUFFLE_SOUND_STATE;

                 }
                 break;
               // Same for the player's deck; afterwards the next battle starts.
               case PREPARE_PLAYER_PLAY_SHUFFLE_SOUND_STATE: // reshuffle the player deck when it is empty
                   if( playerD.IsNoMoreCards() )
                   {
                       InitShuffleTimer = 0;
                         int nd = playerND.getNumberOfCards();
                       playMedia_Scrambling(nd);
                       MaxDelayMediaSound = ( nd > 10 )? 5 :1 ;
                       bPlayerScramblingPack = true;
                       // With shuffle sounds off, the next battle starts without waiting.
                       gameState =  ( !bScramblingSoundON ) ? PRIOR_PHONE_PLAYER_TAKE_CARD : PLAYER_PLAYING_SHUFFLE_SOUND_STATE;
                   }
                   else {
				          btTxMaxTimeGameStatus = 3;
                          gameState =  PRIOR_PHONE_PLAYER_TAKE_CARD;
                         }
                   
                   break;
               case PLAYER_PLAYING_SHUFFLE_SOUND_STATE:
                   if( ++InitShuffleTimer >= MaxDelayMediaSound  )
                   {
                       btTxMaxTimeGameStatus = 3;
                       gameState =  PRIOR_PHONE_PLAYER_TAKE_CARD;
                   }
                   break;
		// Fast animation with tap-to-move in war: the round is compared on the next tap.
		case TAP_SCREEN_FOR_FAST_ANIM_IN_WAR: // wait for a user tap
		          if( tse == GAME_MOTION_DOWN_EVENT )
		          		gameState = COMPARE_PLAYER_PHONE_CARDS_STATE;
		          break;
	    // After a plain battle with fast animation and tap-to-move, a tap starts the timed carry.
	    // If timed moves were switched off in the meantime, the tap starts a manual carry instead.
	    case TAP_SCREEN_FOR_FAST_ANIM_IN_REGULAR_BATTLE: // wait for a user tap before the battle cards are moved
	    	if( tse == GAME_MOTION_DOWN_EVENT )
	    	{
	    		if( bMovedCardsByTimer )
	              {
       			    cdTimer.setDeckTimeExpired( CardView.PHONE_DECK_TYPE, 3L ,false, movingCardAnimation );
    	            manualCardsMove.Start();
                    gameState = MOVE_PHONE_CARDS_TIMER_STATE;
	             }
		         else {
                   gameState =  MOVE_WIN_CARD;
                   bIsMovingCard[0] = false;
                   bIsMovingCard[1] = false;
                   movCardsState[0] = MOVCARD_INIT_STATE;
                   movCardsState[1] = MOVCARD_INIT_STATE;
                   movCardIndex = 0;
                   moveCardsCnt = 0;
                   bInManualMovingCard = false;
                 }
	    	}
       		break;
	    // Collect handshake after each Bluetooth battle. This device's flag goes out in its
	    // frames, and the game waits for the remote's flag, polling the remote's status every
	    // third pass.
	    case BT_COLLECT_CARDS_COMPLETED_STATE: // wait for the remote player to finish collecting the cards
		   collectCardsCompletedState = I_AM_COLLECTETED_CARD;

            if( btRemoteCollectCardsCompletedState == I_AM_COLLECTETED_CARD )
		      {
            	if( gameSaveNextState != NO_SAVE_STATE )
            	{
                    gameState = gameSaveNextState;
                    gameSaveNextState = NO_SAVE_STATE;
            	 }

            	else gameState = PRIOR_PHONE_PLAYER_TAKE_CARD;

			 }
		    else  if( btCommStateGameStatus == BT_IDLE_STATE)
                      sendReqGameStatusMsg();
                    else if( ++btTxMaxTimeGameStatus > 2 )
                        sendReqGameStatusMsg();

		   break;
       // Stops the chat service and turns the adapter off, then waits with a progress dialog; any
       // failure finishes the activity at once.
       case BT_START_CLOSE_BLUETOOTH_STATE: { // stop bluetooth before exiting

                                 try {
                                         if (mChatService != null ) mChatService.stop();

                                         }
                                         catch(Exception ex)
                                         {
                                           ex.printStackTrace();
                                           cdTimer.cancel();
                                           finish();
                                           break;
                                          }
                            
                                        try{

                                               if (mBluetoothAdapter == null) { cdTimer.cancel(); finish(); break;}
                                                    mBluetoothAdapter.disable();
                                               }
                                             catch (Exception e) {
                                                                  cdTimer.cancel();
                                                                  finish();
                                                                  break;
                                                                  }

                                 gameState = BT_WAIT_TO_CLOSE_BLUETOOTH_STATE;
                                 startTimerExit = System.currentTimeMillis();
                                 progressDialog = ProgressDialog.show(this, "", "Please Wait to Close Bluetoooth ...");
                             }
                             break;

        // Finishes as soon as the adapter reports that it is off, or after 4000 ms at the latest.
        case BT_WAIT_TO_CLOSE_BLUETOOTH_STATE: // wait until bluetooth is off or the exit time is over
                                try {
                                    int state = mBluetoothAdapter.getState();
                                    if (state == BluetoothAdapter.STATE_OFF) {

                                        cdTimer.cancel();
                                        if( progressDialog != null )
                                        progressDialog.dismiss();
                                        finish();
                                        break;
                                    }
                                }
                                catch (Exception e) {
                                    cdTimer.cancel();
                                      if( progressDialog != null )
                                    progressDialog.dismiss();
                                    finish();
                                    break;
                                }
                                if (System.currentTimeMillis() - startTimerExit > 4000) {
                                    cdTimer.cancel();
                                    if( progressDialog != null )
                                       progressDialog.dismiss();
                                    finish();
                                }

                                break;
        default:
            break;

        }
        }

   }

    public enum MatchTileRetCode_e{
        IGNORE_TILE_STEP,
        START_NEW_TILE_TO_MATCH,
        TILE_MATCH,
        NO_MATCH_FOUND,
        MATCH_TILES_COMPLETED
    }

    /**
     * The board view's handler; CreateGameMsgToBaordCardsView posts every card change to it.
     */
    public void setGameWarViewHandler(Handler handler)
    {
        warViewHandler = handler;
    }
    public Handler getGameWarViewHandler()
    {
       return warViewHandler;
    }

    /**
     * Lets the board view post touch messages for game_FSM.
     */
    public Handler getGameHandler()
    {
        return gameHandler;
    }

    /**
     * Count-down timer used as a repeating tick. onFinish starts it again, so with the 100 ms
     * interval set in InitGame it ticks until cancelled. Every timeExpired100mS ticks it makes
     * exactly one game_FSM event.
     */
    public class GameTimer extends CountDownTimer {

        long BluetoothTimer = 0;
        boolean bPeriodTimerAction = true;

        public GameTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * The default period of three ticks is used until setDeckTimeExpired or
         * setTimerPeriodAction changes it.
         */
        long timeExpired100mS = 3;
        long time100mS = 0;

        /**
         * Sets the event period in ticks, and whether timed moves give way to plain periodic
         * events.
         */
        public void setTimerPeriodAction(long TimeExpired100mS, boolean bPeriodTimer)
        {
            timeExpired100mS = TimeExpired100mS;
            time100mS = 0;
            bPeriodTimerAction = bPeriodTimer;

        }
        int deckType;

        /**
         * Sets the period for a timed carry: 1 tick with fast animation, otherwise the given
         * ticks, plus one when more than one card is to move. With 3 given and several cards in
         * normal mode, an event comes every 4 ticks, that is 400 ms.
         */
        public void setDeckTimeExpired(int DeckType, long TimeExpired100mS, boolean bPeriodTimer, int movingCardAnimation)
        {
            long ted;

            switch(movingCardAnimation) {

                case FAST_MOVING_CARD_ANMATION:
                    ted = 1;
                    break;

                case NORMAL_MOVING_CARD_ANMATION:
                    if(maxMoveCards>1) {
                        ted = TimeExpired100mS + 1;
                    } else
                        ted = TimeExpired100mS;
                    break;
                default:

                    if(maxMoveCards>1) {
                        ted = TimeExpired100mS + 1;
                    } else
                        ted = TimeExpired100mS;
            }

            deckType = DeckType;

            timeExpired100mS = ted;
            time100mS = 0;
            bPeriodTimerAction = bPeriodTimer;

        }

        @Override
        public void onFinish() {
            // Restarting the count-down keeps the ticks going without a stop.
            this.start();
        }

        // events passed to game_FSM: 5 start moving, 6 moving, 7 end point reached, 8 timer
        @Override
        public void onTick(long millisUntilFinished) {
           // Makes one event per period. The event is periodic when cards are dragged by hand,
           // when periodic events were asked for, or when there is no line or no next point.
           // Otherwise it is a move event for the next point on manualCardsMove's line: first when
           // the line starts, end when it reaches its end point, and continue in between.
           Point p;

            time100mS++;
            if(time100mS >= timeExpired100mS)
            {
                // The timer keeps ticking after this event: the states that count ticks and the
                // timed card moves rest on the next ticks.
                time100mS = 0;

                if(bMovedCardsByTimer== false) {
                     game_FSM(0,0,GAME_PERIODIC_TIMER_EVENT, deckType);
                }else if( bPeriodTimerAction == false) {
                    if(manualCardsMove==null){
                        game_FSM(0,0,GAME_PERIODIC_TIMER_EVENT, deckType);
                    } else{

                    p = manualCardsMove.getNextPointOnLine();

                    if (p == null) {
                        game_FSM(0,0,GAME_PERIODIC_TIMER_EVENT, deckType);
                    } else {
                        int tse;
                        if(manualCardsMove.IsFirstMove())
                            tse = GAME_MOVE_FIRST_TIMER_EVENT;
                        else if( manualCardsMove.IsReachedEndPoint())
                            tse = GAME_MOVE_END_TIMER_EVENT;
                        else
                            tse = GAME_MOVE_CONT_TIMER_EVENT;

                        game_FSM(p.x, p.y, tse, deckType);
                    }
                }
            }
                else
                    game_FSM(0,0,GAME_PERIODIC_TIMER_EVENT,deckType);
            }
        }

    }
}
