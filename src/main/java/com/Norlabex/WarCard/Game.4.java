package com.Norlabex.WarCard;

import android.graphics.Rect;
import android.support.v7.app.AppCompatActivity;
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

public class Game extends AppCompatActivity implements GameState, GameEvent,GameConfig {

    private  static  boolean bGameViewIsReady=false;

    private  static byte maxDeckNum=1;  //the number of card decks the Game uses

    private BoardCardsView   boardCardsView;

    private CardsDeck        shuffleDeck;
    private CardsDeck        phoneD;
    private CardsDeck        phoneND;
    private CardsDeck        playerD;
    private CardsDeck        playerND;
    private CardsDeck        phonePrevD;
    private CardsDeck        playerPrevD;

    private CardsDeck        dbPhonePrevD;
    private CardsDeck        dbPlayerPrevD;

    private  GameTimer       cdTimer;

    private  SoundManager mSoundManager;
    private  boolean bSoundOn=true;



    private  WarLogFile      warLogFile;


    private  static  boolean bBTRequestExit =false; //request to exit the Bluetooth game
    private  static  boolean bBTRemotePlayer=false; //the phone side is a remote Bluetooth player

    private byte BtHiByteRand;//the random values
    private byte BtLoByteRand;
    private int randINT;


    private int BtRunIndex=0;           //---the games event counter -----
    private int BtWarRunIndex=0;        //---the games War event counter -----
    private int SaveBtRunIndex=0;       //saved BtRunIndex data
    private int SaveWarBtRunIndex=-1;   //saved BtWarRunIndex data


    private byte btGameWar=0;
    private int btCommStateInitShuffle=0; //the current state of BT Init Shuffle communication
    private int btCommStateGameStatus=0;  //the current state of BT Game Status communication


    private int btTxMaxTimeInitShuffle=0;
    private int btTxMaxTimeGameStatus=0;
    private int btTxMaxTimeReqCardInfo=0;
    private int btTxMaxTimeReqCardInfoInWar=0;

    private byte BtPlayerStatus=0; //the Bluetooth remote player status


    private int btReqCardInfoMsgChecksumError    =0;//these communication error-variables
    private int btReqCardInfoMsgError            =0;//these communication error-variables
    private int btResCardInfoMsgChecksumError    =0;//these communication error-variables
    private int btResCardInfoMsgError            =0;//these communication error-variables


    private int btReqCardInfoInWarMsgChecksumError=0;//these communication error-variables
    private int btReqCardInfoInWarMsgError       =0;//these communication error-variables

    private int btReqGameStatusMsgChecksumError  =0;//these communication error-variables
    private int btReqGameStatusMsgError          =0;//these communication error-variables

    private int btResGameStatusMsgChecksumError  =0;//these communication error-variables
    private int btResGameStatusMsgError          =0;//these communication error-variables

    private boolean bRequestToCreateWarLogFile; //request to create War-Log file

    private int InitShuffleTimer = 0;

    private boolean bPhoneTakeNewCardInWar[];//the state where phone or player can take their new card
    private boolean bPlayerTakeNewCardInWar[];//the state where phone or player can take their new card

    private boolean bPlayerHasNoMoreCards=false; //player has No More Cards
    private boolean bPhoneHasNoMoreCards=false;//phone  has No More Cards

    private byte btRemoteNumberOfCardsInDeck;//the number of cards in the remote card-Deck
    private byte btRemoteNumberOfCardsInNextDeck;//the number of cards in the remote next-card-Deck
    private byte btRemoteCurTakeCardCnt;
    private byte btRemoteNumberShuffling;

    private boolean bPhoneTakeNewCard=false; //ask the phone to take a new card
    private boolean bPlayerTakeNewCard=false;//ask the Player to take a new card
    private boolean bPhoneNewCardCompleted;//indicate if the phone took the new card

    private   boolean bMoveCardSoundOn;
    private   boolean bScramblingSoundON;
    private   boolean bWarSoundON;

