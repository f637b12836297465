package com.Norlabex.WarCard;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

/**
 * Game screen for a War card game, played either against the phone or against a remote Bluetooth
 * device. The Bluetooth Master, chosen by comparing MAC addresses, deals the cards to the other
 * device.
 */
public class Game extends AppCompatActivity implements GameState, GameEvent, GameConfig {

    /**
     * Static, so the value is shared by every Game instance.
     */
    private static boolean bBTRemotePlayer;
    private boolean gameOver_bUserResponseToSaveFile;
    // Bluetooth
    private BluetoothAdapter mBluetoothAdapter;
    // Member object for Bluetooth connection services
    private BluetoothChatService mChatService;
    //Bluetooth Game Errors tracking
    private int btResCardInfoMsgChecksumError = 0;
    /**
     * Each Bluetooth message type has two counters: one for checksum failures and one for other
     * frame errors.
     */
    private int btResCardInfoMsgError = 0;
    private int btResCardInfoInWarMsgChecksumError = 0;
    private int btResCardInfoInWarMsgError = 0;
    private int btReqCardInfoInWarMsgChecksumError = 0;
    private int btReqCardInfoInWarMsgError = 0;
    private int btReqCardInfoMsgChecksumError = 0;
    private int btReqCardInfoMsgError = 0;
    private int btResGameStatusMsgChecksumError = 0;
    private int btResGameStatusMsgError = 0;
    private int btReqGameStatusMsgChecksumError = 0;
    private int btReqGameStatusMsgError = 0;
    // Alert
    AlertDialog.Builder _AlertDialog;
    private boolean bFatalGameError;
    private static boolean bGameViewIsReady = false;
    private static boolean bGameVariationInstant;
    /**
     * Static and fixed at 1; the debugging decks are sized with it.
     */
    private static byte maxDeckNum = 1;
    //========================================
// Card Decks for Player and Phone
//========================================
    private CardsDeck playerD;
    private CardsDeck phoneD;
    private CardsDeck playerPrevD;
    private CardsDeck playerND;
    private CardsDeck phonePrevD;
    private CardsDeck phoneND;
    private CardsDeck dbPlayerPrevD;
    private CardsDeck dbPhonePrevD;
    //======================================================
//	---Game Preferences---
//======================================================
    private boolean bMovedCardsByTimer;
    private boolean bMoveCardSoundOn;
    private boolean bScramblingSoundON;
    private boolean bWarSoundON;

    private boolean bUppeLineCard;
    private boolean bGreenBackgroundBoard;
    private boolean bSmallerCardSizeOnBigScreen;
    private boolean bDoShuffle;
    private boolean bSanityChecking;
    private boolean bTapToInitiateMovingRegularBattleCards;
    private boolean bTapToInitiateMovingWarBattleCards;
    private int movingCardAnimation;
    private int useCardsDecks;
    private int maxCardsInWar;
    private boolean bCoveredCardInWar;
    //======================================================
//	------Game Statistics Counters------
//======================================================
    private int BattlesCnt;
    private int WarInGameCnt;
    /**
     * Index 0 counts single wars, 1 double, 2 triple and 3 quadruple or longer.
     */
    private int[] SuccessiveWarCnt;
    //This device is Master (Dealer) = 1; Remote device is Master = 2;
    private int MasterHigherMacAddressDevice;
    private int gameState;