    private int useCardsDecks;       //the numbers of usable CardDecks
    private  int CardSN=0;           //the SN on MovingCard
    private  int BattlesCnt;
    private  int WarInGameCnt;//the number of war in  this game-played
    private  byte WarIndex;
    private  int[] SuccessiveWarCnt;
    private  int phoneWarCardsCounter,playerWarCardsCounter;
    int phoneVecAction,playerVecAction;
    private Vector<CardView> vPhoneCV;
    private Vector<CardView> vPlayerCV;


    private  Rect rectPhone;
    private  Rect rectNextPhone;

    private  Rect rectPlayer;
    private  Rect rectNextPlayer;

    private  Rect rectMoveCard;
    private  Rect rectWinCard;

    private  CardView movingCV;//CardView-movingCard from a deck to BoardView

    private int[] movCardsState;
    private int movCardIndex;
    private boolean bObtainedBtPlayerCards;
    private boolean bInManualMovingCard;
    private boolean bPhoneCardWIN;
    String[] strWarCnt;
    private int playerTotalCards;//the player total cards
    private int phoneTotalCards;//the phone total cards
    private int playerCurTakeCardsCnt;//the current card player has took
    private int phoneCurTakeCardsCnt;//the current card phone has took

    private  boolean bInternalGameFault;//if set InternalGameFault has happened
    private  int  gameState;
    private boolean  bFatalGameError;
    private int indexBattles;


    /**
     * Searches PrevD for the first card with the same value and kind. On a match it overwrites
     * that slot with 255/255, so the same entry cannot match again; with two decks, a second
     * search for a duplicate card moves on to the other copy. An empty deck, or no match, shows
     * the abort dialog and returns false.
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
          int RET=0;//0- mean that all deck init cards between Phone and Player distributed
          int ind=0;
          // These four decks are built from the static maxDeckNum, while shuffleDeck uses the
          // parameter. Callers assign maxDeckNum just before calling, so the two agree.
          phoneD=   new CardsDeck(maxDeckNum,104,0);
          playerD=  new CardsDeck(maxDeckNum,104,0);
          phoneND=  new CardsDeck(maxDeckNum,104,0);
          playerND= new CardsDeck(maxDeckNum,104,0);
          shuffleDeck= new CardsDeck(MaxDeckNum);

          // The dialog does not stop the method; distribution and the count checks still run.
          if(!shuffleDeck.getInitShuffleStatus()){
              String Title="Abort Game - Internal Game Error";
              String Body= "Please Tap OK to exit the current Game"+"\n\r"+
                    "Internal Error occurs in method <<SetInitShuffle>> "+"\n\r" +
                    "I will appreciate if you notify me about improper behavior of the Game by my e-mail = support@cardgame.example"+"\n\r" +
                    "Restart the game " ;

             handleAlertDialog(Title,Body);
          }

          Card ShuffleCard;
          while ((ShuffleCard=shuffleDeck.takeNextCardInDeck())!=null)
          {
              // ind is incremented before the test, so card 1, 3, 5 and so on go to phoneD, and
              // card 2, 4, 6 and so on go to playerD.
              ind++;
              if((ind&0x01)==0x01) phoneD.addCardToDeck(ShuffleCard);
              else playerD.addCardToDeck(ShuffleCard);
          }

          // Integer division; 52*2/2 is 52.
          if(playerD.getNumberOfCards()!=(52*MaxDeckNum)/2) RET=1;
          if(phoneD.getNumberOfCards() !=(52*MaxDeckNum)/2) RET=2;

          // Two separate copy sets are taken from the same freshly dealt decks. FindCardInPrevDeck
          // blanks slots in whichever copy it is given, so each set is consumed on its own.
          playerPrevD=new CardsDeck(playerD);
          phonePrevD=new CardsDeck(phoneD);// assign prevdeck to phonePrevD
          // copies of the initial decks
          dbPlayerPrevD=new CardsDeck(playerD);
          dbPhonePrevD=new CardsDeck(phoneD);
          LogCardsDeck(0, phoneD);
          LogCardsDeck(1, playerD);

          //save the initial decks when the phone side is not a remote player
          if (!bBTRemotePlayer) {
              savePhoneAndPlayerPacksToFile();
          }

         // The take counters are cleared before the totals are computed. Deck types 0 and 2 are
         // the phone deck and next deck; 1 and 3 are the player's.
         playerCurTakeCardsCnt=0;
         phoneCurTakeCardsCnt=0;
         btRemoteCurTakeCardCnt=0;
         // When bBTRemotePlayer is set, types 0 and 2 return the remote byte counters rather than
         // phoneD and phoneND.
         phoneTotalCards = getNumberOfCardDeck(0)+ getNumberOfCardDeck(2);
         playerTotalCards=getNumberOfCardDeck(1)+ getNumberOfCardDeck(3);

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
        // NullPointerException. The size 20 must match the allocation in InitWarStateVar.
        for (int i=0; i<20; i++)//max = 20
        {
            bPlayerTakeNewCardInWar[i]=false;
            bPhoneTakeNewCardInWar[i]=false;
        }
    }


    /***********************************************************************************************
     *  InitWarState-Var -see name
     */
    private void InitWarStateVar()
    {
        // Replaces the arrays instead of clearing them, so any reference held to the old arrays is
        // no longer updated.
        bPlayerTakeNewCardInWar=new boolean[20];
        bPhoneTakeNewCardInWar=new boolean[20];

        for (int i=0; i<20; i++)//max = 20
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
        int maxRoundNum=0;
        switch (deckType)
        {
            case 0:
                if(bBTRemotePlayer) maxRoundNum=btRemoteNumberShuffling;
                else maxRoundNum=phoneD.getRoundNo();
                break;
            case 1: maxRoundNum=playerD.getRoundNo();
                break;
            case 2: maxRoundNum=phoneND.getRoundNo();
                break;
            case 3: maxRoundNum=playerND.getRoundNo();
                break;
        }

        return  maxRoundNum;
    }

    /***********************************************************************************************
     *reset the game variables
     */
    private void InitGameVar()
    {
        // vPhoneCV, vPlayerCV, strWarCnt and SuccessiveWarCnt must be non-null here. The loop is
        // bounded by strWarCnt.length, so SuccessiveWarCnt must be at least that long.
        bGameViewIsReady = true;
        bBTRequestExit =false; //reset exit game-message
        CardView cvClear=new CardView();
        CreateGameMsgToBaordCardsView(10,5,cvClear);
        vPhoneCV.clear();
        vPlayerCV.clear();
        BtRunIndex=0;
        BtWarRunIndex=0;
        SaveBtRunIndex=0; //saved BtRunIndex data
        SaveWarBtRunIndex=-1;//saved BtWarRunIndex data

        btGameWar=0;
        btCommStateInitShuffle=0; //the current state of BT Init Shuffle communication
        btCommStateGameStatus=0; //the current state of BT Game Status communication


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
        phoneVecAction=0;
        playerVecAction=0;
        bObtainedBtPlayerCards=false;
        bInManualMovingCard=false;

        bPhoneCardWIN=false;
        bInternalGameFault = false;//reset
        InitShuffleTimer = 0;//reset

        bFatalGameError=false;//reset
        gameState = 0;
    }



    /***********************************************************************************************
     *    setup a new game: reset the game variables, shuffle and distribute the decks again
     *    and restart the game timer
     */
    private void RestartGame()
    {

        // Only valid after InitGame: cdTimer is created there and is only cancelled and restarted
        // here. boardCardsView is used here without a null check.
        boardCardsView.ResetCardFromVec();
        InitGameVar();
        cdTimer.cancel();
        CardSN=0;       //the SN on MovingCard

        //set configured phone and player DECKs
        CardsDeck.SetTestBuffInitValue();
        // A value above 2 falls back to one deck; 1 and 2 pass through, and the value is then
        // narrowed to a byte.
        if(useCardsDecks >2) useCardsDecks=1;
        maxDeckNum= (byte) useCardsDecks;

        SetInitShuffle(maxDeckNum);           //again full shuffling game
        CardsDeck.InspectDeck();
        movCardsState[0]=0;
        movCardsState[1]=0;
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

        // RestartGame leaves gameState at 11, while InitGame leaves it at 0.
        gameState = 11;
        cdTimer.start();
        // The initial cards are taken only after the decks are dealt and the timer is running.
        TakeInitCards();

        if(boardCardsView!=null) boardCardsView.Preset_WCG_Time();

    }