    /**
     * Ask the user to make this device discoverable if it is not already
     */
    private void ensureDiscoverable() {
        // Only prompts when the adapter is not already both connectable and discoverable.
        if (mBluetoothAdapter.getScanMode() !=
                BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
            Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
            // Requests discoverability for 300 seconds.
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
        // Request code 9 identifies this result when DeviceListActivity returns.
        startActivityForResult(serverIntent, 9);
        // Requested right after launching the device list, so the discoverability prompt can
        // appear while the list activity starts.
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
        String RemoteMyAddress = address.toUpperCase();
        byte[] bytMyAddress = MyAddress.getBytes();
        byte[] bytRemoteAddress = RemoteMyAddress.getBytes();
        // Both addresses are expected in the same fixed-length text form, because the loop runs
        // over this device's length and indexes the remote bytes with the same position.
        if ((bytMyAddress != null) && (bytRemoteAddress != null)) {
            // Compares the upper-cased address strings character by character; the first differing
            // character decides, so "A9:..." against "AA:..." makes the remote device Master,
            // since '9' (57) is below 'A' (65). Upper-casing keeps hex letters comparable, since
            // lowercase letters code above all digits and uppercase letters.
            for (int i = 0; i < bytMyAddress.length; i++) {
                // If every character matches, neither branch runs and MasterHigherMacAddressDevice
                // keeps its previous value.
                if (bytMyAddress[i] > bytRemoteAddress[i]) {
                    MasterHigherMacAddressDevice = 1;
                    break;
                } else if (bytMyAddress[i] < bytRemoteAddress[i]) {
                    MasterHigherMacAddressDevice = 2;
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
        _AlertDialog = new AlertDialog.Builder(this);
        // set the message to display
        _AlertDialog.setTitle(strTitle);
        _AlertDialog.setMessage(StrMessage);
        // Titles are matched exactly and case-sensitively; the title alone selects which buttons
        // the dialog gets.
        if (strTitle.contentEquals("Save Battles")) {
            _AlertDialog.setPositiveButton(strYES, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                    //User said YES and we may email the file
                    sendEmailOfWarLogFile();
                    // Set after either answer, so it records only that the user responded, not
                    // whether the file was sent.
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
            _AlertDialog.setPositiveButton(strYES, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                    // In a Bluetooth game the activity is not finished here; gameState is set to
                    // 20 instead.
                    if (bBTRemotePlayer) {
                        gameState = 20;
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
                        gameState = 20;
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
        // Read before the war-size rules below so the override further down can clear it.
        bCoveredCardInWar = sharedPrefs.getBoolean("CoveredCardsInWar_key", false);
        // The instant variation overrides the 3-or-4 preference and always uses one card per war.
        if (bGameVariationInstant) {
            maxCardsInWar = 1;
        } else if (bMaxCardsInWar_4) {
            maxCardsInWar = 4;
        } else {
            maxCardsInWar = 3;
        }
        // With a single card per war there is nothing to cover, so the covered-card preference is
        // ignored.
        if (maxCardsInWar == 1) {
            bCoveredCardInWar = false;
        }
        bUppeLineCard = sharedPrefs.getBoolean("CardAppearWithOnlyItsUpperLine_key", true);
        bGreenBackgroundBoard = sharedPrefs.getBoolean("BackgroundGameTheme_key", true);
        bSmallerCardSizeOnBigScreen = sharedPrefs.getBoolean("SmallerCardsSize_key", false);
        bDoShuffle = sharedPrefs.getBoolean("DoShuffling_key", true);
        bSanityChecking = sharedPrefs.getBoolean("DoSanityChecking_key", false);
        String strMovingCardAnimation = sharedPrefs.getString("AnimationCardsSpeed_Key", "1");
        // The stored value must be numeric text; Integer.parseInt throws NumberFormatException
        // otherwise. The default is "1".
        movingCardAnimation = Integer.parseInt(strMovingCardAnimation);
        bTapToInitiateMovingRegularBattleCards = sharedPrefs.getBoolean("TapToMoveRegularBattleCards_key", false);
        bTapToInitiateMovingWarBattleCards = sharedPrefs.getBoolean("TapToMoveWarBattleCards_key", true);
    }

    /**
     * Main Activity is ready for initialize the Game
     */
    public void setViewGameIsReady() {
        // The flag is set before TakeInitCards so it already reads true while the initial cards
        // are taken.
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
        final int phoneKindScenario_1[] = {1, 1, 1, 2, 3, 1, 1, 1};
        //Player card will be distinct (different card from the Phone)
        //to avoid distribution of the same card into the Player and the Phone
        final int playerVlaueScenario_1[] = {3, 5, 6, 9, 7, 8, 3, 7};
        final int playerKindScenario_1[] = {2, 2, 2, 2, 3, 4, 3, 2};

        // Leading-zero literals like 02 to 07 are octal in Java and equal the decimals 2 to 7; 8
        // and 9 are written without the zero because 08 and 09 do not compile.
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


        // All four decks are created empty with capacity 104, room for two full 52-card decks.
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
                // The player arrays are indexed with the phone array's length, so each scenario's
                // four arrays must have equal length.
                for (int i = 0; i < phoneVlaueScenario_5.length; i++) {
                    Card cShm = new Card(phoneVlaueScenario_5[i], phoneKindScenario_5[i]);
                    phoneD.addCardToDeck(cShm);
                    Card cEreh = new Card(playerVlaueScenario_5[i], playerKindScenario_5[i]);
                    playerD.addCardToDeck(cEreh);
                }
                break;
            case 6:
                for (int i = 0; i < phoneVlaueScenario_6.length; i++) {
                    Card cShm = new Card(phoneVlaueScenario_6[i], phoneKindScenario_6[i]);
                    phoneD.addCardToDeck(cShm);
                    Card cEreh = new Card(playerVlaueScenario_6[i], playerKindScenario_6[i]);
                    playerD.addCardToDeck(cEreh);
                }
                break;
            case 4:
                // Scenario 4 deals the eight-card scenario_1 arrays, while cases 1 to 3 hand-build
                // their cards.
                for (int i = 0; i < phoneVlaueScenario_1.length; i++) {
                    Card cShm = new Card(phoneVlaueScenario_1[i], phoneKindScenario_1[i]);
                    phoneD.addCardToDeck(cShm);
                    Card cEreh = new Card(playerVlaueScenario_1[i], playerKindScenario_1[i]);
                    playerD.addCardToDeck(cEreh);
                }
                break;
            // Any other scenario number leaves both dealt decks empty.
            default:
                break;
        }// endof - switch (Scenario)


        //Each game initialization starts with the Prev Decks initialized to the dealt cards
        playerPrevD = new CardsDeck(playerD);
        phonePrevD = new CardsDeck(phoneD);
        dbPlayerPrevD = new CardsDeck(playerD);
        dbPhonePrevD = new CardsDeck(phoneD);

        // Index 0 logs the phone deck and 1 logs the player deck.
        LogCardsDeck(0, phoneD);
        LogCardsDeck(1, playerD);

        //Save initial Game Cards Deck for Player to open them
        saveNewPackToFile(true, phoneD);
        saveNewPackToFile(false, playerD);
    }////endof setInitDebuggingShuffle(byte MaxDeckNum,int Scenario)


    private boolean InspectPrevDeckValidity(CardsDeck PrevD) {
        boolean b = true;
        // Returns true only when every card has value 255 or kind 255; the first card with neither
        // field at 255 returns false. An empty deck returns true.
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
        String strBTCommStatus = "", Note = "", Master = "", strBTRemoteName = "";
        if (bBTRemotePlayer) {
            // Sums the six non-checksum error counters into one general frame error figure.
            int genFrameError = btReqCardInfoMsgError + btResCardInfoMsgError + btReqCardInfoInWarMsgError + btResCardInfoInWarMsgError
                    + btReqGameStatusMsgError + btResGameStatusMsgError;
            Note = "Note:\n\rThe Master/Slave Device is determined uniquely via MAC address." +
                    "The Master is the Dealer and it delivers the cards to Slave device" +
                    "\n\r" + "\n\r";
            // Any value other than 1, including the initial 0 when no comparison decided, reports
            // the remote device as Master.
            if (MasterHigherMacAddressDevice == 1) {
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
        // SuccessiveWarCnt must hold at least four entries; index 3 counts quadruple and longer
        // wars.
        String Body = "Battles:        " + BattlesCnt +
                "\n\rTotal Wars:     " + WarInGameCnt +
                "\n\rWars:           " + SuccessiveWarCnt[0] +
                "\n\rDouble Wars:    " + SuccessiveWarCnt[1] +
                "\n\rTriple Wars:    " + SuccessiveWarCnt[2] +
                "\n\rQuadruple or Higher Wars: " + SuccessiveWarCnt[3] + "\n\r" + "\n\r" + Master + strBTRemoteName + Note + strBTCommStatus;

        handleAlertDialog(Title, Body);
    }
}