    private boolean isWarLogFileValid() {
        // All three must hold: a log object exists, logging was requested, and status() reports 1.
        if (warLogFile!=null && bRequestToCreateWarLogFile && warLogFile.status()==1) return true;
        else return false;
    }

    /***********************************************************************************************
    *    -set the preferences and create the war log file if requested
    *    -shuffle and distribute the decks to the phone and the player
    *    -start the game timer
    */
    private void InitGame()
    {

        // Runs first, so whatever preferences it applies are in place before
        // bRequestToCreateWarLogFile and useCardsDecks are read below.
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
        movCardsState[0]=0;
        movCardsState[1]=0;
        movCardIndex=0;//index of the smooth moved element
        movingCV=new CardView();//a card view object will be assigned in each new moving card action

        // A new timer is created on every InitGame; RestartGame reuses this one.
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

        gameState = 0;
    }



    /********************************************************************************************************
    play sounds media from chosen sound-Pool
    */
    private synchronized void PlayGameWarSound(int SoundID)
    {
        if(bSoundOn)
        {
            try
            {
                switch (SoundID)
                {
                    case 1: if(bMoveCardSoundOn) mSoundManager.playSound(1);
                        break;
                    case 2: if(bMoveCardSoundOn) mSoundManager.playSound(2);
                        break;
                    case 3: if(bScramblingSoundON) mSoundManager.playSound(3);
                        break;
                    case 4: if(bScramblingSoundON) mSoundManager.playSound(4);
                        break;
                    case 5: if(bWarSoundON) mSoundManager.playSound(5);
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
                            case 1: if(bMoveCardSoundOn) mSoundManager.playSound(1);
                                break;
                            case 2: if(bMoveCardSoundOn) mSoundManager.playSound(2);
                                break;
                            case 3: if(bScramblingSoundON) mSoundManager.playSound(3);
                                break;
                            case 4: if(bScramblingSoundON) mSoundManager.playSound(4);
                                break;
                            case 5: if(bWarSoundON) mSoundManager.playSound(5);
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

    /**
     * More than 10 cards plays sound 3; 10 or fewer plays sound 4.
     */
    private void playMedia_Scrambling(int maxCards){
        if (bScramblingSoundON){
            if (maxCards>10)
                PlayGameWarSound(3);
            else
                PlayGameWarSound(4);
        }
    }

    public void playMedia_TakeCard(){
    }

    /**
     * In remote play the total is rebuilt from the three remote byte counters and cached in
     * phoneTotalCards. A byte holds up to 127, which covers 104 cards. Otherwise the value set in
     * SetInitShuffle is returned.
     */
    public int getTotalPhoneCards()
    {
     if(bBTRemotePlayer) {
         phoneTotalCards=btRemoteNumberOfCardsInDeck+btRemoteNumberOfCardsInNextDeck+btRemoteCurTakeCardCnt;
         return phoneTotalCards;}
     else return phoneTotalCards;
    }

    public int getTotalPlayerCards()
    {
        return playerTotalCards;
    }

    /**
     * Player deck types 1 and 3 always read the local decks; an unknown type returns 0.
     */
    public int getNumberOfCardDeck(int deckType)
    {
        int maxCards=0;
        switch (deckType)
        {
            case 0:
                if(bBTRemotePlayer) maxCards=btRemoteNumberOfCardsInDeck;
                else maxCards=phoneD.getNumberOfCards();
                break;
            case 1: maxCards=playerD.getNumberOfCards();
                break;
            case 2: 
                if(bBTRemotePlayer) maxCards=btRemoteNumberOfCardsInNextDeck;
                else maxCards=phoneND.getNumberOfCards();
                break;
            case 3: maxCards=playerND.getNumberOfCards();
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

    /**
     * Rect.intersect changes rectMoveCard in place to the overlap when it returns true. Because
     * setRectMovingCard stores the caller's Rect, that caller's object is shrunk too.
     */
    private boolean IsMovingCardCompleted()
    {

        if(rectMoveCard!=null && rectWinCard!=null
                && rectMoveCard.intersect(rectWinCard))
            return true;
        else
            return false;
    }

    //---set the rect where the card is moving-----
    public void setRectMovingCard(Rect r)
    {

        // The reference is stored, not copied.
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

        int cnt = vPhoneCV.size();
        CardView curPhoneCV=vPhoneCV.get(cnt-1); //the last card-view of the phone

        // Value and kind are saved before the view may be blanked below.
        int curCardValue=curPhoneCV.value;//for creating a new-movingCV with same value and kind
        int curCardKind=curPhoneCV.kind;

        PlayGameWarSound(1);//take card sound on

        // The last view is blanked and kept rather than removed, so vPhoneCV never becomes empty.
        if(cnt == 1)//if this is the last card-view in vPhoneCV Vector
        {
            curPhoneCV.value=0;
            curPhoneCV.kind=0;
            curPhoneCV.rectColor=0;
            curPhoneCV.deckType =0;
            curPhoneCV.locMode=0;
            CreateGameMsgToBaordCardsView(10, 2,curPhoneCV);
        }
        else     //if this is not the last card-position then
        {
            CreateGameMsgToBaordCardsView(10, 3, curPhoneCV);
            vPhoneCV.remove(curPhoneCV);
        }

        //start moving the new Card
        movingCV.locMode = 2; //movingCV
        movingCV.deckType = 0;
        movingCV.x=x;
        movingCV.y=y;

        movingCV.sn = getNextSN();
        movingCV.value=curCardValue;//for creating a new-movingCV with same value and kind
        movingCV.kind=curCardKind;
        // bCoveredCardInWar is not cleared by the blanking above, so it still carries the taken
        // card's flag.
        movingCV.bCoveredCardInWar=curPhoneCV.bCoveredCardInWar;

        CreateGameMsgToBaordCardsView(10, 1,movingCV);

    }



    /**
     * Only the position changes; value, kind and sn stay as set in Phone_StartMovingCard.
     */
    private void Phone_ContinuesMovingCard(int x, int y)
    {
        movingCV.x=x;
        movingCV.y=y;
        movingCV.deckType=0;
        movingCV.locMode=2; //movingCV
        CreateGameMsgToBaordCardsView(10, 2,movingCV);
    }


    /**
     * start the Players moving card
     *              note that the (x,y) is the position of the moving card
     */
    private void Player_StartMovingCard(int x, int y)
    {

        int cnt = vPlayerCV.size();
        CardView curPlayerCV=vPlayerCV.get(cnt-1);    //the last card-view of the player

        int curCardValue=curPlayerCV.value;
        int curCardKind=curPlayerCV.kind;

        PlayGameWarSound(1);//take card sound on movingCV

        if(cnt == 1)//if this is the last card-view in vPlayerCV
        {
            curPlayerCV.value=0;
            curPlayerCV.kind=0;
            curPlayerCV.rectColor=0;
            curPlayerCV.deckType =1;
            curPlayerCV.locMode=0;
            CreateGameMsgToBaordCardsView(10, 2,curPlayerCV);
        }
        else     //if this is not the last card-position then
        {
            CreateGameMsgToBaordCardsView(10, 3, curPlayerCV);
            vPlayerCV.remove(curPlayerCV);
        }

        //start moving the new Card
        movingCV.locMode = 2; //movingCV
        movingCV.deckType = 1;
        movingCV.x=x;
        movingCV.y=y;

        movingCV.sn=getNextSN();
        movingCV.value=curCardValue;//for creating a new-movingCV with same value and kind
        movingCV.kind=curCardKind;
        movingCV.bCoveredCardInWar=curPlayerCV.bCoveredCardInWar;


        CreateGameMsgToBaordCardsView(10, 1, movingCV);
    }



    /**
     * Only the position changes; the card set in Player_StartMovingCard is kept.
     */
    private void Player_ContinuesMovingCard(int x, int y)
    {
        movingCV.x=x;
        movingCV.y=y;
        movingCV.deckType=1;
        movingCV.locMode=2; //movingCV
        CreateGameMsgToBaordCardsView(10, 2,movingCV);
    }

}
